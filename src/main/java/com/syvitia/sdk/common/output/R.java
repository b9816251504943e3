package com.syvitia.sdk.common.output;

public final class R {
    private R() {}
}
