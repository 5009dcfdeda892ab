/*
 * Shows an indeterminate progress dialog whose message is taken from the arguments. It stops the
 * user from closing it by cancelling, by touching outside it or by pressing back.
 */
package com.selvaria.holopix.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;

import com.selvaria.holopix.R;

public class ProgressDialogFragment extends DialogFragment {
    private final static String KEY_TITLE = "title";

    public static ProgressDialogFragment newInstance(String title) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        // Set here and again in onCreateDialog, so neither a new fragment nor a rebuilt dialog can
        // be cancelled.
        fragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getContext(), R.style.AppAlertDialogStyle);
        final OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                //Capturing the back press key to block it
            }
        };
        // Tied to this fragment's lifecycle, so the empty handler swallows back presses only while
        // the fragment is at least started, and it is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        // The dialog window never takes input focus.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setMessage(getArguments().getString(KEY_TITLE));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
