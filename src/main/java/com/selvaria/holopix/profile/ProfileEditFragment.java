/*
 * Lets the user change their bio, replace or remove the profile and cover photos, and open a web
 * page for editing first and last names, then hands the result to ProfileEditService.
 * ProfileEditViewModel supplies the profile, which populateViews puts into the fields. A photo
 * picked in the gallery activity is stored as a pending URI, and the ViewModel turns it into a
 * preview that the photo observers draw. Done or Back opens a confirmation dialog whose result
 * comes back through onPositiveConfirmation by tag, and only then is the profile submitted or
 * discarded. Pending URIs and the cover-deletion flag survive recreation through the
 * instance-state bundle. Keyboard visibility switches the backlight between 2D and 3D modes.
 */
package com.selvaria.holopix.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.auth0.android.jwt.JWT;
import com.bumptech.glide.Glide;
import com.selvaria.holopix.BaseFragment;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.databinding.FragmentProfileEditBinding;
import com.selvaria.holopix.dialog.ConfirmationMessageDialog;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.gallery.H4VGalleryActivity;
import com.selvaria.holopix.gallery.ImagePreviewFragment;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.model.PersonInfo;
import com.selvaria.holopix.multiview.MultiviewSynthesisBlob;
import com.selvaria.holopix.ui.ClickSynchronizer;
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.BacklightHelper;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.EnvironmentHelperUtil;
import com.selvaria.holopix.util.KeyboardDisplayListener;
import com.selvaria.holopix.util.NetworkUtil;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.selvaria.holopix.util.UserNameUtilsKt;
import com.selvaria.leialoftloginlibrary.LeiaLoftLogin;
import com.selvaria.leialoftloginlibrary.Token;
import com.welterex.androidsdk.core.ScaleType;
import com.welterex.androidsdk.display.LeiaDisplayManager;

import java.util.concurrent.CompletableFuture;

/**
 * Fragment to manage user profile edit.
 */
