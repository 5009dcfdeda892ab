/*
 * Marker interface for a camera session that declares no methods.
 */
package com.selbelor.stereolib.CameraController;

public interface ICameraSession {
}
