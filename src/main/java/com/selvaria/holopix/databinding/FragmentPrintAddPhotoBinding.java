/*
 * Binds the fragment_print_add_photo layout to four typed, final view references plus its root.
 * The inflate overloads create the view and hand it to bind. bind looks up each id in turn and
 * throws on the first one that is absent, so a returned binding never holds a null reference.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class FragmentPrintAddPhotoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AntialiasingTextView addPhotoTitle;

    @NonNull
    public final ImageButton backBtn;

    @NonNull
    public final AntialiasingTextView nextBtn;

    @NonNull
    public final FrameLayout profileFeedContainer;

    /**
     * Private, so instances exist only after bind has found every view.
     */
    private FragmentPrintAddPhotoBinding(@NonNull ConstraintLayout rootView,
            @NonNull AntialiasingTextView addPhotoTitle, @NonNull ImageButton backBtn,
            @NonNull AntialiasingTextView nextBtn, @NonNull FrameLayout profileFeedContainer) {
        this.rootView = rootView;
        this.addPhotoTitle = addPhotoTitle;
        this.backBtn = backBtn;
        this.nextBtn = nextBtn;
        this.profileFeedContainer = profileFeedContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPrintAddPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without container layout params and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPrintAddPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so that inflate returns the layout root for bind. If attachToParent is
        // set, the view is added to parent below, so a parent is then required.
        View root = inflater.inflate(R.layout.fragment_print_add_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPrintAddPhotoBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        // id is set before each search, so a break leaves it naming the first missing view. Only
        // that view is reported, even if several are absent.
        missingId: {
            id = R.id.add_photo_title;
            AntialiasingTextView addPhotoTitle = rootView.findViewById(id);
            if (addPhotoTitle == null) {
                break missingId;
            }

            id = R.id.back_btn;
            ImageButton backBtn = rootView.findViewById(id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.next_btn;
            AntialiasingTextView nextBtn = rootView.findViewById(id);
            if (nextBtn == null) {
                break missingId;
            }

            id = R.id.profile_feed_container;
            FrameLayout profileFeedContainer = rootView.findViewById(id);
            if (profileFeedContainer == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout, otherwise a
            // ClassCastException is thrown here.
            return new FragmentPrintAddPhotoBinding((ConstraintLayout) rootView, addPhotoTitle,
                    backBtn, nextBtn, profileFeedContainer);
        }
        // Turns the int id into a package:type/entry name. A missing next_btn, for example, is
        // reported with a name ending in id/next_btn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