public class ProfileEditFragment extends BaseFragment
        implements KeyboardDisplayListener.OnKeyboardDisplayedListener, ImagePreviewFragment.Callbacks, ConfirmationMessageDialog.Callbacks {
    /**
     * Read from the fragment arguments in onCreate, so each instance keeps its own value across
     * recreation.
     */
    private boolean mSignUpFlow;
    /**
     * Read in onCreate into mSignUpFlow; in the sign-up flow the sign-up button and skip text
     * replace the back and done buttons.
     */
    private static final String ARG_SIGN_UP_FLOW_KEY = "arg.sign.up.flow.key";
    /**
     * Instance-state keys for choices not yet submitted; onCreate restores them, and populateViews
     * reapplies them once profile data arrives.
     */
    private static final String BUNDLE_PROFILE_PIC_URI_KEY = "bundle.cropped.uri.key";
    private static final String BUNDLE_COVER_URI_KEY = "bundle.cover.pic.uri.key";
    private static final String BUNDLE_COVER_DELETED_FLAG_KEY = "bundle.cover.pic.deleted.flag.key";
    /**
     * onPositiveConfirmation picks the action by these tags, so they must stay distinct; each is
     * the dialog class's simple name plus its own suffix.
     */
    private static final String EDIT_PROFILE_CONFIRMATION_DIALOG_TAG = ConfirmationMessageDialog.class.getSimpleName() + "confirm_edit";
    private static final String DELETE_COVER_CONFIRMATION_DIALOG_TAG = ConfirmationMessageDialog.class.getSimpleName() + "delete_cover";
    private static final String DISCARD_CONFIRMATION_DIALOG_TAG = ConfirmationMessageDialog.class.getSimpleName() + "discard_edit_profile";

    /**
     * Only valid between onCreateView and onDestroyView, which sets it back to null.
     */
    private FragmentProfileEditBinding binding;
    private ProfileEditViewModel mViewModel;
    private KeyboardDisplayListener mKeyboardListener;
    /**
     * Last profile received from the ViewModel; it is null until the first emission, and
     * onDoneButtonClicked returns early while it is null.
     */
    private Person mProfile;
    /**
     * URI picked in the gallery but not yet submitted; if non-null, informationChanged reports a
     * change and onConfirmEditProfile passes it to the service.
     */
    private Uri mNewProfilePictureUri;
    /**
     * Pending cover URI; picking a cover sets it and confirming a cover deletion clears it.
     */
    private Uri mNewCoverPictureUri;
    /**
     * Makes the bio-tap analytics event fire at most once per fragment instance; it is not saved,
     * so it resets on recreation.
     */
    private boolean mBioTracked;
    /**
     * Set when a cover deletion is confirmed and cleared when a new cover is picked, so the
     * pending cover URI and this flag are not both active.
     */
    private boolean mCoverPhotoDeleted;

    private LeiaLoftLogin mLeiaLoftLogin;

    /**
     * The flag goes into the arguments bundle rather than a field, so the framework restores it
     * when it recreates the fragment.
     */
    public static ProfileEditFragment newInstance(boolean signUp) {
        ProfileEditFragment fragment = new ProfileEditFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SIGN_UP_FLOW_KEY, signUp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments count as the normal edit flow, not sign-up.
        mSignUpFlow = getArguments() != null && getArguments().getBoolean(ARG_SIGN_UP_FLOW_KEY);
        // Restored selections are not drawn here; setupCoverPhoto and loadProfilePhoto apply them
        // when populateViews runs.
        if(savedInstanceState != null){
            mNewProfilePictureUri = savedInstanceState.getParcelable(BUNDLE_PROFILE_PIC_URI_KEY);
            mNewCoverPictureUri = savedInstanceState.getParcelable(BUNDLE_COVER_URI_KEY);
            mCoverPhotoDeleted = savedInstanceState.getBoolean(BUNDLE_COVER_DELETED_FLAG_KEY);
        }
        // requireContext succeeds here because onCreate runs after the fragment is attached.
        initializeAuthLibrary();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentProfileEditBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        // Scoped to this fragment, so the ViewModel and its original profile data outlive view
        // recreation, such as on rotation.
        mViewModel = new ViewModelProvider(this).get(ProfileEditViewModel.class);

        // binding must already be assigned: observers set up last may call populateViews at once
        // if the LiveData holds a value, and that reads binding.
        setupView();
        setupListeners();
        setupObservers();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void setupView() {
        // Created per view; onResume registers this fragment with it and onPause unregisters it.
        mKeyboardListener = new KeyboardDisplayListener(binding.scrollView);
        binding.editCoverPhotoDepth.setScaleType(ScaleType.CROP_FILL);
        binding.editCoverPhotoGlsynth.setScaleType(GLSynthView.ScaleType.CROP_FILL);
    }

    private void setupListeners() {
        binding.signUpBtn.setOnClickListener(view -> onDoneButtonClicked());
        binding.editDone.setOnClickListener(view -> onDoneButtonClicked());
        binding.editChangeProfilePhotoBtn.setOnClickListener(view -> onChangeProfilePhotoButtonClicked());
        binding.editCoverPhotoBtn.setOnClickListener(view -> onChangeCoverPhotoButtonClicked());
        binding.skipTv.setOnClickListener(view -> onBackButtonClick());
        binding.editBackBtn.setOnClickListener(view -> onBackButtonClick());
        // Bound to the view lifecycle owner, so the callback is removed with the view and a
        // recreated view does not add a second one.
        mActivity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                AnalyticsUtil.trackEvent(requireContext(), "ExitProfileEdit", AnalyticsUtil.getUserIdParamsMap(requireContext()));
                onBackButtonClick();
            }
        });
        // Sign-up flow: back and done are hidden and sign-up and skip are shown; skip leads to the
        // same handler as back.
        binding.editBackBtn.setVisibility(mSignUpFlow ? View.INVISIBLE : View.VISIBLE);
        binding.editDone.setVisibility(mSignUpFlow ? View.INVISIBLE : View.VISIBLE);
        binding.signUpBtn.setVisibility(mSignUpFlow ? View.VISIBLE : View.INVISIBLE);
        binding.skipTv.setVisibility(mSignUpFlow ? View.VISIBLE : View.INVISIBLE);
        binding.titleTv.setText(getString(mSignUpFlow ? R.string.sign_up : R.string.edit_profile_title));
        binding.editDeleteCoverBtn.setOnClickListener(view -> onDeleteCoverPhotoButtonClicked());
        // Names cannot be typed here; a tap only shows a message, and editing goes through the
        // edit-name buttons that open the web page.
        binding.textFirstName.setOnClickListener(view -> Toast.makeText(getContext(), R.string.error_msg_edit_first_name, Toast.LENGTH_LONG).show());
        binding.textLastName.setOnClickListener(view -> Toast.makeText(getContext(), R.string.error_msg_edit_last_name, Toast.LENGTH_LONG).show());
        binding.editBio.addTextChangedListener(new TextWatcher() {
                // keep the bio at no more than 7 lines
                public void afterTextChanged(Editable s) {
                    // Layout is null before the first layout pass, so the check is skipped then;
                    // past seven lines the last character of the whole text is removed, whatever
                    // the cursor position.
                    if (binding.editBio.getLayout() != null && binding.editBio.getLayout().getLineCount() > 7) {
                        binding.editBio.getText().delete(binding.editBio.getText().length() - 1, binding.editBio.getText().length());
                    }
                }
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        // Gaining focus forces the keyboard open, moves the cursor to the end and sends the
        // one-time bio analytics event.
        binding.editBio.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                handleEditTextFocusChange(binding.editBio);
                trackEvent(binding.editBio);
            }
        });
        binding.editFirstNameButton.setOnClickListener(view -> onProfileEditButtonClicked());
        binding.editLastNameButton.setOnClickListener(view -> onProfileEditButtonClicked());
    }

    private void setupObservers() {
        // Observers use the view lifecycle owner, so each new view registers fresh ones and old
        // ones go when their view is destroyed.
        mViewModel.getProfileLiveData().observe(getViewLifecycleOwner(), this::populateViews);
        mViewModel.getProfilePhotoLiveData().observe(getViewLifecycleOwner(), this::populateProfilePhoto);
        setupCoverPhotoObserver();
    }

    private void setupCoverPhotoObserver() {
        // Guards against a second registration, since the cover-change button also calls this;
        // LiveData drops observers of a destroyed view lifecycle, so a new view passes the check
        // again.
        if (!mViewModel.getCoverPhotoLiveData().hasObservers()) {
            mViewModel.getCoverPhotoLiveData().observe(getViewLifecycleOwner(), this::populateCoverPhoto);
        }
    }

    private void trackEvent(EditText field) {
        // The equality check limits this event to the bio field, whatever field is passed.
        if (!mBioTracked && field.equals(binding.editBio)) {
            mBioTracked = true;
            AnalyticsUtil.trackEvent(mActivity, "TapProfileEditBio", AnalyticsUtil.getUserIdParamsMap(mActivity));
        }
    }

    /**
     * Skipped while detached; names are made sure to be set before they are read.
     */
    private void populateViews(@NonNull Person profile) {
        if(mActivity == null) {
            return;
        }
        mProfile = profile;
        UserNameUtilsKt.assureFirstAndLastNamesAreSet(mProfile);
        binding.textFirstName.setText(mProfile.getFirstName());
        binding.textLastName.setText(mProfile.getLastName());
        // An empty or null bio shows the default bio hint rather than text.
        if (mProfile.getBio() != null && !mProfile.getBio().isEmpty()) {
            binding.editBio.setText(mProfile.getBio());
        } else {
            binding.editBio.setHint(R.string.profile_default_bio_text);
        }
        // A null cover quad URL means no saved cover: the button reads "add" and the delete button
        // is hidden, which setupCoverPhoto may then override for pending changes.
        String text = mProfile.getCover_photo_quad_url() == null ? getString(R.string.add_cover_btn_text) : getString(R.string.edit_cover_btn_text);
        binding.editCoverPhotoBtn.setText(text);
        int visibility = mProfile.getCover_photo_quad_url() == null ? View.INVISIBLE : View.VISIBLE;
        binding.editDeleteCoverBtn.setVisibility(visibility);
        // Puts the cursor after the bio text.
        binding.editBio.setSelection(binding.editBio.getText().length());
        setupCoverPhoto();
        loadProfilePhoto();
    }

    private void setupCoverPhoto() {
        // Order of precedence: a pending new cover, then a pending deletion, then the saved cover.
        // After rotation with a deletion confirmed, for example, the restored flag replays
        // onConfirmDeleteCoverPhoto and hides the saved cover again.
        if (mNewCoverPictureUri != null) {
            displayCoverImagePreview(mNewCoverPictureUri);
        } else if (mCoverPhotoDeleted) {
            onConfirmDeleteCoverPhoto();
        } else if (Constants.BUILD_FLAVOR_2D) {
            if (getContext() == null) {
                return;
            }
            binding.editCoverPhotoGlsynth.setMultiviewImage(mProfile.getCover_photo_url(), false);
            binding.editCoverPhotoGlsynth.setGyroEnabled(true);
            binding.editCoverPhotoGlsynth.setScaleType(GLSynthView.ScaleType.CROP_FILL);
        } else {
            binding.editCoverPhotoDepth.setVisibility(View.VISIBLE);
            Glide.with(mActivity)
                    .asBitmap()
                    .load(mProfile.getCover_photo_quad_url())
                    .into(binding.editCoverPhotoDepth);
        }

    }

    private void loadProfilePhoto() {
        // A pending profile photo wins over the saved one, as for the cover.
        if (mNewProfilePictureUri != null) {
            displayProfilePhotoPreview(mNewProfilePictureUri);
        } else if (Constants.BUILD_FLAVOR_2D)  {
            binding.editProfilePhotoGlsynth.setDefaultProfilePic();
            binding.editProfilePhotoGlsynth.setMultiviewImage(mProfile.getProfile_url(), false);
            binding.editProfilePhotoGlsynth.setScaleType(GLSynthView.ScaleType.SQUARE_CROP);
            binding.editProfilePhotoGlsynth.setGyroEnabled(true);
            binding.editProfilePhotoGlsynth.setToCircle();
        } else {
            binding.editProfilePhotoDepth.setVisibility(View.VISIBLE);
            binding.editProfilePhotoDepth.setToCircle();
            Glide.with(mActivity)
                    .asBitmap()
                    .load(mProfile.getProfile_url())
                    .into(binding.editProfilePhotoDepth);
        }
    }

    private void handleEditTextFocusChange(EditText editText) {
        // SHOW_FORCED opens the keyboard when focus arrives, and the cursor goes to the end of the
        // field.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Registered as a field initializer, so it exists before the fragment is started, as the
     * Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> mCoverImageResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result != null) {
                    Intent intent = result.getData();
                    // Only a successful result carrying a data URI is used; a cancel leaves the
                    // current preview and pending state alone.
                    if (result.getResultCode() == Activity.RESULT_OK && intent != null && intent.getData() != null) {
                        displayCoverImagePreview(intent.getData());
                    }
                }
            }
    );

    private void onChangeCoverPhotoButtonClicked() {
        // Makes sure the cover observer exists before the gallery opens, so the generated preview
        // reaches populateCoverPhoto.
        setupCoverPhotoObserver();
        dismissKeyboard();
        Intent i = new Intent(mActivity, H4VGalleryActivity.class);
        // The mode extra tells the gallery activity this selection is for the cover.
        i.putExtra("h4vgallery.mode.key", H4VGalleryActivity.MODE_COVER_CHANGE);
        mCoverImageResultLauncher.launch(i);
    }

    private void onBackButtonClick() {
        if (!ClickSynchronizer.proceedWithClick()) return;
        dismissKeyboard();
        AnalyticsUtil.trackEvent(mActivity, "TapProfileEditBackButton", AnalyticsUtil.getUserIdParamsMap(mActivity));
        // With unsaved changes, Back asks for confirmation, and a positive answer reaches
        // onConfirmDiscardEdit; otherwise the activity closes at once.
        if (informationChanged(binding.editBio.getText().toString().trim())) {
            DialogUtil.showConfirmationMessageDialog(DISCARD_CONFIRMATION_DIALOG_TAG,
                    getChildFragmentManager(), R.string.confirmation_discard_edit);
        } else {
            finishActivity();
        }
    }

    /**
     * Nothing is saved here; with changes present this only opens the confirmation dialog, and
     * saving happens in onConfirmEditProfile after a positive answer.
     */
    private void onDoneButtonClicked() {
        // The child fragment manager is used so that onAttachFragment wires the dialog's callback
        // back to this fragment.
        FragmentManager fm = getChildFragmentManager();
        if (mActivity == null || mProfile == null) {
            return;
        }
        String currentUserId = ApolloApp.getCurrentUserId(mActivity);
        if (currentUserId == null) {
            return;
        }
        // Connectivity is checked before asking for confirmation, so the user is not asked to
        // confirm a save that cannot start.
        if (!NetworkUtil.isConnectedToNetwork(mActivity)) {
            DialogUtil.showConnectionErrorDialog(getParentFragmentManager(), mActivity);
            return;
        }

        String bio = binding.editBio.getText().toString().trim();

        dismissKeyboard();

        if (!informationChanged(bio)) {
            finishActivity();
        } else {
            String tag = EDIT_PROFILE_CONFIRMATION_DIALOG_TAG;
            ConfirmationMessageDialog dialog = ConfirmationMessageDialog.newInstance(tag, R.string.edit_profile_confirmation);
            dialog.show(fm, tag);
            AnalyticsUtil.trackEvent(mActivity, "TapProfileEditDoneButton", AnalyticsUtil.getUserIdParamsMap(mActivity));
            // The new-user flag is cleared when the dialog is shown, before the user confirms.
            SharedPreferenceUtil.setNewLeiaPixUser(requireContext(), false);
        }
    }

    private void onConfirmEditProfile() {
        if(mActivity == null) {
            return;
        }
        // Check for network connectivity and handle offline
        if(!NetworkUtil.isConnectedToNetwork(mActivity)) {
            DialogUtil.showConnectionErrorDialog(getParentFragmentManager(), mActivity);
            return;
        }

        // Only one edit job may run at a time; a running one blocks a new submit with an error
        // dialog.
        if (ProfileEditService.isServiceRunning()) {
            DialogUtil.showUnknownErrorDialog(getParentFragmentManager(), mActivity,
                    getString(R.string.edit_running_process_error_message), null);
            return;
        }

        String first_name = binding.textFirstName.getText().toString().trim();
        String last_name = binding.textLastName.getText().toString().trim();
        String bio = binding.editBio.getText().toString().trim();
        // Starts from the current user id and loaded profile, then overwrites the names and
        // trimmed bio with what the fields show; the display name is derived from the two names.
        PersonInfo personInfo = Person.getUserDataFromPerson(ApolloApp.getCurrentUserId(mActivity), mProfile);
        personInfo.setFirstName(first_name);
        personInfo.setLastName(last_name);
        personInfo.setDisplayName(UserNameUtilsKt.concatenateFirstAndLastNames(first_name, last_name));
        personInfo.setBio(bio);
        // Pending photo URIs and the deletion flag go to the service, and the activity closes
        // without waiting for the upload.
        ProfileEditService.editProfile(mActivity, personInfo, mNewProfilePictureUri, mNewCoverPictureUri, mCoverPhotoDeleted);
        finishActivity();
    }

    /**
     * Compares with the original profile held by the ViewModel; before it has loaded, nothing
     * counts as changed. Bios are compared after trimming, so original "Hi" and edited "Hi "
     * match, and a null original with an empty edit matches. Names are not compared. Deletion
     * counts only if the original had a cover.
     */
    private boolean informationChanged(String bio) {

        Person originalProfile = mViewModel.getOriginalProfileData();
        if (originalProfile == null) {
            return false;
        }
        boolean isDirty = false;
        if (originalProfile.getBio() == null && !bio.trim().isEmpty()) {
            isDirty = true;
        }
        if (originalProfile.getBio() != null && !bio.trim().equals(originalProfile.getBio())) {
            isDirty = true;
        }
        if (originalProfile.getBio() != null && !originalProfile.getBio().equals(bio.trim())) {
            isDirty = true;
        }
        if (mNewProfilePictureUri != null || mNewCoverPictureUri != null) {
            isDirty = true;
        }
        if (mCoverPhotoDeleted && originalProfile.getCover_photo_quad_url() != null) {
            isDirty = true;
        }
        return isDirty;
    }

    private void onDeleteCoverPhotoButtonClicked() {
        if (!ClickSynchronizer.proceedWithClick()) return;
        dismissKeyboard();
        FragmentManager fm = getChildFragmentManager();
        String tag = DELETE_COVER_CONFIRMATION_DIALOG_TAG;
        // An existing dialog with this tag is reused, so repeated taps or recreation do not stack
        // dialogs; the analytics event is still sent every time.
        ConfirmationMessageDialog dialog = (ConfirmationMessageDialog) fm.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = ConfirmationMessageDialog.newInstance(tag, R.string.confirmation_remove_cover_photo, R.string.yes, R.string.no);
            dialog.show(fm, tag);
        }
        AnalyticsUtil.trackEvent(mActivity, "DeleteCoverPhoto", AnalyticsUtil.getUserIdParamsMap(mActivity));
    }

    private void onConfirmDeleteCoverPhoto() {
        // Tells the ViewModel to drop the cover, hides both cover views and the spinner and resets
        // the button to "add"; setupCoverPhoto also calls this to replay a restored deletion.
        mViewModel.onRemoveCoverPhoto(getViewLifecycleOwner());
        binding.editCoverPhotoDepth.setVisibility(View.INVISIBLE);
        binding.editCoverPhotoGlsynth.setVisibility(View.INVISIBLE);
        binding.editDeleteCoverBtn.setVisibility(View.INVISIBLE);
        binding.editCoverPhotoBtn.setText(R.string.add_cover_btn_text);
        binding.progressBar.setVisibility(View.GONE);
        mNewCoverPictureUri = null;
        mCoverPhotoDeleted = true;
    }

    /**
     * Routes the positive answer by dialog tag; unknown tags are ignored.
     */
    @Override
    public void onPositiveConfirmation(String tag) {
        if (tag.equals(EDIT_PROFILE_CONFIRMATION_DIALOG_TAG)) {
            onConfirmEditProfile();
        } else if (tag.equals(DELETE_COVER_CONFIRMATION_DIALOG_TAG)) {
            onConfirmDeleteCoverPhoto();
        } else if (tag.equals(DISCARD_CONFIRMATION_DIALOG_TAG)) {
            onConfirmDiscardEdit();
        }
    }

    /**
     * A negative answer or a dismissal does nothing, so pending edits stay in place.
     */
    @Override
    public void onNegativeConfirmation(String tag) {

    }

    @Override
    public void onDialogDismissed(String tag) {

    }

    private void onConfirmDiscardEdit() {
        finishActivity();
    }

    /**
     * Pops the host back stack and then finishes the host activity; a no-op when detached.
     */
    private void finishActivity() {
        if(mActivity == null) {
            return;
        }

        mActivity.getSupportFragmentManager().popBackStack();
        mActivity.finish();
    }

    /**
     * Same handling as the cover launcher, but the result becomes the pending profile photo.
     */
    private final ActivityResultLauncher<Intent> mProfileImageResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result != null) {
                    Intent intent = result.getData();
                    if (result.getResultCode() == Activity.RESULT_OK && intent != null && intent.getData() != null) {
                        displayProfilePhotoPreview(intent.getData());
                    }
                }
            }
    );

    private void onChangeProfilePhotoButtonClicked() {
        dismissKeyboard();
        Intent i = new Intent(mActivity, H4VGalleryActivity.class);
        // The mode extra selects the profile-photo selection flow in the gallery activity.
        i.putExtra("h4vgallery.mode.key", H4VGalleryActivity.MODE_PROFILE_CHANGE);
        mProfileImageResultLauncher.launch(i);
        AnalyticsUtil.trackEvent(mActivity, "TapProfileEditProfilePicture", AnalyticsUtil.getUserIdParamsMap(mActivity));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Copies the current name and bio text into mProfile, and puts the pending URIs, which may
        // be null, and the deletion flag into the bundle for onCreate.
        super.onSaveInstanceState(outState);
        // save user profile state
        if (mProfile != null) {
            mProfile.setFirstName(binding.textFirstName.getText().toString());
            mProfile.setLastName(binding.textLastName.getText().toString());
            mProfile.setBio(binding.editBio.getText().toString());
        }
        outState.putParcelable(BUNDLE_PROFILE_PIC_URI_KEY, mNewProfilePictureUri);
        outState.putParcelable(BUNDLE_COVER_URI_KEY, mNewCoverPictureUri);
        outState.putBoolean(BUNDLE_COVER_DELETED_FLAG_KEY, mCoverPhotoDeleted);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard callback is live only between onResume and onPause, so backlight changes
        // happen only while in the foreground.
        mKeyboardListener.setKeyboardDisplayListener(this);

        // after returning from the profile web page, refresh the names from the new id token
        if (mViewModel.isProfileEditCustomTabOpened()) {
            // Runs off the main thread on the common pool: fetches fresh tokens, reads the
            // given_name and family_name claims from the ID token and passes them with the token
            // to the ViewModel. The flag is cleared whether or not a token came back, so this
            // refresh runs once per web-page visit.
            CompletableFuture.runAsync(() -> {
                Token token = mLeiaLoftLogin.getTokens(true);
                if (token != null && token.getIdToken() != null) {
                    JWT jwt = new JWT(token.getIdToken());
                    String nameOnAuth = jwt.getClaim("given_name").asString();
                    String surnameOnAuth = jwt.getClaim("family_name").asString();
                    mViewModel.updateProfileNameInfo(nameOnAuth, surnameOnAuth, token.getIdToken());
                }
                mViewModel.setOnProfileEditCustomTabOpened(false);
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mKeyboardListener != null) {
            mKeyboardListener.removeKeyboardDisplayListener();
        }
    }

    /**
     * Records the pick, cancels any pending deletion, shows the delete button and spinner, and
     * hides both cover views until the ViewModel delivers the generated preview to
     * populateCoverPhoto.
     */
    private void displayCoverImagePreview(@NonNull Uri croppedImage) {
        if (getContext() == null) return;
        mNewCoverPictureUri = croppedImage;
        mCoverPhotoDeleted = false;
        binding.editDeleteCoverBtn.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.editCoverPhotoGlsynth.setVisibility(View.INVISIBLE);
        binding.editCoverPhotoDepth.setVisibility(View.INVISIBLE);
        binding.editCoverPhotoBtn.setText(R.string.edit_cover_btn_text);
        mViewModel.generateCoverPhoto(croppedImage);
    }

    /**
     * Like the cover preview, but with no spinner; both profile views stay hidden until
     * populateProfilePhoto receives the result.
     */
    private void displayProfilePhotoPreview(@NonNull Uri croppedImage) {
        if (getContext() == null) return;
        mNewProfilePictureUri = croppedImage;
        binding.editProfilePhotoDepth.setVisibility(View.INVISIBLE);
        binding.editProfilePhotoGlsynth.setVisibility(View.INVISIBLE);
        mViewModel.generateProfilePhoto(croppedImage);
    }

    /**
     * A null blob means preview generation failed and leads to the error dialog; otherwise the
     * spinner hides and the view for the build flavor shows the blob.
     */
    private void populateCoverPhoto(MultiviewSynthesisBlob blob) {
        if (getContext() == null || mActivity == null) {
            return;
        }
        if (blob == null) {
            onError();
            return;
        }
        binding.progressBar.setVisibility(View.INVISIBLE);
        if (Constants.BUILD_FLAVOR_2D) {
            binding.editCoverPhotoGlsynth.setVisibility(View.VISIBLE);
            binding.editCoverPhotoGlsynth.setGyroEnabled(true);
            binding.editCoverPhotoGlsynth.setScaleType(GLSynthView.ScaleType.CROP_FILL);
            binding.editCoverPhotoGlsynth.setMultiviewImage(blob.mMultiviewImage, false);
        } else {
            binding.editCoverPhotoDepth.setVisibility(View.VISIBLE);
            Glide.with(mActivity)
                    .asBitmap()
                    .load(blob.mQuadBitmap)
                    .into(binding.editCoverPhotoDepth);
        }
    }

    /**
     * The profile preview is cropped to a circle in either flavor before it is shown.
     */
    private void populateProfilePhoto(MultiviewSynthesisBlob blob) {
        if (getContext() == null || mActivity == null) {
            return;
        }
        if (blob == null) {
            onError();
            return;
        }
        if (Constants.BUILD_FLAVOR_2D)  {
            binding.editProfilePhotoGlsynth.setToCircle();
            binding.editProfilePhotoGlsynth.setVisibility(View.VISIBLE);
            binding.editProfilePhotoGlsynth.setGyroEnabled(true);
            binding.editProfilePhotoGlsynth.setMultiviewImage(blob.mMultiviewImage, false);
        } else {
            binding.editProfilePhotoDepth.setToCircle();
            binding.editProfilePhotoDepth.setVisibility(View.VISIBLE);
            Glide.with(mActivity)
                    .asBitmap()
                    .load(blob.mQuadBitmap)
                    .into(binding.editProfilePhotoDepth);
        }
    }

    /**
     * The spinner is hidden before the context check, so it stops even when no dialog can be
     * shown.
     */
    private void onError() {
        binding.progressBar.setVisibility(View.INVISIBLE);
        Context context = getContext();
        if (context == null) {
            return;
        }
        String error = context.getResources().getString(R.string.preview_error_msg);
        DialogUtil.showUnknownErrorDialog(getParentFragmentManager(), getContext(), error, null);
    }

    /**
     * Called by the image-preview child fragment; it re-enables the done button.
     */
    @Override
    public void onPreviewComplete() {
        binding.editDone.setEnabled(true);
    }

    /**
     * Sets this fragment as the callback of each image-preview or confirmation child as it
     * attaches, including ones the framework restores after recreation, so their results arrive
     * here.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment instanceof ImagePreviewFragment) {
            ImagePreviewFragment imagePreviewFragment = (ImagePreviewFragment) fragment;
            imagePreviewFragment.setCallback(this);
        } else if (fragment instanceof ConfirmationMessageDialog) {
            ConfirmationMessageDialog confirmationMessageDialog = (ConfirmationMessageDialog) fragment;
            confirmationMessageDialog.setCallback(this);
        }
    }

    /**
     * A keyboard on screen requests 2D backlight and a hidden keyboard requests 3D, keyed by this
     * fragment's tag(); skipped while detached.
     */
    private void toggleBacklightMode(boolean backlightOn) {
        if(mActivity == null) {
            return;
        }

        if (backlightOn){
            BacklightHelper.getInstance(mActivity).requestBacklightMode(tag(), LeiaDisplayManager.BacklightMode.MODE_3D);
        } else {
            BacklightHelper.getInstance(mActivity).requestBacklightMode(tag(), LeiaDisplayManager.BacklightMode.MODE_2D);
        }
    }

    @Override
    public void onKeyboardShown() {
        toggleBacklightMode(false);
    }

    @Override
    public void onKeyboardHidden() {
        toggleBacklightMode(true);
    }

    private void dismissKeyboard() {
        // Only acts when a view has focus, because hiding needs that view's window token.
        if (mActivity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void initializeAuthLibrary() {
        // Gets the login library instance for the environment chosen by EnvironmentHelperUtil;
        // onResume uses it for tokens and onProfileEditButtonClicked for the profile URL.
        mLeiaLoftLogin = LeiaLoftLogin.Companion.getInstance(requireContext(), EnvironmentHelperUtil.getLeiaLoftEnvironment());
    }

    /**
     * Names are edited on a web page in a custom tab; the flag set afterward makes onResume
     * refresh the names from a new ID token on return.
     */
    public void onProfileEditButtonClicked() {
        new CustomTabsIntent.Builder()
                .build()
                .launchUrl(requireContext(), Uri.parse(mLeiaLoftLogin.getProfileUrl()));
        mViewModel.setOnProfileEditCustomTabOpened(true);
    }
}
