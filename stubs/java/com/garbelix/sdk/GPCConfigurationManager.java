// Stand-in for the maker's SDK configuration holder: the configuration that follows from Kungfu's set-up.
package com.garbelix.sdk;

public class GPCConfigurationManager {
    private static final GPCConfigurationManager instance = new GPCConfigurationManager();

    public static GPCConfigurationManager sharedInstance() {
        return instance;
    }

    public GPCConfiguration configuration() {
        GPCConfigurationProvider provider = GPCSDK.kungfu().configurationProvider();
        if (provider == null) {
            return new GPCConfiguration(false, false, "");
        }
        return new GPCConfiguration(provider.isChinaMainland(), false, provider.getSecretKey());
    }
}
