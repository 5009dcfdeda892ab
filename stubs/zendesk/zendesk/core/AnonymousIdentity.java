/*
 * Stand-in for the Zendesk support SDK (not served by the registries here): an identity without a
 * name or e-mail.
 */
package zendesk.core;

public class AnonymousIdentity implements Identity {
}
