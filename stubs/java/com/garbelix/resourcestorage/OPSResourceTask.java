// Stand-in for the operations SDK's upload or download task: id, local file, progress (0-100) and review state.
package com.garbelix.resourcestorage;

import com.garbelix.resourcestorage.bean.OPSResourceStatus;

public class OPSResourceTask {
    private final String id;
    String localPath;
    int progress;
    OPSResourceStatus status;

    OPSResourceTask(String id, String localPath) {
        this.id = id;
        this.localPath = localPath;
    }

    public String getId() {
        return id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getProgress() {
        return progress;
    }

    /** Null until the task succeeded. */
    public OPSResourceStatus getStatus() {
        return status;
    }
}
