/*
 * Stand-in for the Zendesk support SDK (not served by the registries here): an identity without an
 * account, optionally carrying a name and e-mail for the tickets.
 */
package zendesk.core;

public class AnonymousIdentity implements Identity {
    private final String mName;
    private final String mEmail;

    public AnonymousIdentity() {
        this(null, null);
    }

    private AnonymousIdentity(String name, String email) {
        mName = name;
        mEmail = email;
    }

    public static class Builder {
        private String mName;
        private String mEmail;

        public Builder withNameIdentifier(String name) {
            mName = name;
            return this;
        }

        public Builder withEmailIdentifier(String email) {
            mEmail = email;
            return this;
        }

        public Identity build() {
            return new AnonymousIdentity(mName, mEmail);
        }
    }
}
