// Stand-in for androidx.credentials' GetCredentialRequest: the credential options asked for.
package androidx.credentials;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetCredentialRequest {
    private final List<CredentialOption> credentialOptions;

    /**
     * An empty option list is accepted here, whereas the library's request rejects one with
     * IllegalArgumentException.
     */
    private GetCredentialRequest(List<CredentialOption> credentialOptions) {
        this.credentialOptions = Collections.unmodifiableList(credentialOptions);
    }

    public List<CredentialOption> getCredentialOptions() {
        return credentialOptions;
    }

    public static class Builder {
        private final List<CredentialOption> options = new ArrayList<>();

        public Builder addCredentialOption(CredentialOption option) {
            options.add(option);
            return this;
        }

        public GetCredentialRequest build() {
            return new GetCredentialRequest(new ArrayList<>(options));
        }
    }
}
