/*
 * Binds the fragment_prints_address layout to typed, final view references for the address step of
 * the print flow. These cover address list, add/continue/cancel controls, error text, progress bar
 * and two Group fields. The inflate overloads create the view and pass it to bind. bind checks
 * eleven ids in a fixed order and throws on the first one that is absent, so every field of a
 * returned binding is set. The object holds references only and performs no further work.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.welterex.androidsdk.core.QuadView;

public final class FragmentPrintsAddressBinding implements ViewBinding {
    /**
     * Set from the view passed to bind, after a cast to ConstraintLayout. A layout with any other
     * root type fails at that cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button addAddressBtn;

    @NonNull
    public final ImageButton backBtn;

    @NonNull
    public final AntialiasingTextView cancelBtn;

    @NonNull
    public final AntialiasingTextView connectionsErrorMsg;

    @NonNull
    public final Button continueBtn;

    /**
     * Carries the same id name as the cart layout's empty-state text. The lookup in bind only
     * searches this layout's own tree.
     */
    @NonNull
    public final AntialiasingTextView emptyCartTv;

    @NonNull
    public final QuadView emptyDepthview;

    @NonNull
    public final RecyclerView printsAddressRv;

    /**
     * Group fields apply visibility to the views they reference, which the layout defines.
     */
    @NonNull
    public final Group printsEmptyCartGroup;

    @NonNull
    public final Group printsShippingAddressGroup;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Private, so an instance exists only after bind has found all eleven views. Each reference is
     * assigned once.
     */
    private FragmentPrintsAddressBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button addAddressBtn, @NonNull ImageButton backBtn,
            @NonNull AntialiasingTextView cancelBtn,
            @NonNull AntialiasingTextView connectionsErrorMsg, @NonNull Button continueBtn,
            @NonNull AntialiasingTextView emptyCartTv, @NonNull QuadView emptyDepthview,
            @NonNull RecyclerView printsAddressRv, @NonNull Group printsEmptyCartGroup,
            @NonNull Group printsShippingAddressGroup, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.addAddressBtn = addAddressBtn;
        this.backBtn = backBtn;
        this.cancelBtn = cancelBtn;
        this.connectionsErrorMsg = connectionsErrorMsg;
        this.continueBtn = continueBtn;
        this.emptyCartTv = emptyCartTv;
        this.emptyDepthview = emptyDepthview;
        this.printsAddressRv = printsAddressRv;
        this.printsEmptyCartGroup = printsEmptyCartGroup;
        this.printsShippingAddressGroup = printsShippingAddressGroup;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPrintsAddressBinding inflate(@NonNull LayoutInflater inflater) {
        // With no container, the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPrintsAddressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so that inflate returns the layout root, which bind needs. Inflating
        // with attach true would return the parent instead. The parent still supplies layout
        // params.
        View root = inflater.inflate(R.layout.fragment_prints_address, parent, false);
        if (attachToParent) {
            // Executed only when attachToParent is true, and it needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPrintsAddressBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        // Each step records its id before searching. A break therefore leaves id pointing at the
        // first missing view, and views later in the order are not checked. If cancel_btn and
        // progress_bar are both missing, only cancel_btn is named.
        missingId: {
            id = R.id.add_address_btn;
            // findViewById searches rootView and every descendant, and returns the first match
            // when an id repeats.
            Button addAddressBtn = rootView.findViewById(id);
            if (addAddressBtn == null) {
                break missingId;
            }

            id = R.id.back_btn;
            ImageButton backBtn = rootView.findViewById(id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.cancel_btn;
            AntialiasingTextView cancelBtn = rootView.findViewById(id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.connections_error_msg;
            AntialiasingTextView connectionsErrorMsg = rootView.findViewById(id);
            if (connectionsErrorMsg == null) {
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

            id = R.id.prints_address_rv;
            RecyclerView printsAddressRv = rootView.findViewById(id);
            if (printsAddressRv == null) {
                break missingId;
            }

            id = R.id.prints_empty_cart_group;
            Group printsEmptyCartGroup = rootView.findViewById(id);
            if (printsEmptyCartGroup == null) {
                break missingId;
            }

            id = R.id.prints_shipping_address_group;
            Group printsShippingAddressGroup = rootView.findViewById(id);
            if (printsShippingAddressGroup == null) {
                break missingId;
            }

            // This is the last lookup. Passing it means all eleven views were found, so
            // construction cannot fail on a null reference.
            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root, otherwise a ClassCastException is thrown
            // here instead of returning.
            return new FragmentPrintsAddressBinding((ConstraintLayout) rootView, addAddressBtn,
                    backBtn, cancelBtn, connectionsErrorMsg, continueBtn, emptyCartTv,
                    emptyDepthview, printsAddressRv, printsEmptyCartGroup,
                    printsShippingAddressGroup, progressBar);
        }
        // getResourceName expands the stored int id into package:type/entry form. A missing
        // prints_address_rv therefore gives a message ending in id/prints_address_rv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
