// Stand-in for Fabric, the crash-reporting kit loader: records and logs the kits it starts.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private final List<Object> kits;

    private Fabric(List<Object> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Object... kits) {
        Fabric fabric = new Fabric(Arrays.asList(kits));
        for (Object kit : fabric.kits) {
            Log.i("Fabric", "started " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        }
        return fabric;
    }
}
