/*
 * Base holder for feed items that keeps the bound model and an Apollo client, and receives the
 * lifecycle calls the feed adapter forwards. The adapter sets the client when the holder is
 * created and the model before each onBindViewHolder. onViewRecycled clears the model, so
 * subclasses that override it must call super.
 */
package com.selvaria.holopix.apollo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apollographql.apollo.ApolloClient;

public abstract class ApolloFeedViewHolder<T> extends RecyclerView.ViewHolder {

    private ApolloClient mApolloClient;
    protected T mModel;

    public ApolloFeedViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void onBindViewHolder(T data, int position);

    public abstract String tag();

    @CallSuper
    public void onViewAttached() {}

    @CallSuper
    public void onDetachedFromRecyclerView() {}

    @CallSuper
    public void onViewRecycled() {
        mModel = null;
    }

    @CallSuper
    public void onViewDetached() {}

    public void setData(T model) {
        this.mModel = model;
    }

    public T getData() {
        return (T) this.mModel;
    }

    public void setApolloClient(ApolloClient apolloClient) {
        this.mApolloClient = apolloClient;
    }

    public ApolloClient getApolloClient() {
        return this.mApolloClient;
    }
}
