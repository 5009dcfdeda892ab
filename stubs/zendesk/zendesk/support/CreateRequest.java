/*
 * Stand-in for the Zendesk support SDK (not served by the registries here), a help-desk service that
 * cannot be reached from here: uploads and requests fail with a reason, so the app reports that the
 * feedback could not be sent.
 */
package zendesk.support;

import java.util.List;

public class CreateRequest {
    private String description;
    private String subject;
    private List<String> attachments;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
    }
}
