/*
 * Binds a paged list of feed items to a RecyclerView and can show one extra row for the current
 * RequestState. Item holders are built by reflection from a View constructor of the given holder
 * class and get a shared Apollo client. The adapter also passes on attach, detach, recycle and
 * removal from the RecyclerView. setRequestState decides whether the state row exists and sends
 * the matching insert, remove or change notice. getItemViewType turns the last position into that
 * row whenever it exists, and onCreateViewHolder inflates the request-state layout for it and
 * wires in the load-more listener.
 */
package com.selvaria.holopix.apollo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.apollographql.apollo.ApolloClient;
import com.selvaria.holopix.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class ApolloFeedRecyclerAdapter<T, H extends RecyclerView.ViewHolder> extends PagedListAdapter<T, H> {

    /**
     * Only TYPE_ITEM is tested when creating holders, so any other view type gets the
     * request-state row.
     */
    public static final int TYPE_PROGRESS = 1002;
    public static final int TYPE_ITEM = 1003;

    private RequestState mRequestState;
    private final Class<H> mViewHolderClass;

    private final int mViewHolderLayoutId;

    /**
     * -1 means no layout was given, so the default request-state layout is used.
     */
    private int mRequestStateLayoutResource = -1;

    private OnLoadMoreListener mLoadMoreListener;

    private ApolloClient mApolloClient;

    /**
     * Created once per adapter and only handed out through getSharedRecyclerViewPool.
     */
    private final RecyclerView.RecycledViewPool mSharedRecyclerViewPool;

    public interface OnLoadMoreListener {

        boolean showLoadMore();

        void onLoadMore();

        void onRequestFailed();
    }

    public ApolloFeedRecyclerAdapter(@NonNull DiffUtil.ItemCallback<T> itemCallback,
                                        final Class<H> viewHolderClazz,
                                     @LayoutRes int viewHolderLayoutId) {
        super(itemCallback);
        mViewHolderClass = viewHolderClazz;
        mViewHolderLayoutId = viewHolderLayoutId;
        mSharedRecyclerViewPool = new RecyclerView.RecycledViewPool();
    }

    protected RequestState getCurrentRequestState() {
        return mRequestState;
    }

    public ApolloFeedRecyclerAdapter(@NonNull DiffUtil.ItemCallback<T> itemCallback,
                                        final Class<H> viewHolderClazz,
                                     @LayoutRes int viewHolderLayoutId,
                                     @LayoutRes int requestStateLayoutResource) {
        this(itemCallback, viewHolderClazz, viewHolderLayoutId);
        mRequestStateLayoutResource = requestStateLayoutResource;
    }

    @NonNull
    @Override
    public H onCreateViewHolder(final @NonNull ViewGroup parent, final int viewType) {
        final Context context = parent.getContext();
        if (viewType == TYPE_ITEM) {
            final View view =
                    LayoutInflater.from(context).inflate(mViewHolderLayoutId, parent, false);
            // The holder class needs a public constructor taking a single View; otherwise creation
            // throws a RuntimeException.
            final H viewHolderInstance = getViewHolderInstance(mViewHolderClass, view, parent);
            setApolloClientInViewHolder(parent, viewHolderInstance);
            onViewHolderCreated(viewHolderInstance);
            return viewHolderInstance;
        } else {
            final int layout = mRequestStateLayoutResource == -1 ? R.layout.view_request_state :
                    mRequestStateLayoutResource;
            final View view = LayoutInflater.from(context).inflate(layout, parent, false);
            final RequestStateViewHolder requestStateViewHolder = new RequestStateViewHolder(view);
            // The listener is read at creation time, so holders created before
            // setOnLoadMoreListener keep the earlier one.
            requestStateViewHolder.setOnLoadMoreListener(mLoadMoreListener);
            return (H) requestStateViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(final @NonNull H holder, final int position) {
        if (holder instanceof RequestStateViewHolder) {
            ((RequestStateViewHolder) holder).onBindViewHolder(mRequestState);
        } else if (holder instanceof ApolloFeedViewHolder) {
            final ApolloFeedViewHolder viewHolder = (ApolloFeedViewHolder) holder;
            onBindApolloFeedViewHolder(viewHolder, position);
            // The item is read at the holder's adapter position rather than the passed one.
            // getItem on a paged list also tells the list which position is near, and that is what
            // pulls in further pages.
            final int adapterPosition = holder.getAdapterPosition();
            T model = getItem(adapterPosition);
            viewHolder.setData(model);
            viewHolder.onBindViewHolder(model, adapterPosition);
        }
    }

    /**
     * Called before the item is bound to the view holder
     * **/
    protected void onBindApolloFeedViewHolder(@NonNull final ApolloFeedViewHolder viewHolder, int position) {}

    protected boolean hasExtraRow() {
        // Any state except SUCCEEDED keeps the row, including RUNNING, the failure states and
        // SUCCEEDED_ZERO_POSTS; a null state means no row.
        return mRequestState != null && mRequestState != RequestState.SUCCEEDED;
    }

    protected void setApolloClientInViewHolder(final ViewGroup parent, final RecyclerView.ViewHolder viewHolder) {
        final Context context = parent.getContext();
        // Fetched on first use and then shared by every holder this adapter creates.
        if (mApolloClient == null) {
            mApolloClient = ApolloApp.getApolloClientInstance(context);
        }
        if (viewHolder instanceof ApolloFeedViewHolder) {
            ((ApolloFeedViewHolder) viewHolder).setApolloClient(mApolloClient);
        }
    }

    @Override
    public int getItemViewType(final int position) {
        // With the row present, the last position that getItemCount reports is the request-state
        // row. For example, with a count of 21, position 20 is TYPE_PROGRESS and positions 0 to 19
        // are TYPE_ITEM.
        return hasExtraRow() && position == getItemCount() - 1 ?
                TYPE_PROGRESS : TYPE_ITEM;
    }

    public void setRequestState(@NonNull final RequestState requestState) {
        final RequestState previousState = mRequestState;
        final boolean previousExtraRow = hasExtraRow();
        mRequestState = requestState;
        final boolean newExtraRow = hasExtraRow();
        // Example: going from null to RUNNING adds the row at getItemCount(); RUNNING to SUCCEEDED
        // removes it; RUNNING to FAILED keeps it and only rebinds the last position.
        if (previousExtraRow != newExtraRow) {
            if (previousExtraRow) {
                notifyItemRemoved(getItemCount());
            } else {
                notifyItemInserted(getItemCount());
            }
        } else if (newExtraRow && !previousState.equals(requestState)) {
            // Reached only when both states show the row, so previousState is non-null and the
            // equals call cannot throw on null.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    protected H getViewHolderInstance(final Class<H> clazz, View view,
                                      ViewGroup parent) {
        try {
            // getConstructor finds only public constructors.
            Constructor<H> constructor = clazz.getConstructor(View.class);
            return constructor.newInstance(view);
        } catch (NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void setOnLoadMoreListener(final OnLoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    public void onViewAttachedToWindow(@NonNull H holder) {
        if (holder instanceof ApolloFeedViewHolder) {
            ((ApolloFeedViewHolder)holder).onViewAttached();
        }
        super.onViewAttachedToWindow(holder);
    }

    public void onViewDetachedFromWindow(@NonNull H holder) {
        if (holder instanceof ApolloFeedViewHolder) {
            ((ApolloFeedViewHolder)holder).onViewDetached();
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull H holder) {
        if (holder instanceof ApolloFeedViewHolder) {
            ((ApolloFeedViewHolder)holder).onViewRecycled();
        }
        super.onViewRecycled(holder);
    }

    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Only holders attached as children right now are told; holders waiting in the recycled
        // pool are not visited.
        for (int i = 0, length = recyclerView.getChildCount(); i < length; i++) {
            final View child = recyclerView.getChildAt(i);
            final RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
            if (viewHolder instanceof ApolloFeedViewHolder) {
                ((ApolloFeedViewHolder)viewHolder).onDetachedFromRecyclerView();
            }
        }
    }

    protected RecyclerView.RecycledViewPool getSharedRecyclerViewPool() {
        return mSharedRecyclerViewPool;
    }

    /**
     * Hook that runs after an item holder is created and has been given the Apollo client.
     */
    protected void onViewHolderCreated(H viewHolder) {
    }

    protected boolean enableApolloCaching() {
        return false;
    }

}
