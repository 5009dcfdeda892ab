/*
 * Stand-in for the Zendesk support SDK (not served by the registries here), a help-desk service that
 * cannot be reached from here: uploads and requests fail with a reason, so the app reports that the
 * feedback could not be sent.
 */
package zendesk.support;

import com.zendesk.service.ZendeskCallback;

import java.io.File;

public class UploadProvider {
    public void uploadAttachment(String name, File file, String mimeType, ZendeskCallback<UploadResponse> callback) {
        callback.onError(ProviderStore.UNREACHABLE);
    }
}
