/*
 * Runs the search screen: typing shows either the saved history or suggestions fetched from the
 * backend, and submitting switches the same list to paged account or hashtag results chosen by
 * tab. SearchViewModel holds the current mode, the query and the LiveData streams, so the screen
 * can rebuild its state when the view is recreated. The two adapters share one RecyclerView, and
 * each mode change swaps which adapter is attached. Clicks on suggestions or results record the
 * item in history and navigate away, but only while the search destination is current. The
 * keyboard's visibility drives the display's backlight mode.
 */
package com.selvaria.holopix.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.apollographql.apollo.ApolloClient;
import com.google.android.material.tabs.TabLayout;
import com.selvaria.holopix.BaseActivity;
import com.selvaria.holopix.BaseFragment;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloRoomFeedViewModel;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.apollo.RequestState;
import com.selvaria.holopix.databinding.FragmentNewSearchBinding;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.search.entity.SearchResult;
import com.selvaria.holopix.search.entity.SearchSuggestion;
import com.selvaria.holopix.ui.HolopixSearchView;
import com.selvaria.holopix.util.BacklightHelper;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.KeyboardDisplayListener;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.TextUtils;
import com.selvaria.holopix.util.UiUtil;
import com.selvaria.holopix.util.UserDetailUtil;
import com.selvaria.holopix.viewmodel.BundledViewModelFactory;
import com.welterex.androidsdk.display.LeiaDisplayManager;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment
        implements KeyboardDisplayListener.OnKeyboardDisplayedListener, HolopixSearchView.QueryTextListener,
        SearchSuggestionsAdapter.SuggestionClickListener, SearchResultAdapter.SearchQueryClickListener, TabLayout.OnTabSelectedListener {
    /**
     * View binding for the layout; it is recreated on each onCreateView and read by every handler
     * below.
     */
    private FragmentNewSearchBinding mBinding;
    private KeyboardDisplayListener  mKeyboardDisplayListener;
    private SearchSuggestionsAdapter mSuggestionsAdapter;
    private SearchViewModel          mViewModel;
    private ApolloClient mApolloClient;
    /**
     * Set when a non-blank query starts a suggestion request and cleared when the text becomes
     * blank, so a late suggestion response cannot overwrite the history list.
     */
    private boolean                  mLoadSuggestions;
    private SearchResultAdapter      mSearchResultAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup root, @Nullable Bundle savedInstanceState) {
        // The view is inflated first because setupViews, called at the end of this method, reads
        // views from the binding and the view model.
        mBinding = FragmentNewSearchBinding.inflate(inflater, root, false);
        Bundle bundle = new Bundle();
        // The factory hands this bundle to the view model, fixing its post type to MODE_FEED.
        bundle.putInt("bundle.post.type.key", ApolloRoomFeedViewModel.MODE_FEED);
        BundledViewModelFactory bundledViewModelFactory =
                new BundledViewModelFactory(getActivity().getApplication(), bundle);
        // The view model is scoped to this fragment, so its mode and query can outlive a recreated
        // view, and setupViews restores the UI from them.
        mViewModel = new ViewModelProvider(this, bundledViewModelFactory).get(SearchViewModel.class);
        mApolloClient = ApolloApp.getApolloClientInstance(getContext());
        mKeyboardDisplayListener = new KeyboardDisplayListener(mBinding.coordinatorLayout);
        setupViews();
        return mBinding.getRoot();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        // Focus goes to the search field straight away, and onResume then asks for the soft
        // keyboard while in suggestions mode.
        mBinding.searchView.requestFocus();
        mBinding.searchView.setQueryTextListener(this);
        mBinding.backBtn.setOnClickListener(v -> {
            hideInputFromWindows(mBinding.searchView);
            NavController navController = NavHostFragment.findNavController(SearchFragment.this);
            NavDestination navDestination = navController.getCurrentDestination();
            // Popping only when this screen is the current destination keeps a quick double tap
            // from popping a second screen.
            if (navDestination != null && navDestination.getId() == R.id.destination_search) {
                navController.popBackStack();
                toggleBacklightMode(true);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mSuggestionsAdapter = new SearchSuggestionsAdapter(this);
        mSearchResultAdapter = new SearchResultAdapter(this);
        mBinding.suggestionsRecyclerView.setLayoutManager(layoutManager);
        // Returning false hides the keyboard on touch but leaves the event free, so the list still
        // scrolls.
        mBinding.suggestionsRecyclerView.setOnTouchListener((v, event) -> {
            Context c = getContext();
            if (c == null) {
                return false;
            }
            ((InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        });
        // The view model can already be in a full-search mode after the view is rebuilt, in which
        // case the tabs and result adapter are restored instead of the suggestions.
        if (mViewModel.getCurrentMode() == SearchViewModel.SearchMode.SEARCH_SUGGESTIONS) {
            switchToSuggestionsAdapter();
        } else {
            mBinding.searchTabs.setVisibility(View.VISIBLE);
            mBinding.suggestionsRecyclerView.setAdapter(mSearchResultAdapter);
        }
        mViewModel.getSearchSuggestionResults().observe(getViewLifecycleOwner(), data -> onSearchHistoryQueryResults(data));
        // History is loaded only when nothing is listed yet and the field is blank, so restored
        // suggestions or an existing query are not replaced.
        if (mViewModel.getCurrentMode() == SearchViewModel.SearchMode.SEARCH_SUGGESTIONS
                && mSuggestionsAdapter.getCurrentList().size() == 0
                && mBinding.searchView.getText().toString().trim().isEmpty()) {
            mViewModel.querySearchHistory();
        }
        setupTabs();

        mViewModel.getInitialPageRequestState()
                .observe(getViewLifecycleOwner(), state -> toggleSearchResultsEmptyMessage(state == RequestState.SUCCEEDED_ZERO_POSTS));

        mViewModel.getNextPageRequestState()
                .observe(getViewLifecycleOwner(), mSearchResultAdapter::setRequestState);
        if (mViewModel.getPagedFeedData() != null) {
            mViewModel.getPagedFeedData().observe(getViewLifecycleOwner(), pagedList -> {
                // Paged results may arrive while suggestions are showing, and they are passed to
                // the result adapter only in one of the three full-search modes.
                if (mViewModel.getCurrentMode() == SearchViewModel.SearchMode.SEARCH_FULL_HASHTAG
                        || mViewModel.getCurrentMode() == SearchViewModel.SearchMode.SEARCH_FULL_USER
                        || mViewModel.getCurrentMode() == SearchViewModel.SearchMode.SEARCH_FULL_LOCATION) {
                    mSearchResultAdapter.submitList(pagedList);
                }
            });

        }
    }

    /**
     * Tabs are added before the listener is registered, so selecting the restored tab here does
     * not start a search.
     */
    private void setupTabs() {
        mBinding.searchTabs.addTab(mBinding.searchTabs.newTab().setText(getString(R.string.search_accounts)));
        mBinding.searchTabs.addTab(mBinding.searchTabs.newTab().setText(getString(R.string.search_hashtags)));
        SearchViewModel.SearchMode mode = mViewModel.getCurrentMode();
        // The mode's ordinal is used as the tab index, with 0 (accounts) when there is no mode.
        int tabIndex = mode != null ? mode.ordinal() : 0;
        TabLayout.Tab tab = mBinding.searchTabs.getTabAt(tabIndex);
        if (tab != null) {
            tab.select();
        }
        mBinding.searchTabs.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // tab positions map directly onto SearchMode ordinals
        SearchViewModel.SearchMode mode = SearchViewModel.SearchMode.values()[tab.getPosition()];
        // Each tab change searches again with the text currently in the field.
        mViewModel.search(mBinding.searchView.getText().toString(), mode);
    }

    @Override
    public void onSearchQueryResultClicked(SearchResult item, int position) {
        // Null items and clicks after detach are ignored, and types other than USER and HASHTAG do
        // nothing.
        if (item == null || getContext() == null) {
            return;
        }
        hideInputFromWindows(mBinding.searchView);
        switch (item.getSuggestionType()) {
            case USER:
                navigateToUserProfile(item);
                break;
            case HASHTAG:
                navigateToHashtagPosts(item);
                break;
        }
    }

    @Override
    public void onSearchQueryResultPostClicked(String postKey) {
        hideInputFromWindows(mBinding.searchView);
        NavController navController = NavHostFragment.findNavController(SearchFragment.this);
        NavDestination navDestination = navController.getCurrentDestination();
        // Navigates only while search is the current destination, handing the clicked post's key
        // to the theater screen.
        if (navDestination != null && navDestination.getId() == R.id.destination_search) {
            Bundle args = new Bundle();
            args.putString("post_key", postKey);
            navController.navigate(R.id.action_destination_fullscreen_theater, args);
        }
    }


    /**
     * The follow state and count change on screen before the request returns, and the error
     * callback reverses them. For example, an unfollowed user with 10 followers shows Unfollow and
     * 11 at once, and if the request fails the flags flip back to Follow and 10.
     */
    @Override
    public void onSearchedUserFollowButtonClicked(SearchResult searchResult, TextView search_follow_user, TextView search_user_followers) {
        ApolloService.Callback apolloCallback = new ApolloService.Callback() {
            @Override
            public void onApolloSuccess() {
            }

            @Override
            public void onApolloError(Exception e) {
                // The reversal is skipped once the fragment is detached, because getString needs
                // an attached context.
                if (getContext() == null || !isAdded()) {
                    return;
                }
                searchResult.setFollowed(!searchResult.isFollowed());
                searchResult.setNumFollowers(searchResult.isFollowed() ? searchResult.getNumFollowers() + 1 : searchResult.getNumFollowers() - 1);
                int toggleStringResId = searchResult.isFollowed() ? R.string.unfollow : R.string.follow;
                search_follow_user.setText(getString(toggleStringResId));
                search_user_followers.setText(getFollowersString(searchResult.getNumFollowers()));
            }
        };
        String searchUserId = searchResult.getSuggestionId();
        // Following happens at once, but unfollowing first asks for confirmation and changes state
        // only if the user confirms.
        if (!searchResult.isFollowed()) {
            searchResult.setFollowed(true);
            searchResult.setNumFollowers(searchResult.getNumFollowers() + 1);
            search_follow_user.setText(getString(R.string.unfollow));
            search_user_followers.setText(getFollowersString(searchResult.getNumFollowers()));
            ApolloService.toggleUserFollow(getContext(), searchUserId, searchResult.isFollowed(), searchResult.getNumFollowers(), apolloCallback);
        } else {
            DialogUtil.showConfirmationDialog(getContext(), getString(R.string.confirmation_unfollow), getString(R.string.yes), getString(R.string.no),
                    () -> {
                        if (getContext() == null || !isAdded()) {
                            return;
                        }
                        searchResult.setFollowed(false);
                        searchResult.setNumFollowers(searchResult.getNumFollowers() - 1);
                        search_follow_user.setText(getString(R.string.follow));
                        search_user_followers.setText(getFollowersString(searchResult.getNumFollowers()));
                        ApolloService.toggleUserFollow(getContext(), searchUserId, searchResult.isFollowed(), searchResult.getNumFollowers(), apolloCallback);
                    },
                    null, true);
        }
    }

    /**
     * Zero gives the dedicated no-followers text, and any other count picks the plural form by the
     * raw number while showing the truncated string.
     */
    private String getFollowersString(int numFollowers) {
        String followersTruncated = TextUtils.getTruncatedString(numFollowers);
        return (numFollowers == 0) ? getResources().getString(R.string.no_followers_text)
                : getResources().getQuantityString(R.plurals.search_num_followers_text, numFollowers, followersTruncated);
    }

    @Override
    public void onSearchSuggestionClicked(SearchSuggestion suggestion, int position) {
        // A null suggestion is ignored, and types other than USER and HASHTAG, such as the history
        // section header, do nothing when clicked.
        if (suggestion != null) {
            switch (suggestion.getSuggestionType()) {
                case USER:
                    navigateToUserProfile(suggestion);
                    break;
                case HASHTAG:
                    navigateToHashtagPosts(suggestion);
                    break;
            }
        }
    }

    @Override
    public void onSearchSuggestionHistoryDeleted(SearchSuggestion suggestion, int position) {
        // The entry is removed from the view model first, and then the adapter list is trimmed to
        // match.
        mViewModel.deleteSearchSuggestion(suggestion);
        List<SearchSuggestion> list = mSuggestionsAdapter.getCurrentList();
        // if our list contains only the section header and one suggestion, then we will be returning
        // to the empty list page, so we clear the list
        if (list.size() <= 2) {
            mSuggestionsAdapter.clearList();
            mViewModel.deleteAllSuggestions();
        } else {
            // The position is removed from the adapter's current list in place and the change is
            // signalled, rather than reloading the history.
            list.remove(position);
            mSuggestionsAdapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void onSearchHistoryCleared() {
        mSuggestionsAdapter.clearList();
        mViewModel.deleteAllSuggestions();
    }

    /**
     * An empty result sets an empty list, so the history header never shows on its own.
     */
    private void onSearchHistoryQueryResults(List<SearchSuggestion> data) {
        if (data.size() > 0) {
            String sectionHeaderText = getString(R.string.recent_search_history_section_header);
            // The header is inserted at index 0 of a copy of the list received. The delete handler's size
            // check depends on this header being present.
            data = new ArrayList<>(data);
            data.add(0, new SearchSuggestion(sectionHeaderText, SearchSuggestion.SuggestionType.SECTION_HEADER_HISTORY));
            mSuggestionsAdapter.setDataList(data);
        } else {
            mSuggestionsAdapter.setDataList(new ArrayList<>());
        }
    }

    @Override
    public void onQueryTextChanged(String text) {
        // Any edit that differs from the last searched query while results are showing drops back
        // to suggestions mode, hides the tabs and reattaches the suggestions adapter.
        if (!mViewModel.getQuery().equals(text) && mViewModel.getCurrentMode() != SearchViewModel.SearchMode.SEARCH_SUGGESTIONS) {
            mViewModel.setCurrentMode(SearchViewModel.SearchMode.SEARCH_SUGGESTIONS);
            mBinding.searchTabs.setVisibility(View.GONE);
            switchToSuggestionsAdapter();
        }
        // Blank text shows the search history instead of asking the backend.
        if (text.trim().isEmpty()) {
            mSuggestionsAdapter.clearList();
            mViewModel.querySearchHistory();
            mLoadSuggestions = false;
            return;
        }
        mLoadSuggestions = true;
        ApolloService.SearchSuggestionCallback searchSuggestionCallback = new ApolloService.SearchSuggestionCallback() {
            @Override
            public void onSearchSuggestion(List<SearchSuggestion> suggestionList) {
                // don't update the list if the edit text was cleared out again (resulting in a request
                // to delete all the search suggestion)
                if (getContext() == null || !mLoadSuggestions) {
                    return;
                }
                // for suggestion queries we reset the adapter's list with the ones from the backend
                mSuggestionsAdapter.setDataList(suggestionList);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.logException(tag(), e);
            }
        };
        // Each keystroke sends its own request, and responses are not matched to the text that
        // caused them, so the last one to arrive is the one shown.
        ApolloService.getSearchSuggestions(mApolloClient, text, searchSuggestionCallback);
    }

    @Override
    public void onQueryTextSubmitted(String text) {
        // A blank submit is ignored and leaves the current mode and adapter unchanged.
        if (text.trim().isEmpty()) {
            return;
        }
        mBinding.suggestionsRecyclerView.setAdapter(mSearchResultAdapter);
        mBinding.searchTabs.setVisibility(View.VISIBLE);
        // The mode is set before the search so the paged-data observer accepts the new pages, and
        // the search call then receives the mode for the selected tab; for example, with tab 1
        // selected it searches SEARCH_FULL_HASHTAG.
        mViewModel.setCurrentMode(SearchViewModel.SearchMode.SEARCH_FULL_USER);
        hideInputFromWindows(mBinding.searchView);
        // the first tab searches accounts, any other tab searches hashtags
        SearchViewModel.SearchMode mode = (mBinding.searchTabs.getSelectedTabPosition() != 0) ?
                SearchViewModel.SearchMode.SEARCH_FULL_HASHTAG :
                SearchViewModel.SearchMode.SEARCH_FULL_USER;
        mViewModel.search(text, mode);
    }

    @Override
    public void onQueryTextCancelled() {
        mBinding.searchView.setText("");
        mBinding.searchTabs.setVisibility(View.GONE);
        // The adapter is swapped back only when leaving a full-search mode, since in suggestions
        // mode it is already attached.
        if (mViewModel.getCurrentMode() != SearchViewModel.SearchMode.SEARCH_SUGGESTIONS) {
            switchToSuggestionsAdapter();
            mViewModel.setCurrentMode(SearchViewModel.SearchMode.SEARCH_SUGGESTIONS);
        }
    }

    private void navigateToUserProfile(SearchSuggestion item) {
        // The item is saved to search history before navigating, so it appears the next time
        // history is loaded.
        mViewModel.addSearchSuggestion(item);
        hideKeyboard();
        NavController navController = NavHostFragment.findNavController(SearchFragment.this);
        Context context = getContext();
        NavDestination navDestination = navController.getCurrentDestination();
        if (navDestination != null && navDestination.getId() == R.id.destination_search) {
            // The context is read before the destination check and may be null if the fragment has
            // detached.
            UserDetailUtil.startUserDetailFragment(navController, item.getSuggestionId(), context);
        }
    }

    /**
     * The hashtag id goes in as the feed key, and the title is the display text with a leading "#"
     * added when it lacks one, so "travel" becomes "#travel" and "#travel" stays the same.
     */
    private void navigateToHashtagPosts(SearchSuggestion item) {
        mViewModel.addSearchSuggestion(item);
        hideKeyboard();
        NavController navController = NavHostFragment.findNavController(SearchFragment.this);
        NavDestination navDestination = navController.getCurrentDestination();
        if (navDestination != null && navDestination.getId() == R.id.destination_search) {
            Bundle args = new Bundle();
            args.putInt("feed_type", Constants.TYPE_FEED_HASHTAG_POSTS);
            args.putString("hashtag", item.getSuggestionId());
            String suggestionTitle = item.getSuggestionTitle();
            if (!suggestionTitle.startsWith("#")) {
                StringBuilder builder = new StringBuilder(suggestionTitle);
                builder.insert(0, "#");
                suggestionTitle = builder.toString();
            }
            args.putString("hashtag-page-title", suggestionTitle);
            navController.navigate(R.id.action_destination_hashtag_posts, args);
        }
    }

    /**
     * The keyboard listener is not relied on here, and onKeyboardHidden is called directly so the
     * backlight is reset even when no hide event arrives.
     */
    private void hideKeyboard() {
        UiUtil.hideKeyboard(requireActivity());
        onKeyboardHidden();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard listener is removed on pause and added again in onResume, so backlight
        // changes happen only while the screen is in the foreground.
        mKeyboardDisplayListener.removeKeyboardDisplayListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        mKeyboardDisplayListener.setKeyboardDisplayListener(this);
        Context context = getContext();
        if (mViewModel.getCurrentMode() == SearchViewModel.SearchMode.SEARCH_SUGGESTIONS) {
            // The keyboard request is posted to the view's queue so it runs after the view is
            // ready, and the context captured beforehand is checked for null.
            mBinding.searchView.post(() -> {
                if (context != null)
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(mBinding.searchView, InputMethodManager.SHOW_IMPLICIT);
            });
        }
    }

    /**
     * The empty-results message is hidden first so it does not stay over the suggestions list.
     */
    private void switchToSuggestionsAdapter() {
        toggleSearchResultsEmptyMessage(false);
        mBinding.suggestionsRecyclerView.setAdapter(mSuggestionsAdapter);
    }

    /**
     * The list is made INVISIBLE rather than GONE, so it keeps its layout space while the message
     * shows.
     */
    private void toggleSearchResultsEmptyMessage(boolean show) {
        if (show) {
            mBinding.suggestionsRecyclerView.setVisibility(View.INVISIBLE);
            mBinding.noResultsMsg.setVisibility(View.VISIBLE);
        } else {
            mBinding.suggestionsRecyclerView.setVisibility(View.VISIBLE);
            mBinding.noResultsMsg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onKeyboardShown() {
        toggleBacklightMode(false);
    }

    @Override
    public void onKeyboardHidden() {
        toggleBacklightMode(true);
    }

    /**
     * With the keyboard hidden it requests MODE_3D, MODE_2D and then MODE_3D in that order, so
     * MODE_3D is the last request made. With the keyboard shown it requests MODE_2D only, and
     * nothing is requested when there is no activity.
     */
    private void toggleBacklightMode(boolean isHiding) {
        if (mActivity == null) {
            return;
        }
        if (isHiding) {
            BacklightHelper.getInstance(mActivity)
                    .requestBacklightMode(tag(), LeiaDisplayManager.BacklightMode.MODE_3D);
            BacklightHelper.getInstance(mActivity)
                    .requestBacklightMode(tag(), LeiaDisplayManager.BacklightMode.MODE_2D);
            BacklightHelper.getInstance(mActivity)
                    .requestBacklightMode(tag(), LeiaDisplayManager.BacklightMode.MODE_3D);
        } else {
            BacklightHelper.getInstance(mActivity)
                    .requestBacklightMode(tag(), LeiaDisplayManager.BacklightMode.MODE_2D);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
