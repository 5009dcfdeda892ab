package com.selvaria.holopix;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.selvaria.holopix.dialog.OfflineModeSwitchDialog;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.BacklightHelper;
import com.selvaria.holopix.util.BaseGestureDetector;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.welterex.androidsdk.display.LeiaDisplayManager;

import timber.log.Timber;

/**
 * Base fragment that handles orientation changes.
 */
public abstract class BaseFragment extends Fragment implements OfflineModeSwitchDialog.Callbacks {
    /**
     * Restored in onCreate so a recreated fragment keeps the mode it last showed rather than
     * re-reading the stored preference.
     */
    private static final String BUNDLE_OFFLINE_MODE_KEY = "bundle.offline.mode.key";

    /**
     * Set in onAttach and cleared in onDetach; every use below checks for null.
     */
    protected BaseActivity mActivity;
    protected boolean mIsOfflineMode;

    public String tag() {
        return this.getClass().getSimpleName();
    }

    public LeiaDisplayManager.BacklightMode backlightMode() {
        return LeiaDisplayManager.BacklightMode.MODE_3D;
    }

    /**
     * Our general-purpose way of updating our views.
     */
    public void invalidateViews() {
        // no-op
    }

    /**
     * Fails fast when the host is not a BaseActivity, because every helper here calls into
     * mActivity.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set a variable so we don't keep casting for the same things.
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        } else {
            throw new RuntimeException(context + " must extend BaseActivity");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Don't hold a reference.
        mActivity = null;
    }

    /**
     * onAttach runs before onCreate, so mActivity is already set when the preference is read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the preference, so onResume can still see a switch made while this
        // fragment was off screen.
        if (savedInstanceState != null) {
            mIsOfflineMode = savedInstanceState.getBoolean(BUNDLE_OFFLINE_MODE_KEY);
        } else {
            mIsOfflineMode = SharedPreferenceUtil.getOfflineModeConfiguration(mActivity);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        Timber.d("config changed");
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Timber.d("changed to portrait orientation.");
        } else {
            Timber.d("changed to landscape orientation.");
        }
        // Get the current activity again.
        mActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this instanceof BaseActivity.BaseGestureListener) {
            registerGestureListener();
        }
        // Keep the old value so a change made elsewhere while paused is noticed; the switch hook
        // fires only when the value differs.
        boolean isOfflineMode = mIsOfflineMode; // internal to the scope
        mIsOfflineMode = SharedPreferenceUtil.getOfflineModeConfiguration(mActivity);
        if (mIsOfflineMode != isOfflineMode) {
            onOfflineModeSwitch();
        }
        // The request is keyed by tag(), the simple class name, so subclasses of one class share a
        // key.
        BacklightHelper.getInstance(getContext()).requestBacklightMode(tag(), backlightMode());
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Runs again when the dialog is recreated, so its callbacks always point at the current
        // fragment instance.
        if (childFragment instanceof OfflineModeSwitchDialog) {
            OfflineModeSwitchDialog dialog = (OfflineModeSwitchDialog) childFragment;
            dialog.setCallbacks(this);
        }
    }

    /**
     * Does nothing while detached; subclasses that override it should call super to keep the
     * activity informed.
     */
    protected void onOfflineModeSwitch() {
        // pass this to the containing activity
        if (mActivity != null) {
            mActivity.onOfflineModeSwitch();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the registration in onResume, so listeners are active only while resumed.
        if (this instanceof BaseActivity.BaseGestureListener) {
            unregisterGestureListener();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(BUNDLE_OFFLINE_MODE_KEY, mIsOfflineMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void hideInputFromWindows(View view) {
        if (mActivity == null) {
            Timber.d("Activity not attached yet.");
            return;
        }
        mActivity.hideInputFromWindows(view);
    }

    /**
     * This function handles setting the view to fullscreen immersive so that
     * the OS nav and the status bar don't appear.
     */
    protected void setFullScreenImmersive() {
        if (mActivity == null) {
            Timber.d("Activity not attached yet.");
            return;
        }
        mActivity.setFullScreenImmersive();
    }

    /**
     * Register this fragment for gesture events.
     *
     * @throws RuntimeException if this fragment doesn't implement {@link
     *                          BaseActivity.BaseGestureListener}.
     */
    private void registerGestureListener() {
        if (!(this instanceof BaseActivity.BaseGestureListener)) {
            throw new RuntimeException(tag() + " must implement BaseGestureListener to " +
                    "register as one.");
        }
        // While detached, registration is skipped silently and no exception is thrown.
        if (mActivity == null) {
            return;
        }
        mActivity.registerGestureListener((BaseActivity.BaseGestureListener) this);
    }

    /**
     * Unregister this fragment from gesture events.
     */
    private void unregisterGestureListener() {
        if (mActivity == null) {
            return;
        }
        mActivity.unregisterGestureListener((BaseActivity.BaseGestureListener) this);
    }

    /**
     * Closes the fragment if the {@code swipeDirection} is a left-to-right swipe. Leaving a
     * theater destination this way is tracked as an analytics event.
     *
     * @param swipeDirection The direction of the gesture listener event.
     * @return {@code true} if the fragment was closed, {@code false} otherwise. This return
     * value is used to pass up the view hierarchy to indicate if a gesture event "did something"
     * (i.e., should not continue to propagate) or if it didn't (i.e. should propagate). Closing a
     * fragment consumes all gesture events.
     */
    protected boolean closeOnSwipeRight(BaseGestureDetector.SwipeDirection swipeDirection) {
        if (swipeDirection == BaseGestureDetector.SwipeDirection.LEFT_TO_RIGHT) {
            final NavController navController = NavHostFragment.findNavController(this);
            NavDestination navDestination = navController.getCurrentDestination();
            // Only theater destinations are tracked; other destinations pop without needing the
            // activity.
            if (navDestination != null) {
                if (navDestination.getId() == R.id.destination_fullscreen_theater ||
                        navDestination.getId() == R.id.destination_fullscreen_theater_notification
                        || navDestination.getId() == R.id.destination_theater) {
                    // On a theater destination without an activity, nothing is popped and the
                    // gesture keeps propagating.
                    if (mActivity == null) {
                        return false;
                    }
                    AnalyticsUtil.trackEvent(mActivity, "TheaterModeBackArrow",
                            AnalyticsUtil.getUserIdParamsMap(mActivity));
                }
            }
            navController.popBackStack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onToggleOfflineModeDialogPositiveResponse() {
        onOfflineModeSwitch();
    }

    @Override
    public void onToggleOfflineModeDialogNegativeResponse() {

    }
}
