/*
 * Gathers device and app details into LiveData, turns them into Apollo request inputs, and runs
 * ticket submission through a use case whose flow results are posted to LiveData. Subclasses drive
 * the sequence: call initDeviceInfo first so that getDeviceInfoInput has a value to convert, then
 * wrap a data source with getSubmitTicketUseCase and pass it to submitTicket. Failures raised
 * outside the flow can be reported through postTicketSubmissionResultError, which feeds the same
 * LiveData that observers watch.
 */
package com.selvaria.holopix.settings.support.presentation

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.FileUpload
import com.apollographql.apollo.api.InputType
import com.selvaria.holocam.SystemProperties
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.devtools.FeedbackReporter
import com.selvaria.holopix.devtools.LogcatUtil
import com.selvaria.holopix.model.DeviceInfo
import com.selvaria.holopix.offline.OfflineCrudUtils
import com.selvaria.holopix.settings.support.data.TicketSubmissionResult
import com.selvaria.holopix.settings.support.data.datasource.SubmitTicketDataSource
import com.selvaria.holopix.settings.support.data.repository.SubmitTicketRepositoryImpl
import com.selvaria.holopix.settings.support.domain.usecases.SubmitTicketUseCase
import com.selvaria.holopix.type.DeviceInfoInput
import com.selvaria.holopix.util.NetworkUtil
import com.selvaria.holopix.util.SharedPreferenceUtil
import com.selvaria.holopix.util.StorageUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Property key for the build fingerprint, plus two package names whose installed versions are
 * reported alongside this app's own version.
 */
private const val RO_BUILD_FINGERPRINT = "ro.build.fingerprint"
private const val LEIA_PLAYER_PACKAGE = "com.leialoft.redmediaplayer"
private const val LEIA_LOFT_PACKAGE = "com.selvaria.leialoft"

/**
 * Constants
 */
private const val WIFI_STR = "Wifi"
private const val MOBILE_STR = "Mobile"
private const val ANDROID_STR = "Android "
private const val MB_PREFIX = " MB"
private const val PROVIDER_SUFFIX = ".provider"
private const val DEFAULT_MIMETYPE = "application/octet-stream"

/**
 * Constant to read hardware version.
 */
private const val SYS_HW_VER = "sys.hw.ver"

/**
 * View Model for submitting Ticket.
 *
 */
open class SubmitTicketViewModel : ViewModel() {

    /**
     * Mutable backing value, exposed read-only through deviceInfo.
     */
    private val _deviceInfo = MutableLiveData<DeviceInfo>()
    /**
     * Device info.
     */
    val deviceInfo: LiveData<DeviceInfo> get() = _deviceInfo

    /**
     * Internal visibility means code elsewhere in the module can post results here, not only
     * subclasses.
     */
    internal val _ticketSubmissionResult = MutableLiveData<TicketSubmissionResult<Boolean>>()
    /**
     * Ticket Submission result.
     */
    val ticketSubmissionResult: LiveData<TicketSubmissionResult<Boolean>> get() = _ticketSubmissionResult

    /**
     * Submit ticket using provided use case.
     */
    protected fun <T : InputType> submitTicket(input: T, submitTicketUseCase: SubmitTicketUseCase<T>) {
        // Collection runs on Dispatchers.IO, so results must go through postValue rather than
        // setValue. The job is cancelled when the view model is cleared, which also stops
        // collection.
        viewModelScope.launch(Dispatchers.IO) {
            // Each emission is forwarded. Because postValue delivers only the latest pending
            // value, results emitted in quick succession may reach observers as just the last one.
            submitTicketUseCase(input).collect { result ->
                _ticketSubmissionResult.postValue(result)
            }
        }
    }

    /**
     * Get Apollo client instance.
     */
    protected fun getApolloClient(context: Context): ApolloClient? {
        // Callers must handle a null client.
        return ApolloApp.getApolloClientInstance(context)
    }

    /**
     * Get Ticket submission use case using the provided data source.
     */
    protected fun <T : InputType> getSubmitTicketUseCase(dataSource: SubmitTicketDataSource<T>): SubmitTicketUseCase<T> {
        // A new repository and use case are built on every call; nothing is cached.
        val submitTicketRepository = SubmitTicketRepositoryImpl(dataSource)
        return SubmitTicketUseCase(submitTicketRepository)
    }

