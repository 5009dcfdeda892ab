/*
 * Hosts the signed-in main screen: a bottom navigation bar driven by a LiveData<NavController>, a
 * notification badge, an offline-mode banner, background sync scheduling and a chain of first-run
 * showcase tutorials. onCreate sends users with no current user to sign-in. Otherwise it builds
 * the views and, only on a fresh start, wires the navigation controllers; after recreation,
 * onRestoreInstanceState does that wiring instead. Destination changes toggle bar visibility and
 * immersive mode. Tab selections start tutorials, log analytics and clear notifications. The badge
 * count is re-read from NotificationUtil on every onStart.
 */
package com.selvaria.holopix

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.navigation.NavigationBarView
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.apollo.ApolloService
import com.selvaria.holopix.bottomnav.BottomNavigationHelper
import com.selvaria.holopix.bottomnav.HolopixBottomNavigationView
import com.selvaria.holopix.databinding.ActivityMainBinding
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.gallery.GalleryFragment
import com.selvaria.holopix.local.database.AppDatabase
import com.selvaria.holopix.local.repo.BatchNotificationRepository
import com.selvaria.holopix.onboarding.GoogleOauthActivity
import com.selvaria.holopix.post.NewPostPreviewActivity
import com.selvaria.holopix.pubsub.SocketManager
import com.selvaria.holopix.ui.LeiaToastView
import com.selvaria.holopix.util.AnalyticsUtil
import com.selvaria.holopix.util.AppLaunchUtils
import com.selvaria.holopix.util.Constants
import com.selvaria.holopix.util.NetworkUtil
import com.selvaria.holopix.util.NotificationUtil
import com.selvaria.holopix.util.SharedPreferenceUtil
import com.selvaria.holopix.util.ShowcasePreferencesUtil
import com.selvaria.holopix.util.ShowcaseUtil
import com.selvaria.holopix.util.StorageUtils
import com.selvaria.holopix.util.UpdatedTermsDialog
import com.selvaria.holopix.worker.BetaEnrollmentSyncWorker
import com.selvaria.holopix.worker.OfflineModeSyncWorker
import com.welterex.androidsdk.display.LeiaDisplayManager
import java.util.concurrent.TimeUnit
import me.pushy.sdk.Pushy
import uk.co.deanwild.materialshowcaseview.IShowcaseListener
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

/**
 * Receives callbacks from GalleryFragment, from the custom bottom navigation view (assigned as its
 * itemSelectedListener) and from UpdatedTermsDialog.
 */
