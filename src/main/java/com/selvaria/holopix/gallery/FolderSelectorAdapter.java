/*
 * Feeds the folder picker's list, one row per GalleryFolder, and reports row taps to a listener.
 * Each row holder drives its own loading. A folder with no known image count starts a background
 * content query, whose callbacks write the first image URI, the count or the empty flag back into
 * the shared GalleryFolder and then rebind that row. A loaded folder then shows either a Glide
 * thumbnail (2D flavour) or a quad bitmap from FileToBitmapTask, and the current folder's row gets
 * a border. Recycling cancels any pending folder load and blanks the row.
 */
package com.selvaria.holopix.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GlideQuadView;
import com.selvaria.holopix.ui.ToastUtil;
import com.selvaria.holopix.util.Constants;
import com.welterex.androidsdk.core.ScaleType;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

public class FolderSelectorAdapter extends RecyclerView.Adapter<FolderSelectorAdapter.FolderSelectorViewHolder> {

    private final FolderClickListener mListener;
    private final ArrayList<GalleryFolder> mFolders;
    /**
     * Id of the folder the picker was opened on; rows whose folder id equals it get a border. It
     * is the receiver of equals, so it must not be null once a row reaches the highlight step.
     */
    private final String mFolderId;

    FolderSelectorAdapter(FolderClickListener onClickListener, ArrayList<GalleryFolder> folders, String folderId) {
        this.mListener = onClickListener;
        this.mFolders = folders;
        this.mFolderId = folderId;
    }

    /**
     * Returns the list passed in, not a copy, now holding the counts, URIs and empty flags the
     * rows have written back.
     */
    public ArrayList<GalleryFolder> getUpdatedList() {
        return mFolders;
    }

