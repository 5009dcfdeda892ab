/*
 * Extends an editable text field with two kinds of highlighted tokens: hashtags started with '#'
 * and user mentions started with '@'. Each token is an accent ForegroundColorSpan paired with a
 * UserMentionSpan, whose mention is null for a hashtag and holds the user for a mention. Tokens
 * are created in three ways: by picking from one of two autocomplete popups, by typing a space
 * while the mention popup shows one suggestion, or by typing '#word ' by hand, which is tracked
 * through the adhoc indices. The view is its own TextWatcher: onTextChanged records positions, and
 * afterTextChanged adds spans or drops mention spans whose text was edited. Mentions go to JSON on
 * save and are reattached to '@' color spans on restore.
 */
package com.selvaria.holopix.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvaria.holopix.R;
import com.selvaria.holopix.model.Hashtag;
import com.selvaria.holopix.model.UserMention;
import com.selvaria.holopix.search.HashtagAutoCompletePresenter;
import com.selvaria.holopix.search.UserAutoCompletePresenter;
import com.selvaria.holopix.search.UserSearchResult;
import com.selvaria.holopix.util.RichTextParser;
import com.otaliastudios.autocomplete.Autocomplete;
import com.otaliastudios.autocomplete.AutocompleteCallback;
import com.otaliastudios.autocomplete.AutocompletePresenter;
import com.otaliastudios.autocomplete.CharPolicy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class RichEditTextView extends AppCompatEditText implements TextWatcher {

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; both sides must use
     * the same strings or the saved mentions are lost.
     */
    private static final String BUNDLE_SUPER_STATE_KEY      = "bundle.super.state.key";
    private static final String BUNDLE_USER_MENTION_MAP_KEY = "bundle.user.mention.map.key";

    /**
     * The setup methods read these flags during construction, so both popups start disabled until
     * a setter is called.
     */
    private boolean mHashtagEnabled     = false;
    private boolean mUserMentionEnabled = false;
    /**
     * Mirrors the mention popup's visibility through its callback; the automatic conversion on
     * space runs only while this is true.
     */
    private boolean mUserMentionPopupShown = false;
    /**
     * Re-entry guard: transformUserMention edits the text, which fires onTextChanged again, and
     * this flag stops that nested call from starting a second conversion.
     */
    private boolean mUserMentionTransforming = false;
    /**
     * Set after an automatic conversion so that the next single-character hashtag check shifts its
     * index back by one; that check then clears it.
     */
    private boolean mUserMentionTransformed = false;

    /**
     * Monitors that wrap the hashtag and mention handling inside the watcher callbacks.
     */
    private final Object mHashtagIndexLock     = new Object();
    private final Object mUserMentionIndexLock = new Object();
    /**
     * Stays null when the view has no Context at setup, which is why the setters and dismissPopup
     * check for null.
     */
    private Autocomplete<Hashtag>           mHashtagAutoComplete;
    private Autocomplete<UserSearchResult>  mUserMentionAutoComplete;
    private AutocompletePresenter<UserSearchResult> mUserMentionPresenter;

    /**
     * Bounds of a hashtag typed by hand: start is the index of '#', end is the index of the space
     * that closes it, and -1 means unset.
     */
    private int mAdhocHashtagStart = -1;
    private int mAdhocHashtagEnd   = -1;

    /**
     * Each constructor calls initialize after the superclass, so the popups and the text watcher
     * exist however the view is created.
     */
    public RichEditTextView(Context context) {
        super(context);
        initialize();
    }

    public RichEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public RichEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Updates both the flag read by the text handlers and the popup, so hand-typed '#word '
     * highlighting and hashtag suggestions switch on and off together.
     */
    public void setHashtagEnabled(boolean enable) {
        mHashtagEnabled = enable;
        if (mHashtagAutoComplete != null) {
            mHashtagAutoComplete.setEnabled(enable);
        }
    }

    /**
     * Works like setHashtagEnabled for '@' mentions; getUserMentions and state saving also depend
     * on this flag.
     */
    public void setUserMentionsEnabled(boolean enable) {
        mUserMentionEnabled = enable;
        if (mUserMentionAutoComplete != null) {
            mUserMentionAutoComplete.setEnabled(enable);
        }
    }

    /**
     * Retrieve user mentions from current existing content. The inline positions of the users
     * in the content are determined.
     *
     * Make sure you call setUserMentionsEnabled(true) before using this method.
     *
     * @return list of mentioned users, or null if there are none
     * @see #setUserMentionsEnabled(boolean)
     */
    public List<UserMention> getUserMentions() {
        // Let's make sure the flag is check at the start
        if (!mUserMentionEnabled) {
            // onSaveInstanceState checks the flag itself before calling here, because this throws
            // when mentions are off.
            throw new RuntimeException("User mentions are not enabled");
        }

        Editable content = getText();
        if (content != null) {
            // Leading spaces are deleted from the live text before the spans are read, so the
            // positions below are measured after the trim; with "  @Ann" the mention is reported
            // at 0, not 2.
            handleTextWithLeadingWhiteSpaces(content);
        }
        List<UserMention> userMentions = new ArrayList<>();
        if (content != null) {
            // Hashtag spans are UserMentionSpans too, but their mention is null, so the null check
            // below leaves them out.
            UserMentionSpan[] spans = content.getSpans(0, content.length(), UserMentionSpan.class);
            // Two spans that start at the same index count once; the first one returned wins.
            Set<Integer> foundInlinePos = new HashSet<>();

            for (UserMentionSpan s : spans) {
                UserMention um = s.getUserMention();
                int spanStart = content.getSpanStart(s);
                if (um != null && !foundInlinePos.contains(spanStart)) {
                    // Writes the span's current start into the stored mention, so edits made since
                    // the span was created are reflected.
                    um.setInlinePos(spanStart);
                    userMentions.add(um);
                    foundInlinePos.add(spanStart);
                }
            }
        }

        // An empty result becomes null, so callers need a null check; Gson then saves it as "null"
        // in onSaveInstanceState.
        return userMentions.isEmpty()?null:userMentions;
    }

    /** Dismiss hashtag and user mention popups. **/
    public void dismissPopup() {
        if (mUserMentionAutoComplete != null) {
            mUserMentionAutoComplete.dismissPopup();
        }

        if (mHashtagAutoComplete != null) {
            mHashtagAutoComplete.dismissPopup();
        }
    }

    /**
     * Set the text, highlighting mentions (hashtags / user mentions) when necessary.
     */
    public void setRichText(String text, ArrayList<UserMention> userMentions) {
        Context context = getContext();

        // A null text is set as an empty string; otherwise the parser's highlighted result becomes
        // the content.
        String prevText = getText().toString();
        if (prevText.length() == 0) {
            // Only populate when there is no content yet
            setText(text != null? RichTextParser.highlightSpans(context, text, userMentions): "");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * Called for each edit: count new characters replaced before old ones at start in s. Hashtag
     * tracking runs first, then the space check that may convert a mention.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mHashtagIndexLock != null && mUserMentionIndexLock != null) {
            synchronized (mHashtagIndexLock) {
                handleOnHashtagTextChanged(s, start, before, count);
            }

            synchronized (mUserMentionIndexLock) {
                handleUserMentioningAfterSpace(s, before, count);
            }
        }
    }

    /**
     * Applies the results of onTextChanged: a completed hand-typed hashtag gets its spans, then
     * mention spans whose text no longer matches their user are dropped.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (mHashtagIndexLock != null && mUserMentionIndexLock != null) {
            synchronized (mHashtagIndexLock) {
                handleAfterHashtagTextChanged(s);
            }

            handleAfterUserMentionTextChanged(s);
        }
    }

    /***** Implementation *****/

    private void initialize() {
        // Both popups attach to this view before it registers itself as a watcher; after that
        // every edit reaches the handlers below.
        setupHashtagAutoComplete();
        setupUserMentionAutoComplete();
        addTextChangedListener(this);
    }

    private void setupHashtagAutoComplete() {
        Context context = getContext();
        // Without a Context no popup is built and the field stays null.
        if (context == null) {
            return;
        }

        final String KEY_HASHTAG = "#";
        final char HASHTAG_CHAR = KEY_HASHTAG.charAt(0);
        // The policy opens suggestions after '#' and supplies the query range used by the click
        // callback.
        CharPolicy hashtagPolicy = new CharPolicy(HASHTAG_CHAR);
        // For Presenter
        HashtagAutoCompletePresenter hashtagPresenter = new HashtagAutoCompletePresenter(context);
        // For callback
        AutocompleteCallback<Hashtag> hashtagCallback = new AutocompleteCallback<Hashtag>() {
            @Override
            public boolean onPopupItemClicked(Editable editable, Hashtag item) {
                // The range covers the query typed after '#', not the '#' itself; null means there
                // is no active query, so the click is refused.
                int[] range = CharPolicy.getQueryRange(editable);
                if (range == null) {
                    return false;
                }

                int start = range[0];
                int end   = range[1];
                // The chosen id replaces the query, and the trailing space ends the token.
                String replacement = item.getId() + " ";
                editable.replace(start, end, replacement);

                // Set hashtag span
                int mentionStart = start - 1; // Subtract one for "#" char
                // Example: for "#ca" with query range [1,3] and id "cat", the text becomes "#cat
                // ", mentionStart is 0 and mentionEnd is 1 + 4 - 1 = 4, so the spans cover "#cat"
                // but not the space.
                int mentionEnd   = start + replacement.length() - 1;

                // If end is longer than 256 characters limit, then we don't allow to add a hashtag
                if (mentionEnd > MAX_STR_LEN) {
                    // The replacement is already in the text at this point; only the highlight is
                    // skipped, and the click still counts as handled.
                    ToastUtil.showToast(context,
                            context.getString(R.string.word_limit_reached_msg), Toast.LENGTH_LONG);
                    return true;
                }
                // INCLUSIVE_EXCLUSIVE lets text inserted right at the '#' join the span, while
                // text typed after the tag stays outside it.
                editable.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)),
                        mentionStart,
                        mentionEnd,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // A span without a user mention marks a hashtag
                editable.setSpan(
                        new UserMentionSpan(null),
                        mentionStart,
                        mentionEnd,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // Drops the '#' index recorded while typing, so a later space does not mark a
                // second hashtag from that stale start.
                resetAdhocHashtagIndices();
                return true;
            }

            @Override
            public void onPopupVisibilityChanged(boolean shown) {
            }
        };

        // Both popups use the same background color from resources.
        ColorDrawable popupBackgroundDrawable =
                new ColorDrawable(context.getColor(R.color.background_edit_text));
        mHashtagAutoComplete = Autocomplete
                .on(RichEditTextView.this)
                .with(popupBackgroundDrawable)
                .with(hashtagPolicy)
                .with(hashtagPresenter)
                .with(hashtagCallback)
                .build();
        mHashtagAutoComplete.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        // The popup takes the flag's value at construction, false by default; the setters change
        // it afterwards.
        mHashtagAutoComplete.setEnabled(mHashtagEnabled);
    }

    /**
     * Tracks a hashtag typed one character at a time. Only single-character insertions into text
     * that contains '#' are examined, so pastes and deletions leave the indices alone. Example:
     * typing "#cat " sets start to 0 at '#', passes over 'c', 'a' and 't', and sets end to 4 at
     * the space; typing "#-" resets both.
     */
    private void handleOnHashtagTextChanged(CharSequence s,
                                            int start,
                                            int before,
                                            int count) {

        // Hashtag matching
        if (mHashtagEnabled &&
                s.toString().contains("#") &&
                count == 1 &&
                before == 0) {
            // One-shot: the flag is cleared on the first single-character insertion after a
            // conversion, and the index moves back only when it is above 0.
            if (mUserMentionTransformed && start > 0) {
                start--; // attempt to correct discrepancies due to usermention transformation
                mUserMentionTransformed = false;
            }

            // typedChar is the character just inserted at start.
            char typedChar = s.charAt(start);
            if (typedChar == '#') { // A hashtag should be starting

                // Set hashtag start index
                mAdhocHashtagStart = start;
            } else if (mAdhocHashtagStart != -1) {

                if (s.charAt(start) == ' ') {
                    // Adhoc hashtag ends here @ the given index
                    if (start-1 == mAdhocHashtagStart) { // meaning user just typed a "# "
                        // A space right after '#' would mark an empty tag, so tracking is dropped
                        // instead.
                        resetAdhocHashtagIndices();
                    } else {
                        mAdhocHashtagEnd = start;
                    }
                } else if (Character.isLetter(typedChar) || Character.isDigit(typedChar)) {
                    // Something before is yet to be identified. Might be a hashtag
                } else {
                    // User's goal is evidently not to use a hashtag: Simply reset params
                    resetAdhocHashtagIndices();
                }
            }
        }
    }

    /**
     * Acts only on a closed hashtag: both indices set, end after start, and end still inside the
     * text. With start 0 and end 4 in "#cat ", the spans cover "#cat".
     */
    private void handleAfterHashtagTextChanged(Editable s) {
        // ==== Hashtag ========
        if (!mHashtagEnabled) {
            return;
        }

        // Use adhoc indices to retrieve tokens
        if (mAdhocHashtagEnd > mAdhocHashtagStart && s.length() >= mAdhocHashtagEnd &&
                mAdhocHashtagStart != -1 && mAdhocHashtagEnd != -1) {
            // Three spans cover the same range: bold, the accent color, and a null-mention
            // UserMentionSpan that marks it as a hashtag, which getUserMentions skips.
            s.setSpan(new StyleSpan(Typeface.BOLD), mAdhocHashtagStart, mAdhocHashtagEnd,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorAccent)),
                    mAdhocHashtagStart, mAdhocHashtagEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new UserMentionSpan(null), mAdhocHashtagStart, mAdhocHashtagEnd,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // The reset keeps the same range from being spanned again on the next edit.
            resetAdhocHashtagIndices();
        }
    }

    private void setupUserMentionAutoComplete() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        final String KEY_USER_MENTION = "@";
        final char USER_MENTION_CHAR = KEY_USER_MENTION.charAt(0);
        // For query policy
        MentionPolicy mentionPolicy = new MentionPolicy(USER_MENTION_CHAR);
        // For Presenter
        mUserMentionPresenter = new UserAutoCompletePresenter(context);
        // For callback. Add UserMention span here
        AutocompleteCallback<UserSearchResult> mentionCallback =
                new AutocompleteCallback<UserSearchResult>() {

                    @Override
                    public boolean onPopupItemClicked(Editable editable, UserSearchResult item) {
                        int[] range = MentionPolicy.getQueryRange(editable);
                        if (range == null) {
                            return false;
                        }

                        int start = range[0];
                        int end   = range[1];
                        // Same replacement arithmetic as the hashtag callback, with the display
                        // name in place of an id: for "@an" and the name "Ann", the text becomes
                        // "@Ann " and the spans cover 0 to 4.
                        String replacement = item.displayName + " ";
                        editable.replace(start, end, replacement);

                        // Set user mention span
                        int mentionStart = start - 1; // Subtract one for "@" char
                        int mentionEnd   = start + replacement.length() - 1;

                        // If end is longer than 256 characters limit, then we don't allow to add a mention tag
                        if (mentionEnd > MAX_STR_LEN) {
                            ToastUtil.showToast(context,
                                    context.getString(R.string.word_limit_reached_msg), Toast.LENGTH_LONG);
                            return true;
                        }
                        // The mention keeps the user's id, display name and '@' position;
                        // getUserMentions later overwrites that position with the span's current
                        // start.
                        UserMention mention = new UserMention(null,
                                item.id,
                                item.displayName,
                                mentionStart);
                        // EXCLUSIVE_EXCLUSIVE keeps characters typed at either edge out of the
                        // span, so typing next to a mention does not alter its text and trip the
                        // mismatch check in handleAfterUserMentionTextChanged.
                        editable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)),
                                mentionStart,
                                mentionEnd,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        editable.setSpan(new UserMentionSpan(mention),
                                mentionStart,
                                mentionEnd,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                        return true;
                    }

                    @Override
                    public void onPopupVisibilityChanged(boolean shown) {
                        // Read by handleUserMentioningAfterSpace and getSingleUserSearchResult,
                        // which act only while suggestions are visible.
                        mUserMentionPopupShown = shown;
                    }
                };

        ColorDrawable popupBackgroundDrawable =
                new ColorDrawable(context.getColor(R.color.background_edit_text));
        mUserMentionAutoComplete = Autocomplete
                .on(RichEditTextView.this)
                .with(popupBackgroundDrawable)
                .with(mentionPolicy)
                .with(mUserMentionPresenter)
                .with(mentionCallback)
                .build();
        mUserMentionAutoComplete.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        mUserMentionAutoComplete.setEnabled(mUserMentionEnabled);
    }

    private void handleAfterUserMentionTextChanged(Editable s) {
        // === User mention ========
        if (!mUserMentionEnabled) {
            return;
        }

        ForegroundColorSpan[] colorSpans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        UserMentionSpan[] mentionSpans   = s.getSpans(0, s.length(), UserMentionSpan.class);

        for (int i = 0; i < mentionSpans.length; i++) {
            ForegroundColorSpan cs = colorSpans[i];
            UserMentionSpan ms        = mentionSpans[i];
            // Hashtag spans carry no mention and are left alone.
            if (ms.getUserMention() == null) {
                continue; // safety null check
            }

            // Offset start and end
            int start = s.getSpanStart(cs);
            int end   = s.getSpanEnd(cs);

            // Perform check
            String mention = ms.getUserMention().getText();
            if (!s.toString().substring(start+1, end).equals(mention)) {
                s.removeSpan(cs);
                s.removeSpan(ms);
            }
        }
    }

    /** Handling direct user mentions **/
    private void handleUserMentioningAfterSpace(CharSequence s, int before, int count) {
        // Only growth that leaves a space as the last character of the whole text counts, so a
        // space typed in the middle of the text does not start a conversion.
        if (count > before && s.length() > 0 && s.charAt(s.length()-1) == ' ') {
            // Insert a space char. Now check if there's content that can be used to transform
            // the content to into a user mention
            if (!mUserMentionTransforming && mUserMentionPopupShown) {
                // A null result leaves the typed text unchanged.
                UserSearchResult user = getSingleUserSearchResult();
                if (user != null) {
                    transformUserMention(getEditableText(), user);
                }
            }
        }
    }

    /**
     * Relies on the presenter being the UserAutoCompletePresenter created in
     * setupUserMentionAutoComplete; the field is declared with the library interface type, hence
     * the cast.
     */
    private UserSearchResult getSingleUserSearchResult() {
        if (!mUserMentionPopupShown) {
            return null;
        }

        // Check if we can get the result
        return ((UserAutoCompletePresenter)mUserMentionPresenter).getSingleUserSuggestion();
    }

    /**
     * Replaces the '@' query with the user's display name plus a space and marks it the same way
     * as a popup pick, within the length limit. The guard flag is held during the edit because the
     * replace re-enters onTextChanged.
     */
    private void transformUserMention(Editable editable, UserSearchResult user) {
        // If there's only one result from the presenter suggestions,
        // transform into a user mention
        // Do the transformation only for the one result:
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (mUserMentionTransforming) {
            return; // lock
        }
        mUserMentionTransforming = true; // lock

        // With no active '@' query there is nothing to replace, so the guard is released before
        // returning.
        int[] range = MentionPolicy.getQueryRange(editable);
        if (range == null) {
            mUserMentionTransforming = false; // unlock
            return;
        }

        int start = range[0];
        int end   = range[1];
        String replacement = user.displayName + " ";
        // This replace fires the watcher callbacks synchronously while the guard is set.
        editable.replace(start, end, replacement);

        // Set user mention span
        int mentionStart = start - 1; // Subtract one for "@" char
        int mentionEnd   = start + replacement.length() - 1;

        // If end is longer than 256 characters limit, then we don't allow to add a mention tag
        if (mentionEnd > MAX_STR_LEN) {
            // Over the limit, the name stays in the text without spans.
            ToastUtil.showToast(context, context.getString(R.string.word_limit_reached_msg), Toast.LENGTH_LONG);
        } else {
            UserMention mention = new UserMention(null, user.id, user.displayName, mentionStart);
            editable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)),
                    mentionStart,
                    mentionEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editable.setSpan(new UserMentionSpan(mention),
                    mentionStart,
                    mentionEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mUserMentionTransforming = false; // unlock

        if (mHashtagAutoComplete.isPopupShowing()) {
            mHashtagAutoComplete.dismissPopup();
        }

        // Tells the next hashtag check to shift its index by one.
        mUserMentionTransformed = true;
    }

    /**
     * Saves the superclass state and the mentions as JSON in one Bundle. Calling getUserMentions
     * here also trims leading spaces from the text as a side effect.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        List<UserMention> userMentions = mUserMentionEnabled ? getUserMentions() : null;
        String userMentionsStr = new Gson().toJson(userMentions);
        Bundle state = new Bundle();
        state.putParcelable(BUNDLE_SUPER_STATE_KEY, super.onSaveInstanceState());
        state.putString(BUNDLE_USER_MENTION_MAP_KEY, userMentionsStr);
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state that is not a Bundle goes to the superclass unchanged, and no spans are
        // restored.
        List<UserMention> userMentions = null;
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle)state;

            String userMentionsStr = bundle.getString(BUNDLE_USER_MENTION_MAP_KEY);
            // The TypeToken keeps the generic element type, so Gson builds UserMention objects
            // rather than maps.
            Type type = new TypeToken<List<UserMention>>() {}.getType();
            userMentions = new Gson().fromJson(userMentionsStr, type);

            state = bundle.getParcelable(BUNDLE_SUPER_STATE_KEY);
        }

        // The superclass restores the text first; the mention spans can only be attached to that
        // text afterwards.
        super.onRestoreInstanceState(state);
        restoreUserMentionSpans(userMentions);
    }

    public void setUserMention(UserMention mention) {
        this.setText("@" + mention.getText() + " ");

        Editable editable = getEditableText();
        Context context = getContext();
        editable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)),
                0,
                editable.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editable.setSpan(new UserMentionSpan(mention),
                0,
                editable.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Reattaches saved mentions, in order, to color spans that begin with '@'; hashtag color spans
     * begin with '#' and are skipped. Color spans beyond the saved list stay without a mention.
     */
    private void restoreUserMentionSpans(List<UserMention> userMentions) {
        Editable editable = getText();
        if (editable == null || userMentions == null) {
            return;
        }
        // NOTE: Assumes here that the ordering is correct in restoring back the spans, correctly
        ForegroundColorSpan[] colorSpans = editable.getSpans(0, editable.length(), ForegroundColorSpan.class);
        int userMentionIndex = 0;
        for (ForegroundColorSpan cs : colorSpans) {
            int start = editable.getSpanStart(cs);
            int end   = editable.getSpanEnd(cs);
            if (editable.toString().charAt(start) == '@') {
                // set user mention
                if (userMentionIndex < userMentions.size()) {
                    editable.setSpan(new UserMentionSpan(userMentions.get(userMentionIndex)),
                            start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    userMentionIndex++;
                }
            }
        }
    }

    /**
     * -1 in both means no hashtag is being tracked.
     */
    private void resetAdhocHashtagIndices() {
        mAdhocHashtagStart = -1;
        mAdhocHashtagEnd   = -1;
    }

    /**
     * Removes leading space characters when the content starts with whitespace.
     */
    private void handleTextWithLeadingWhiteSpaces(Editable content) {

        if (content == null) {
            return;
        }

        // Check if there's whitespaces
        String contentStr = content.toString();
        // The pattern matches text that starts with any whitespace, but only ' ' characters are
        // counted for removal: "  hi" loses two characters, while text that starts with a tab
        // matches and has nothing removed.
        boolean onlyWhiteSpaces = Pattern.matches("\\s+.*", contentStr);
        if (onlyWhiteSpaces) {
            char[] contentCharArr = contentStr.toCharArray();
            int removeChars = 0;
            for (char c : contentCharArr) {
                if (c != ' ') {
                    break;
                }
                removeChars++;
            }

            // Deleting through the Editable moves the existing spans left along with the text.
            content.delete(0, removeChars);
        }
    }

    /** Maximum string length **/
    private static final int MAX_STR_LEN = 256;
}
