/*
 * A dialog fragment that cannot be cancelled and shows the updated terms with tappable links. It
 * reports acceptance to its host through Callbacks. onAttach stores the host as the callback, and
 * the accept button built in onCreateDialog invokes it. A host that does not implement Callbacks
 * makes attach fail.
 */
package com.selvaria.holopix.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selvaria.holopix.R;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.ui.UrlSpanNoUnderline;

public class UpdatedTermsDialog extends DialogFragment {

    private Callbacks mCallback;

    public interface Callbacks {
        void onUpdatedTermsAccepted();
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View dialogBody = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_updated_terms, null);
        TextView tv = dialogBody.findViewById(R.id.updated_terms_text);
        // LinkMovementMethod makes the link spans in the text respond to taps; a highlight colour
        // of 0 hides the tap highlight.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(0);
        UrlSpanNoUnderline.stripUnderlines(tv);
        Dialog dlg = DialogUtil.getUpdatedTermsDialog(requireContext(), dialogBody, (dialog, id) -> mCallback.onUpdatedTermsAccepted());

        // the user has to accept the updated terms; the dialog cannot be dismissed otherwise
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        // The fragment-level flag is needed too: DialogFragment applies its own cancelable setting
        // to the dialog when shown, which would override the dialog-level calls above.
        setCancelable(false);

        return dlg;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only the attaching context is checked, so the callback must be implemented by the host
        // activity, not by a parent fragment.
        if (context instanceof UpdatedTermsDialog.Callbacks) {
            mCallback = (UpdatedTermsDialog.Callbacks) context;
        } else {
            throw new RuntimeException("Must implement UpdatedTermsDialog Callback");
        }
    }

}
