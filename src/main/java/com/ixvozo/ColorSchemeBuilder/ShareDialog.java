package com.ixvozo.ColorSchemeBuilder;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixvozo.ColorSchemeBuilder.color.SchemeExporter;
import com.ixvozo.ColorSchemeBuilder.color.TextSharer;

/**
 * This class represents a dialog to share or copy a scheme in a selected format
 */
public class ShareDialog {

    private EditText text;
    private Spinner format;
    private ArrayAdapter<String> adapter;
    private String title = ""; // Store title
    /**
     * Id of the last button clicked, or 0 if none was clicked. AlertDialog button ids are -1, -2
     * and -3, so 0 never collides with them.
     */
    private int result = 0;
    private OnShareListener listener = null;
    Context context;

    /**
     * Constructor
     *
     * @param context {@link Context}
     * @param title   {@link String}
     */
    public ShareDialog(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    /**
     * Constructor
     *
     * @param context {@link Context}
     * @param title   {@link String}
     */
    public ShareDialog(Context context, String title, OnShareListener listener) {
        this.context = context;
        this.title = title;
        setListener(listener);
    }

    /**
     * Create instance
     *
     * @param context {@link Context}
     * @param title   {@link String}
     */
    public static ShareDialog create(Context context, String title) {
        // Builds a dialog without a listener. Call setListener before show to receive onShare.
        return new ShareDialog(context, title);
    }

    /**
     * Exports scheme to specified format
     *
     * @param schemeId    Scheme id
     * @param formatIndex Format index in spinner options
     * @return scheme data as string in selected format
     * @see SchemeExporter.Format
     */
    private String exportScheme(int schemeId, int formatIndex) {

        String output;

        // Spinner index picks the format: 0 is Text, 1 is HTML, and any other index is Android.
        // The entries of R.array.share_formats have to be listed in this order.
        switch (formatIndex) {

            case 0:
                output = SchemeExporter.create(context).format(schemeId, SchemeExporter.Format.Text);
                break;
            case 1:
                output = SchemeExporter.create(context).format(schemeId, SchemeExporter.Format.HTML);
                break;
            default:
                output = SchemeExporter.create(context).format(schemeId, SchemeExporter.Format.Android);
                break;
        }

        return output;
    }

    /**
     * Event handler for button click. Set result and call callback if it's assigned.
     *
     * @param which Button id, which was clicked
     */
    private void onButtonClick(int which) {

        // Stored before sharing or copying, so getResult already reports this click while the
        // listener runs.
        result = which;

        // default is listed first but still matches only ids not named below, which here means the
        // positive Share button.
        switch (which) {

            default:

                // Just share
                TextSharer.create(context).share(this.title, this.text.getText().toString());
                break;

            case AlertDialog.BUTTON_NEUTRAL:

                // Copy to clipboard and show a message
                TextSharer.create(context).copyToClipboard(this.title, this.text.getText().toString());

                String msg = context.getResources().getString(R.string.msg_copy_scheme_clipboard);
                // Strips a " [%s]" name slot from the message if the resource has one, since no
                // name is filled in.
                msg = msg.replace(" [%s]", "");

                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                break;

            case AlertDialog.BUTTON_NEGATIVE:
                break;
        }

        // Called for every button, Cancel included. It gets the current field text, which the user
        // may have edited.
        if (listener != null) {
            listener.onShare(result, this.text.getText().toString());
        }
    }

    /**
     * Return button id, which was clicked
     *
     * @return int button id
     */
    public int getResult() {
        return this.result;
    }

    /**
     * Show dialog
     */
    public void show(final int schemeId) {

        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.custom_share_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        alertDialogBuilder.setView(promptsView);

        format = (Spinner) promptsView.findViewById(R.id.spn_share_formats);
        String[] data = context.getResources().getStringArray(R.array.share_formats);

        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, data);
        format.setAdapter(adapter);

        // Every selection rewrites the text field and discards any edits made in it.
        format.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                text.setText(exportScheme(schemeId, format.getSelectedItemPosition()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Must be assigned before the spinner reports a selection, because onItemSelected writes
        // into it.
        text = (EditText) promptsView.findViewById(R.id.text);
        // Starts on the first format, Text.
        format.setSelection(0);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setTitle(this.title)
                .setPositiveButton(context.getResources().getString(R.string.common_bt_share),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                onButtonClick(id);
                            }
                        })
                .setNeutralButton(context.getResources().getString(R.string.common_bt_copy),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Copy closes the dialog itself. Share relies on the builder's
                                // default dismissal after its listener runs.
                                onButtonClick(id);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(context.getResources().getString(R.string.common_bt_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                onButtonClick(id);
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Register a callback to be invoked when this dialog is closed
     *
     * @param listener the {@link OnShareListener} to use.
     */
    public void setListener(OnShareListener listener) {
        this.listener = listener;
    }

    /**
     * Interface definition for a callback to be invoked when a dialog is closed.
     */
    public interface OnShareListener {

        /**
         * Called when a dialog is closed.
         *
         * @param result An result code, which button was click. Value can be {@link android.support.v7.app.AlertDialog#BUTTON_POSITIVE},
         *               {@link android.support.v7.app.AlertDialog#BUTTON_NEGATIVE} or {@link android.support.v7.app.AlertDialog#BUTTON_NEUTRAL}.
         * @param text   The text shown in the dialog
         */
        void onShare(int result, String text);
    }
}
