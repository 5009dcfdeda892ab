/*
 * Shows an editor for one existing comment, filled in from the comment and post key passed in the
 * arguments. Confirming non-empty text sends the edit through ApolloService; mEditCallback then
 * dismisses the progress dialog, stores the returned comment in the repository and leaves the
 * screen. Confirming empty text, cancelling or pressing back opens a confirmation dialog.
 * onPositiveConfirmation tells those dialogs apart by tag, and either discards the edit or deletes
 * the comment. Dialogs reach this fragment because onAttachFragment sets it as their callback.
 */
package com.selvaria.holopix.comments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.selvaria.holopix.BaseFragment;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.dialog.ConfirmationMessageDialog;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.exception.MissingArgumentException;
import com.selvaria.holopix.model.Comment;
import com.selvaria.holopix.model.UserMention;
import com.selvaria.holopix.post.MentionsViewModel;
import com.selvaria.holopix.reactions.repo.CommentsRepository;
import com.selvaria.holopix.ui.RichEditTextView;
import com.selvaria.holopix.ui.RichTextView;
import com.selvaria.holopix.ui.ToastUtil;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.GlideUtil;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.RichTextParser;
import com.welterex.androidsdk.display.LeiaDisplayManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class EditCommentFragment extends BaseFragment implements ConfirmationMessageDialog.Callbacks {

    /**
     * Argument key for the post key. It and the comment are both required; without either, the
     * screen logs the problem and closes itself.
     */
    public static final String ARGS_POST_KEY = "args.post.key";
    /**
     * Argument key for the Parcelable comment being edited.
     */
    public static final String ARGS_COMMENT_KEY = "args.comment.key";
    /**
     * Distinct tags let a single callback, onPositiveConfirmation, route the discard and delete
     * dialogs.
     */
    private static final String DISCARD_CONFIRMATION_DIALOG_TAG = ConfirmationMessageDialog.class.getSimpleName() +
            "discard_edit_comment";
    private static final String DELETE_COMMENT_CONFIRMATION_DIALOG_TAG = ConfirmationMessageDialog.class.getSimpleName() +
            "delete_comment";
    
    private Comment mComment;
    private String mPostKey;
    private RichEditTextView mEditText;
    private MentionsViewModel mMentionsViewModel;
    /**
     * Every branch returns early when mActivity is null, so a reply that arrives after the
     * fragment lost its activity does no UI or storage work.
     */
    private final ApolloService.CommentCallback mEditCallback = new ApolloService.CommentCallback() {
        @Override
        public void onComment(Comment comment) {
            if (mActivity == null) {
                return;
            }
            DialogUtil.dismissProgressDialog(mActivity);
            ToastUtil.showToast(mActivity, "Comment edited.", Toast.LENGTH_SHORT);
            // The local copy is replaced with the comment returned by the server, not with the
            // text typed here.
            CommentsRepository.getInstance(mActivity.getApplicationContext()).update(comment);
            NavHostFragment.findNavController(EditCommentFragment.this).popBackStack();
        }

        @Override
        public void onFailure(Exception e) {
            if (mActivity == null) {
                return;
            }
            DialogUtil.dismissProgressDialog(mActivity);
            ToastUtil.showToast(mActivity, "Error saving edited comment.", Toast.LENGTH_SHORT);
        }

        @Override
        public void onNetworkDisconnected() {
            if (mActivity == null) {
                return;
            }
            DialogUtil.dismissProgressDialog(mActivity);
            // On a lost connection the progress dialog is closed and offline mode is offered; the
            // screen stays open with the typed text.
            DialogUtil.showSwitchToOfflineModeDialog(getChildFragmentManager(), mActivity);
        }
    };

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Covers every ConfirmationMessageDialog attached to the child fragment manager, including
        // dialogs the system recreates.
        if (childFragment instanceof ConfirmationMessageDialog) {
            ((ConfirmationMessageDialog) childFragment).setCallback(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enabled from the start and tied to this fragment's lifecycle, so while the fragment is
        // active, back never leaves directly but asks to discard the edit.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                DialogUtil.showConfirmationMessageDialog(
                        DISCARD_CONFIRMATION_DIALOG_TAG,
                        getChildFragmentManager(),
                        R.string.confirmation_discard_edit);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The edit text's popup is closed together with the view; without the arguments the view
        // was never set up and there is no edit text.
        if (mEditText != null) {
            mEditText.dismissPopup();
        }
    }

    @Override
    @Nullable
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_comment, container, false);
        initialize(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initialize(View view) {
        final Context context = getContext();
        // With no context or no arguments the view stays empty and mEditText stays null.
        if (context == null) return;
        
        Bundle args = getArguments();
        if (args == null) return;

        mMentionsViewModel = new ViewModelProvider(this).get(MentionsViewModel.class);

        mComment = args.getParcelable(ARGS_COMMENT_KEY);
        mPostKey = args.getString(ARGS_POST_KEY);
        if (mComment == null || mPostKey == null) {
            // If comment or postId is missing, there's nothing to do here
            LogUtil.logException(tag(), new MissingArgumentException("Post key and comment required for this fragment."));
            NavHostFragment.findNavController(EditCommentFragment.this).popBackStack();
            return;
        }

        String commentCopy = mComment.getText();
        // The comment must carry an author, which supplies the picture and name shown beside the
        // editor.
        String currentUserProfilePicture = mComment.getAuthor().getProfile_picture();
        String currentUserFullName = mComment.getAuthor().getFull_name();
        // The cast requires the comment's mention list to be an ArrayList at runtime; a null list
        // passes the cast.
        ArrayList<UserMention> userMentions = (ArrayList<UserMention>) mComment.getUserMentions();

        mEditText = view.findViewById(R.id.comment_edit_text);
        mEditText.setHashtagEnabled(true);
        mEditText.setUserMentionsEnabled(true);
        // Input is cut at Constants.DEFAULT_MSG_LENGTH_LIMIT characters.
        mEditText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(Constants.DEFAULT_MSG_LENGTH_LIMIT)
        });
        mEditText.requestFocus();

        // The view model keeps the hashtags of the original text, and trackCommentHashTag checks
        // them after saving.
        mMentionsViewModel.setExistingHashtags(RichTextParser.parseHashtags(commentCopy));
        mMentionsViewModel.setUserMentions(userMentions);
        
        // Mentions are passed with the text so the editor starts with the comment's existing
        // mentions.
        mEditText.setRichText(commentCopy, userMentions);

        CircleImageView profileImageView = view.findViewById(R.id.comment_author_icon);
        GlideUtil.loadProfileIcon(currentUserProfilePicture, profileImageView);

        RichTextView authorNameTextView = view.findViewById(R.id.comment_author);
        authorNameTextView.setText(currentUserFullName);
        
        view.findViewById(R.id.button_confirm).setOnClickListener(v -> {
            // Empty text means delete: exactly zero characters opens the delete confirmation,
            // while a null text only shows an error toast. In both cases nothing is saved.
            if (mEditText.getText() == null || mEditText.getText().length() <= 0) {
                if (mEditText.getText() != null && mEditText.getText().length() == 0) {
                    DialogUtil.showConfirmationMessageDialog(
                            DELETE_COMMENT_CONFIRMATION_DIALOG_TAG,
                            getChildFragmentManager(),
                            R.string.confirmation_delete_comment_on_edit);
                } else {
                    ToastUtil.showToast(context, "Unknown error occurs.", Toast.LENGTH_SHORT);
                }
                return;
            }
            AnalyticsUtil.trackEvent(context,
                    "EditCommentConfirm",
                    AnalyticsUtil.getUserCommentIdParamsMap(context, mPostKey, mComment.getId()));
            // Cleared before saveComment, which reads the mentions from the edit text, not from
            // the view model.
            mMentionsViewModel.clearData();
            saveComment(mEditText);
        });

        view.findViewById(R.id.button_cancel).setOnClickListener(
                v -> DialogUtil.showConfirmationMessageDialog(
                        DISCARD_CONFIRMATION_DIALOG_TAG,
                        getChildFragmentManager(),
                        R.string.confirmation_discard_edit)
        );
    }

    private void saveComment(RichEditTextView editText) {
        Editable editable = editText.getText();
        if (editable == null) {
            return;
        }

        // The keyboard is hidden even if the request is then skipped because the context is gone.
        hideInputFromWindows(editText);
        
        ArrayList<UserMention> userMentions = (ArrayList<UserMention>) editText.getUserMentions();
        
        Context context = getContext();
        if (context == null) return;
        
        // The progress dialog stays up until one of mEditCallback's methods dismisses it.
        DialogUtil.showProgressDialog(mActivity, getString(R.string.progress_save_edit));
        ApolloService.editComment(
                mActivity,
                mPostKey,
                mComment.getId(),
                editable.toString(),
                userMentions,
                mEditCallback);

        // Analytics are sent right after the request is queued, whatever its outcome.
        trackCommentMentionUser(context, userMentions);
        trackCommentHashTag(context, editText.getText().toString());
    }

    private void trackCommentMentionUser(Context context, ArrayList<UserMention> userMentions) {
        // Example: one mention sends the event, and a null or empty list sends none.
        boolean isMentionUser = userMentions != null && !userMentions.isEmpty();
        if (isMentionUser) {
            AnalyticsUtil.trackEvent(
                    context,
                    "CommentMentionUser",
                    AnalyticsUtil.getUserPostIdParamsMap(context, mPostKey));
        }
    }

    private void trackCommentHashTag(Context context, String commentCopy) {
        List<RichTextParser.Token> existingHashtags = mMentionsViewModel.getExistingHashtags();
        // Example: edited text "nice #sky" sends the event when the view model's hashtag list is
        // null or empty; if that list still holds hashtags, nothing is sent.
        boolean isAddNewHashtag = !RichTextParser.parseHashtags(commentCopy).isEmpty()
                && (existingHashtags == null || existingHashtags.isEmpty());
        if (isAddNewHashtag) {
            AnalyticsUtil.trackEvent(
                    context,
                    "CommentHashtag",
                    AnalyticsUtil.getUserPostIdParamsMap(context, mPostKey));
        }
    }

    @Override
    public void onPositiveConfirmation(String tag) {
        Context context = getContext();
        if (context == null) return;
        
        // Tags other than the two known ones are ignored.
        if (tag.equals(DISCARD_CONFIRMATION_DIALOG_TAG)) {
            AnalyticsUtil.trackEvent(context,
                    "EditCommentCancel",
                    AnalyticsUtil.getUserCommentIdParamsMap(context, mPostKey, mComment.getId()));
            NavHostFragment.findNavController(this).popBackStack();
        } else if (tag.equals(DELETE_COMMENT_CONFIRMATION_DIALOG_TAG)) {
            // The local row is removed and the screen popped (if still attached) only in the
            // success callback; the analytics event below is tracked at once.
            ApolloService.deleteComment(
                    context,
                    mComment.getId(),
                    mPostKey,
                    new ApolloService.CommentCallback() {
                        @Override
                        public void onComment(Comment comment) {
                            // The local row is removed before the mActivity check, so the store is
                            // updated even when the screen is gone.
                            CommentsRepository.getInstance(context).deleteComment(comment.getId());
                            if (mActivity == null) {
                                return;
                            }
                            NavHostFragment.findNavController(EditCommentFragment.this).popBackStack();
                        }
                    });
            AnalyticsUtil.trackEvent(context,
                    "DeleteComment",
                    AnalyticsUtil.getUserCommentIdParamsMap(context, mPostKey, mComment.getId()));
        }
    }

    @Override
    public void onNegativeConfirmation(String tag) {
        // do nothing
    }

    @Override
    public void onDialogDismissed(String tag) {
        // do nothing
    }

    /**
     * Asks the display manager for the 2D backlight while this screen is shown.
     */
    @Override
    public LeiaDisplayManager.BacklightMode backlightMode() {
        return LeiaDisplayManager.BacklightMode.MODE_2D;
    }
}