class MainActivity : BaseActivity(),
    GalleryFragment.Callbacks,
    HolopixBottomNavigationView.OnItemSelectedListener,
    UpdatedTermsDialog.Callbacks {

    /**
     * Inflated in onCreate before the signed-in check, so it is set even when the activity
     * redirects and finishes.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Assigned only in initializeBottomNavigationControllers. Its value can be null until a
     * controller has been published, which is why onGalleryCancelled reads it with a safe call.
     */
    private lateinit var navController: LiveData<NavController>

    /**
     * The notification tab's item view; the badge layout is added into it as a child.
     */
    private var mBottomNavItemView: BottomNavigationItemView? = null
    private var mMainViewModel: MainViewModel? = null
    private var mResumedFromBackground = false
    private var mIsCameraTabSelected = false
    private var mNotificationVisible = false

    private var mBadgeView: TextView? = null
    /**
     * Looked up only in offline mode and stays null otherwise, so the safe calls in
     * checkOfflineModeFullScreen do nothing when online.
     */
    private var mOfflineToastView: LeiaToastView? = null
    /**
     * Set at the end of onCreate, so it stays null when onCreate returns early for sign-in;
     * onNotificationsTabSelected checks for that.
     */
    private var mBatchNotificationRepo: BatchNotificationRepository? = null

    override fun tag(): String = localClassName

    override fun enableBacklightChangeGesture(): Boolean = true
    override fun backlightMode() = LeiaDisplayManager.BacklightMode.MODE_3D

    // While these destinations are there in nav graph, we continue to show bottom navigation
    private val bottomNavDestinations = listOf(
        R.id.destination_permission_fragment,
        R.id.destination_discover,
        R.id.destination_home,
        R.id.destination_notifications,
        R.id.destination_profile
    )

    /**
     * While true, the next tab selection logs no analytics event, and the flag is then reset to
     * false.
     */
    private var mBottomTabExplicitlyClicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the signed-in check, so listening starts even when the user is about to be
        // redirected.
        initializePushy()
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With no current user, the rest of onCreate is skipped; the view model, badge and
        // repository then stay unset.
        if (ApolloApp.getCurrentUser(this) == null) {
            redirectToSignIn()
            return
        }

        mMainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        // mIsOfflineMode must be set before initializeView, because checkOfflineMode reads it to
        // decide whether to show the banner.
        mIsOfflineMode = SharedPreferenceUtil.getOfflineModeConfiguration(this)

        initializeView()
        addNotificationBadgeToBottomNavigation()
        // Only on a fresh creation. On recreation the controllers are set up in
        // onRestoreInstanceState instead, which runs after onCreate with the saved state.
        when (savedInstanceState) {
            null -> {
                initializeBottomNavigationControllers()
                setBottomNavPositionFromIntent()
                // The switch-to-offline prompt appears only when there is no network and the app
                // is not already in offline mode.
                if (!NetworkUtil.isConnectedToNetwork(this) && !mIsOfflineMode) {
                    DialogUtil.showSwitchToOfflineModeDialog(supportFragmentManager, this)
                }
            }
        }

        trackUserCellularService()
        initializeOfflineModeSync()
        BetaEnrollmentSyncWorker.scheduleSyncBetaOptInEnrollment(applicationContext)
        mBatchNotificationRepo = BatchNotificationRepository.getInstance(application)
    }

    /**
     * Passes the launching intent's data, such as a deep link, on to the sign-in screen. finish()
     * removes this activity so Back does not return to it.
     */
    private fun redirectToSignIn() {
        startActivity(Intent(this, GoogleOauthActivity::class.java).apply {
            data = intent.data
        })
        finish()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        notifyUserOfLowStorageIfRequired()
    }

    /**
     * Each NavController published by the returned LiveData gets a destination listener. The
     * observer is bound to this activity's lifecycle.
     */
    private fun initializeBottomNavigationControllers() {
        navController = binding.bottomNavigation.setupWithNavController(
            supportFragmentManager,
            R.id.fragmentHolder,
            intent
        )
        binding.bottomNavigation.itemSelectedListener = this
        navController.observe(
            this,
            { navController ->
                navController.addOnDestinationChangedListener { _, destination, _ ->
                    binding.bottomNavigation.visibility =
                        if (bottomNavDestinations.contains(destination.id)) View.VISIBLE
                        else View.GONE

                    val currentDestination = destination.id
                    // The three theater destinations switch to immersive mode and hide the offline
                    // banner; every other destination restores the system bars and the banner.
                    if (currentDestination == R.id.destination_theater
                        || currentDestination == R.id.destination_fullscreen_theater
                        || currentDestination == R.id.destination_fullscreen_theater_notification
                    ) {
                        setFullScreenImmersive()
                        checkOfflineModeFullScreen(true)
                    } else {
                        revokeFullScreenImmersive()
                        checkOfflineModeFullScreen(false)
                    }
                }
            }
        )
    }

    /**
     * Example: start_tab=2 selects the menu item that BottomNavigationHelper maps to position 2
     * for the current mode. If the extra is missing from the intent, no tab is selected here. post
     * defers the selection to the view's message queue, so it runs after the current setup work.
     */
    private fun setBottomNavPositionFromIntent() {
        if (intent.hasExtra("start_tab")) {
            val defaultTabIndex = if (mIsOfflineMode) Constants.OFFLINE_BOTTOM_NAV_TAB_PROFILE else Constants.BOTTOM_NAV_TAB_HOME
            val position = intent.getIntExtra("start_tab", defaultTabIndex)
            binding.bottomNavigation.post {
                binding.bottomNavigation.selectedItemId =
                    BottomNavigationHelper.getMenuIdForBottomNavPosition(
                        position,
                        mIsOfflineMode
                    )
            }
        }
        // Clear the extras so the start tab is applied only once
        intent.replaceExtras(Bundle())
    }

    /**
     * Replaces any system UI visibility listener with an empty one, shows the system bars and
     * removes the bar's bottom padding.
     */
    private fun revokeFullScreenImmersive() {
        window.decorView.setOnSystemUiVisibilityChangeListener { }
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        binding.bottomNavigation.setPadding(0, 0, 0, 0)
    }

    /**
     * Counterpart of the fresh-start branch in onCreate, so the controllers and start tab are set
     * up after recreation too.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        initializeBottomNavigationControllers()
        setBottomNavPositionFromIntent()
    }

    /**
     * Work under the old name and tag is cancelled first, so only the job enqueued below under the
     * new key keeps running.
     */
    private fun initializeOfflineModeSync() {
        //Removing Old PendingWork as we will be using OfflineModeSyncWorker.OFFLINE_MODE_WORKER_UNIQUE_KEY
        WorkManager.getInstance(this)
            .cancelUniqueWork(OfflineModeSyncWorker.OFFLINE_MODE_WORKER_OLD_UNIQUE_KEY)
        WorkManager.getInstance(this)
            .cancelAllWorkByTag(OfflineModeSyncWorker.OFFLINE_MODE_WORKER_OLD_UNIQUE_KEY)

        val workConstraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresStorageNotLow(true)
            .build()
        // Runs every 5 hours, but only while the device is connected and its storage is not low.
        // After a retry request, each wait grows exponentially from a 10,000 ms base.
        val work =
            PeriodicWorkRequest.Builder(OfflineModeSyncWorker::class.java, 5, TimeUnit.HOURS)
                .setConstraints(workConstraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000, TimeUnit.MILLISECONDS)
                .build()
        // KEEP leaves an already enqueued job under this key untouched, so calling this on every
        // onCreate does not reset its schedule.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            OfflineModeSyncWorker.OFFLINE_MODE_WORKER_UNIQUE_KEY,
            ExistingPeriodicWorkPolicy.KEEP,
            work
        )
    }

    /**
     * The once-only flag lives in the ViewModel, so it survives rotation and the dialog is not
     * shown again on recreation.
     */
    private fun notifyUserOfLowStorageIfRequired() {
        if (StorageUtils.deviceStorageLessThan(250000L)) {
            if (!mMainViewModel!!.isLowMemoryStorageDialogDisplayed) {
                DialogUtil.showLowStorageMemoryDialog(supportFragmentManager)
                mMainViewModel!!.isLowMemoryStorageDialogDisplayed = true
            }
        }
    }

    /**
     * The new SIM state is stored and the event is logged only when it differs from the stored
     * one, so unchanged launches log nothing.
     */
    private fun trackUserCellularService() {
        val currentSimCardState = NetworkUtil.getSimCardState(this)
        val previousSimCardState = SharedPreferenceUtil.getSimCardState(this)
        if (previousSimCardState != currentSimCardState) {
            SharedPreferenceUtil.storeSimCardState(this, currentSimCardState)
            AnalyticsUtil.trackEvent(
                this,
                "user_cellular_network",
                NetworkUtil.getSimCardStateAndMobileConnection(this)
            )
        }
    }

    private fun initializeView() {
        checkOfflineMode()
        // Items do not shift sideways on selection, and labels are hidden, leaving icons only.
        binding.bottomNavigation.isItemHorizontalTranslationEnabled = false
        binding.bottomNavigation.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_UNLABELED
    }

    /**
     * In offline mode, tapping the banner offers to switch back online, but only while a network
     * is connected.
     */
    private fun checkOfflineMode() {
        if (mIsOfflineMode) {
            mOfflineToastView = findViewById(R.id.offline_toast_view)
            mOfflineToastView?.visibility = View.VISIBLE
            mOfflineToastView?.setOnClickListener {
                if (NetworkUtil.isConnectedToNetwork(this)) {
                    DialogUtil.showSwitchToOnlineModeDialog(supportFragmentManager)
                }
            }

            // The banner reads "poor network" when that preference is set and "offline" otherwise.
            // The offline icon is set only in the offline case; in the poor-network case the icon
            // is left unchanged.
            val isPoorNetworkConfiguration = SharedPreferenceUtil.getPoorConnectionConfiguration(this)
            mOfflineToastView?.setIconText(
                if (isPoorNetworkConfiguration)
                    getString(R.string.poor_network_connection)
                else
                    getString(R.string.offline_mode)
            )

            if (!isPoorNetworkConfiguration) {
                mOfflineToastView?.setIcon(R.drawable.ic_offline)
            }
        }
    }

    /**
     * Does nothing when online, since the banner is never shown then.
     */
    private fun checkOfflineModeFullScreen(isFullscreen: Boolean) {
        if (mIsOfflineMode) {
            mOfflineToastView?.visibility = if (isFullscreen) View.GONE else View.VISIBLE
        }
    }

    /**
     * The notification tab index is chosen from the stored offline preference, because offline and
     * online menus place that tab at different positions. This method assumes the bar's first
     * child is a BottomNavigationMenuView; the cast throws if it is not.
     */
    private fun addNotificationBadgeToBottomNavigation() {
        val isOfflineModeConfiguration = SharedPreferenceUtil.getOfflineModeConfiguration(this)
        val bottomNavigationMenuView =
            binding.bottomNavigation.getChildAt(0) as BottomNavigationMenuView
        val position = if (isOfflineModeConfiguration) Constants.OFFLINE_BOTTOM_NAV_TAB_NOTIFICATION else Constants.BOTTOM_NAV_TAB_NOTIFICATION
        mBottomNavItemView = bottomNavigationMenuView.getChildAt(position)
                as BottomNavigationItemView
        // The badge is inflated against the menu view for its layout parameters but not attached
        // to it; it is then added to the item view.
        val badge: View = LayoutInflater.from(this)
            .inflate(R.layout.view_notification_badge, bottomNavigationMenuView, false)
        mBadgeView = badge.findViewById(R.id.notifications_badge)
        mBottomNavItemView!!.addView(badge)
    }

    override fun onResume() {
        super.onResume()
        // mResumedFromBackground is true only between onPause and the next onResume.
        mResumedFromBackground = false
    }

    override fun onPause() {
        super.onPause()
        mResumedFromBackground = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy also runs on configuration changes, so the shared socket is disconnected on
        // rotation as well.
        SocketManager.getSocketManager(this).disconnect()
    }

    override fun onStart() {
        super.onStart()
        // Clearing the data stops a deep link from being handled again on later starts. The badge
        // is also refreshed on every start.
        intent.data = null
        displayNotification()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes setBottomNavPositionFromIntent read the new extras
        // instead of the ones from launch.
        this.intent = intent
        // Intents carrying data (deep links) need the navigation controllers set up again
        if (intent.data != null) {
            initializeBottomNavigationControllers()
        }
        setBottomNavPositionFromIntent()
    }

    override fun onBottomNavigationItemSelected(item: MenuItem) {
        // Each of the four tab positions starts its own tutorial. Any other position resets
        // mIsCameraTabSelected.
        when (BottomNavigationHelper.getTabPositionFromMenuId(item.itemId, mIsOfflineMode)) {
            Constants.BOTTOM_NAV_TAB_CAMERA -> {
                showPostUploadTutorial()
            }
            Constants.BOTTOM_NAV_TAB_EXPLORE -> {
                showDiscoverTutorial()
            }
            Constants.BOTTOM_NAV_TAB_NOTIFICATION -> {
                showNotificationsTutorial()
            }
            Constants.BOTTOM_NAV_TAB_PROFILE -> {
                showProfileTutorial()
            }
            else -> mIsCameraTabSelected = false
        }

        // This check compares the raw menu id, so it works the same way in online and offline
        // modes.
        if (item.itemId == R.id.nav_notifications) {
            onNotificationsTabSelected()
        }

        if (!mBottomTabExplicitlyClicked) {
            val clickedTrackedEventForPosition = BottomNavigationHelper.getClickedTrackedEventForPosition(
                BottomNavigationHelper.getTabPositionFromMenuId(item.itemId, mIsOfflineMode),
                SharedPreferenceUtil.getOfflineModeConfiguration(this)
            )
            // The helper may return no event for a position; in that case nothing is logged.
            clickedTrackedEventForPosition?.let {
                AnalyticsUtil.trackEvent(this, it, AnalyticsUtil.getUserIdParamsMap(this))
            }
        }

        if (mBottomTabExplicitlyClicked) {
            mBottomTabExplicitlyClicked = false
        }
    }

    /**
     * Reselecting a tab only retries its tutorial. It logs no analytics and does not clear
     * notifications.
     */
    override fun onBottomNavigationItemReselected(item: MenuItem) {
        when (BottomNavigationHelper.getTabPositionFromMenuId(item.itemId, mIsOfflineMode)) {
            Constants.BOTTOM_NAV_TAB_CAMERA -> {
                showPostUploadTutorial()
            }
            Constants.BOTTOM_NAV_TAB_EXPLORE -> {
                showDiscoverTutorial()
            }
            Constants.BOTTOM_NAV_TAB_NOTIFICATION -> {
                showNotificationsTutorial()
            }
            Constants.BOTTOM_NAV_TAB_PROFILE -> {
                showProfileTutorial()
            }
        }
    }

    override fun displayNotification() {
        super.displayNotification()

        val notificationMap = NotificationUtil.getNotificationMap(this, ApolloApp.getCurrentUserId(this))
        // A null map counts as 0. Example: 3 stored notifications give badge text "3"; 0 routes to
        // clearNotification, which also deletes the stored entries.
        val notificationCount = notificationMap?.size ?: 0

        if (notificationCount > 0) {
            mBadgeView!!.text = notificationCount.toString()
            mBadgeView!!.visibility = View.VISIBLE
            mNotificationVisible = true
        } else {
            clearNotification()
        }
    }

    /**
     * Besides hiding the badge, this deletes the current user's stored notifications, so the next
     * displayNotification finds none.
     */
    private fun clearNotification() {
        mBadgeView!!.text = ""
        mBadgeView!!.visibility = View.GONE
        mNotificationVisible = false
        NotificationUtil.clearNotifications(this, ApolloApp.getCurrentUserId(this))
    }

    private fun onNotificationsTabSelected() {
        //deleted previous stack of unread notification as the user tapped on the bottom nav icon
        if (mBatchNotificationRepo != null) {
            // deleteAll runs on the database's write executor, off the main thread. The badge is
            // cleared right away without waiting for the delete to finish.
            AppDatabase.databaseWriteExecutor.execute { mBatchNotificationRepo?.deleteAll() }
        }
        clearNotification()
    }

    override fun onOfflineModeSwitch() {
        super.onOfflineModeSwitch()
        // BaseActivity handles the switch first; AppLaunchUtils then toggles the app between
        // offline and online modes.
        AppLaunchUtils.toggleAppMode(this)
    }

    override fun onUpdatedTermsAccepted() {
        // Records the tracked event "updatedTerms1" as true once the user accepts the updated
        // terms.
        ApolloService.setTrackedEvent(
            this,
            "updatedTerms1",
            true,
            null
        )
    }

    private fun initializePushy() {
        // Push listening is started only on devices that ApolloApp.isChineseDevice reports true
        // for.
        if (ApolloApp.isChineseDevice(this)) Pushy.listen(this)
    }

    override fun onGalleryCancelled() {
        // Pops the current controller's back stack; if no controller has been published yet,
        // nothing happens.
        navController.value?.popBackStack()
    }

    override fun onGalleryImageSelected(selectedImageUri: Uri) {
        // The chosen image's Uri is passed as the intent data to the preview screen.
        val intent = Intent(this, NewPostPreviewActivity::class.java)
        intent.data = selectedImageUri
        startActivity(intent)
    }

    /**
     * The tutorials form a chain: all-set, then post upload, then discover, then notifications,
     * then profile. Each one is shown only after the step before it is marked done, and only until
     * it is marked done itself.
     */
    private fun showProfileTutorial() {
        if (!ShowcasePreferencesUtil.getNotificationTutorialDone(this)) {
            return
        }

        if (!ShowcasePreferencesUtil.getMyProfileTutorialDone(this)) {
            val myProfileShowcaseView = ShowcaseUtil.getProfileShowcaseView(this, binding.invisibleButton)
            myProfileShowcaseView.addShowcaseListener(object : IShowcaseListener {
                @SuppressLint("SourceLockedOrientationActivity")
                override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView) {
                    // Locks the screen to the sensor variant of its current orientation while the
                    // showcase is shown, so rotating within that orientation still works. Example:
                    // landscape becomes SENSOR_LANDSCAPE.
                    requestedOrientation =
                        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        } else {
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        }
                }

                override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView) {
                    // Marks the step done so it never shows again, then allows free sensor
                    // rotation once more.
                    ShowcasePreferencesUtil.setMyProfileTutorialDone(this@MainActivity, true, true)
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
            })
            myProfileShowcaseView.show(this)
        }
    }

    /**
     * Shown only after the discover tutorial is done; it uses the same orientation lock as the
     * profile tutorial.
     */
    private fun showNotificationsTutorial() {
        if (!ShowcasePreferencesUtil.getDiscoverTutorialDone(this)) {
            return
        }

        if (!ShowcasePreferencesUtil.getNotificationTutorialDone(this)) {
            val notificationsShowcaseView = ShowcaseUtil.getNotificationsShowcaseView(this, binding.invisibleButton)
            notificationsShowcaseView.addShowcaseListener(object : IShowcaseListener {
                @SuppressLint("SourceLockedOrientationActivity")
                override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView) {
                    requestedOrientation =
                        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        } else {
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        }
                }

                override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView) {
                    // Marking this step done unlocks the profile tutorial the next time the
                    // profile tab is selected.
                    ShowcasePreferencesUtil.setNotificationTutorialDone(this@MainActivity, true, true)
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
            })
            notificationsShowcaseView.show(this)
        }
    }

    /**
     * Shown only after the post-upload tutorial is done.
     */
    private fun showDiscoverTutorial() {
        if (!ShowcasePreferencesUtil.getPostUploadTutorialDone(this)) {
            return
        }

        if (!ShowcasePreferencesUtil.getDiscoverTutorialDone(this)) {
            val discoverShowcaseView = ShowcaseUtil.getDiscoverShowcaseView(this, binding.invisibleButton)
            discoverShowcaseView.addShowcaseListener(object : IShowcaseListener {
                @SuppressLint("SourceLockedOrientationActivity")
                override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView) {
                    requestedOrientation =
                        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        } else {
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        }
                }

                override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView) {
                    // Marking this step done unlocks the notifications tutorial.
                    ShowcasePreferencesUtil.setDiscoverTutorialDone(this@MainActivity, true, true)
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
            })
            discoverShowcaseView.show(this)
        }
    }

    /**
     * The first step of the chain; it waits only for the all-set tutorial.
     */
    private fun showPostUploadTutorial() {
        if (!ShowcasePreferencesUtil.getAllSetTutorialDone(this)) {
            return
        }

        if (!ShowcasePreferencesUtil.getPostUploadTutorialDone(this)) {
            val postUploadShowcaseView = ShowcaseUtil.getPostUploadShowcaseView(this, binding.invisibleButton)
            postUploadShowcaseView.addShowcaseListener(object : IShowcaseListener {
                @SuppressLint("SourceLockedOrientationActivity")
                override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView) {
                    requestedOrientation =
                        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        } else {
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        }
                }

                override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView) {
                    // Marking this step done unlocks the discover tutorial.
                    ShowcasePreferencesUtil.setPostUploadTutorialDone(this@MainActivity, true, true)
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
            })
            postUploadShowcaseView.show(this)
        }
    }
}
