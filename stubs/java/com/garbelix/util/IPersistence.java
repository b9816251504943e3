// Stand-in for the maker's SDK key-value store interface.
package com.garbelix.util;

public interface IPersistence {

    String readString(String key, String defaultValue);
}
