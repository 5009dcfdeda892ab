/*
 * Holds a post's user mentions and hashtag tokens in a ViewModel so they survive configuration
 * changes. Each setter only takes effect while its field is null, so the first list given is kept
 * until clearData empties and drops both, after which new lists can be set.
 */
package com.selvaria.holopix.post

import androidx.lifecycle.ViewModel
import com.selvaria.holopix.model.UserMention
import com.selvaria.holopix.util.RichTextParser

class MentionsViewModel : ViewModel() {
    private var mUserMentions: MutableList<UserMention?>? = null
    private var mExistingHashtags: MutableList<RichTextParser.Token?>? = null


    fun getUserMentions(): MutableList<UserMention?>? {
        return mUserMentions
    }

    /**
     * A later call is ignored while a list is held; setting A then B keeps A.
     */
    fun setUserMentions(userMentions: MutableList<UserMention?>?) {
        if (mUserMentions == null) {
            mUserMentions = userMentions
        }
    }

    fun getExistingHashtags(): MutableList<RichTextParser.Token?>? {
        return mExistingHashtags
    }

    fun setExistingHashtags(existingHashtags: MutableList<RichTextParser.Token?>?) {
        if (mExistingHashtags == null) {
            mExistingHashtags = existingHashtags
        }
    }

    /**
     * clear() empties the list object itself, so a caller still holding a reference from a getter
     * sees it empty too.
     */
    fun clearData() {
        if (mUserMentions != null) {
            mUserMentions!!.clear()
            mUserMentions = null
        }
        if (mExistingHashtags != null) {
            mExistingHashtags!!.clear()
            mExistingHashtags = null
        }
    }
}
