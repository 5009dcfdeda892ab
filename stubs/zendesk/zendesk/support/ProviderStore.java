/*
 * Stand-in for the Zendesk support SDK (not served by the registries here), a help-desk service that
 * cannot be reached from here: uploads and requests fail with a reason, so the app reports that the
 * feedback could not be sent.
 */
package zendesk.support;

import com.zendesk.service.ErrorResponse;

public class ProviderStore {
    static final ErrorResponse UNREACHABLE = () -> "The help desk service is not reachable";

    private final RequestProvider mRequestProvider = new RequestProvider();
    private final UploadProvider mUploadProvider = new UploadProvider();

    public RequestProvider requestProvider() {
        return mRequestProvider;
    }

    public UploadProvider uploadProvider() {
        return mUploadProvider;
    }
}
