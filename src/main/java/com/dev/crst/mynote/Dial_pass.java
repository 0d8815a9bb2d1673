package com.dev.crst.mynote;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Password dialog for the note whose id is the fragment tag. With "tip" "1" the right password
 * opens the note; with "2" it sets a password, or removes the one the note has.
 */
public class Dial_pass extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int id = Integer.parseInt(getTag());
        final Passdata ps = new Passdata(getActivity());
        final boolean open = "1".equals(getArguments().getString("tip"));
        final boolean has = ps.IsPass(id);
        final EditText t = new EditText(getActivity());
        return new AlertDialog.Builder(getActivity())
                .setTitle(open ? "Password" : has ? "Remove Password" : "Set Password")
                .setView(t)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String pass = t.getText().toString();
                        if (!has) ps.SetPass(id, pass);
                        else if (!ps.CheackPass(id, pass))
                            Toast.makeText(getActivity(), "Wrong password", Toast.LENGTH_SHORT).show();
                        else if (open) open_note();
                        else ps.RemovePass(id, pass);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    /**
     * Opens the note as a tap on an unprotected one does.
     */
    private void open_note() {
        ((TextView) getActivity().findViewById(R.id.t_toolbar)).setText("    Note");
        getActivity().findViewById(R.id.ly).setVisibility(View.INVISIBLE);
        Dfragment fr = new Dfragment();
        Bundle bd = new Bundle();
        bd.putString("id", getTag());
        fr.setArguments(bd);
        getFragmentManager().beginTransaction().replace(R.id.mfr, fr, "fr_view").addToBackStack("fr").commit();
    }
}
