package com.selvaria.holopix.apollo;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.FloatingTextButton;
import com.selvaria.holopix.ui.ToastUtil;

/**
 * Footer row that shows progress while a request runs and a load-more button after a failure.
 */
public class RequestStateViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    private final Context mContext;

    private final FloatingTextButton mLoadMoreBtn;
    private final ProgressBar mProgressBar;
    private ApolloFeedRecyclerAdapter.OnLoadMoreListener mLoadMoreListener;

    // This view will display messages to the user through an onScreen display based on the network request state.
    public RequestStateViewHolder(@NonNull View itemView) {
        super(itemView);

        mContext = itemView.getContext();

        mLoadMoreBtn = itemView.findViewById(R.id.load_more_popup);
        mProgressBar = itemView.findViewById(R.id.progress_bar);

        mLoadMoreBtn.setOnClickListener(this);
    }

    /**
     * Listener that will be published with updates and requests when a user interacts with this view.
     */
    public void setOnLoadMoreListener(ApolloFeedRecyclerAdapter.OnLoadMoreListener listener) {
        this.mLoadMoreListener = listener;
    }

    public void onBindViewHolder(RequestState requestState) {
        // Only show the progress bar if the network request is currently running.
        if (requestState == RequestState.RUNNING) mProgressBar.setVisibility(View.VISIBLE);
        else mProgressBar.setVisibility(View.GONE);

        // User will have the option to try again if the last network request failed.
        boolean failed = requestState == RequestState.FAILED;
        boolean networkError = requestState == RequestState.NETWORK_ERROR;
        // Every bind with a failed state notifies the listener and shows a toast. Rebinding the
        // same failed state repeats both.
        if (failed || networkError) {
            // Load more button is only displayed if the listener is not null and the listener indicates to show the button.
            mLoadMoreBtn.setVisibility(mLoadMoreListener != null && mLoadMoreListener.showLoadMore() ? View.VISIBLE : View.GONE);
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onRequestFailed();
                // Visibility is read again after onRequestFailed, since the listener may change
                // its answer while handling the failure.
                mLoadMoreBtn.setVisibility(mLoadMoreListener.showLoadMore() ? View.VISIBLE : View.GONE);
            }
            ToastUtil.showToast(mContext, mContext.getString(R.string.error_msg_on_load_more), Toast.LENGTH_SHORT);
        } else  {
            // INVISIBLE, not GONE, keeps the button's space in the layout.
            mLoadMoreBtn.setVisibility(View.INVISIBLE);
        }
    }

    // Called when the load more button is clicked. Asks the listener to load more items if the button is visible.
    @Override
    public void onClick(View v) {
        // The button is made visible only during a bind that found a listener.
        if (mLoadMoreBtn.getVisibility() == View.VISIBLE) mLoadMoreListener.onLoadMore();
    }
}
