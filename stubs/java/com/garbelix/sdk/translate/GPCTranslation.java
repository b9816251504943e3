// Stand-in for the maker's SDK translation: one translated text and its language.
package com.garbelix.sdk.translate;

public class GPCTranslation {
    private final String text;
    private final String language;

    public GPCTranslation(String text, String language) {
        this.text = text;
        this.language = language;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "GPCTranslation(" + language + ": " + text + ")";
    }
}
