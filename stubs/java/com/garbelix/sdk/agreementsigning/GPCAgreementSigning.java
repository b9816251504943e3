// Stand-in for the maker's SDK agreement signing (V1): status, assigned agreements and signing, kept on this device.
package com.garbelix.sdk.agreementsigning;

import android.content.Context;

import com.garbelix.sdk.agreementsigning.bean.GPCAgreement;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningFile;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningStatus;
import com.garbelix.sdk.agreementsigning.bean.GPCAssignedAgreements;
import com.garbelix.sdk.agreementsigning.listener.GPCAssignedAgreementsRequestListener;
import com.garbelix.sdk.agreementsigning.listener.GPCSigningListener;
import com.garbelix.sdk.agreementsigning.listener.GPCStatusRequestListener;
import com.garbelix.sdk.error.GPCException;

import java.util.ArrayList;
import java.util.List;

/** Answers after the call returns; see AgreementState for the data and the state kept. */
public class GPCAgreementSigning {
    private final AgreementState state;

    public GPCAgreementSigning(Context context) {
        state = new AgreementState(context);
    }

    /** Status 2 with the agreements still to sign, or 1 when all are signed. */
    public void requestStatus(GPCStatusRequestListener listener) {
        state.post(() -> {
            if (!state.online()) {
                listener.onResponse(GPCException.exception(AgreementState.CODE_NETWORK), null);
                return;
            }
            List<GPCAgreement> pending = state.pending();
            int type = state.regionType();
            listener.onResponse(GPCException.noneException(), new GPCAgreementSigningStatus(
                    pending.isEmpty() ? 1 : 2, type, state.file(pending),
                    type == AgreementState.TYPE_EU ? state.options() : new ArrayList<>()));
        });
    }

    public void requestAssignedAgreements(GPCAssignedAgreementsRequestListener listener) {
        state.post(() -> {
            if (!state.online()) {
                listener.onResponse(GPCException.exception(AgreementState.CODE_NETWORK), null);
                return;
            }
            listener.onResponse(GPCException.noneException(), new GPCAssignedAgreements(state.all()));
        });
    }

    /** Signs the file's agreements at their versions; a missing or empty file is refused. */
    public void sign(GPCAgreementSigningFile file, GPCSigningListener listener) {
        state.post(() -> {
            if (file == null || file.getAgreements() == null || file.getAgreements().isEmpty()) {
                listener.onSigned(GPCException.exception(AgreementState.CODE_NOTHING_TO_SIGN));
            } else if (!state.online()) {
                listener.onSigned(GPCException.exception(AgreementState.CODE_NETWORK));
            } else {
                state.sign(file.getAgreements());
                listener.onSigned(GPCException.noneException());
            }
        });
    }
}
