/*
 * Shows one of three policy pages from a fixed site inside an alert dialog with a single OK
 * button. The mode string in the arguments picks the page when the fragment is created, and
 * onCreateDialog builds the WebView and points it at that page. Links tapped in the page pass
 * through loadUrl, which keeps web links in the same view and hands phone and mail links to other
 * apps. While the fragment lives it asks for 2D backlight mode and locks the host to portrait,
 * except when hosted by GoogleOauthActivity.
 */
package com.selvaria.holopix.onboarding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selvaria.holopix.R;
import com.selvaria.holopix.util.BacklightHelper;
import com.welterex.androidsdk.display.LeiaDisplayManager;

/**
 * A modal dialog which shows the Terms Of Use, privacy policy or community guidelines in a webView
 */
public class TermsPrivacyDialogFragment extends DialogFragment {
    private static final String BUNDLE_MODE_KEY = "com.dialog.terms.privacy.mode.key";
    /**
     * Set in onAttach, which runs before onCreate, so it already holds the host check when the
     * orientation lock is first applied.
     */
    private boolean mIsSignupPage;

    private static final String BASE_URL = "https://www.photo-site.example/";
    private static final String PATH_TERMS_OF_USE = "terms-of-use";
    private static final String PATH_PRIVACY = "privacy";
    private static final String PATH_COMMUNITY_GUIDELINES = "community-guidelines";

    public static final String MODE_TERMS = "mode_terms";
    public static final String MODE_PRIVACY = "mode_privacy";
    /**
     * Values callers pass to newInstance; any value other than the privacy or terms modes shows
     * the community guidelines page.
     */
    public static final String MODE_COMMUNITY_GUIDELINES = "mode_guidelines";


    private String mode;

    public static TermsPrivacyDialogFragment newInstance(String args) {
        TermsPrivacyDialogFragment fragment = new TermsPrivacyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_MODE_KEY, args);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Key under which this fragment's backlight requests are made; it is the same for every
     * instance.
     */
    public String tag() {
        return TermsPrivacyDialogFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getString with a default returns MODE_TERMS both when the key is missing and when
        // it maps to null, so newInstance(null) shows the terms page.
        mode = getArguments().getString(BUNDLE_MODE_KEY, MODE_TERMS);

        toggleLockOrientation(true);
        BacklightHelper.getInstance(getContext())
                .requestBacklightMode(tag(), LeiaDisplayManager.BacklightMode.MODE_2D);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 2D request is repeated on every resume, not only at creation, for example after a
        // tapped link has opened another app.
        BacklightHelper.getInstance(getContext())
                .requestBacklightMode(tag(), LeiaDisplayManager.BacklightMode.MODE_2D);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppAlertDialogStyle);
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_terms_privacy, null);

        WebView termsWebView = dialogLayout.findViewById(R.id.terms_webview);
        termsWebView.getSettings().setJavaScriptEnabled(true);
        // Every link the page tries to open is routed through loadUrl, and its return value tells
        // the WebView whether to skip loading it itself.
        termsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return loadUrl(view, request.getUrl());
            }

        });

        termsWebView.loadUrl(getUrlForMode());

        // AlertDialog dismisses itself when the positive button is tapped, so the listener needs
        // no body.
        builder.setView(dialogLayout)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        return builder.create();
    }

    /**
     * Parse the url, loading url when applicable and firing corresponding intents
     *
     * @param view present view
     * @param uri uri to be loaded
     * @return whether the WebView should not load the url itself
     */
    private boolean loadUrl(WebView view, Uri uri) {

        String url = uri.toString();

        // Web links are loaded into this same WebView by hand, and true is returned so the WebView
        // does not start a second load of its own.
        if(url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
            return true;
        }

        // Otherwise allow the OS to handle things like tel, mailto, etc.
        if (url.startsWith("tel:")) {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);

            return true;
        }

        // Mailto link
        if (url.toLowerCase().startsWith("mailto:")) {
            Context context = getContext();
            if (context == null){
                // Returning false without a context lets the WebView try the link itself.
                return false;
            }

            MailTo mailTo = MailTo.parse(url);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
            intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
            // The CC extra is added only when the link carries one; subject and body are put as
            // parsed.
            if (mailTo.getCc() != null) {
                intent.putExtra(Intent.EXTRA_CC, new String[]{mailTo.getCc()});
            }
            intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
            context.startActivity(intent);
            // The page is reloaded after the mail is handed off to another app.
            view.reload();

            return true;
        }

        // Any other scheme is neither loaded nor sent to another app; returning true only stops
        // the WebView from opening it.
        return true;
    }

    private String getUrlForMode(){
        if (mode.equals(MODE_PRIVACY)){
            return BASE_URL + PATH_PRIVACY;
        }
        else if (mode.equals(MODE_TERMS)){
            return BASE_URL + PATH_TERMS_OF_USE;
        }
        else {
            return BASE_URL + PATH_COMMUNITY_GUIDELINES;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        toggleLockOrientation(false);
    }

    private void toggleLockOrientation(boolean lockPortrait){
        // Do not lock if we are on signup page
        if (mIsSignupPage) {
            return;
        }
        Activity activity = getActivity();
        // Locking uses portrait; unlocking returns to UNSPECIFIED so the system chooses again.
        // Nothing is set when no activity is attached.
        int orientation = lockPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                    : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        if (activity != null){
            activity.setRequestedOrientation(orientation);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mIsSignupPage = context instanceof GoogleOauthActivity;
    }
}
