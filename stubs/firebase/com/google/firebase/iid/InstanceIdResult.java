/*
 * Part of the Firebase Cloud Messaging stand-in (see FirebaseInstanceId): the device's registration.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    /** The app instance's id on this device. */
    String getId();

    /** The token the app's backend sends this device's pushes to. */
    String getToken();
}
