/*
 * Lets a user report a problem with a multiview image by uploading the image and a typed
 * description to Google Drive. onCreate starts an asynchronous load of the image path from the
 * intent extra. The loaded image is re-encoded into a cache file and previewed, either in the GL
 * synth view or as a quad bitmap depending on the build flavor. Pressing upload validates the
 * input and starts Google sign-in, and onActivityResult then runs a chain of Drive tasks: find or
 * create the report folder and its Images subfolder, find or create the CSV log, append a row, and
 * upload the image named after that row. A failure at any stage ends in onFailure, which resets
 * the progress UI and shows a toast.
 */
package com.selvaria.holopix.devtools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.drive.DriveScopes;
import com.selvaria.holopix.BaseActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.databinding.ActivityAdminReportBinding;
import com.selvaria.holopix.feed.asynctask.MultiviewImageLoaderTask;
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.ui.ToastUtil;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.FileUtil;
import com.welterex.androidsdk.core.ScaleType;
import com.welterex.androidsdk.display.LeiaDisplayManager;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageEncoder;
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class AdminReportActivity extends BaseActivity implements MultiviewImageLoaderTask.Listener, OnFailureListener {

    /**
     * The same name is used for the CSV on Drive and for its local copy in the cache directory, so
     * getNewCSVFile and uploadReport read and write one shared local path.
     */
    private static final String CSV_FILE_NAME = "holopix_images_report.csv";

    /**
     * Links the sign-in activity result back to its branch in onActivityResult.
     */
    private static final int REQUEST_CODE_SIGN_IN = 100;
    ActivityAdminReportBinding mBinding;
    DriveServiceHelper mDriveServiceHelper;
    /**
     * Holds the re-encoded image in the cache. It stays null until saveToFile succeeds, and while
     * it is null isValid returns false, so the upload button does nothing.
     */
    File mImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String imageFilePath = getIntent().getStringExtra("uri-extra-key");

        mBinding = ActivityAdminReportBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.uploadBtn.setOnClickListener(view -> {
            // Sign-in starts only once an image file exists and a description has been typed.
            if(isValid()) {
                signIn();
            }
        });
        mBinding.discardBtn.setOnClickListener(view -> finish());

        // Loading is asynchronous and reports back through onMultiviewImageLoaded, so the image
        // file and the preview only appear later.
        new MultiviewImageLoaderTask(this, imageFilePath, MultiviewImageLoaderTask.ImageType.FULL_SIZE, this).execute(imageFilePath);
    }

    /**
     * Returns true only when the image has been saved and the description contains non-whitespace
     * text. A blank description puts an error on the field, while a missing image returns false
     * without any message.
     */
    private boolean isValid() {
        if(mImageFile != null) {
            if(mBinding.bugDesc.getText().toString().trim().length() > 0) {
                return true;
            } else {
                mBinding.bugDesc.setError(getString(R.string.drive_empty_desc));
            }
        }
        return false;
    }

    @Override
    public void onMultiviewImageLoaded(String imageFilePath, MultiviewImage multiviewImage) {
        // When the save fails, saveToFile has already reported the exception through onFailure
        // before this returns.
        if (multiviewImage == null || !saveToFile(multiviewImage)) return;

        mBinding.progressBar.setVisibility(View.INVISIBLE);
        // The 2D flavor renders the image in the GL view with gyro input enabled. Other flavors
        // synthesize a quad bitmap and show that instead.
        if (Constants.BUILD_FLAVOR_2D) {
            mBinding.postGlsynthView.setVisibility(View.VISIBLE);
            mBinding.postGlsynthView.setGyroEnabled(true);
            mBinding.postGlsynthView.setScaleType(GLSynthView.ScaleType.FIT_CENTER);
            mBinding.postGlsynthView.setMultiviewImage(multiviewImage, false);
        } else {
            mBinding.postQuadView.setVisibility(View.VISIBLE);
            mBinding.postQuadView.setScaleType(ScaleType.FIT_CENTER);
            MultiviewSynthesizer2 synthesizer = MultiviewSynthesizer2.createMultiviewSynthesizer(this);
            Bitmap bmp = synthesizer.toQuadBitmap(multiviewImage);
            mBinding.postQuadView.setQuadBitmap(bmp);
        }
    }

    /**
     * Encodes the loaded image to bytes and writes them to a cache temp file, which is kept in
     * mImageFile for the later upload. An IOException goes to onFailure and returns false.
     */
    private boolean saveToFile(MultiviewImage multiviewImage) {
        byte[] multiviewBytes = MultiviewImageEncoder.getDefault().encode(multiviewImage, 100);
        try {
            mImageFile = FileUtil.saveToTempFileInCache(getApplicationContext(), multiviewBytes, Bitmap.CompressFormat.JPEG);
            return true;
        } catch (IOException e) {
            onFailure(e);
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                // A cancelled sign-in, or a result with no data, is ignored without showing any
                // message.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Use the authenticated account to sign in to the Drive service.
                    GoogleSignIn.getSignedInAccountFromIntent(data)
                            .addOnSuccessListener(this::uploadToDrive)
                            .addOnFailureListener(this);
                }
                break;
        }
    }

    private void signIn() {
        // Asks for the Drive file scope together with the email, so the returned account can
        // authorize the Drive client built in uploadToDrive.
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                        .build();
        GoogleSignInClient client = GoogleSignIn.getClient(getApplicationContext(), signInOptions);

        // The result of the sign-in Intent is handled in onActivityResult.
        startActivityForResult(client.getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }

    /**
     * Starts the Drive chain. It builds a client for the signed-in account and looks up or creates
     * a folder named after the account's display name under the fixed parent id. It then looks up
     * or creates an Images folder inside that folder and passes both ids to createCSVFile.
     */
    void uploadToDrive(GoogleSignInAccount googleSignInAccount) {
        String rootFolder = "Holopix Distorted Images - " + googleSignInAccount.getDisplayName();
        mDriveServiceHelper = new DriveServiceHelper(DriveServiceHelper.getGoogleDriveService(getApplication(), googleSignInAccount, getResources().getString(R.string.holopix_app_name)));
        mBinding.progressBarLayout.setVisibility(View.VISIBLE);
        mBinding.progressTitle.setText(R.string.drive_create_folder);
        // The nested call runs only after the report folder id r is known, because Images must be
        // created inside it. Each stage registers this activity as its failure listener.
        mDriveServiceHelper.createFolderIfNotExist(rootFolder, "0AIW0i4geppthUk9PVA")
                .addOnSuccessListener(r -> mDriveServiceHelper.createFolderIfNotExist("Images", r).addOnSuccessListener(im -> createCSVFile(r, im)).addOnFailureListener(this))
                .addOnFailureListener(this);
    }

    /**
     * Looks for the CSV in the report folder and reuses it if it exists. Otherwise it writes a
     * header-only CSV locally and uploads it first. In both cases uploadReport receives the CSV's
     * Drive id.
     */
    void createCSVFile(String folderId, String imageFolder) {
        mBinding.progressTitle.setText(R.string.drive_check_csv);
        mBinding.progressBarValue.setProgress(25);
        mDriveServiceHelper.checkIfFileExists(CSV_FILE_NAME, folderId).addOnSuccessListener(fileId -> {
            if(fileId != null) {
                //CSV file already exists.
                uploadReport(imageFolder, fileId);
            } else {
                //CSV file does not exist. Create a new one.
                mBinding.progressTitle.setText(R.string.drive_create_csv);
                mBinding.progressBarValue.setProgress(35);
                // If writing the local header fails, getNewCSVFile has already called onFailure,
                // so the chain stops here.
                File csvFile = getNewCSVFile();
                if(csvFile != null) {
                    mDriveServiceHelper.createFile(csvFile, DriveServiceHelper.MIME_TYPE_CSV, folderId, csvFile.getName())
                            .addOnSuccessListener(r -> uploadReport(imageFolder, r)).addOnFailureListener(this);
                }
            }
        }).addOnFailureListener(this);
    }

    /**
     * Overwrites the cached CSV with only the header row and returns it, or returns null after
     * reporting an IOException.
     */
    private File getNewCSVFile() {
        File file = new File(getCacheDir().getAbsolutePath(), CSV_FILE_NAME);
        String[] header = { "ID", "Error Message" };

        try {
            CSVWriter writer = new CSVWriter(new FileWriter(file.getAbsolutePath()));
            writer.writeNext(header);
            writer.close();
            return file;
        } catch (IOException e) {
            onFailure(e);
            return null;
        }
    }

    /**
     * Downloads the Drive CSV into the local copy, appends this report's row, then replaces the
     * Drive file with the local copy. The count c includes the header, so a CSV holding a header
     * and two reports gives c = 3: the new row gets ID 3 and the image is later named 3.jpg.
     */
    private void uploadReport(String imageFolderId, String fileId) {
        File csvFile = new File(getCacheDir().getAbsolutePath(), CSV_FILE_NAME);
        mBinding.progressTitle.setText(R.string.drive_retreive_csv);
        mBinding.progressBarValue.setProgress(50);
        mDriveServiceHelper.readCSVFile(fileId, csvFile)
                .addOnSuccessListener(c -> {
                    // If the append fails, it has already been reported through onFailure, and
                    // nothing is uploaded.
                    if (writeToCSV(c, csvFile)) {
                        mBinding.progressTitle.setText(R.string.drive_update_csv);
                        mBinding.progressBarValue.setProgress(60);
                        mDriveServiceHelper.updateFile(csvFile, DriveServiceHelper.MIME_TYPE_CSV, fileId)
                                .addOnSuccessListener(u -> uploadImage(c, imageFolderId))
                                .addOnFailureListener(this);
                    }
                })
                .addOnFailureListener(this);
    }

    /**
     * Uploads the saved image into the Images folder as count plus .jpg, matching the ID of the
     * row just added. On success it hides the progress layout, shows a toast and closes the
     * activity.
     */
    private void uploadImage(int count, String imageFolderId) {
        mBinding.progressTitle.setText(R.string.drive_upload_image);
        mBinding.progressBarValue.setProgress(75);
        mDriveServiceHelper.createFile(mImageFile, DriveServiceHelper.MIME_TYPE_JPEG, imageFolderId, count + ".jpg")
                .addOnSuccessListener(a -> {
                    mBinding.progressBarLayout.setVisibility(View.INVISIBLE);
                    ToastUtil.showToast(this, R.string.drive_success_msg, Toast.LENGTH_LONG);
                    finish();
                })
                .addOnFailureListener(this);
    }

    /**
     * The true flag on FileWriter appends the row after the records that readCSVFile copied in.
     * The row holds the line count and the untrimmed description text.
     */
    private boolean writeToCSV(int csvLineCount, File csvFile) {
        String[] row = { csvLineCount + "", mBinding.bugDesc.getText().toString()  };
        try {
            CSVWriter writer = new CSVWriter(new FileWriter(csvFile.getAbsolutePath(), true));
            writer.writeNext(row);
            writer.close();
            return true;
        } catch (IOException e) {
            onFailure(e);
            return false;
        }
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        e.printStackTrace();
        mBinding.progressTitle.setText("");
        mBinding.progressBarValue.setProgress(0);
        mBinding.progressBarLayout.setVisibility(View.INVISIBLE);
        // A GoogleJsonResponseException with code 404 shows the drive_not_member_error message.
        // Every other failure, including local IOExceptions, shows the common error.
        if(e instanceof GoogleJsonResponseException && ((GoogleJsonResponseException)e).getDetails().getCode() == 404) {
            ToastUtil.showToast(this, R.string.drive_not_member_error, Toast.LENGTH_LONG);
        } else {
            ToastUtil.showToast(this, R.string.drive_common_error, Toast.LENGTH_LONG);
        }
    }


    /**
     * Asks for the 3D backlight mode while this screen is shown.
     */
    @Override
    public LeiaDisplayManager.BacklightMode backlightMode() {
        return LeiaDisplayManager.BacklightMode.MODE_3D;
    }

    /**
     * Returning false turns off the backlight change gesture on this screen.
     */
    @Override
    public boolean enableBacklightChangeGesture() {
        return false;
    }
}
