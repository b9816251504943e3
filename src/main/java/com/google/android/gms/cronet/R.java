package com.google.android.gms.cronet;

public final class R {

    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int CronetProviderClassName = 2131558401;
    }
}
