// Stand-in for the maker's SDK agreement signing V2 (with KR and EU consent): state kept on this device.
package com.garbelix.sdk.agreementsigning;

import android.content.Context;

import com.garbelix.sdk.agreementsigning.bean.GPCAgreement;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningFile;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningInSetting;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningStatus;
import com.garbelix.sdk.agreementsigning.listener.GPCCheckAgreementsPendingSigningListener;
import com.garbelix.sdk.agreementsigning.listener.GPCRestoreAllAgreementsListener;
import com.garbelix.sdk.agreementsigning.listener.GPCRestoreAssignedAgreementsListener;
import com.garbelix.sdk.agreementsigning.listener.GPCSigningListener;
import com.garbelix.sdk.error.GPCException;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog's answer is presigned first (with the EU choices or the KR check status) and signed
 * by sign(). Callbacks come after the call returns; see AgreementState for the data and state.
 */
public class GPCAgreementSigningV2 {
    private final AgreementState state;

    public GPCAgreementSigningV2(Context context) {
        state = new AgreementState(context);
    }

    /** Status 2 (something to sign), 1 (all signed) or 3 (all signed, already checked today); type 3 EU, 2 KR, 1 other. */
    public void checkAgreementsPendingSigning(GPCCheckAgreementsPendingSigningListener listener) {
        state.post(() -> {
            if (!state.online()) {
                listener.onFailure(GPCException.exception(AgreementState.CODE_NETWORK));
                return;
            }
            List<GPCAgreement> pending = state.pending();
            int type = state.regionType();
            GPCAgreementSigningStatus status = new GPCAgreementSigningStatus(state.statusValue(!pending.isEmpty()),
                    type, state.file(pending), type == AgreementState.TYPE_EU ? state.options() : new ArrayList<>());
            listener.onSuccess(status, state.readList("accepted"), state.readList("rejected"));
        });
    }

    /** The settings page: all assigned agreements (type 3 = EU, 2 = KR, 1 = other) and the user's current consent. */
    public void restoreAssignedAgreements(GPCRestoreAssignedAgreementsListener listener) {
        state.post(() -> {
            if (!state.online()) {
                listener.onFailure(GPCException.exception(AgreementState.CODE_NETWORK));
                return;
            }
            GPCAgreementSigningFile file = state.file(state.all());
            int type = state.regionType();
            GPCAgreementSigningInSetting setting = file == null ? null : new GPCAgreementSigningInSetting(file,
                    type, state.texts().optString("entryButton", null), type == AgreementState.TYPE_EU ? state.options() : new ArrayList<>());
            listener.onSuccess(setting, state.readList("accepted"), state.readList("rejected"));
        });
    }

    public void restoreAllAgreements(GPCRestoreAllAgreementsListener listener) {
        state.post(() -> {
            if (!state.online()) {
                listener.onFailure(GPCException.exception(AgreementState.CODE_NETWORK));
                return;
            }
            listener.onSuccess(state.all());
        });
    }

    public void presignedEUSpecialConditions(GPCAgreementSigningFile file, List<String> agree, List<String> disagree) {
        state.presign(file, agree != null ? agree : new ArrayList<>(), disagree != null ? disagree : new ArrayList<>(), -1);
    }

    public void presignedKRSpecialConditions(GPCAgreementSigningFile file, int checkStatus) {
        state.presign(file, null, null, checkStatus);
    }

    public void presigned(GPCAgreementSigningFile file) {
        state.presign(file, null, null, -1);
    }

    /** Signs what was presigned; refused when nothing was. */
    public void sign(GPCSigningListener listener) {
        state.post(() -> {
            if (!state.online()) {
                listener.onSigned(GPCException.exception(AgreementState.CODE_NETWORK));
            } else if (!state.signPresigned()) {
                listener.onSigned(GPCException.exception(AgreementState.CODE_NOTHING_TO_SIGN));
            } else {
                listener.onSigned(GPCException.noneException());
            }
        });
    }

    /** Replaces the accepted and rejected display purposes; ids that the data does not offer are refused. */
    public void updateUserConsent(List<String> agree, List<String> disagree, GPCSigningListener listener) {
        final List<String> accepted = new ArrayList<>(agree != null ? agree : new ArrayList<>());
        final List<String> rejected = new ArrayList<>(disagree != null ? disagree : new ArrayList<>());
        state.post(() -> {
            List<String> offered = state.purposeIds();
            List<String> given = new ArrayList<>(accepted);
            given.addAll(rejected);
            if (!state.online()) {
                listener.onSigned(GPCException.exception(AgreementState.CODE_NETWORK));
            } else if (!offered.containsAll(given)) {
                listener.onSigned(GPCException.exception(AgreementState.CODE_UNKNOWN_PURPOSE));
            } else {
                android.content.SharedPreferences.Editor e = state.prefs().edit();
                state.writeList(e, "accepted", accepted);
                state.writeList(e, "rejected", rejected);
                e.apply();
                listener.onSigned(GPCException.noneException());
            }
        });
    }
}