    /**
     * Initialize [deviceInfo] using the provided context.
     */
    fun initDeviceInfo(context: Context) {
        // The account name is the display name from the locally stored profile of the current
        // user.
        val accountName = OfflineCrudUtils.getUserProfile(context, ApolloApp.getCurrentUserId(context)).displayName
        val isBetaUser = SharedPreferenceUtil.getBetaOpt(context)
        // Produces "v" plus the version name, read from the installed package
        // like the two versions below.
        val leiaPixVersion = FeedbackReporter.getAppVersion(context, context.packageName)
        val leiaPlayerVersion = FeedbackReporter.getAppVersion(context, LEIA_PLAYER_PACKAGE)
        val leiaLoftVersion = FeedbackReporter.getAppVersion(context, LEIA_LOFT_PACKAGE)
        // The build fingerprint, not the release number, is reported as the OS version.
        val osVersion = SystemProperties.read(RO_BUILD_FINGERPRINT)
        val androidVersion = ANDROID_STR + Build.VERSION.RELEASE
        // Falls back to Build.HARDWARE when the property is null or empty.
        var hwVersion = SystemProperties.read(SYS_HW_VER)
        if (hwVersion.isNullOrEmpty()) {
            hwVersion = Build.HARDWARE
        }
        // Any state other than a Wi-Fi connection, including no connection at all, is reported as
        // "Mobile".
        val internetConnectionType = if (NetworkUtil.isConnectedToWifi(context)) {
            WIFI_STR
        } else {
            MOBILE_STR
        }
        // For example, 512 becomes "512 MB".
        val availableStorageSpace = StorageUtils.getAvailableStorageMemoryMegaBytes().toString() + MB_PREFIX
        val deviceInfo = DeviceInfo(
            accountName,
            isBetaUser,
            leiaPixVersion,
            leiaPlayerVersion,
            leiaLoftVersion,
            osVersion,
            androidVersion,
            hwVersion,
            Build.MANUFACTURER,
            Build.MODEL,
            internetConnectionType,
            availableStorageSpace
        )
        // postValue sets the value asynchronously, so calling getDeviceInfoInput right after this
        // may still find no value and return null.
        _deviceInfo.postValue(deviceInfo)
    }

    /**
     * Convert [DeviceInfo] to [DeviceInfoInput] required by Apollo for backend request.
     */
    protected fun getDeviceInfoInput(): DeviceInfoInput? {
        // Returns null while deviceInfo has no value, for example before initDeviceInfo's post has
        // been applied.
        return deviceInfo.value?.run {
            DeviceInfoInput.builder().accountName(accountName).isBetaUser(isBetaUser)
                .leiaPixVersion(leiaPixVersion).leiaPlayerVersion(leiaPlayerVersion)
                .leiaLoftVersion(leiaLoftVersion).osVersion(osVersion)
                .androidVersion(androidVersion).hwVersion(hwVersion)
                .manufacturer(manufacturer).model(model)
                .internetConnectionType(internetConnectionType)
                .availableStorageSpace(availableStorageSpace).build()
        }
    }

    /**
     * Convert logcat to [FileUpload] required by Apollo for backend request.
     */
    protected fun getLogcatFile(context: Context): FileUpload? {
        // Returns null when no zip is produced.
        val logcatFile = LogcatUtil.getLogcatAsZipFile(context)
        return logcatFile?.let {
            // The authority must match a FileProvider declared by the app, and getUriForFile
            // throws if the file lies outside its configured paths. This content URI is used only
            // to look up the MIME type; the upload itself uses the file path.
            val contentUri = FileProvider.getUriForFile(
                context,
                context.packageName + PROVIDER_SUFFIX,
                logcatFile
            )
            FileUpload(
                getMimeType(context, contentUri),
                it.path
            )
        }
    }

    /**
     * The inner return exits the function directly. The default type is used when the URI is null
     * or the resolver knows no type for it.
     */
    private fun getMimeType(context: Context, fileUri: Uri?): String {
        val resolver: ContentResolver = context.contentResolver
        return fileUri?.let {
            return resolver.getType(fileUri) ?: DEFAULT_MIMETYPE
        } ?: DEFAULT_MIMETYPE
    }

    /**
     * Wraps the exception in an Error result and posts it, so observers receive it just like a
     * submission result.
     */
    protected fun postTicketSubmissionResultError(e: Exception) {
        _ticketSubmissionResult.postValue(TicketSubmissionResult.Error(e))
    }
}
