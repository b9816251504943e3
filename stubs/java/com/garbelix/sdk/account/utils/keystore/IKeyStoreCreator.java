// Stand-in for the maker's SDK key store interface.
package com.garbelix.sdk.account.utils.keystore;

import android.content.Context;

import java.security.Key;

public interface IKeyStoreCreator {

    Key getKey(Context context, String alias) throws Exception;

    void init() throws Exception;
}
