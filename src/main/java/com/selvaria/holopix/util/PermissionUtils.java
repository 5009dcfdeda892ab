/*
 * Static helpers that check whether runtime permissions are granted or need a rationale, plus the
 * permission arrays callers pass to them.
 */
package com.selvaria.holopix.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

  public static final String[] STORAGE_PERMISSIONS =
      new String[]{
          Manifest.permission.READ_EXTERNAL_STORAGE
      };

  public static final String[] STORAGE_READ_WRITE_PERMISSIONS =
          new String[]{
                  Manifest.permission.READ_EXTERNAL_STORAGE,
                  Manifest.permission.WRITE_EXTERNAL_STORAGE
          };

  /**
   * Returns false at the first permission that is not granted. A null context, a null array or an
   * empty array all give true, so true does not prove any check ran.
   */
  public static boolean hasPermissions(Context context, String... permissions) {
    if (context != null && permissions != null) {
      for (String permission : permissions) {
        if (ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Returns true as soon as any single permission wants a rationale, so one is enough. A null
   * activity, a null array or an empty array give false.
   */
  public static boolean checkAllPermissionRationales(Activity activity, String... permissions) {
    if (activity != null && permissions != null) {
      for (String permission : permissions) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
          return true;
        }
      }
    }
    return false;
  }
}
