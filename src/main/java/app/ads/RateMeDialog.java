/*
 * Asks the user once to rate the app in the store, using counters in the default shared
 * preferences to decide when. show() counts its calls and displays the dialog only after enough of
 * them. It stays hidden after one successful display or after a yes answer. onCreate inflates the
 * layout and routes both buttons to onClick, which records the rating and opens the store page.
 */
package app.ads;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.belrora.dueletrando.R;

import java.util.List;

public class RateMeDialog extends Dialog implements View.OnClickListener {
    /**
     * Counts show() calls since the last display attempt.
     */
    private static String TRIES_COUNT_KEY = "rate_me_tries_count";
    private static String SHOWN_COUNT_KEY = "rate_me_shown_count";
    private static String ALREADY_RATED_KEY = "rate_me_already_rated";

    private Context context;

    public RateMeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_yes) {
            // The flag is saved before the store is opened, so show() returns early from then on.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(ALREADY_RATED_KEY, true);
            editor.apply();

            final String appPackageName = context.getPackageName();
            try {
                // The market scheme opens the store app; when no activity handles it, the web
                // address of the same page is opened instead.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            dismiss();
        } else if (v.getId() == R.id.btn_no) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_rate_me);

        Button noButton = findViewById(R.id.btn_no);
        Button yesButton = findViewById(R.id.btn_yes);

        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        boolean rated = prefs.getBoolean(ALREADY_RATED_KEY, false);
        if (rated) {
            return;
        }

        int shown = prefs.getInt(SHOWN_COUNT_KEY, 0);
        // After one successful display, the dialog is never shown again.
        if (shown >= 1) {
            return;
        }

        int count = prefs.getInt(TRIES_COUNT_KEY, 0);
        SharedPreferences.Editor editor = prefs.edit();

        // Example: on a fresh install, calls one to ten raise the count from 0 to 10; the eleventh
        // call finds 10, resets it to 0 and displays the dialog.
        if (count >= 10) {
            editor.putInt(TRIES_COUNT_KEY, 0);

            try {
                super.show();
                // This is recorded only after super.show() succeeds, so a failed attempt leaves
                // the dialog eligible again after another ten calls.
                editor.putInt(SHOWN_COUNT_KEY, shown + 1);
            } catch (WindowManager.BadTokenException e) {
                // The window is no longer valid; the dialog is simply not shown
            }
        } else {
            editor.putInt(TRIES_COUNT_KEY, count + 1);
        }

        // One apply writes whichever counter changes were made on this path.
        editor.apply();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
    }
}
