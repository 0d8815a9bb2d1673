package com.dev.crst.mynote;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * The note editor. With the argument "id" it edits that note; without it, Save writes a new one.
 */
public class Dfragment extends Fragment {
    private MyDatabase db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dfragment, container, false);
        final EditText t = v.findViewById(R.id.text_data);
        final String id = getArguments() == null ? null : getArguments().getString("id");
        db = new MyDatabase(getActivity());
        if (id != null) {
            Cursor c = db.getData(Integer.parseInt(id));
            if (c.moveToFirst()) t.setText(c.getString(c.getColumnIndex(Table.T_fild.C_data)));
            c.close();
        }
        v.findViewById(R.id.b_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View b) {
                String text = t.getText().toString();
                // A new note has no category yet, and its first line is its title.
                if (id != null) db.updata_t(Integer.parseInt(id), text);
                else db.insert(null, text, text.split("\n")[0], null);
                getFragmentManager().popBackStack();
            }
        });
        return v;
    }

    /**
     * Leaving the editor, by Save or Back, shows the list again with the change.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        db.close();
        ((MainActivity) getActivity()).refresh_list2();
    }
}
