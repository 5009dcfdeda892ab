/*
 * Stand-in for the Zendesk support SDK (not served by the registries here): holds the account
 * settings and identity the app initialises it with; it talks to no service.
 */
package zendesk.core;

import android.content.Context;

public enum Zendesk {
    INSTANCE;

    private String mZendeskUrl;
    private String mApplicationId;
    private String mOauthClientId;
    private Identity mIdentity;

    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        mZendeskUrl = zendeskUrl;
        mApplicationId = applicationId;
        mOauthClientId = oauthClientId;
    }

    public void setIdentity(Identity identity) {
        mIdentity = identity;
    }
}
