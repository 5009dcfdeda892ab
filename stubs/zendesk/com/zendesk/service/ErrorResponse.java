/*
 * Stand-in for the Zendesk support SDK (not served by the registries here), a help-desk service that
 * cannot be reached from here: uploads and requests fail with a reason, so the app reports that the
 * feedback could not be sent.
 */
package com.zendesk.service;

public interface ErrorResponse {
    String getReason();
}
