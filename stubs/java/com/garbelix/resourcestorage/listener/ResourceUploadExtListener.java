// Stand-in for the operations SDK's upload callbacks.
package com.garbelix.resourcestorage.listener;

import com.garbelix.operations.migrate.error.GPCException;
import com.garbelix.resourcestorage.OPSResource;
import com.garbelix.resourcestorage.OPSResourceTask;

import java.util.List;

public interface ResourceUploadExtListener {
    void onSelected(List<OPSResourceTask> tasks);

    void onCancel();

    void onProgress(OPSResourceTask task);

    void onSuccess(OPSResourceTask task, OPSResource resource);

    void onFailure(OPSResourceTask task, GPCException exception);

    void onLimited(OPSResourceTask task, GPCException exception, long expirationTimestampMillis, String ruleViolationId);
}
