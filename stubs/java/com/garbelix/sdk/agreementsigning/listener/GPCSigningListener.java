// Stand-in for the maker's SDK callback of signing agreements or updating consent.
package com.garbelix.sdk.agreementsigning.listener;

import com.garbelix.sdk.error.GPCException;

public interface GPCSigningListener {
    void onSigned(GPCException exception);
}
