// Stand-in for the maker's SDK application holder: the running application, as the SDK's application registered it.
package com.garbelix.util.backgroundcheck;

import android.app.Application;

public class GPCBaseApplication {
    private static Application application;

    static void register(Application app) {
        application = app;
    }

    /** The running application; null before it was created. */
    public static Application getBaseApplication() {
        return application;
    }
}
