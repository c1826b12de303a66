// Stand-in for the Cocos2d-x engine's activity: readies Cocos2dxHelper; no GL view, no native game.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        Log.i("Cocos2dxActivity", "engine stand-in started");
    }
}
