/*
 * A dialog fragment that asks the user to confirm something and reports the answer to a Callbacks
 * object, with each report carrying the tag given at creation. The message, the button labels and
 * whether an outside touch cancels all travel in the fragment arguments, and onCreateDialog reads
 * them. onCancel and onDismiss together report each close once. The callback comes from the host
 * context in onAttach or from setCallback, and it must be in place before the dialog is built.
 */
package com.selvaria.holopix.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selvaria.holopix.R;
import com.selvaria.holopix.dialog.DialogUtil;

import org.jetbrains.annotations.NotNull;

public class ConfirmationMessageDialog extends DialogFragment {
    private final static String ARGS_MESSAGE_KEY = "args.message.key";
    private final static String ARGS_CONFRIMATION_DIALOG_ID_KEY = "args.confirmation.dialog.id.key";
    private final static String ARGS_POSITIVE_RESULT_TEXT_KEY = "args.positive.text.key";
    private final static String ARGS_NEGATIVE_RESULT_TEXT_KEY = "args.negative.text.key";
    private final static String ARGS_CANCELLABLE_KEY = "args.cancellable.key";
    private Callbacks mCallback;
    private String dialogTag;
    /**
     * Set by onCancel so that the onDismiss which follows does not report the same close a second
     * time.
     */
    private boolean mDismissReported;

    public interface Callbacks {
        void onPositiveConfirmation(String id);
        void onNegativeConfirmation(String id);
        void onDialogDismissed(String id);
    }

    /**
     * Stores only the message and the tag; onCreateDialog then falls back to the yes and cancel
     * labels and to no cancel on an outside touch.
     */
    public static ConfirmationMessageDialog newInstance(String tag, @StringRes int message) {
        ConfirmationMessageDialog fragment = new ConfirmationMessageDialog();
        Bundle args = new Bundle();
        args.putInt(ARGS_MESSAGE_KEY, message);
        args.putString(ARGS_CONFRIMATION_DIALOG_ID_KEY, tag);
        fragment.setArguments(args);

        return fragment;
    }

    public static ConfirmationMessageDialog newInstance(String tag, @StringRes int message, @StringRes int positiveText, @StringRes int negativeText, boolean isCancellable) {
        ConfirmationMessageDialog fragment = new ConfirmationMessageDialog();
        Bundle args = new Bundle();
        args.putInt(ARGS_MESSAGE_KEY, message);
        args.putString(ARGS_CONFRIMATION_DIALOG_ID_KEY, tag);
        args.putInt(ARGS_POSITIVE_RESULT_TEXT_KEY, positiveText);
        args.putInt(ARGS_NEGATIVE_RESULT_TEXT_KEY, negativeText);
        args.putBoolean(ARGS_CANCELLABLE_KEY, isCancellable);
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = getContext();
        Bundle args = getArguments();
        // Fails when the dialog is created rather than later, when a button is tapped.
        if (mCallback == null) {
            throw new RuntimeException("Must implement " + ConfirmationMessageDialog.class.getSimpleName() + " Callbacks.");
        }

        if (context != null && args != null) {
            // Kept in a field so the button, cancel and dismiss handlers all report the same tag.
            dialogTag = args.getString(ARGS_CONFRIMATION_DIALOG_ID_KEY);
            int resourceId = args.getInt(ARGS_MESSAGE_KEY);
            int positiveResourceId = args.getInt(ARGS_POSITIVE_RESULT_TEXT_KEY, R.string.yes);
            int negativeResourceId = args.getInt(ARGS_NEGATIVE_RESULT_TEXT_KEY, R.string.cancel);
            boolean isCancellable = args.getBoolean(ARGS_CANCELLABLE_KEY, false);
            View messageView = DialogUtil.getDialogMessageView(context, getString(resourceId));

            AlertDialog dialog = new AlertDialog.Builder(context, R.style.AppAlertDialogStyle)
                    .setView(messageView)
                    .setCancelable(true)
                    .setPositiveButton(positiveResourceId, (dialog1, which) -> mCallback.onPositiveConfirmation(dialogTag))
                    .setNegativeButton(negativeResourceId, (dialog1, which) -> {
                        mCallback.onNegativeConfirmation(dialogTag);
                        // Dismisses through the fragment, which removes it from its fragment
                        // manager as well as closing the dialog.
                        dismiss();
                    })
                    .create();

            // A touch outside the dialog cancels it only when the isCancellable argument was true;
            // that argument defaults to false.
            dialog.setCanceledOnTouchOutside(isCancellable);

            return dialog;
        } else {
            // Reached when there is no context or no arguments; the superclass then returns a
            // plain dialog without the message or the buttons.
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Override
    public void onCancel(@NotNull DialogInterface dialog) {
        super.onCancel(dialog);
        if(mCallback != null) {
            mCallback.onDialogDismissed(dialogTag);
            mDismissReported = true;
        }
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // A close already reported in onCancel is skipped here; the flag is then reset so the next
        // close of this fragment is reported again.
        if(mCallback != null && !mDismissReported) {
            mCallback.onDialogDismissed(dialogTag);
        }
        mDismissReported = false;
    }

    public void setCallback(Callbacks callback) {
        mCallback = callback;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);

        // A host that implements Callbacks is picked up automatically; any other host must call
        // setCallback before the dialog is created.
        if (context instanceof Callbacks) {
            setCallback((Callbacks) context);
        }
    }
}
