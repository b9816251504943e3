// Stand-in for the operations SDK's stored resource: its id and the key needed to download it.
package com.garbelix.resourcestorage;

public class OPSResource {
    private final String resourceId;
    private final String downloadKey;

    public OPSResource(String resourceId, String downloadKey) {
        this.resourceId = resourceId;
        this.downloadKey = downloadKey;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getDownloadKey() {
        return downloadKey;
    }
}
