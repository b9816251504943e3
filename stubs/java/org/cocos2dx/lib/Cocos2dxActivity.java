// Stand-in for the Cocos2d-x engine's Java activity: keeps the running activity and shows an empty view in place of the GL surface.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.File;

public class Cocos2dxActivity extends Activity {
    private static final String TAG = "Cocos2dxActivity";
    private static Cocos2dxActivity sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // The engine reads its resources from this path; subclasses set it before calling here.
        String obbPath = Cocos2dxHelper.FATE_OBB_PATH;
        Log.d(TAG, "resource path: " + obbPath + (obbPath != null && new File(obbPath).exists() ? "" : " (not present)"));
        // No GL surface here: the frame the engine would draw into stays empty.
        setContentView(new FrameLayout(this));
    }
}
