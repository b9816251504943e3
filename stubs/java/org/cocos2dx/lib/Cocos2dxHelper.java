// Stand-in for the Cocos2d-x engine's Cocos2dxHelper: the resource path field and the writable path (the app's files dir).
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
    public static String FATE_OBB_PATH = null;

    /** The files dir of the running activity's application; null before the engine's activity exists, as in the engine. */
    public static String getCocos2dxWritablePath() {
        Context context = Cocos2dxActivity.getContext();
        return context == null ? null : context.getApplicationContext().getFilesDir().getAbsolutePath();
    }
}
