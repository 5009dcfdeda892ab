package com.selvaria.holopix;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.SessionTimeoutBroadcastReceiver;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.dialog.OfflineModeSwitchDialog;
import com.selvaria.holopix.notification.ConnectionBroadcastReceiver;
import com.selvaria.holopix.notification.NotificationBroadcastReceiver;
import com.selvaria.holopix.notification.PushNotificationService;
import com.selvaria.holopix.onboarding.GoogleOauthActivity;
import com.selvaria.holopix.util.BacklightHelper;
import com.selvaria.holopix.util.BaseGestureDetector;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.EnvironmentHelperUtil;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.selvaria.leialoftloginlibrary.LeiaLoftLogin;
import com.welterex.androidsdk.display.LeiaDisplayManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Base of every screen of the app. It holds the LeiaLoft login and its result launcher, keeps the
 * offline mode and the backlight mode of the screen, relays gestures to the registered listeners
 * and pause/resume to custom lifecycle observers, and listens for connectivity changes, in-app
 * notifications and session timeouts while resumed.
 */
public abstract class BaseActivity extends AppCompatActivity implements
        OfflineModeSwitchDialog.Callbacks,
        ConnectionBroadcastReceiver.NetworkCallbacks,
        NotificationBroadcastReceiver.Callback,
        SessionTimeoutBroadcastReceiver.Callbacks,
        BaseGestureDetector.OnGestureConfirmedCallback {

    /**
     * Read by fragments of other packages (settings), hence public.
     */
    public LeiaLoftLogin mLeiaLoftLogin;
    protected ActivityResultLauncher<Intent> mResultLauncher;
    protected boolean mIsOfflineMode;
    protected boolean mBacklightChangeOnDoubleTap = Constants.DOUBLE_TAP_BACKLIGHT_SWITCH;

    /**
     * Last registered listener is asked first; the first one that handles a gesture stops it.
     */
    private final List<BaseGestureListener> mGestureListeners = new ArrayList<>();
    /**
     * View holders register on every bind and never unregister, so they are held weakly and once.
     */
    private final Set<CustomLifecycleObserver> mCustomObservers =
            Collections.newSetFromMap(new WeakHashMap<>());
    private BaseGestureDetector mGestureDetector;

    private ConnectionBroadcastReceiver mConnectionReceiver;
    private NotificationBroadcastReceiver mNotificationReceiver;
    private SessionTimeoutBroadcastReceiver mSessionTimeoutReceiver;

    public String tag() {
        return getClass().getSimpleName();
    }

    public LeiaDisplayManager.BacklightMode backlightMode() {
        return LeiaDisplayManager.BacklightMode.MODE_3D;
    }

    public boolean enableBacklightChangeGesture() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsOfflineMode = SharedPreferenceUtil.getOfflineModeConfiguration(this);
        mGestureDetector = new BaseGestureDetector(this, this,
                getResources().getConfiguration().orientation);
        mLeiaLoftLogin = LeiaLoftLogin.Companion.getInstance(this,
                EnvironmentHelperUtil.getLeiaLoftEnvironment());
        // A result launcher must be registered before the activity is started.
        setupResultLauncher();
    }

    /**
     * Authentication is set up once the subclass's onCreate has read its intent (the landing
     * screen skips its silent refresh after a sign-out).
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupAuthentication();
    }

    /**
     * Results of the login library's flows started from this screen (switch account). A user
     * returned (787) means the account changed: the app signs in again from the landing screen.
     */
    protected void setupResultLauncher() {
        mResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == 787) {
                        Intent intent = new Intent(this, GoogleOauthActivity.class);
                        intent.putExtra(Constants.SIGN_OUT_CODE_EXTRA, Constants.SIGN_OUT_LEIAPIX);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * Hook for screens that refresh or check the LeiaLoft session when they start.
     */
    protected void setupAuthentication() {
    }

    public void switchLeiaLoginAccount() {
        mLeiaLoftLogin.switchAccounts(this, mResultLauncher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainApp.activityResumed();
        BacklightHelper backlightHelper = BacklightHelper.getInstance(this);
        backlightHelper.onResume();
        backlightHelper.requestBacklightMode(tag(), backlightMode());

        mConnectionReceiver = new ConnectionBroadcastReceiver(this, this);
        registerReceiver(mConnectionReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        mNotificationReceiver = new NotificationBroadcastReceiver(this);
        IntentFilter notificationFilter = new IntentFilter();
        notificationFilter.addAction(PushNotificationService.BROADCAST_NOTIFICATION_EVENT_CREATE);
        notificationFilter.addAction(PushNotificationService.BROADCAST_NOTIFICATION_EVENT_DELETE);
        localBroadcastManager.registerReceiver(mNotificationReceiver, notificationFilter);
        mSessionTimeoutReceiver = new SessionTimeoutBroadcastReceiver(this);
        localBroadcastManager.registerReceiver(mSessionTimeoutReceiver, new IntentFilter(
                SessionTimeoutBroadcastReceiver.BROADCAST_LEIA_LOGIN_SESSION_TIMEOUT));

        for (CustomLifecycleObserver observer : new ArrayList<>(mCustomObservers)) {
            observer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainApp.activityPaused();
        BacklightHelper.getInstance(this).onPause();

        unregisterReceiver(mConnectionReceiver);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(mNotificationReceiver);
        localBroadcastManager.unregisterReceiver(mSessionTimeoutReceiver);

        for (CustomLifecycleObserver observer : new ArrayList<>(mCustomObservers)) {
            observer.onPause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BacklightHelper.getInstance(this).onWindowFocusedChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mGestureDetector.setOrientation(newConfig.orientation);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    //<editor-fold desc="gestures">
    public void registerGestureListener(BaseGestureListener listener) {
        if (!mGestureListeners.contains(listener)) {
            mGestureListeners.add(listener);
        }
    }

    public void unregisterGestureListener(BaseGestureListener listener) {
        mGestureListeners.remove(listener);
    }

    public void setBacklightChangeOnDoubleTap(boolean backlightChangeOnDoubleTap) {
        mBacklightChangeOnDoubleTap = backlightChangeOnDoubleTap;
    }

    @Override
    public void onSingleTap(MotionEvent event) {
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
        if (enableBacklightChangeGesture() && mBacklightChangeOnDoubleTap) {
            BacklightHelper.getInstance(this).toggleBacklightMode(tag());
        }
    }

    @Override
    public void onLongPress(MotionEvent event) {
        for (int i = mGestureListeners.size() - 1; i >= 0; i--) {
            if (mGestureListeners.get(i).onLongPressed()) {
                return;
            }
        }
    }

    @Override
    public void onSwipe(MotionEvent ev, BaseGestureDetector.SwipeDirection swipeDirection) {
        for (int i = mGestureListeners.size() - 1; i >= 0; i--) {
            if (mGestureListeners.get(i).onSwipe(swipeDirection)) {
                return;
            }
        }
    }
    //</editor-fold>

    public void registerForCustomObserver(CustomLifecycleObserver observer) {
        mCustomObservers.add(observer);
    }

    public void hideInputFromWindows(@Nullable View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View target = view != null ? view : getWindow().getDecorView();
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * Hides the status and navigation bars; they come back for a moment on a swipe from an edge and
     * hide again. MainActivity's revokeFullScreenImmersive undoes this.
     */
    public void setFullScreenImmersive() {
        final View decorView = getWindow().getDecorView();
        final int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.setSystemUiVisibility(flags);
            }
        });
    }

    /**
     * Called when an in-app notification was created or deleted; screens showing a badge override it.
     */
    public void displayNotification() {
    }

    @Override
    public void onNotificationBroadcastReceived(Context context, Intent intent) {
        displayNotification();
    }

    /**
     * The session could not be refreshed: a signed-in user is told and, on OK, signed out to the
     * landing screen. Without a signed-in user there is no session to end.
     */
    @Override
    public void onSessionTimedOut() {
        MainApp.setSessionTimedOut(false);
        if (ApolloApp.getCurrentUser(this) == null) {
            return;
        }
        DialogUtil.showUnknownErrorDialog(getSupportFragmentManager(), this,
                getString(R.string.session_timed_out_message), () -> {
                    Intent intent = new Intent(this, GoogleOauthActivity.class);
                    intent.putExtra(Constants.SIGN_OUT_CODE_EXTRA, Constants.SIGN_OUT_GLOBAL);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                });
    }

    /**
     * The offline mode changed (by the switch dialog or a screen that noticed it).
     */
    public void onOfflineModeSwitch() {
        mIsOfflineMode = SharedPreferenceUtil.getOfflineModeConfiguration(this);
    }

    @Override
    public void onToggleOfflineModeDialogPositiveResponse() {
        onOfflineModeSwitch();
    }

    @Override
    public void onToggleOfflineModeDialogNegativeResponse() {
    }

    @Override
    public void onInternetConnected() {
        if (mIsOfflineMode) {
            DialogUtil.showSwitchToOnlineModeDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onInternetDisconnected() {
        if (!mIsOfflineMode) {
            DialogUtil.showSwitchToOfflineModeDialog(getSupportFragmentManager(), this);
        }
    }

    /**
     * A fragment or activity that reacts to the gestures seen by its activity.
     */
    public interface BaseGestureListener {
        /**
         * @return true if the swipe was handled and should not reach other listeners.
         */
        boolean onSwipe(BaseGestureDetector.SwipeDirection swipeDirection);

        /**
         * @return true if the long press was handled and should not reach other listeners.
         */
        boolean onLongPressed();
    }

    /**
     * Views and view holders that follow the pause and resume of their activity.
     */
    public interface CustomLifecycleObserver {
        void onPause();

        void onResume();
    }
}
