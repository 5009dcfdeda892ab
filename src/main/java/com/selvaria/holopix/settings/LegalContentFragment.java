/*
 * Screen that shows either the terms of use or the privacy policy, chosen by the legal type string
 * given to newInstance. It reads the matching raw resource into a string, renders it as HTML in a
 * text view with tappable links, and sets the toolbar title to match. Any legal type other than
 * TERMS_OF_USE gets the privacy policy text and title.
 */
package com.selvaria.holopix.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvaria.holopix.BaseFragment;
import com.selvaria.holopix.R;
import com.selvaria.holopix.util.LogUtil;
import com.welterex.androidsdk.display.LeiaDisplayManager;

import java.io.IOException;
import java.io.InputStream;

public class LegalContentFragment extends BaseFragment {

    /**
     * Each value is the simple class name plus a suffix, for example
     * "LegalContentFragment/terms-of-use", and is compared with equals against the stored
     * argument.
     */
    public static final String TERMS_OF_USE = LegalContentFragment.class.getSimpleName() + "/" + "terms-of-use";
    public static final String PRIVACY_POLICY = LegalContentFragment.class.getSimpleName() + "/" + "privacy-policy";
    private static final String LEGAL_TYPE_KEY = "legal_type_key";

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.legal_content) TextView mLegalTextView;

    private String mLegalType;

    public LegalContentFragment() {
        // Required empty public constructor
    }

    @Override
    public String tag() {
        return LegalContentFragment.class.getSimpleName();
    }

    /**
     * The type is stored in the arguments bundle so it is still there when the system recreates
     * the fragment with the empty constructor.
     */
    public static LegalContentFragment newInstance(String legalType) {
        LegalContentFragment fragment = new LegalContentFragment();
        Bundle args = new Bundle();
        args.putString(LEGAL_TYPE_KEY, legalType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mLegalType = arguments.getString(LEGAL_TYPE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_legal_content, container, false);
        ButterKnife.bind(this, view);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mLegalType = arguments.getString(LEGAL_TYPE_KEY);
        }

        // Both steps need mLegalType to have been read from the arguments, because each one calls
        // equals on it.
        initializeToolbar();
        loadData();
        return view;
    }

    private void initializeToolbar() {
        // Title
        String title;
        // Any other value, including PRIVACY_POLICY, gets the privacy policy title.
        if (mLegalType.equals(TERMS_OF_USE)) {
            title = getString(R.string.terms_of_use);
        } else {
            title = getString(R.string.privacy_policy);
        }
        TextView toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);

        mToolbar.setNavigationIcon(R.drawable.ic_back_btn);
        mToolbar.setNavigationOnClickListener(view -> NavHostFragment.findNavController(LegalContentFragment.this).popBackStack());
    }

    private void loadData() {
        // LinkMovementMethod makes the links in the rendered HTML respond to taps.
        mLegalTextView.setMovementMethod(new LinkMovementMethod());
        Resources resources = getResources();
        String legalContent;

        boolean isTermsOfService = mLegalType.equals(TERMS_OF_USE);
        int id = isTermsOfService ? R.raw.terms_of_use : R.raw.privacy_policy;
        try (InputStream inputStream = resources.openRawResource(id)) {
            // The buffer is sized from available() and filled by a single read, then decoded with
            // the platform default charset.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            legalContent = new String(buffer);

            // FROM_HTML_MODE_LEGACY separates block-level elements with two newlines.
            mLegalTextView.setText(Html.fromHtml(legalContent, Html.FROM_HTML_MODE_LEGACY));
        } catch (IOException e) {
            // If reading fails, the error is logged and the text view keeps whatever text it
            // already had.
            LogUtil.logException(tag(), e);
        }
    }

    @Override
    public LeiaDisplayManager.BacklightMode backlightMode() {
        // Shows this screen in the 2D backlight mode.
        return LeiaDisplayManager.BacklightMode.MODE_2D;
    }
}
