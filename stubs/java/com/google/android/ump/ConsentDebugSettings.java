// Stand-in for the User Messaging Platform's ConsentDebugSettings: its builder, which the app makes and discards.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    private ConsentDebugSettings() {}

    public static class Builder {
        public Builder(Context context) {}
    }
}
