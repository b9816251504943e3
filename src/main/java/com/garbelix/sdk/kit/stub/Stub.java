/*
 * Callbacks a stub component receives when created, started with a configuration provider, and
 * destroyed.
 */
package com.garbelix.sdk.kit.stub;

import android.content.Context;

import com.garbelix.sdk.GPCConfigurationProvider;

public interface Stub {

    void onCreate(StubContext context, Context app);

    void onDestroy();

    void onStartUp(GPCConfigurationProvider configProvider);

}
