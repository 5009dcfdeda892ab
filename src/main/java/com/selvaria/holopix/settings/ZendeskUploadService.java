/*
 * Background job that turns one queued support form into a ticket. The static createZendeskTicket
 * packs the form strings into an intent and enqueues it, and onHandleWork unpacks them into fields
 * on the worker thread. The ticket is then built in two asynchronous SDK steps: first the zipped
 * logcat is uploaded as an attachment, then the request is created with the returned attachment
 * token. Toasts tell the user when work starts and whether the request succeeded or failed. They
 * are posted to the main looper because the work runs off the main thread.
 */
package com.selvaria.holopix.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.HolopixJobIntentService;
import androidx.core.app.JobIntentService;
import androidx.core.content.FileProvider;

import com.selvaria.holopix.R;
import com.selvaria.holopix.devtools.LogcatUtil;
import com.selvaria.holopix.exception.ZendeskErrorException;
import com.selvaria.holopix.ui.ToastUtil;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.LogUtil;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zendesk.support.CreateRequest;
import zendesk.support.ProviderStore;
import zendesk.support.Request;
import zendesk.support.RequestProvider;
import zendesk.support.Support;
import zendesk.support.UploadProvider;
import zendesk.support.UploadResponse;

public class ZendeskUploadService extends HolopixJobIntentService {
    /**
     * Fixed job id given to enqueueWork for every submission to this service.
     */
    private static final int JOB_ID = 4379;

    private static final String INTENT_TICKET_TITLE = "zendesk.upload.service.ticket.title";
    private static final String INTENT_TICKET_DESCRIPTION = "zendesk.upload.service.ticket.description";
    private static final String INTENT_DEVICE_DETAILS = "zendesk.upload.service.device.details";
    private static final String INTENT_TICKET_MESSAGE = "zendesk.upload.service.ticket.message";
    private static final String INTENT_ANALYTIC_CONSTRAINT = "zendesk.upload.service.analytic.constraint";

    /**
     * Fallback MIME type, used only when no content URI is available for the log file.
     */
    private static final String DEFAULT_MIMETYPE = "application/octet-stream";

    private String mTicketTitle;
    private String mTicketDescription;
    private String mDeviceDetails;
    private String mAnalyticConstraint;
    private UploadProvider mUploadProvider;
    private RequestProvider mRequestProvider;


    public static void createZendeskTicket(Context context, String title, String description,
                                           String deviceDetails, String message, String analyticConstraint) {
        Intent intent = new Intent(context, ZendeskUploadService.class);
        intent.putExtra(INTENT_TICKET_TITLE, title);
        intent.putExtra(INTENT_TICKET_DESCRIPTION, description);
        intent.putExtra(INTENT_DEVICE_DETAILS, deviceDetails);
        intent.putExtra(INTENT_TICKET_MESSAGE, message);
        intent.putExtra(INTENT_ANALYTIC_CONSTRAINT, analyticConstraint);
        JobIntentService.enqueueWork(context, ZendeskUploadService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        ProviderStore providerStore = Support.INSTANCE.provider();
        // Without a support provider store the job ends silently, before the start toast or any
        // upload.
        if (providerStore == null) {
            return; // no Zendesk support provider available
        }

        mRequestProvider = providerStore.requestProvider();
        mUploadProvider = providerStore.uploadProvider();

        mTicketTitle = intent.getStringExtra(INTENT_TICKET_TITLE);
        mTicketDescription = intent.getStringExtra(INTENT_TICKET_DESCRIPTION);
        mDeviceDetails = intent.getStringExtra(INTENT_DEVICE_DETAILS);
        mAnalyticConstraint = intent.getStringExtra(INTENT_ANALYTIC_CONSTRAINT);

        // notify user the ticket will be uploaded
        notifyUser(intent.getStringExtra(INTENT_TICKET_MESSAGE));

        createZendeskTicket();
    }

    public String tag() {
        return ZendeskUploadService.class.getSimpleName();
    }

    private void createZendeskTicket() {
        // Fields are copied into locals so the asynchronous callbacks keep this job's values even
        // if a later onHandleWork reassigns the fields.
        final String title = mTicketTitle;
        final String description = mTicketDescription;
        final String deviceDetails = mDeviceDetails;
        final String analyticConstraint = mAnalyticConstraint;
        File exportedLogs = LogcatUtil.getLogcatAsZipFile(this);
        // If no log archive is produced, no attachment is uploaded and no ticket is created.
        if (exportedLogs == null) {
            return;
        }

        // A content URI under the app's ".provider" FileProvider authority is used only to ask the
        // content resolver for the file's MIME type.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", exportedLogs);
        mUploadProvider.uploadAttachment(exportedLogs.getName(), exportedLogs, getMimeType(uri), new ZendeskCallback<UploadResponse>() {

            @Override
            public void onSuccess(UploadResponse uploadResponse) {
                String token = uploadResponse.getToken();
                CreateRequest request = buildCreateRequest(token, title, description, deviceDetails);
                uploadZendeskTicket(request, analyticConstraint);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // An upload failure is only logged, and the request step never runs.
                LogUtil.logException(tag(), new ZendeskErrorException(errorResponse.getReason()));
            }
        });
    }

    private void uploadZendeskTicket(CreateRequest request, final String analyticConstraint) {
        mRequestProvider.createRequest(request, new ZendeskCallback<Request>() {
            @Override
            public void onSuccess(Request request) {
                // Analytics fire only after the ticket request itself succeeds, using the event
                // name the calling screen supplied.
                trackZendeskSuccessEvents(analyticConstraint);
                notifyUser(getString(R.string.feedback_received));
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                notifyUser(getString(R.string.feedback_failed_to_send));
                LogUtil.logException(tag(), new ZendeskErrorException(errorResponse.getReason()));
            }
        });
    }

    private CreateRequest buildCreateRequest(String token, String title, String description, String deviceDetails) {
        CreateRequest createRequest = new CreateRequest();
        // The details are concatenated directly after the user text, so any separator must come
        // from the end of the description or the start of the details string.
        createRequest.setDescription(description + deviceDetails);
        createRequest.setSubject(title);
        List<String> tokens = new ArrayList<>();
        // Exactly one attachment token is attached: the one for the log archive.
        tokens.add(token);
        createRequest.setAttachments(tokens);
        return createRequest;
    }

    private String getMimeType(@Nullable Uri uri) {
        ContentResolver cr = this.getContentResolver();
        if (uri != null) {
            return cr.getType(uri);
        }
        return DEFAULT_MIMETYPE;
    }

    private void notifyUser(final String msg) {
        final Context context = getApplicationContext();
        // The application context is captured so the toast does not depend on this service
        // instance, which stops once onHandleWork returns.
        new Handler(Looper.getMainLooper()).post(() -> ToastUtil.showToast(context, msg, Toast.LENGTH_SHORT));
    }

    private void trackZendeskSuccessEvents(String analyticConstraint) {
        Context context = getApplicationContext();
        // Returns without tracking if no application context is available.
        if (context == null) {
            return;
        }
        AnalyticsUtil.trackEvent(context, analyticConstraint, AnalyticsUtil.getUserIdParamsMap(context));
    }
}
