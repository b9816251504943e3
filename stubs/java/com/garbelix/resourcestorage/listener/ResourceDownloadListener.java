// Stand-in for the operations SDK's download callbacks.
package com.garbelix.resourcestorage.listener;

import com.garbelix.operations.migrate.error.GPCException;
import com.garbelix.resourcestorage.OPSResource;
import com.garbelix.resourcestorage.OPSResourceTask;

public interface ResourceDownloadListener {
    void onProgress(OPSResourceTask task);

    void onSuccess(OPSResourceTask task, OPSResource resource);

    void onFailure(OPSResourceTask task, GPCException exception);
}
