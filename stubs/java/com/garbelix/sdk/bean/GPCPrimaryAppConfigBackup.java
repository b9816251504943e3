// Stand-in for the maker's SDK app config backup: the copy kept from an earlier load.
package com.garbelix.sdk.bean;

public class GPCPrimaryAppConfigBackup {
    public GPCPrimaryAppConfig appConf;

    public GPCPrimaryAppConfigBackup(GPCPrimaryAppConfig appConf) {
        this.appConf = appConf;
    }
}
