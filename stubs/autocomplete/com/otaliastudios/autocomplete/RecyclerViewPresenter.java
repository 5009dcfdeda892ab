/*
 * Stand-in for the Autocomplete library (com.otaliastudios:autocomplete, not served by the
 * registries here), written from the app's calls: a popup of suggestions under an EditText that
 * opens when the policy sees a query being typed and hands each query to the presenter.
 */
package com.otaliastudios.autocomplete;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A presenter whose view is a vertical list.
 */
public abstract class RecyclerViewPresenter<T> extends AutocompletePresenter<T> {
    private RecyclerView mRecyclerView;

    public RecyclerViewPresenter(Context context) {
        super(context);
    }

    @Override
    protected View getView() {
        if (mRecyclerView == null) {
            mRecyclerView = new RecyclerView(getContext());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(instantiateAdapter());
        }
        return mRecyclerView;
    }

    protected abstract RecyclerView.Adapter instantiateAdapter();
}
