/*
 * Stand-in for the Zendesk support SDK (not served by the registries here): the support module,
 * bound to an initialised Zendesk instance.
 */
package zendesk.support;

import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private Zendesk mZendesk;

    public void init(Zendesk zendesk) {
        mZendesk = zendesk;
    }

    /**
     * Null until init, as in the SDK.
     */
    public ProviderStore provider() {
        return mZendesk == null ? null : new ProviderStore();
    }
}
