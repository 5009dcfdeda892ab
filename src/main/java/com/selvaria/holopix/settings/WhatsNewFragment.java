/*
 * Inflates the What's new page, titles its toolbar and adds a back arrow that pops the navigation
 * back stack. It then fills the content view with release-notes text read from remote config. The
 * display stays in 2D backlight mode while the page is shown.
 */
package com.selvaria.holopix.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import com.selvaria.holopix.BaseFragment;
import com.selvaria.holopix.R;
import com.selvaria.holopix.databinding.FragmentWhatsNewBinding;
import com.selvaria.holopix.util.RemoteConfigUtils;
import com.welterex.androidsdk.display.LeiaDisplayManager;

/**
 * Settings' "What's new" page: the release notes text held in remote config under
 * {@link #WHATS_NEW_KEY}.
 */
public class WhatsNewFragment extends BaseFragment {

    /**
     * The remote config key whose value is the page text.
     */
    private static final String WHATS_NEW_KEY = "whats_new";

    @Override
    public String tag() {
        return WhatsNewFragment.class.getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentWhatsNewBinding binding = FragmentWhatsNewBinding.inflate(inflater, container, false);

        binding.toolbarTitle.setText(R.string.pref_whats_new);
        binding.toolbar.setNavigationIcon(R.drawable.ic_back_btn);
        // Back pops this destination off the navigation graph rather than finishing the activity.
        binding.toolbar.setNavigationOnClickListener(view -> NavHostFragment.findNavController(WhatsNewFragment.this).popBackStack());

        // The text is read once per view creation, so a newer remote value shows only when the
        // view is created again.
        binding.whatsNewContent.setText(RemoteConfigUtils.getRemoteConfigWhatsNew(WHATS_NEW_KEY));
        return binding.getRoot();
    }

    @Override
    public LeiaDisplayManager.BacklightMode backlightMode() {
        // The text page stays in 2D backlight mode.
        return LeiaDisplayManager.BacklightMode.MODE_2D;
    }
}
