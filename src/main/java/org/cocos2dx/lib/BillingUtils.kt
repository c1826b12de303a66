/*
 * Wraps one store client held per process, built on first connect with this object passed to its
 * builder. Store results arrive in onPurchasesUpdated, and a success or code 7 result leads to
 * processPurchases. That filters the purchases and hands them to handleConsumablePurchasesAsync,
 * which consumes each one and reports to the callback saved by launchBillingFlow. Every client
 * call is skipped while the client is still null, so connectToStore must run first.
 */
package org.cocos2dx.lib

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.a_2
import com.android.billingclient.api.e_2
import g1.b_2
import g1.c_2
import g1.f_2
import g1.g_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BillingUtils(private val activity: Activity) : f_2 {

    private var playStoreBillingClient: a_2? = null
    private var currentSku: String = ""
    private var callback: ((Set<Purchase>) -> Void?)? = null

    companion object {
        private const val TAG = "BillingUtils"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        var INSTANCE: BillingUtils? = null

        /**
         * Double-checked locking: only the first call's activity is kept, and later arguments are
         * ignored.
         */
        fun getInstance(activity: Activity): BillingUtils =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingUtils(activity).also { INSTANCE = it }
            }
    }

    fun connectToStore(listener: b_2): Boolean {
        if (playStoreBillingClient == null) {
            playStoreBillingClient = a_2.e(activity.applicationContext).b().c(this).a()
        }
        // Returns true only when c() gives false and h(listener) is invoked; a null client or a
        // true c() gives false.
        if (playStoreBillingClient?.c() == false) {
            playStoreBillingClient?.h(listener)
            return true
        }
        return false
    }

    fun disconnect() {
        playStoreBillingClient?.b()
    }

    fun querySkuDetailsAsync(
        skuList: ArrayList<String>,
        callback: g_2
    ) {
        Log.d(TAG, "querySkuDetailsAsync")
        val skuDetailsParams = com.android.billingclient.api.f_2.c()
            .b(skuList)
            .c("inapp")
            .a()

        playStoreBillingClient?.g(skuDetailsParams, callback)
    }

    fun launchBillingFlow(skuDetails: SkuDetails, callback: (Set<Purchase>) -> Void?) {
        Log.v(TAG, "launchBillingFlow for ${skuDetails.a()}")
        // Each launch overwrites the saved sku and callback, so only the latest callback receives
        // results.
        currentSku = skuDetails.a()
        this.callback = callback

        val billingFlowParams = com.android.billingclient.api.c_2.b()
            .b(skuDetails)
            .a()
        playStoreBillingClient?.d(activity, billingFlowParams)?.b()
    }

    override fun onPurchasesUpdated(billingResult: e_2, purchases: MutableList<Purchase>?) {
        when (billingResult.b()) {
            // OK
            0 -> {
                purchases?.toSet()?.let { processPurchases(it) }
            }
            // item already owned
            7 -> {
                Log.d(TAG, billingResult.a())
                queryPurchasesAsync()
            }
            // service disconnected: ignored
            -1 -> {
            }
            else -> {
                Log.i(TAG, billingResult.a())
            }
        }
    }

    /**
     * Filtering runs in a new IO coroutine, and the returned Job is not awaited by callers.
     */
    private fun processPurchases(purchasesResult: Set<Purchase>) =
        CoroutineScope(Job() + Dispatchers.IO).launch {
            Log.d(TAG, "processPurchases called")
            val validPurchases = HashSet<Purchase>(purchasesResult.size)
            Log.d(TAG, "processPurchases newBatch content $purchasesResult")
            for (purchase in purchasesResult) {
                // 1 = purchased
                if (purchase.b() == 1) {
                    validPurchases.add(purchase)
                }
            }
            handleConsumablePurchasesAsync(validPurchases.toList())
        }

    internal fun handleConsumablePurchasesAsync(purchases: List<Purchase>) {
        Log.d(TAG, "handleConsumablePurchasesAsync called")
        // Each successful consume adds to this set in its own coroutine. The callback fires only
        // when the set's size reaches purchases.size: with three purchases, after the third
        // success. A failed consume or an empty list means it never fires.
        var consumed = setOf<Purchase>()

        for (purchase in purchases) {
            Log.d(TAG, "handleConsumablePurchasesAsync foreach it is $purchase")
            val consumeParams =
                c_2.b().b(purchase.c()).a()

            playStoreBillingClient?.a(consumeParams) { billingResult, _ ->
                when (billingResult.b()) {
                    0 -> {
                        CoroutineScope(Job() + Dispatchers.IO).launch {
                            consumed += purchase
                            if (consumed.size == purchases.size) {
                                callback?.invoke(consumed)
                            }
                        }
                    }
                    else -> {
                        Log.w(TAG, billingResult.a())
                    }
                }
            }
        }
    }

    private fun queryPurchasesAsync() {
        Log.d(TAG, "queryPurchasesAsync called")
        val purchasesResult = HashSet<Purchase>()
        // With no client, result is null, so an empty set goes on to processPurchases.
        val result = playStoreBillingClient?.f("inapp")

        Log.d(TAG, "queryPurchasesAsync INAPP results: ${result?.a()?.size}")
        result?.a()?.let { purchasesResult.addAll(it) }
        processPurchases(purchasesResult)
    }
}
