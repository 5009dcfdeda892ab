package com.selvaria.holopix.util;

import com.microsoft.appcenter.distribute.InstallerUtils;

import java.lang.reflect.Field;

/**
 * Provides utility functions that deal with App Center Distribute.
 */
public class AppCenterDistributeUtil {
    /**
     * WARNING: USE WITH CAUTION!
     * <p>
     * Overrides App Center's check that prevents updates if the app was downloaded from the Play
     * Store.
     */
    public static void overrideAppCenterStoreCheck() {
        Field storeCheckOverrideField;
        try {
            // This looks up the private static field by name. If App Center renames or removes the
            // field, the call fails with a RuntimeException wrapping NoSuchFieldException.
            storeCheckOverrideField =
                    InstallerUtils.class.getDeclaredField("sInstalledFromAppStore");
            storeCheckOverrideField.setAccessible(true);
            // The target is null because the field is static. Setting it to false makes App Center
            // treat the install as not coming from a store.
            storeCheckOverrideField.set(null, false);
            storeCheckOverrideField.setAccessible(false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // Private constructor to prevent instantiation
    private AppCenterDistributeUtil() {
    }
}
