/*
 * Part of the stand-in for lucid-native-libs (see ShadowImageUtils): CameraControllerService's static load of the
 * library loads OpenCV's natives only, as the library brings them on a device.
 */
package com.selbelor.stereolib.CameraController.Impl;

import com.selbelor.stereolib.Utils.ShadowImageUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selbelor.stereolib.CameraController.Impl.CameraControllerService", isInAndroidSdk = false)
public class ShadowCameraControllerService {

    @Implementation
    protected static void __staticInitializer__() {
        ShadowImageUtils.loadOpenCv();
    }
}
