/*
 * Binds the fragment_print_cart layout to typed, final references for the cart screen: two Group
 * fields, a RecyclerView, buttons, and total and empty-state texts. The inflate overloads inflate
 * the layout and pass it to bind. bind can also wrap a view that is already inflated. bind
 * searches ten ids in a fixed order and throws naming the first that has no view, so a returned
 * binding holds a non-null reference for each field.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.welterex.androidsdk.core.QuadView;

public final class FragmentPrintCartBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button addPhotoBtn;

    @NonNull
    public final ImageButton backBtn;

    @NonNull
    public final Button continueBtn;

    @NonNull
    public final AntialiasingTextView emptyCartTv;

    /**
     * Typed as QuadView, so the view under empty_depthview must be of that type or a subclass for
     * the assignment in bind to succeed.
     */
    @NonNull
    public final QuadView emptyDepthview;

    /**
     * ConstraintLayout Group helpers. Group applies its visibility to the views it references,
     * which the layout defines.
     */
    @NonNull
    public final Group printsCartGroup;

    @NonNull
    public final RecyclerView printsCartRv;

    @NonNull
    public final Group printsEmptyCartGroup;

    @NonNull
    public final AntialiasingTextView totalPriceTv;

    @NonNull
    public final AntialiasingTextView totalTv;

    /**
     * Private, so bind is the only creator. It calls this only after all ten lookups have returned
     * views, and each field is set once.
     */
    private FragmentPrintCartBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button addPhotoBtn, @NonNull ImageButton backBtn, @NonNull Button continueBtn,
            @NonNull AntialiasingTextView emptyCartTv, @NonNull QuadView emptyDepthview,
            @NonNull Group printsCartGroup, @NonNull RecyclerView printsCartRv,
            @NonNull Group printsEmptyCartGroup, @NonNull AntialiasingTextView totalPriceTv,
            @NonNull AntialiasingTextView totalTv) {
        this.rootView = rootView;
        this.addPhotoBtn = addPhotoBtn;
        this.backBtn = backBtn;
        this.continueBtn = continueBtn;
        this.emptyCartTv = emptyCartTv;
        this.emptyDepthview = emptyDepthview;
        this.printsCartGroup = printsCartGroup;
        this.printsCartRv = printsCartRv;
        this.printsEmptyCartGroup = printsEmptyCartGroup;
        this.totalPriceTv = totalPriceTv;
        this.totalTv = totalTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPrintCartBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container, so the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPrintCartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false because inflating with attach true would return the parent instead of
        // the cart layout root. The parent is still passed so that it supplies layout params.
        View root = inflater.inflate(R.layout.fragment_print_cart, parent, false);
        if (attachToParent) {
            // Only reached when attachToParent is true, and it needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPrintCartBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        // Each step writes id before its search, so after a break id still names the view that was
        // missing. Because the checks stop at the first failure, when add_photo_btn and total_tv
        // are both absent only add_photo_btn is reported.
        missingId: {
            id = R.id.add_photo_btn;
            // findViewById searches rootView and all its descendants. If an id occurs more than
            // once, it returns the first match.
            Button addPhotoBtn = rootView.findViewById(id);
            if (addPhotoBtn == null) {
                break missingId;
            }

            // back_btn is searched only inside this rootView. Other layouts that use the same id
            // do not affect this lookup.
            id = R.id.back_btn;
            ImageButton backBtn = rootView.findViewById(id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.continue_btn;
            Button continueBtn = rootView.findViewById(id);
            if (continueBtn == null) {
                break missingId;
            }

            id = R.id.empty_cart_tv;
            AntialiasingTextView emptyCartTv = rootView.findViewById(id);
            if (emptyCartTv == null) {
                break missingId;
            }

            id = R.id.empty_depthview;
            QuadView emptyDepthview = rootView.findViewById(id);
            if (emptyDepthview == null) {
                break missingId;
            }

            id = R.id.prints_cart_group;
            Group printsCartGroup = rootView.findViewById(id);
            if (printsCartGroup == null) {
                break missingId;
            }

            id = R.id.prints_cart_rv;
            RecyclerView printsCartRv = rootView.findViewById(id);
            if (printsCartRv == null) {
                break missingId;
            }

            id = R.id.prints_empty_cart_group;
            Group printsEmptyCartGroup = rootView.findViewById(id);
            if (printsEmptyCartGroup == null) {
                break missingId;
            }

            id = R.id.total_price_tv;
            AntialiasingTextView totalPriceTv = rootView.findViewById(id);
            if (totalPriceTv == null) {
                break missingId;
            }

            id = R.id.total_tv;
            AntialiasingTextView totalTv = rootView.findViewById(id);
            if (totalTv == null) {
                break missingId;
            }

            // The cast needs the layout root to be a ConstraintLayout, otherwise bind throws a
            // ClassCastException here instead of returning.
            return new FragmentPrintCartBinding((ConstraintLayout) rootView, addPhotoBtn, backBtn,
                    continueBtn, emptyCartTv, emptyDepthview, printsCartGroup, printsCartRv,
                    printsEmptyCartGroup, totalPriceTv, totalTv);
        }
        // getResourceName gives a package:type/entry string. A missing total_price_tv, for
        // example, produces a message ending in id/total_price_tv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
