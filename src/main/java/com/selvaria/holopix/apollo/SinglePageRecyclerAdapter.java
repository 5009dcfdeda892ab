package com.selvaria.holopix.apollo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apollographql.apollo.ApolloClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * A Recycler view adapter that is to be used when displaying a single paged set of data.
 * This does not support paginating data since this is not a feed.
 *
 * @param <T> A custom data set to display in the recycler view.
 */
public class SinglePageRecyclerAdapter<T, H extends ApolloFeedViewHolder> extends RecyclerView.Adapter<H> {


    @LayoutRes
    private final int mLayoutResource;
    /**
     * The holder class must declare a public constructor taking a single View.
     * getViewHolderInstance finds it by reflection.
     */
    private final Class<H> mViewHolderClass;
    /**
     * Owned by the adapter. setDataList copies into it, and getCurrentList returns this same list,
     * so changes made through that reference need a notify call.
     */
    protected final List<T> mData;
    private OnItemSelectedListener<T> mClickListener;
    // ApolloClient shared by all view holders created by this adapter.
    private ApolloClient mApolloClient;


    /**
     * Create a single page recycler view adapter instance.
     * @param viewHolderClass Class that extends {@link ApolloFeedViewHolder}
     * @param layoutResource Layout inflated for each item.
     */
    public SinglePageRecyclerAdapter(Class<H> viewHolderClass,
                                     @LayoutRes int layoutResource) {
        this.mLayoutResource = layoutResource;
        this.mViewHolderClass = viewHolderClass;
        mData = new ArrayList<>();
    }

    private boolean enableApolloCaching() {
        return false;
    }

    /**
     * Called when RecyclerView needs a new {@link ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new H that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(ViewHolder, int)
     */
    @NonNull
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself. The parent only
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResource, parent, false);
        H viewHolder = getViewHolderInstance(mViewHolderClass, view);

        // The client is injected before onViewHolderCreated, so subclass hooks can already use it.
        setApolloClientInViewHolder(parent, viewHolder);
        onViewHolderCreated(viewHolder);
        return viewHolder;
    }

    protected void onViewHolderCreated(H viewHolder) {
        // Can be overridden by any sub classes that require certain actions on create.
    }

    /**
     * Passes the adapter's ApolloClient to the view holder.
     *
     * @param parent Parent view group that is used for context.
     * @param viewHolder View holder that requires mApolloClient injection.
     */
    private void setApolloClientInViewHolder(ViewGroup parent, RecyclerView.ViewHolder viewHolder) {
        // The client is fetched once, with the first parent's context, and reused for every holder
        // after that.
        Context context = parent.getContext();
        // Get the apollo client on first use.
        if (mApolloClient == null) mApolloClient = ApolloApp.getApolloClientInstance(context);

        if (viewHolder instanceof ApolloFeedViewHolder) {
            ((ApolloFeedViewHolder) viewHolder).setApolloClient(mApolloClient);
        }
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method
     * should update the contents of the {@link ViewHolder#itemView} to reflect the item at
     * the given position.
     * <p>
     * Note that unlike {@link ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item
     * inside this method and should not keep a copy of it. If you need the position of an item
     * later on (e.g. in a click listener), use {@link ViewHolder#getAdapterPosition()} which
     * will have the updated adapter position.
     * <p>
     * <p>
     * Override {@link #onBindViewHolder(ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {
        // Subclasses may override getData to map positions. The default indexes mData directly.
        T data = getData(mData, position);
        holder.onBindViewHolder(data, position);

        // The data and position are captured at bind time.
        if (mClickListener != null)
            holder.itemView.setOnClickListener(view -> mClickListener.OnItemSelected(data, position));
    }

    /**
     * Called when a view created by this adapter has been recycled.
     * <p>
     * <p>A view is recycled when a {@link LayoutManager} decides that it no longer
     * needs to be attached to its parent {@link RecyclerView}. This can be because it has
     * fallen out of visibility or a set of cached views represented by views still
     * attached to the parent RecyclerView. If an item view has large or expensive data
     * bound to it such as large bitmaps, this may be a good place to release those
     * resources.</p>
     * <p>
     * RecyclerView calls this method right before clearing ViewHolder's internal data and
     * sending it to RecycledViewPool. This way, if ViewHolder was holding valid information
     * before being recycled, you can call {@link ViewHolder#getAdapterPosition()} to get
     * its adapter position.
     *
     * @param holder The ViewHolder for the view being recycled
     */
    @Override
    public void onViewRecycled(@NonNull H holder) {
        holder.onViewRecycled();
    }

    /**
     * Called when a view created by this adapter has been attached to a window.
     * <p>
     * <p>This can be used as a reasonable signal that the view is about to be seen
     * by the user. If the adapter previously freed any resources in
     * {@link #onViewDetachedFromWindow(ViewHolder)
     * onViewDetachedFromWindow}
     * those resources should be restored here.</p>
     *
     * @param holder Holder of the view being attached
     */
    @Override
    public void onViewAttachedToWindow(@NonNull H holder) {
        holder.onViewAttached();
    }

    /**
     * Called when a view created by this adapter has been detached from its window.
     * <p>
     * <p>Becoming detached from the window is not necessarily a permanent condition;
     * the consumer of an Adapter's views may choose to cache views offscreen while they
     * are not visible, attaching and detaching them as appropriate.</p>
     *
     * @param holder Holder of the view being detached
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull H holder) {
        holder.onViewDetached();
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Create an instance of the view holder. This instance will be used to provide data
     * to the recycler view.
     * @param clazz Custom view holder class that extends {@link ApolloFeedViewHolder}
     * @param view Action view of this view holder.
     */
    protected H getViewHolderInstance(Class<H> clazz, View view) {
        // Any reflection failure is rethrown unchecked and fails view creation. This includes an
        // exception thrown by the holder's constructor.
        try {
            Constructor<H> constructor = clazz.getConstructor(View.class);
            return constructor.newInstance(view);
        } catch (NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException e ) {
            throw new RuntimeException(e);
        }
    }

    public void setClickListener(OnItemSelectedListener<T> onItemSelectedListener) {
        this.mClickListener = onItemSelectedListener;
    }

    /**
     * Replaces the contents, not the list reference, so getCurrentList keeps returning the same
     * object. Overrides must call super. A null argument throws from addAll.
     */
    @CallSuper
    public void setDataList(List<T> data) {
        mData.clear();
        mData.addAll(data);
        // Rebinds everything, with no item-level diff.
        notifyDataSetChanged();
    }

    public List<T>  getCurrentList() {
        return mData;
    }

    public void clearList() {
        mData.clear();
        notifyDataSetChanged();
    }

    public interface OnItemSelectedListener<T> {
        void OnItemSelected(T data, int position);
    }

    /**
     * The position must be in 0..size-1, or get throws IndexOutOfBoundsException.
     */
    public T getData(List<T> data, int position) {
        return data.get(position);
    }
}
