/*
 * Drives a developer screen that shows a multiview image and lets the user tune gain, depth of
 * field and the X and Y tilt radii with four seekbars. Every bar change passes through the shared
 * calculator, which stores the rounded value. The same change updates the value label and the
 * viewer. Long-pressing a label, or pressing reset-all, writes the default into the calculator and
 * moves the bar, so the same change path refreshes the screen. Tapping the image hides or shows
 * the controls.
 */
package com.selvaria.holopix.devtools;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.lifecycle.ViewModelProvider;

import com.selvaria.holopix.BaseActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.databinding.ActivityGlViewSynthEditorBinding;
import com.selvaria.holopix.feed.ui.viewmodel.GlViewSynthEditorViewModel;
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.viewmodel.BundledViewModelFactory;
import com.welterex.androidsdk.display.LeiaDisplayManager;
import com.welterex.androidsdk.photoformat.MultiviewImage;

/**
 * Entry point to perform experiments with basic GlSynthView settings.
 * We can adjust DOF, gain and the tilt radii and see the changes in the viewer.
 */
@SuppressLint("SetTextI18n")
public class GlViewSynthEditorActivity extends BaseActivity
        implements SeekBar.OnSeekBarChangeListener, View.OnLongClickListener {

    private ActivityGlViewSynthEditorBinding mBinding;
    /**
     * Obtained from the view model and read in setListeners, so it must be set before that call.
     */
    private GlSettingsCalculator mCalculator;
    private boolean mVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityGlViewSynthEditorBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        Bundle bundle = new Bundle();
        // The image URI from the launching intent is repacked under the same key so the view model
        // factory can load it.
        String uri = getIntent().getStringExtra("uri-extra-key");
        bundle.putString("uri-extra-key", uri);
        GlViewSynthEditorViewModel mViewModel = new ViewModelProvider(this,
                new BundledViewModelFactory(getApplication(), bundle)).get(GlViewSynthEditorViewModel.class);
        mCalculator = mViewModel.getGlSettingsCalculator();
        // Each emitted image is shown fit-centered in the viewer.
        mViewModel.getMultiviewImageLiveData().observe(this, (MultiviewImage multiviewImage) -> {
            mBinding.fullscreenContent.setScaleType(GLSynthView.ScaleType.FIT_CENTER);
            mBinding.fullscreenContent.setMultiviewImage(multiviewImage, false);
        });

        // The controls start visible; toggle() relies on this flag matching their real state.
        mVisible = true;

        setListeners();
    }

    private void setListeners() {
        // Each bar gets its listener before setProgress. When the initial setProgress moves the
        // bar, onProgressChanged then fills the label and pushes the value to the viewer.
        mBinding.fullscreenContent.setGyroEnabled(true);
        mBinding.fullscreenContent.setOnClickListener(view -> toggle());

        mBinding.settingDof.setMin(0);
        // The max comes from the calculator's partition count, so the bar can reach the top of the
        // calculator's range.
        mBinding.settingDof.setMax((int) GlSettingsCalculator.DOF_SEEKBAR_PARTITIONS);
        mBinding.settingDof.setOnSeekBarChangeListener(this);
        mBinding.settingDof.setProgress(mCalculator.getDofProgress());
        mBinding.settingDofLabel.setOnLongClickListener(this);

        mBinding.settingGain.setMin(0);
        mBinding.settingGain.setMax((int) GlSettingsCalculator.GAIN_SEEKBAR_PARTITIONS);
        mBinding.settingGain.setOnSeekBarChangeListener(this);
        mBinding.settingGain.setProgress(mCalculator.getGainProgress());
        mBinding.settingGainLabel.setOnLongClickListener(this);

        mBinding.settingRadiusx.setMin(0);
        mBinding.settingRadiusx.setMax((int) GlSettingsCalculator.RADIUS_SEEKBAR_PARTITIONS);
        mBinding.settingRadiusx.setOnSeekBarChangeListener(this);
        mBinding.settingRadiusx.setProgress(mCalculator.getRadiusXProgress());
        mBinding.settingRadiusxLabel.setOnLongClickListener(this);

        mBinding.settingRadiusy.setMin(0);
        mBinding.settingRadiusy.setMax((int) GlSettingsCalculator.RADIUS_SEEKBAR_PARTITIONS);
        mBinding.settingRadiusy.setOnSeekBarChangeListener(this);
        mBinding.settingRadiusy.setProgress(mCalculator.getRadiusYProgress());
        mBinding.settingRadiusyLabel.setOnLongClickListener(this);

        // All four defaults are restored; each bar that moves then reports through
        // onProgressChanged.
        mBinding.settingResetAllBtn.setOnClickListener(view -> {
            resetDof();
            resetGain();
            resetGyroX();
            resetGyroY();
        });
        // Saving is not implemented
        mBinding.settingSaveBtn.setOnClickListener(view -> {
        });
    }

    /**
     * fromUser is ignored, so drags and programmatic setProgress calls from setup or reset take
     * the same path. The calculator converts and stores the value, and the rounded result goes
     * both to the label and to the viewer.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        float value;
        // Dispatches on the id of the bar that changed; a bar with any other id does nothing.
        switch (seekBar.getId()) {
            case R.id.setting_dof:
                value = mCalculator.setDofFromProgress(progress);
                mBinding.settingDofValue.setText(Float.toString(value));
                mBinding.fullscreenContent.setDepthOfFieldMultiplier(value);
                break;
            case R.id.setting_gain:
                value = mCalculator.setGainFromProgress(progress);
                mBinding.settingGainValue.setText(Float.toString(value));
                mBinding.fullscreenContent.setGain(value);
                break;
            case R.id.setting_radiusx:
                value = mCalculator.setGyroRadiusXFromProgress(progress);
                mBinding.settingRadiusxValue.setText(Float.toString(value));
                mBinding.fullscreenContent.setTiltXRadius(value);
                break;
            case R.id.setting_radiusy:
                value = mCalculator.setGyroRadiusYFromProgress(progress);
                mBinding.settingRadiusyValue.setText(Float.toString(value));
                mBinding.fullscreenContent.setTiltYRadius(value);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //Nothing to do here
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //Nothing to do here
    }

    /**
     * Long-pressing a setting's label resets only that setting. Returning false leaves the long
     * click unconsumed.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.setting_dof_label:
                resetDof();
                break;
            case R.id.setting_gain_label:
                resetGain();
                break;
            case R.id.setting_radiusx_label:
                resetGyroX();
                break;
            case R.id.setting_radiusy_label:
                resetGyroY();
                break;
        }
        return false;
    }


    /**
     * Setting the default first lets the bar position be derived from it. The calculator field is
     * then rewritten from the rounded progress if the bar moves.
     */
    private void resetDof() {
        mCalculator.setDof(GLSynthView.DEFAULT_DOF);
        mBinding.settingDof.setProgress(mCalculator.getDofProgress());
    }

    private void resetGain() {
        mCalculator.setGain(GLSynthView.DEFAULT_GAIN);
        mBinding.settingGain.setProgress(mCalculator.getGainProgress());
    }

    private void resetGyroX() {
        mCalculator.setGyroRadiusX(GLSynthView.DEFAULT_GYRO_X);
        mBinding.settingRadiusx.setProgress(mCalculator.getRadiusXProgress());
    }

    private void resetGyroY() {
        mCalculator.setGyroRadiusY(GLSynthView.DEFAULT_GYRO_Y);
        mBinding.settingRadiusy.setProgress(mCalculator.getRadiusYProgress());
    }

    /**
     * Flips the controls overlay on each tap of the image.
     */
    private void toggle() {
        if (mVisible) {
            hide();
        } else {
            show();
        }
    }

    @Override
    protected void onResume() {
        // Immersive mode is reapplied on every resume.
        super.onResume();
        // Apply full screen immersive mode
        setFullScreenImmersive();
    }

    private void hide() {
        mBinding.fullscreenContentControls.setVisibility(View.INVISIBLE);
        mVisible = false;
    }

    @SuppressLint("InlinedApi")
    private void show() {
        mBinding.fullscreenContentControls.setVisibility(View.VISIBLE);
        mVisible = true;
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
