package com.selvaria.holopix.profile;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.selvaria.holopix.BaseActivity;
import com.selvaria.holopix.databinding.ActivityProfileEditBinding;
import com.welterex.androidsdk.display.LeiaDisplayManager;

/**
 * Hosts the profile edit form: after sign-up ("sign.up.flow.key" true, started for result by the
 * landing screen) and from the user's own profile.
 */
public class ProfileEditActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityProfileEditBinding binding = ActivityProfileEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            boolean signUp = getIntent().getBooleanExtra("sign.up.flow.key", false);
            getSupportFragmentManager().beginTransaction()
                    .add(binding.profileEditFragmentContainer.getId(), ProfileEditFragment.newInstance(signUp))
                    .commit();
        }
    }

    @Override
    public LeiaDisplayManager.BacklightMode backlightMode() {
        return LeiaDisplayManager.BacklightMode.MODE_2D;
    }

    @Override
    public boolean enableBacklightChangeGesture() {
        return false;
    }
}
