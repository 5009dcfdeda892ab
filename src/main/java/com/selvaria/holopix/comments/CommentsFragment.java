/*
 * Shows one post's details above its paged comment list and lets the user write, reply to, delete
 * and copy comments. onCreate reads the post key and flags from the fragment arguments;
 * onCreateView binds the views in setupView and then builds CommentsViewModel in
 * initApolloAdapter. The view model's LiveData streams drive the spinner, the error view and the
 * adapter. Sending goes through ApolloService.addComment with mSendCallback, which clears the
 * input and inserts the returned comment into the view model. Deleting goes through
 * ApolloService.deleteComment with mDeleteCallback, which removes the comment by id.
 */
package com.selvaria.holopix.comments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.selvaria.holopix.BaseActivity;
import com.selvaria.holopix.BaseFragment;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.apollo.RequestState;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.model.Author;
import com.selvaria.holopix.model.Comment;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.model.UserMention;
import com.selvaria.holopix.post.MentionsViewModel;
import com.selvaria.holopix.ui.OffsetLinearLayoutManager;
import com.selvaria.holopix.ui.RecyclerTouchListener;
import com.selvaria.holopix.ui.RichEditTextView;
import com.selvaria.holopix.ui.RichTextView;
import com.selvaria.holopix.ui.ToastUtil;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.BaseGestureDetector;
import com.selvaria.holopix.util.ClipboardUtils;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.GlideUtil;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.RichTextParser;
import com.selvaria.holopix.util.UserDetailUtil;
import com.selvaria.holopix.viewmodel.BundledViewModelFactory;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.welterex.androidsdk.display.LeiaDisplayManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the hosting BaseActivity's gesture listener: a swipe is handled only when
 * closeOnSwipeRight reports it handled, and long presses are never consumed.
 */
public class CommentsFragment extends BaseFragment implements BaseActivity.BaseGestureListener {

    private RecyclerView mCommentsView;
    private CommentsAdapter mCommentsAdapter;
    private ProgressBar mProgressBar;
    private AntialiasingTextView mErrorMessage;
    private ImageView mSendBtnView;
    private RichEditTextView mEditText;
    private CommentsViewModel mViewModel;
    /**
     * Key of the post being shown, read from the "post_key" argument in onCreate. It is used by
     * tag(), the view model bundle, the service calls and every analytics event here.
     */
    private String mPostKey;
    /**
     * Read from the "user_detail_extra" argument, false when absent, and forwarded to the view
     * model as "bundle.user.blocked.key"; this class does not branch on it itself.
     */
    private boolean mIsPostAuthorBlocked;
    /**
     * Scoped to this fragment and consulted only for existing hashtags when deciding whether to
     * log CommentHashtag.
     */
    private MentionsViewModel mMentionsViewModel;

    /**
     * Handles the per-comment buttons the adapter reports.
     */
    private final CommentsAdapter.CommentClickListener mCommentClickListener = new CommentsAdapter.CommentClickListener() {
        @Override
        public void onReplyButtonClicked(Comment comment) {
            // Focuses the input and opens the soft keyboard so the reply can be typed at once.
            mEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager)
                    mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);

            // A reply is begun by inserting a mention of the comment author's name into the input;
            // the cursor is then moved to the end so typing continues after the mention.
            UserMention userMention = new UserMention(null, comment.getAuthor().getUid(), comment.getAuthor().getFull_name(), 0);
            userMention.setText(comment.getAuthor().getFull_name());
            mEditText.setUserMention(userMention);
            mEditText.setSelection(mEditText.getEditableText().length());

