/*
 * Supplies hashtag suggestions to an autocomplete popup that shows them in a RecyclerView. The
 * autocomplete library calls onQuery with the typed text. search then sends a GraphQL suggestion
 * query for up to five hashtags through Apollo, and its ApolloUIThreadCallback hands the parsed
 * list to the inner adapter, which redraws the rows. Tapping a row passes its Hashtag to
 * dispatchClick so the library can act on the choice.
 */
package com.selvaria.holopix.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloUIThreadCallback;
import com.selvaria.holopix.model.Hashtag;
import com.selvaria.holopix.util.LogUtil;
import com.otaliastudios.autocomplete.AutocompletePresenter;
import com.otaliastudios.autocomplete.RecyclerViewPresenter;

import java.util.List;

public class HashtagAutoCompletePresenter extends RecyclerViewPresenter<Hashtag> {

    private static final String TAG = HashtagAutoCompletePresenter.class.getSimpleName();

    /**
     * Obtained once in the constructor and reused for every query.
     */
    private final ApolloClient mApolloClient;

    /**
     * instantiateAdapter must run before any search response arrives, because the success callback
     * writes straight into this field.
     */
    private HashtagSuggestionAdapter mHashtagSuggestionAdapter;

    public HashtagAutoCompletePresenter(Context context) {
        super(context);

        mApolloClient = ApolloApp.getApolloClientInstance(context);
    }

    @Override
    protected AutocompletePresenter.PopupDimensions getPopupDimensions() {
        // The popup fills the parent's width and is only as tall as its rows.
        AutocompletePresenter.PopupDimensions dims = new AutocompletePresenter.PopupDimensions();
        dims.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dims.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return dims;
    }

    @Override
    protected RecyclerView.Adapter instantiateAdapter() {
        mHashtagSuggestionAdapter = new HashtagSuggestionAdapter();
        return mHashtagSuggestionAdapter;
    }

    @Override
    protected void onQuery(@Nullable CharSequence query) {
        // Empty or null text sends no request and leaves the previous suggestions on screen.
        if(query == null || TextUtils.isEmpty(query)) {
            return;
        }

        search(query.toString());
    }

    /**
     * Each call sends its own request and does not cancel earlier ones, so the list ends up
     * showing whichever response arrives last.
     */
    public void search(String query) {
        mApolloClient.query(HashtagSuggestionQuery.builder()
                .query(query)
                .size(5)
                .build())
                .enqueue(new ApolloUIThreadCallback<HashtagSuggestionQuery.Data>() {
                    @Override
                    public String tag() {
                        return HashtagSuggestionQuery.OPERATION_NAME.name();
                    }

                    @Override
                    public void onApolloSuccess(Response<HashtagSuggestionQuery.Data> response) {
                        // Parses the hashtags from the response's feed fragment and replaces
                        // whatever list the adapter held.
                        List<Hashtag> hashtags = ApolloParser.getHashtagsListFromHashtagFeedFragments(response.getData().getHashtagSuggestions().fragments().hashtagFeedFragment().data());
                        mHashtagSuggestionAdapter.setData(hashtags);
                    }

                    @Override
                    public void onApolloFailure(ApolloException e) {
                        // A failure is only logged; the popup keeps its earlier suggestions.
                        LogUtil.logException(TAG, e);
                    }
                });
    }

    class HashtagSuggestionAdapter extends RecyclerView.Adapter<HashtagSuggestionAdapter.Holder> {
        private List<Hashtag> data;

        /**
         * Swaps in the new list reference and redraws every row; no diff is computed.
         */
        public void setData(List<Hashtag> data) {
            this.data = data;
            mHashtagSuggestionAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Reports zero until the first response arrives, so the list starts empty.
            return data == null ? 0 : data.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_hashtag_autocomplete_item, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Hashtag hashtag = data.get(position);
            // The hashtag's id is shown as its text with a leading #, so an id of travel appears
            // as #travel.
            holder.text.setText("#" + hashtag.getId());
            holder.setNumPosts(hashtag.getNumPosts());
            // The listener is set again on every bind, so a recycled row reports the hashtag it
            // now shows.
            holder.root.setOnClickListener(v -> dispatchClick(hashtag));
        }

        class Holder extends RecyclerView.ViewHolder {
            private final TextView text;
            private final TextView numPosts;
            private final View root;

            /**
             * Looks up the text views once per row, so each bind reuses them.
             */
            Holder(View view) {
                super(view);
                root = view;
                text = view.findViewById(R.id.hashtag_text);
                numPosts = view.findViewById(R.id.hashtag_num_posts);
            }

            /**
             * Zero gets its own string, because plural resources may have no separate zero form.
             * For num 3, the plural for 3 is picked and 3 is also passed as its format argument.
             */
            void setNumPosts(int num) {
                Context context = root.getContext();
                String numText;
                if(num == 0) {
                    numText = context.getResources().getString(R.string.no_posts_text);
                }
                else {
                    numText = context.getResources().getQuantityString(R.plurals.num_posts_text, num, num);
                }

                numPosts.setText(numText);
            }
        }
    }
}
