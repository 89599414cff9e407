/*
 * Shows a modal form that asks for one name, pre-filled by the caller, and hands the entered text
 * to an OnNameSetListener. The constructors or setListener store the context, title and listener.
 * show then inflates the form and builds the AlertDialog. Once the dialog is on screen, show swaps
 * in its own Save handler, so a blank name keeps the dialog open with an error instead of closing
 * it. Only Cancel or a successful save closes it, because setCancelable(false) ignores back
 * presses and outside touches.
 */
package com.ixvozo.ColorSchemeBuilder;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * This class represents form dialog to set a name
 */
public class NameDialog {

    /**
     * Used by show to inflate the form, build the dialog and look up the button labels and the
     * required-field error text.
     */
    Context context;
    private String title = "";
    private OnNameSetListener listener;

    /**
     * Constructor
     *
     * @param context {@link Context}
     * @param title   {@link String}
     */
    public NameDialog(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    /**
     * Constructor
     *
     * @param context {@link Context}
     * @param title   {@link String}
     */
    public NameDialog(Context context, String title, OnNameSetListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    /**
     * Set callback for {@link NameDialog.OnNameSetListener}
     *
     * @param listener {@link NameDialog.OnNameSetListener}
     */
    public void setListener(NameDialog.OnNameSetListener listener) {
        this.listener = listener;
    }

    /**
     * Show the dialog
     */
    public void show(String name) {

        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.custom_name_form_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setView(promptsView);

        TextInputLayout nameInput = (TextInputLayout) promptsView.findViewById(R.id.nameInput);
        nameInput.setErrorEnabled(true);

        final EditText nameEdit = (EditText) promptsView.findViewById(R.id.et_name);
        // The caller's name is placed in the field as the starting value, so editing an existing
        // name starts from its current text.
        nameEdit.setText(name);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setTitle(title)
                .setPositiveButton(context.getResources().getString(R.string.common_bt_save),
                        null)
                .setNegativeButton(context.getResources().getString(R.string.common_bt_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        final AlertDialog dialog = alertDialogBuilder.create();

        // The Save button was given a null listener above, and its real handler is attached here
        // because getButton returns the button only once the dialog has been shown. Setting the
        // listener on the button itself also stops the automatic dismiss that a builder listener
        // would cause, so a failed check can keep the dialog open.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        String name = nameEdit.getText().toString();
                        // Only empty or whitespace-only text counts as blank, so "  " is rejected.
                        // A valid name is passed on untrimmed, so " Red " reaches onNameSet with
                        // its spaces.
                        if (name.trim().equals("")) {
                            nameEdit.setError(context.getString(R.string.dialog_validation_required));
                        }
                        else {

                            // The dialog is dismissed only after the listener has been called.
                            // With no listener set, Save leaves it open.
                            if (listener != null) {
                                listener.onNameSet(name);
                                dialog.dismiss();
                            }
                        }
                    }
                });
            }
        });

        // show it
        dialog.show();
    }

    /**
     * Receives the accepted, non-blank name exactly as typed when Save is pressed.
     */
    public interface OnNameSetListener {
        void onNameSet(String name);
    }
}
