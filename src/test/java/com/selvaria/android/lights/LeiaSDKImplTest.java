package com.selvaria.android.lights;

import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The display probe on a device without the lightfield platform: every version is tried, none fits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeiaSDKImplTest {
    @Test
    public void noLightfieldPlatformMeansNoDisplayManager() {
        assertNull(LeiaSDKImpl.getDisplayManager(RuntimeEnvironment.getApplication()));
    }
}
