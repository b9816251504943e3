// Stand-in for the maker's SDK agreement: one document (type, version, title, name, URL) of the shipped data.
package com.garbelix.sdk.agreementsigning.bean;

public class GPCAgreement {
    private final int type;
    private final int version;
    private final String title;
    private final String localizedName;
    private final String url;

    public GPCAgreement(int type, int version, String title, String localizedName, String url) {
        this.type = type;
        this.version = version;
        this.title = title;
        this.localizedName = localizedName;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "GPCAgreement(" + type + " v" + version + " " + localizedName + ")";
    }
}
