/*
 * Shows a dialog with one text field for a new category name. Save inserts the typed text through
 * a MyDatabase opened for that click, closes it and refreshes MainActivity's list; Cancel does
 * nothing. However the dialog goes away, MainActivity's cat_open is set back to 0.
 */
package com.dev.crst.mynote;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Asks for a new category's name and stores it.
 */
public class Dial_cat extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText t = new EditText(getActivity());
        return new AlertDialog.Builder(getActivity())
                .setTitle("New Category")
                .setView(t)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A new database handle is opened for each Save click and closed right
                        // after the insert, so the dialog holds none open between clicks.
                        MyDatabase db = new MyDatabase(getActivity());
                        db.insertcat(t.getText().toString());
                        db.close();
                        ((MainActivity) getActivity()).refresh_list2();
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ((MainActivity) getActivity()).cat_open = 0;
    }
}