            // The current list is null before the first page arrives, and indexOf gives -1 when
            // the comment is no longer in it; only a found position is scrolled to.
            if (mCommentsAdapter.getCurrentList() != null) {
                int position = mCommentsAdapter.getCurrentList().indexOf(comment);
                if (position != -1) {
                    // Scroll to the replied comment after a short delay.
                    mCommentsView.postDelayed(() -> mCommentsView.scrollToPosition(position), 200);
                }
            }
        }

        @Override
        public void onDeleteButtonClicked(Comment comment) {
            showDeleteConfirmationDialog(comment);
        }

        @Override
        public void onReportButtonClicked(Comment comment) {
            showReportCommentAlertDialog();
        }
    };

    /**
     * Row touch handling through RecyclerTouchListener: a tap does nothing, and a long press
     * copies that comment's text.
     */
    final private RecyclerTouchListener.ClickListener mCommentItemClickListener = new RecyclerTouchListener.ClickListener() {
        @Override
        public void onClick(View view, int position) {

        }

        @Override
        public void onLongClick(View view, int position) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            // Guards against a position outside the loaded list, e.g. position 5 with 5 loaded
            // items returns early.
            if (mCommentsAdapter.getCurrentList() == null || mCommentsAdapter.getCurrentList().size() <= position) {
                return;
            }
            Comment comment = mCommentsAdapter.getCurrentList().get(position);
            // A paged list can hold null placeholders for items not yet loaded, so the element
            // itself is checked too.
            if (comment == null) {
                return;
            }
            String commentText = comment.getText();
            ClipboardUtils.Factory.copyToClipboard(context, commentText);
        }
    };

    @Override
    public String tag() {
        // Appends the post key so log lines from different comment screens can be told apart;
        // before onCreate sets the key this yields the base tag plus ":null".
        return super.tag() + ":" + mPostKey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the fragment rather than its view, so it survives view recreation.
        mMentionsViewModel = new ViewModelProvider(this).get(MentionsViewModel.class);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mPostKey = bundle.getString("post_key");
            mIsPostAuthorBlocked = bundle.getBoolean("user_detail_extra", false);
            // The event named in the arguments is tracked once and then removed from the arguments
            // bundle, so a recreated fragment with the same arguments does not log it again.
            String analyticsEventExtra = bundle.getString("analytic_event_extra");
            if (analyticsEventExtra != null) {
                AnalyticsUtil.trackEvent(mActivity, analyticsEventExtra, AnalyticsUtil.getUserPostIdParamsMap(mActivity, mPostKey));
                bundle.remove("analytic_event_extra");
            }
        } else {
            // A missing arguments bundle is a hard failure; a bundle without "post_key" is not
            // checked and leaves mPostKey null.
            throw new RuntimeException("You must specify a post key.");
        }

        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is at least started and is removed when it is destroyed.
        OnBackPressedDispatcher dispatcher = requireActivity().getOnBackPressedDispatcher();
        dispatcher.addCallback(this, callback);
    }

    /**
     * Enabled from creation, so it takes every back press while active; it pops the back stack
     * only when the current destination is one of the two comment destinations and otherwise does
     * nothing.
     */
    final OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {

            // With no context the fragment is detached, so no nav controller lookup is attempted.
            Context context = getContext();
            if (context == null) {
                return;
            }
            NavController controller = NavHostFragment.findNavController(CommentsFragment.this);
            NavDestination destination = controller.getCurrentDestination();
            if (destination != null) {
                if (destination.getId() == R.id.destination_comments || destination.getId() == R.id.destination_notify_comments) {
                    controller.popBackStack();
                }
            }

        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; the fragment framework attaches the returned view.
        final View scrollingLayout = inflater.inflate(R.layout.fragment_comments, container, false);

        // set up RecyclerView
        setupView(scrollingLayout);
        final OffsetLinearLayoutManager layoutManager = new OffsetLinearLayoutManager(mActivity);
        mCommentsView.setLayoutManager(layoutManager);

        // Must run after setupView, because the observers it registers write to the views that
        // setupView binds.
        initApolloAdapter(scrollingLayout);

        // Row long presses are detected here rather than in the adapter; see
        // mCommentItemClickListener.
        mCommentsView.addOnItemTouchListener(new RecyclerTouchListener(mActivity, mCommentsView, mCommentItemClickListener));

        return scrollingLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the input's popup so it does not outlive the destroyed view.
        mEditText.dismissPopup();
    }

    /**
     * Builds the view model, creates the adapter and wires four LiveData streams to the UI. Every
     * observer uses the view lifecycle owner, so it stops with the view and is registered again
     * when onCreateView runs again.
     */
    private void initApolloAdapter(View scrollingLayout) {

        final Bundle bundle = new Bundle();
        bundle.putString("commments.feed.post.id.bundle.key", mPostKey);
        bundle.putBoolean("bundle.user.blocked.key", mIsPostAuthorBlocked);
        // The factory hands the bundle to CommentsViewModel; because the provider is scoped to the
        // fragment, a recreated view gets the same view model and the data it already loaded.
        mViewModel = new ViewModelProvider(this, new BundledViewModelFactory(mActivity.getApplication(), bundle)).get(CommentsViewModel.class);
        mCommentsAdapter = new CommentsAdapter(mPostKey, mCommentClickListener);
        mViewModel.getPostDetailsLiveData().observe(getViewLifecycleOwner(), x -> setupPostDetails(scrollingLayout,x));
        mViewModel.getInitialPageRequestState().observe(getViewLifecycleOwner(), state -> {
            // Any state other than RUNNING, failure included, hides the spinner and shows the
            // list.
            if (state == RequestState.RUNNING) {
                mProgressBar.setVisibility(View.VISIBLE);
                mCommentsView.setVisibility(View.INVISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
                mCommentsView.setVisibility(View.VISIBLE);
            }
        });
        // Next-page load state goes to the adapter instead of the spinner, so loading further
        // pages never hides the list.
        mViewModel.getNextPageRequestState().observe(getViewLifecycleOwner(), state -> mCommentsAdapter.setRequestState(state));
        mViewModel.getPagedFeedData().observe(getViewLifecycleOwner(), new Observer<PagedList<Comment>>() {
            @Override
            public void onChanged(PagedList<Comment> comments) {
                mCommentsAdapter.submitList(comments);
            }
        });
        mCommentsView.setAdapter(mCommentsAdapter);
    }

    /**
     * Binds the views and sets up the comment input.
     */
    public void setupView(View view) {
        mCommentsView = view.findViewById(R.id.comment_list);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mErrorMessage = view.findViewById(R.id.error_message);
        mEditText = view.findViewById(R.id.editText);
        mEditText.setFocusable(true);
        mEditText.setHint(R.string.write_a_comment);
        // Caps the input at Constants.DEFAULT_MSG_LENGTH_LIMIT characters, so longer pasted text
        // is cut by the filter; setFilters replaces any filters the view already had.
        final InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(Constants.DEFAULT_MSG_LENGTH_LIMIT);
        mEditText.setFilters(FilterArray);
        mEditText.setUserMentionsEnabled(true);
        mEditText.setHashtagEnabled(true);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables sending for any non-empty text, whitespace-only included; the send click
                // below rejects whitespace-only text. mSendBtnView is bound further down, before
                // any text can change.
                mSendBtnView.setEnabled(s.length() > 0);
            }
        });
        mEditText.setOnClickListener(v -> {
            AnalyticsUtil.trackEvent(v.getContext(), "TapWriteComment", AnalyticsUtil.getUserPostIdParamsMap(v.getContext(), mPostKey));
        });
        mSendBtnView = view.findViewById(R.id.send_comment);
        mSendBtnView.setOnClickListener(v -> {
            mEditText.requestFocus();
            // Whitespace is stripped only to test for content, e.g. "  \n " becomes empty and
            // nothing is sent; saveComment still sends the untrimmed input.
            String trimmedText = mEditText.getText().toString().replaceAll("\\s", "");
            if (!TextUtils.isEmpty(trimmedText)) {
                saveComment(mEditText);
            }
        });
    }

    /**
     * Fills the post header from the post-details LiveData. A null post is treated as a failed
     * load: the spinner and list are hidden, the error message is shown and the input is disabled.
     */
    private void setupPostDetails(View container, Post post) {
        if (post == null) {
            mProgressBar.setVisibility(View.INVISIBLE);
            mCommentsView.setVisibility(View.INVISIBLE);
            mErrorMessage.setVisibility(View.VISIBLE);
            mEditText.setEnabled(false);
        } else {
            View postDetailItem = container.findViewById(R.id.post_details);

            // getPostInfo() is expected to be non-null; only the author may be missing, in which
            // case no icon is loaded and the name is set to null.
            Author author = post.getPostInfo().getAuthor();
            if (author != null) {
                ImageView image = postDetailItem.findViewById(R.id.comment_author_icon);
                GlideUtil.loadProfileIcon(author.getProfile_picture(), image);
                image.setOnClickListener(view -> {
                    Context context = view.getContext();
                    NavController controller = NavHostFragment.findNavController(CommentsFragment.this);
                    NavDestination destination = controller.getCurrentDestination();
                    if (destination != null) {
                        // Opens the author's profile only when the current destination is
                        // R.id.destination_comments; from any other destination,
                        // destination_notify_comments included, the tap does nothing.
                        if(destination.getId() == R.id.destination_comments) {
                            UserDetailUtil.startUserDetailFragment(controller, author.getUid(), context);
                        }
                    }
                });
            }

            // The long-press copy below captures this context, so the remaining header setup is
            // skipped without one.
            Context context = getContext();
            if (context == null) {
                return;
            }
            RichTextView postInfoViewTextString = postDetailItem.findViewById(R.id.comment_text);
            postInfoViewTextString.setRichText(post.getPostInfo().getText(), (ArrayList) post.getPostInfo().getMentions());
            postInfoViewTextString.setOnLongClickListener((view) -> {
                ClipboardUtils.Factory.copyToClipboard(context, postInfoViewTextString.getText().toString());
                // Returning true consumes the long press so no other long-click handling runs.
                return true;
            });

            TextView commentTime = postDetailItem.findViewById(R.id.comment_time);
            // The timestamp is cast to BigDecimal, truncated to a long and read as epoch
            // milliseconds, then shown relative to now, e.g. a value one hour before now reads as
            // "1 hour ago".
            commentTime.setText(DateUtils.getRelativeTimeSpanString(((BigDecimal) post.getTimestamp()).longValue()));
            TextView name = postDetailItem.findViewById(R.id.comment_author);
            name.setText(author != null ? author.getFull_name() : null);
        }
    }

    @Override
    public void onDetach() {
        if (mCommentsView != null) {
            // Detaching the adapter drops the RecyclerView's reference to it before the fragment
            // goes away.
            mCommentsView.setAdapter(null);
        }
        // ExitComment is logged only while a context is still available.
        Context context = getContext();
        if (context != null) {
            AnalyticsUtil.trackEvent(context, "ExitComment", AnalyticsUtil.getUserPostIdParamsMap(context, mPostKey));
        }
        super.onDetach();
    }

    /**
     * Offers two report reasons; picking either one opens a confirmation dialog whose confirm
     * action shows a progress dialog.
     */
    private void showReportCommentAlertDialog() {
        final String[] choices = new String[2];
        choices[0] = getString(R.string.popup_report_post_reason_spam);
        choices[1] = getString(R.string.popup_report_post_reason_inappropriate);

        new AlertDialog.Builder(mActivity, R.style.AppAlertDialogStyle)
                .setTitle("Choose an Option")
                .setItems(choices, (dialog, which) -> {
                    DialogUtil.showConfirmationDialog(mActivity, getString(R.string.confirmation_report_comment), () -> {
                        DialogUtil.showProgressDialog(mActivity, getString(R.string.progress_process));
                    });
                    // Closes the list of reasons once the confirmation dialog has been requested.
                    dialog.cancel();
                })
                .setCancelable(true)
                .setNeutralButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .create().show();
    }

    /**
     * Save the comment to Apollo
     */
    private void saveComment(RichEditTextView richEditTextView) {
        Editable commentText = richEditTextView.getText();
        // The keyboard is hidden before the context check, so it closes even when the method then
        // returns early.
        hideInputFromWindows(richEditTextView);

        ArrayList<UserMention> mentions = (ArrayList) richEditTextView.getUserMentions();
        Context context = getContext();
        if (context == null) {
            return;
        }

        DialogUtil.showProgressDialog(mActivity, getString(R.string.progress_save_comment));
        // Stays disabled while the request is pending; failure callbacks re-enable it, while on
        // success clearing the input fires afterTextChanged with length 0, which keeps it disabled
        // until new text is typed.
        mSendBtnView.setEnabled(false);

        // The analytics events below are tracked whatever outcome mSendCallback later reports.
        ApolloService.addComment(mActivity, mPostKey, commentText.toString(), mentions, mSendCallback);

        AnalyticsUtil.trackEvent(context, "PostComment", AnalyticsUtil.getUserPostIdParamsMap(context, mPostKey));
        trackCommentMentionUser(context, mentions);
        trackCommentHashTag(context,richEditTextView.getText().toString());
    }

    /**
     * Logged at most once per comment, however many users are mentioned.
     */
    private void trackCommentMentionUser(Context context, ArrayList<UserMention> mentions) {
        if (mentions != null && !mentions.isEmpty()) {
            AnalyticsUtil.trackEvent(context, "CommentMentionUser", AnalyticsUtil.getUserPostIdParamsMap(context, mPostKey));
        }
    }

    /**
     * Logs CommentHashtag only when the new text has at least one hashtag and the mentions view
     * model reports none existing, e.g. "nice #sky" with a null or empty existing list logs it,
     * while one existing hashtag suppresses it.
     */
    private void trackCommentHashTag(Context context, String comment) {
        List<RichTextParser.Token> existingHashTags = mMentionsViewModel.getExistingHashtags();
        List<RichTextParser.Token> newCommentHashTags = RichTextParser.parseHashtags(comment);
        if (newCommentHashTags != null && !newCommentHashTags.isEmpty() && (existingHashTags == null || existingHashTags.isEmpty())) {
            AnalyticsUtil.trackEvent(context, "CommentHashtag", AnalyticsUtil.getUserPostIdParamsMap(context, mPostKey));
        }
    }

    /**
     * Result handler for addComment; each method does nothing more once mActivity is null.
     */
    private final ApolloService.CommentCallback mSendCallback = new ApolloService.CommentCallback() {
        @Override
        public void onFailure(Exception e) {
            LogUtil.logException(tag(), e);
            if (mActivity == null) {
                return;
            }
            // Re-enabled so the user can retry with the typed text, which is left in the input.
            mSendBtnView.setEnabled(true);
            DialogUtil.dismissProgressDialog(mActivity);
            ToastUtil.showToast(mActivity, "Error saving edited comment.", Toast.LENGTH_SHORT);
        }

        @Override
        public void onComment(Comment feedItem) {
            if(mActivity == null) {
                return;
            }
            DialogUtil.dismissProgressDialog(mActivity);

            // Clearing the input also disables the send button through the text watcher; the
            // comment the service returns is then added through the view model.
            mEditText.setText("");
            mViewModel.insertComment(feedItem);
        }

        @Override
        public void onNetworkDisconnected() {
            if (mActivity == null) {
                return;
            }
            mSendBtnView.setEnabled(true);
            DialogUtil.dismissProgressDialog(mActivity);
            // Same offline handling as mDeleteCallback.
            DialogUtil.showSwitchToOfflineModeDialog(getChildFragmentManager(), mActivity);
        }

    };

    /**
     * Asks for confirmation, then deletes the comment.
     */
    private void showDeleteConfirmationDialog(Comment comment) {
        DialogUtil.showConfirmationDialog(mActivity, getString(R.string.confirmation_delete_comment), () -> {
            // Show progress dialog
            DialogUtil.showProgressDialog(mActivity, getString(R.string.progress_delete));
            // Delete the comment from Apollo
            if (comment == null) {
                return;
            }
            final String commentId = comment.getId();
            // The outcome arrives in mDeleteCallback, which dismisses the progress dialog shown
            // above.
            ApolloService.deleteComment(mActivity, commentId, mPostKey, mDeleteCallback);
            AnalyticsUtil.trackEvent(mActivity, "DeleteComment", AnalyticsUtil.getUserCommentIdParamsMap(mActivity, mPostKey, commentId));
        });
    }

    /**
     * Result handler for deleteComment; on success the comment is removed from the view model
     * using the id of the comment the service returns.
     */
    private final ApolloService.CommentCallback mDeleteCallback = new ApolloService.CommentCallback() {

        @Override
        public void onComment(Comment feedItem) {
            if(mActivity == null) {
                return;
            }
            DialogUtil.dismissProgressDialog(mActivity);
            ToastUtil.showToast(mActivity, "Comment deleted.", Toast.LENGTH_SHORT);

            mViewModel.deleteComment(feedItem.getId());
        }

        @Override
        public void onFailure(Exception e) {
            if (mActivity == null) {
                return;
            }
            DialogUtil.dismissProgressDialog(mActivity);
            ToastUtil.showToast(mActivity, "Error deleting comment.", Toast.LENGTH_SHORT);
        }

        @Override
        public void onNetworkDisconnected() {
            if (mActivity == null) {
                return;
            }
            DialogUtil.dismissProgressDialog(mActivity);
            DialogUtil.showSwitchToOfflineModeDialog(getChildFragmentManager(), mActivity);
        }
    };

    @Override
    public boolean onSwipe(BaseGestureDetector.SwipeDirection direction) {
        return closeOnSwipeRight(direction);
    }

    @Override
    public boolean onLongPressed() {
        // Returns false so a long press is never reported as handled here.
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard whenever the fragment stops, e.g. when the app goes to the background
        // or another destination covers it.
        hideInputFromWindows(mEditText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public LeiaDisplayManager.BacklightMode backlightMode() {
        return LeiaDisplayManager.BacklightMode.MODE_2D;
    }
}
