/*
 * Runs the "@" suggestion popup. The library passes the typed text to onQuery, search asks the
 * server for up to 5 matching users, and a successful response replaces the adapter's list, which
 * fills the popup's RecyclerView. Tapping a row hands that user back to the library through
 * dispatchClick. The success path dereferences the adapter that instantiateAdapter creates, and
 * getSingleUserSuggestion reads whatever list was last set.
 */
package com.selvaria.holopix.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.otaliastudios.autocomplete.AutocompletePresenter;
import com.otaliastudios.autocomplete.RecyclerViewPresenter;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloUIThreadCallback;
import com.selvaria.holopix.databinding.ViewUserMentionItemBinding;
import com.selvaria.holopix.util.GlideUtil;
import com.selvaria.holopix.util.LogUtil;

import java.util.List;

/**
 * Suggests users for the "@" mention being typed in a RichEditTextView, searched on the server
 * the way HashtagAutoCompletePresenter searches hashtags.
 */
public class UserAutoCompletePresenter extends RecyclerViewPresenter<UserSearchResult> {
    private static final String TAG = UserAutoCompletePresenter.class.getSimpleName();

    /**
     * A single client serves every search this presenter sends.
     */
    private final ApolloClient mApolloClient;
    /**
     * Created by the library through instantiateAdapter and null before that call.
     */
    private UserSuggestionAdapter mUserSuggestionAdapter;

    public UserAutoCompletePresenter(Context context) {
        super(context);

        mApolloClient = ApolloApp.getApolloClientInstance(context);
    }

    @Override
    protected AutocompletePresenter.PopupDimensions getPopupDimensions() {
        // The popup spans the full width and grows only as tall as its rows.
        AutocompletePresenter.PopupDimensions dims = new AutocompletePresenter.PopupDimensions();
        dims.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dims.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return dims;
    }

    @Override
    protected RecyclerView.Adapter instantiateAdapter() {
        mUserSuggestionAdapter = new UserSuggestionAdapter();
        return mUserSuggestionAdapter;
    }

    @Override
    protected void onQuery(@Nullable CharSequence query) {
        // A null or empty query sends nothing and leaves the previous suggestions on screen.
        if (query == null || TextUtils.isEmpty(query)) {
            return;
        }
        search(query.toString());
    }

    public void search(String query) {
        // Every call sends its own request, and each successful response replaces the list when it
        // arrives.
        mApolloClient.query(UserQuery.builder()
                .query(query)
                .size(5)
                .build())
                .enqueue(new ApolloUIThreadCallback<UserQuery.Data>() {
                    @Override
                    public String tag() {
                        return UserQuery.OPERATION_NAME.name();
                    }

                    @Override
                    public void onApolloSuccess(Response<UserQuery.Data> response) {
                        // A response without data or without queryUsers keeps the current
                        // suggestions.
                        if (response.getData() == null || response.getData().queryUsers() == null) {
                            return;
                        }
                        // setData swaps the whole list and redraws every row.
                        mUserSuggestionAdapter.setData(ApolloParser.getUserSearchResultListFromUserFeedFragments(
                                response.getData().queryUsers().fragments().userFeedFragment().data()));
                    }

                    @Override
                    public void onApolloFailure(ApolloException e) {
                        // A failure is only logged, and the suggestions already shown stay.
                        LogUtil.logException(TAG, e);
                    }
                });
    }

    /**
     * The only suggestion shown, or null when there are none or several.
     */
    @Nullable
    public UserSearchResult getSingleUserSuggestion() {
        // Returns null before the adapter exists and for any count other than one. For example, 0
        // or 3 results both give null.
        if (mUserSuggestionAdapter == null || mUserSuggestionAdapter.getItemCount() != 1) {
            return null;
        }
        return mUserSuggestionAdapter.data.get(0);
    }

    class UserSuggestionAdapter extends RecyclerView.Adapter<UserSuggestionAdapter.Holder> {
        private List<UserSearchResult> data;

        public void setData(List<UserSearchResult> data) {
            // The list reference is kept as given; a null list counts as zero items.
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ViewUserMentionItemBinding.inflate(LayoutInflater.from(getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            UserSearchResult user = data.get(position);
            Context context = holder.binding.getRoot().getContext();
            holder.binding.mentionDisplayName.setText(user.displayName);
            // The plural form follows the count, so 1 and 2 followers pick different strings. The
            // count also fills the number in the text.
            holder.binding.mentionNumFollowers.setText(context.getResources().getQuantityString(
                    R.plurals.search_num_followers_text, user.numFollowers, user.numFollowers));
            holder.binding.mentionNumPosts.setText(context.getResources().getQuantityString(
                    R.plurals.num_posts_text, user.numPosts, user.numPosts));
            GlideUtil.loadProfileIcon(user.profileUrl, holder.binding.mentionDisplayPictureDepth);
            // The listener is set again on every bind so that it captures the user now shown in
            // this recycled row.
            holder.binding.getRoot().setOnClickListener(v -> dispatchClick(user));
        }

        class Holder extends RecyclerView.ViewHolder {
            private final ViewUserMentionItemBinding binding;

            Holder(ViewUserMentionItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
