/*
 * Starts AppActivity with an explicit intent, then calls finish so the splash leaves the back
 * stack and Back cannot return to it.
 */
package com.belrora.euseilibrary.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// Launcher: opens the game and closes itself
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, AppActivity.class));
        finish();
    }
}
