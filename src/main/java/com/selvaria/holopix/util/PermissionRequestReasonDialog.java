/*
 * A dialog fragment that explains why storage or camera permission is wanted and reports the
 * user's choice to a Callbacks object. The mode string in the arguments picks the message. The
 * callback comes from the host context in onAttach or from setCallback. Without both a context and
 * a callback, the superclass dialog is returned instead.
 */
package com.selvaria.holopix.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selvaria.holopix.R;
import com.selvaria.holopix.dialog.DialogUtil;

public class PermissionRequestReasonDialog extends DialogFragment {
    private static final String BUNDLE_MODE_KEY = "permission.mode.key";
    public static final String MODE_EXTERNAL_STORAGE_REASON = "mode.external.storage";
    public static final String MODE_CAMERA_REASON = "mode.camera";
    private Callbacks mCallback;

    public interface Callbacks {
        void onPermissionAccepted(DialogInterface dialogInterface, int i);
        void onPermissionDenied(DialogInterface dialogInterface, int i);
    }

    public static PermissionRequestReasonDialog newInstance(String mode) {
        PermissionRequestReasonDialog dialog = new PermissionRequestReasonDialog();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_MODE_KEY, mode);
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String mode = bundle.getString(BUNDLE_MODE_KEY);
        int resourceId;
        // Any mode other than MODE_EXTERNAL_STORAGE_REASON shows the camera message, not just
        // MODE_CAMERA_REASON.
        if(mode.equals(MODE_EXTERNAL_STORAGE_REASON)) {
            resourceId = R.string.external_storage_request_message;
        } else {
            resourceId = R.string.camera_request_message;
        }

        Context context = getContext();

        // Both are needed: the context to build the views, and the callback for the button and
        // dismiss handlers.
        if (context != null && mCallback != null) {
            View messageView = DialogUtil.getDialogMessageView(context, context.getString(resourceId));
            // Denial is also reported through the dismiss listener, which passes 0 where the click
            // handlers receive the clicked button's constant.
            AlertDialog dialog = new AlertDialog.Builder(context, R.style.AppAlertDialogStyle)
                    .setTitle(context.getString(R.string.external_storage_request_title))
                    .setView(messageView)
                    .setPositiveButton(R.string.accept, (dialogInterface, i) -> mCallback.onPermissionAccepted(dialogInterface, i))
                    .setNegativeButton(R.string.deny, (dialogInterface, i) -> mCallback.onPermissionDenied(dialogInterface, i))
                    .setOnDismissListener(dialogInterface -> mCallback.onPermissionDenied(dialogInterface, 0))
                    .create();

            // A touch outside the dialog never closes it.
            dialog.setCanceledOnTouchOutside(false);

            return dialog;
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that implements Callbacks is wired automatically; otherwise setCallback must run
        // before onCreateDialog.
        if(context instanceof Callbacks) {
            mCallback = (Callbacks) context;
        }
    }

    public void setCallback(Callbacks callback) {
        mCallback = callback;
    }
}
