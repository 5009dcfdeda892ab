/*
 * Creates a CameraControllerService on the first call to getCameraControllerService and returns
 * that same stored instance on every later call.
 */
package com.selbelor.stereolib.CameraController;

import com.selbelor.stereolib.CameraController.Impl.CameraControllerService;

public class CameraControllerFactory {
    private static ICameraControllerService mCameraControllerService;


    public static ICameraControllerService getCameraControllerService() {
        if (mCameraControllerService == null)
            mCameraControllerService = new CameraControllerService();
        return mCameraControllerService;
    }
}
