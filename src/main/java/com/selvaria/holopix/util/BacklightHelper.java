/*
 * Wraps a display manager obtained from LeiaSDKImpl in one process-wide instance, so callers can
 * read, request or toggle the backlight mode and pass activity lifecycle events through. The
 * display manager may be null, and every method that reaches it checks for null first;
 * getBacklightMode then reports MODE_2D. The helper remembers the last mode it asked for
 * separately from the mode the display manager reports. requestBacklightMode compares both before
 * forwarding a request, while toggleBacklightMode flips based only on the remembered request.
 */
package com.selvaria.holopix.util;

import static com.welterex.androidsdk.display.LeiaDisplayManager.BacklightMode.MODE_2D;
import static com.welterex.androidsdk.display.LeiaDisplayManager.BacklightMode.MODE_3D;

import android.content.Context;

import androidx.annotation.Nullable;

import com.selvaria.android.lights.LeiaSDKImpl;
import com.welterex.androidsdk.display.LeiaDisplayManager;
import com.welterex.androidsdk.display.LeiaDisplayManager.BacklightMode;

import timber.log.Timber;

/**
 * A little helper to request the backlight mode.
 */
public class BacklightHelper {
  /**
   * Created lazily by getInstance and then reused, so only the Context from the first call reaches
   * the SDK; contexts passed in later calls are only null-checked.
   */
  private static BacklightHelper sInstance;

  /**
   * Null when LeiaSDKImpl yields no display manager; every method that uses it returns early in
   * that case.
   */
  @Nullable private final LeiaDisplayManager mLeiaDisplayManager;
  /**
   * The last mode this helper asked for or toggled to, starting at MODE_2D; it can disagree with
   * what the display manager actually reports.
   */
  private BacklightMode mCurrentlyRequestedBacklightMode = MODE_2D;

  private BacklightHelper(Context context) {
    mLeiaDisplayManager = LeiaSDKImpl.getDisplayManager(context);
  }

  /**
   * Synchronized so that two threads making the first call together still create only one
   * instance.
   */
  public static synchronized BacklightHelper getInstance(Context context) {
    if (context == null) {
      throw new NullPointerException();
    }
    if (sInstance == null) {
      sInstance = new BacklightHelper(context);
    }
    return sInstance;
  }

  public BacklightMode getBacklightMode() {
    if (mLeiaDisplayManager == null) {
      return MODE_2D;
    }
    return mLeiaDisplayManager.getBacklightMode();
  }

  public BacklightMode getRequestedBacklightMode() {
    return mCurrentlyRequestedBacklightMode;
  }

  public void requestBacklightMode(String caller, BacklightMode mode) {
    // Without a display manager, or in the 2D-only flavor, the call does nothing, not even
    // updating the remembered mode.
    if (mLeiaDisplayManager == null || Constants.BUILD_FLAVOR_2D) {
      return;
    }
    // Only update requested mode if it differs from the currently requested mode as well as that of the enabled mode.
    if (getBacklightMode() == mode && mCurrentlyRequestedBacklightMode == mode) {
      return;
    }
    // Example: the display reports MODE_3D but the remembered request is MODE_2D; asking for
    // MODE_3D passes the check above and is forwarded again.
    Timber.d("Requesting backlight mode: %s from %s", mode, caller);
    mCurrentlyRequestedBacklightMode = mode;
    mLeiaDisplayManager.requestBacklightMode(mode);
  }

  public void toggleBacklightMode(String caller) {
    BacklightMode mode = MODE_2D;
    if (mCurrentlyRequestedBacklightMode == MODE_2D) {
      mode = MODE_3D;
    }
    // Because the remembered mode is set before the call, the duplicate check in
    // requestBacklightMode reduces to whether the display already reports the new mode. In the
    // 2D-only flavor the remembered mode still flips even though nothing is sent.
    mCurrentlyRequestedBacklightMode = mode;
    requestBacklightMode(caller, mode);
  }

  // Lifecycle to allow backlight management with resume/pause/focus stuff
  public void onResume() {
    if (mLeiaDisplayManager == null) {
      return;
    }
    // Each lifecycle hook is a null-guarded pass-through to the same display manager.
    mLeiaDisplayManager.onResume();
  }

  public void onPause() {
    if (mLeiaDisplayManager == null) {
      return;
    }
    mLeiaDisplayManager.onPause();
  }

  public void onWindowFocusedChanged(boolean hasFocus) {
    if (mLeiaDisplayManager == null) {
      return;
    }
    mLeiaDisplayManager.onWindowFocusedChanged(hasFocus);
  }
}
