/*
 * Shows a list of gallery folders so the user can pick one, and returns the pick to the activity
 * that started it. The title, the current folder id and the folder list arrive as intent extras.
 * The adapter marks the current folder and fills in folder details while rows load. Tapping a row
 * returns the chosen folder and the adapter's updated list with RESULT_OK, while the dismiss
 * handler finishes without a result.
 */
package com.selvaria.holopix.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvaria.holopix.BaseActivity;
import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.welterex.androidsdk.display.LeiaDisplayManager;

import java.util.ArrayList;

public class FolderSelectorActivity extends BaseActivity {
    @BindView(R.id.folder_list)
    RecyclerView mFolderRecyclerView;
    @BindView(R.id.gallery_photo_album_label)
    AntialiasingTextView mPhotoAlbumLabel;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    private FolderSelectorAdapter mFolderSelectorAdapter;
    /**
     * The same list object is handed to the adapter, which changes its entries in place as rows
     * load.
     */
    ArrayList<GalleryFolder> mFolders;

    @Override
    public LeiaDisplayManager.BacklightMode backlightMode() {
        return LeiaDisplayManager.BacklightMode.MODE_3D;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_selector);
        // Binding must come after setContentView, because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String folderName = intent.getStringExtra("folder.selection.name");
        String folderId = intent.getStringExtra("folder.selection.id");
        if (mFolders == null) {
            // This is null when the extra is missing, and the adapter then reports zero rows.
            mFolders = intent.getParcelableArrayListExtra("folder.selection.list");
        }
        mPhotoAlbumLabel.setText(folderName);
        mPhotoAlbumLabel.setVisibility(View.VISIBLE);

        mFolderSelectorAdapter =
                new FolderSelectorAdapter(this::onFolderClicked, mFolders, folderId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        // Set up the recycler view.
        mFolderRecyclerView.setLayoutManager(layoutManager);
        mFolderRecyclerView.setAdapter(mFolderSelectorAdapter);
    }

    @Override
    public boolean enableBacklightChangeGesture() {
        return true;
    }

    private void onFolderClicked(GalleryFolder folderId) {
        Intent intent = new Intent();
        intent.putExtra("folder.selected", folderId);
        // The list now carries the image URIs, counts and empty flags gathered by the rows, so the
        // caller can reuse them without reloading.
        intent.putParcelableArrayListExtra("folder.updated.list", mFolderSelectorAdapter.getUpdatedList());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    public void onFolderSelectorDismissed(View view) {
        finish();
    }
}
