// Stand-in for the operations SDK's listener told when the SDK is ready.
package com.garbelix.operations;

import com.garbelix.operations.migrate.error.GPCException;

public interface OPSOnPreparedListener {

    void onPrepared(GPCException exception);
}