    @NonNull
    @Override
    public FolderSelectorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.view_folder_list_item, parent, false);
        return new FolderSelectorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderSelectorViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A missing list counts as zero rows instead of failing.
        if (mFolders == null) {
            return 0;
        }
        return mFolders.size();
    }

    @Override
    public void onViewRecycled(@NonNull FolderSelectorViewHolder holder) {
        super.onViewRecycled(holder);
        // Lets the holder cancel its folder load and blank its views before the row is reused.
        holder.onViewRecycled();
    }

    public class FolderSelectorViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, LoadMediaFolderContentTask.Callbacks {
        @BindView(R.id.folder_list_title)
        TextView mFolderName;
        @BindView(R.id.folder_list_number_of_images)
        TextView mFolderNumberOfImages;
        @BindView(R.id.folder_list_h4v_icon)
        GlideQuadView mFolderIconQuadView;
        @BindView(R.id.folder_list_image_icon)
        ImageView mFolderIconImageView;
        @BindView(R.id.progress_bar)
        ProgressBar mProgressBar;

        private final View mView;
        private LoadMediaFolderContentTask mLoadMediaFolderContentTask;
        private FileToBitmapTask mFileToBitmapTask;
        /**
         * Position of the last bind; the load callbacks use it to find which folder to update and
         * which row to refresh.
         */
        private int mCurrentPosition;

        FolderSelectorViewHolder(@NonNull View view) {
            super(view);
            mView = view;
            view.setOnClickListener(this);
            ButterKnife.bind(this, view);
            mFolderIconQuadView.setScaleType(ScaleType.CROP_FIT_SQUARE);
        }

        @Override
        public void onClick(View v) {
            // Reads the adapter position at tap time rather than the position stored at bind time.
            int position = getAdapterPosition();
            mListener.onFolderClicked(mFolders.get(position));
        }

        public void bind(int position) {
            // A cancelled task never completes its future, so a thumbnail still decoding for the
            // previous folder cannot appear in this reused row.
            if (mFileToBitmapTask != null) {
                mFileToBitmapTask.cancel(true);
            }

            Context context = mView.getContext();
            if (context == null) {
                return;
            }

            mCurrentPosition = position;

            GalleryFolder folder = mFolders.get(position);
            // A non-zero count marks a loaded folder. For example, a count of 12 shows a
            // thumbnail; 0 with the empty flag set shows the empty state; 0 without the flag
            // starts a load.
            boolean loaded = folder.getImageCount() != 0;

            mFolderName.setText(folder.getFolderName());

            if (loaded) {
                Uri imageUri = Uri.parse(folder.getImageUri());
                int size = folder.getImageCount();

                mFolderNumberOfImages.setText(String.valueOf(size));
                mFolderNumberOfImages.setVisibility(View.VISIBLE);

                if (Constants.BUILD_FLAVOR_2D) {
                    mProgressBar.setVisibility(View.GONE);
                    mFolderIconImageView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(imageUri.getPath()).apply(RequestOptions.centerCropTransform()).into(mFolderIconImageView);
                    highlightQuadViewBorder(context, mFolderIconImageView, folder);

                } else {
                    // Generate the thumbnail QuadView
                    CompletableFuture<Bitmap> future = new CompletableFuture<>();
                    // The thumbnail comes from the folder's first image URI. Using the thread pool
                    // lets rows decode in parallel instead of waiting on AsyncTask's serial
                    // executor.
                    mFileToBitmapTask = new FileToBitmapTask(context, imageUri, 8100, future);
                    mFileToBitmapTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    // Clear the image view to prevent any existing icons from appearing.
                    mFolderIconQuadView.setVisibility(View.INVISIBLE);
                    // The cast selects Glide's clear overload that takes a Target, dropping any
                    // request still tied to the view.
                    Glide.with(mFolderIconQuadView).clear((Target<?>) mFolderIconQuadView);

                    // The callback is attached before the task can finish, and onPostExecute
                    // completes the future on the main thread, so this code touches views on the
                    // UI thread. A null bitmap leaves the view invisible and the progress bar
                    // unchanged.
                    future.thenAccept(bitmap -> {
                        if (bitmap != null) {
                            mFolderIconQuadView.setVisibility(View.VISIBLE);

                            // Starts fully transparent, then fades in over 300 ms.
                            mFolderIconQuadView.setAlpha(0f);
                            mFolderIconQuadView.setQuadBitmap(bitmap);
                            mFolderIconQuadView.animate().alpha(1f).setDuration(300);

                            highlightQuadViewBorder(context, mFolderIconQuadView, folder);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
                }

            } else if (folder.isEmpty()) {
                // Populate the empty view with default icon and text
                highlightQuadViewBorder(context, mFolderIconImageView, folder);
                // The empty state hides the progress bar outright, since no load is pending for
                // this folder.
                mProgressBar.setVisibility(View.GONE);

                mFolderIconImageView.setVisibility(View.VISIBLE);
                mFolderIconImageView.setImageDrawable(mView.getContext().getDrawable(R.drawable.ic_folder));
                mFolderNumberOfImages.setText(mView.getContext().getString(R.string.gallery_empty_message));
                mFolderNumberOfImages.setVisibility(View.VISIBLE);
            } else {
                // Folder hasn't been loaded yet, show the progress bar and load the folder.
                loadMediaFolderImages(context, folder.getFolderId());
            }
        }

        private void highlightQuadViewBorder(Context context, View view, GalleryFolder folder) {
            if (folder == null || context == null || view == null) {
                return;
            }
            // This step only adds a border and padding, and nothing here removes them;
            // onViewRecycled resets both before a row is reused.
            if (mFolderId.equals(folder.getFolderId())) {
                view.setBackground(context.getDrawable(R.drawable.rectangle_background));
                int padding =
                        context.getResources().getInteger(R.integer.gallery_folder_border_padding);
                view.setPadding(padding, padding, padding, padding);
            }
        }

        @Override
        public void onMediaFoldersLoaded(ArrayList<Uri> imageUris) {
            // The result goes into the shared folder object, and the row is rebound. Because the
            // count is now non-zero, the rebind takes the thumbnail branch; for example, three
            // URIs give a count of 3 and a thumbnail from the first. imageUris must hold at least
            // one entry.
            GalleryFolder folder = mFolders.get(mCurrentPosition);
            folder.setImageUri(imageUris.get(0).toString());
            folder.setImageCount(imageUris.size());
            folder.setEmpty(false);
            notifyItemChanged(mCurrentPosition);
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onMediaFoldersLoadingFailed() {
            ToastUtil.showToast(mView.getContext(), "Unable to load information",
                    Toast.LENGTH_SHORT);
            // The folder is marked empty, so its next bind shows the default icon and empty
            // message instead of starting the load again.
            showFolderImage();
        }

        @Override
        public void onMediaStoragePermissionDenied() {
            ToastUtil.showToast(mView.getContext(),
                    "Media storage permission denied. Please enable it.", Toast.LENGTH_SHORT);
            showFolderImage();
        }

        @Override
        public void onEmptyMediaFolder() {
            // Marking the folder empty and rebinding sends the row into bind's empty branch.
            mFolders.get(mCurrentPosition).setEmpty(true);
            notifyItemChanged(mCurrentPosition);
        }

        private void showFolderImage() {
            mFolderIconQuadView.setBackground(mView.getContext().getDrawable(R.drawable.ic_folder));
            // The shared list keeps this flag, so the caller also receives the folder as empty.
            mFolders.get(mCurrentPosition).setEmpty(true);
            notifyItemChanged(mCurrentPosition);
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        private void loadMediaFolderImages(Context context, String galleryFolderId) {
            // Any unfinished task is cancelled, whether still pending or already running.
            if (mLoadMediaFolderContentTask != null
                    && mLoadMediaFolderContentTask.getStatus() != AsyncTask.Status.FINISHED) {
                mLoadMediaFolderContentTask.cancel(true);
            }

            // The bar stays visible until a callback hides it or a rebind reaches a loaded or
            // empty state.
            mProgressBar.setVisibility(View.VISIBLE);
            mLoadMediaFolderContentTask =
                    new LoadMediaFolderContentTask(context, galleryFolderId, this);
            // Plain execute uses AsyncTask's serial executor, so folder queries from different
            // rows run one at a time.
            mLoadMediaFolderContentTask.execute();
        }

        protected void onViewRecycled() {
            if (mLoadMediaFolderContentTask != null
                    && mLoadMediaFolderContentTask.getStatus() != AsyncTask.Status.FINISHED) {
                // Only the folder query is cancelled here; the thumbnail task is cancelled when
                // bind next runs on this holder.
                mLoadMediaFolderContentTask.cancel(true);
            }
            // Background and padding are reset because highlightQuadViewBorder only adds them;
            // without this a reused row could keep the current folder's border.
            mFolderIconImageView.setImageDrawable(null);
            mFolderIconImageView.setBackground(null);
            mFolderIconImageView.setPadding(0, 0, 0, 0);
            mFolderIconQuadView.setQuadBitmap(null);
            mFolderIconQuadView.setBackground(null);
            mFolderIconQuadView.setPadding(0, 0, 0, 0);
            mFolderNumberOfImages.setText("");
            mFolderName.setText("");
        }
    }

    public interface FolderClickListener {
        void onFolderClicked(GalleryFolder folder);
    }
}
