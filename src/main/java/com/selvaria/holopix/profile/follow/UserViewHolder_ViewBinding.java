/*
 * Binds UserViewHolder's five view fields by id from the item view and clears them again on
 * unbind. The constructor looks up each view with findRequiredViewAsType, which fails with a
 * message naming the field if the id is missing or the view has another type. unbind may run once;
 * a second call throws because the target is already cleared.
 */
package com.selvaria.holopix.profile.follow;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.ui.GlideQuadView;

public class UserViewHolder_ViewBinding implements Unbinder {

    private UserViewHolder target;

    @UiThread
    public UserViewHolder_ViewBinding(UserViewHolder target, View source) {

        this.target = target;

        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recent_posts, "field 'mRecyclerView'", RecyclerView.class);
        target.mFollowButton = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'mFollowButton'", TextView.class);
        target.mUserPhotoDepth = Utils.findRequiredViewAsType(source, R.id.user_photo_depth, "field 'mUserPhotoDepth'", GlideQuadView.class);
        target.mUserPhotoGlSynth = Utils.findRequiredViewAsType(source, R.id.user_photo_glsynth, "field 'mUserPhotoGlSynth'", GLSynthView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        UserViewHolder target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserName = null;
        target.mRecyclerView = null;
        target.mFollowButton = null;
        target.mUserPhotoDepth = null;
        target.mUserPhotoGlSynth = null;
    }
}
