// Stand-in for the maker's SDK translator callbacks.
package com.garbelix.sdk.translate;

import com.garbelix.sdk.error.GPCException;

import java.util.List;

public interface GPCTranslatorListener {
    void onFailed(GPCException exception, List<GPCTranslationSource> failedSources);

    void onTranslated(GPCTranslationSet translations);
}
