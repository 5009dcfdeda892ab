/*
 * Stand-in for the Zendesk support SDK (not served by the registries here): who the support
 * requests are sent as. Only the members the app calls.
 */
package zendesk.core;

public interface Identity {
}
