// Stand-in for the maker's SDK base Application: registers itself as the running application.
package com.garbelix.util.backgroundcheck;

import android.app.Application;

public class SDKMultiDexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GPCBaseApplication.register(this);
    }
}
