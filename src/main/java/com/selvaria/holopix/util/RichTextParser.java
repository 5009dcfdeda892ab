/*
 * Turns caption or comment text into styled, clickable text. parseHashtags finds hashtag tokens
 * with a regex. highlightSpans colours each hashtag and each given user mention and makes them
 * clickable. A tap looks up the NavController from the tapped view and opens the hashtag feed or
 * the mentioned user's detail. This happens only when online, not in offline mode, and from one of
 * a listed set of destinations.
 */
package com.selvaria.holopix.util;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.selvaria.holopix.R;
import com.selvaria.holopix.model.UserMention;
import com.selvaria.holopix.ui.UserMentionSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextParser {
    private RichTextParser() {
        // Should not be constructed
    }

    /**
     * A matched hashtag together with its start offset in the text; getEnd gives the exclusive
     * end.
     */
    public static class Token {
        Token(@NonNull String tag, int start) {
            this.tag = Objects.requireNonNull(tag);
            this.start = start;
        }

        @NonNull
        public final String tag;

        public final int start;

        /**
         * For example, "#cat" starting at 5 ends at 9.
         */
        int getEnd() {
            return start + tag.length();
        }

        /**
         * Tokens are equal when both tag and start match, so the same hashtag at two places gives
         * two different tokens.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Token o = (Token)obj;
            return Objects.equals(tag, o.tag) &&
                    Objects.equals(this.start, o.start);
        }

        @NonNull
        @Override
        public String toString() {
            return "{\n" +
                    "tag: " + tag + "\n" +
                    "start: " + Integer.toString(start) + "\n" +
                    "}";
        }
    }

    public static List<Token> parseHashtags(String captionText) {
        List<Token> hashtagPositions = new ArrayList<>();
        // Matches '#' followed by letters or digits. A chained run such as "#sun#sea" matches
        // whole, but group 1 keeps only "#sun", so "#sea" gets no token. Underscores and hyphens
        // end a tag. For "hi #sun#sea ok #42" the tokens are ("#sun", 3) and ("#42", 15).
        Pattern pattern = Pattern.compile("(#[\\p{L}\\d]+)(?:#[\\p{L}\\d]+)*");
        Matcher matcher = pattern.matcher(captionText);
        while (matcher.find()) {
            int matchStart = matcher.start();
            // Group 1 begins the whole match, so matcher.start() is also the start of the kept
            // tag.
            String matchedHashtag = matcher.group(1);
            hashtagPositions.add(new Token(matchedHashtag, matchStart));
        }
        return hashtagPositions;
    }

    public static CharSequence highlightSpans(@NonNull final Context context, @NonNull String content, ArrayList<UserMention> userMentions) {
        SpannableStringBuilder contentWithSpans = new SpannableStringBuilder(content);
        List<Token> tokens = parseHashtags(content);
        // The accent colour is resolved once and shared by every hashtag and mention span.
        final int color = ContextCompat.getColor(context, R.color.colorAccent);
        for (final Token token : tokens) {
            if (token.getEnd() > content.length()) {
                continue;
            }
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored while offline or in offline mode.
                    if (!NetworkUtil.isConnectedToNetwork(context)
                            || SharedPreferenceUtil.getOfflineModeConfiguration(context)) {
                        return;
                    }
                    final NavController navController = Navigation.findNavController(view);
                    if (navController.getCurrentDestination().getId() == R.id.destination_theater) {
                        AnalyticsUtil.trackEvent(context, "TapTheaterHashtag", AnalyticsUtil.getUserIdParamsMap(context));
                    } else if (navController.getCurrentDestination().getId() == R.id.destination_comments) {
                        AnalyticsUtil.trackEvent(context, "TapCommentHashtag", AnalyticsUtil.getUserIdParamsMap(context));
                    }
                    NavDestination currentDestination = navController.getCurrentDestination();
                    if (currentDestination != null) {
                        if (currentDestination.getId() == R.id.destination_theater ||
                            currentDestination.getId() == R.id.destination_fullscreen_theater ||
                            currentDestination.getId() == R.id.destination_fullscreen_theater_notification ||
                            currentDestination.getId() == R.id.destination_comments ||
                            currentDestination.getId() == R.id.destination_home
                        ) {
                            Bundle args = new Bundle();
                            args.putInt("feed_type", 1004);
                            // The hashtag is passed without its '#', while the page title keeps
                            // it: "#sun" gives "sun" and "#sun".
                            args.putString("hashtag", token.tag.substring(1));
                            args.putString("hashtag-page-title", token.tag);
                            navController.navigate(R.id.action_destination_hashtag_posts, args);
                        }
                    }
                    // Unlike the mention span, this clears the view's click listener even when the
                    // destination is not in the list.
                    view.setOnClickListener(null);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the hashtag in the paint's link colour with no underline.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            };

            // The click span is exclusive at both ends. The colour span and the UserMentionSpan,
            // which holds no mention here, are inclusive at the start, so text inserted right
            // before a tag is also covered.
            contentWithSpans.setSpan(clickableSpan, token.start, token.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentWithSpans.setSpan(new ForegroundColorSpan(color), token.start, token.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentWithSpans.setSpan(new UserMentionSpan(null), token.start, token.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (userMentions != null) {
            for (UserMention mention : userMentions) {
                int start = mention.getInlinePos();
                // The range is one character longer than the mention text: a mention at 4 with
                // text "ana" spans 4 to 8.
                int end = start + mention.getText().length() + 1;
                final String mentionUid = mention.getMentionUid();

                // This stops the loop rather than skipping the entry, so the first mention that
                // runs past the text drops every mention after it; list order matters.
                if (end > content.length()) {
                    break;
                }

                contentWithSpans.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (!NetworkUtil.isConnectedToNetwork(context)
                                || SharedPreferenceUtil.getOfflineModeConfiguration(context)) {
                            return;
                        }
                        final NavController navController = Navigation.findNavController(view);
                        if (navController.getCurrentDestination().getId() == R.id.destination_theater) {
                            AnalyticsUtil.trackEvent(context, "TapTheaterMention", AnalyticsUtil.getUserIdParamsMap(context));
                        } else if (navController.getCurrentDestination().getId() == R.id.destination_comments) {
                            AnalyticsUtil.trackEvent(context, "TapCommentMention", AnalyticsUtil.getUserIdParamsMap(context));
                        }
                        NavDestination currentDestination = navController.getCurrentDestination();
                        if (currentDestination != null) {
                            if (currentDestination.getId() == R.id.destination_fullscreen_theater ||
                                    currentDestination.getId() == R.id.destination_theater ||
                                    currentDestination.getId() == R.id.destination_fullscreen_theater_notification ||
                                    currentDestination.getId() == R.id.destination_comments ||
                                    currentDestination.getId() == R.id.destination_home
                            ) {
                                // The click listener is cleared only after navigating to the
                                // mentioned user's detail.
                                UserDetailUtil.startUserDetailFragment(navController, mentionUid, context);
                                view.setOnClickListener(null);
                            }
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Only removes the underline and leaves the colour to the other spans.
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Mention spans are exclusive at both ends, so text inserted at their edges is not
                // pulled into them.
                contentWithSpans.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentWithSpans.setSpan(new UserMentionSpan(mention), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return contentWithSpans;
    }
}
