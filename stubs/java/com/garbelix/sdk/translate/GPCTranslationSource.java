// Stand-in for the maker's SDK translation source: one text to translate.
package com.garbelix.sdk.translate;

public class GPCTranslationSource {
    private final String text;

    public GPCTranslationSource(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
