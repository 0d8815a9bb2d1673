/*
 * Main screen of a notes app: it shows one list that switches between notes and categories, opens
 * notes in a fragment, and sends list actions to MyDatabase. The current mode is kept only in the
 * text of the b_tb button. While it reads R.string.category the list shows notes; while it reads
 * R.string.all it shows categories. The click, context-menu and refresh paths all branch on that
 * text. The fields l and sa are shared by those paths. Opening a note adds a back-stack entry,
 * which changes how Back and swipes behave.
 */
package com.dev.crst.mynote;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.appbrain.AppBrain;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity {
    public int flag = 0;
    private ListView lw;
    private TextView tv_tool;
    private Button b_n, b_tb;
    private FragmentManager Fman;
    private FragmentTransaction Ftrans;
    private Dfragment fr;
    private LinearLayout ly;
    private final List_fill lf = new List_fill(this);
    private final Passdata ps = new Passdata(this);
    private MyDatabase db;
    /**
     * Rows now shown in the list. Each map has at least "titlu" (the displayed text) and "id" (the
     * row id as text), and both are read by the click and context-menu code.
     */
    private ArrayList<HashMap<String, String>> l;
    private SimpleAdapter sa;
    /**
     * Compared with "save" in onBackPressed. While it holds that value, leaving a note with text
     * in the editor asks for confirmation first.
     */
    String tip = "save";
    /**
     * Raw screen x of the last touch-down and touch-up, compared in dispatchTouchEvent to detect a
     * swipe.
     */
    private float x1 = 0, x2 = 0;
    /**
     * Set to 1 once the category dialog is shown. From then on, swipes toggle the list even while
     * a fragment is on the back stack.
     */
    int cat_open = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tv_tool = findViewById(R.id.t_toolbar);
        AppBrain.init(this);
        setTitle(null);
        b_n = findViewById(R.id.button_new);
        db = new MyDatabase(this);
        b_tb = findViewById(R.id.b_toolbar);
        // Start in notes mode. From here on, the button text acts as the mode flag for the whole
        // activity.
        b_tb.setText(R.string.category);
        lw = findViewById(R.id.listView);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        l = lf.List_f_all();
        sa = new SimpleAdapter(this, l, R.layout.list_display, new String[]{"titlu",}, new int[]{R.id.list_display});
        lw.setAdapter(sa);
        // A long press on a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(lw);
        lw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                @SuppressWarnings("unchecked")
                final HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
                // Category mode: a click opens that category's notes and switches back to notes
                // mode, without touching the back stack.
                if (getResources().getString(R.string.all).equals(b_tb.getText())) {
                    String cat = item.get("titlu");
                    tv_tool.setText("    " + cat + "-Notes");
                    l = lf.List_f_all_cat(cat);
                    sa = new SimpleAdapter(MainActivity.this, l,
                            R.layout.list_display, new String[]{"titlu"}, new int[]{R.id.list_display});
                    lw.setAdapter(sa);
                    b_tb.setText(R.string.category);
                    b_n.setText("New Note");
                }else   if(ps.IsPass(Integer.parseInt(item.get("id")))){
                    String noteId= item.get("id");
                    DialogFragment dd = new Dial_pass();
                    Bundle bd2=new Bundle();
                    bd2.putString("tip","1");
                    dd.setArguments(bd2);
                    dd.show(getFragmentManager(), noteId);
                    }else{
                    // Unprotected note: hide the list container and put a Dfragment carrying the
                    // note id into R.id.mfr. It goes on the back stack so Back returns to the
                    // list.
                    tv_tool.setText("    Note");
                    flag = 1;
                    ly = findViewById(R.id.ly);
                    ly.setVisibility(View.INVISIBLE);
                    String noteId = item.get("id");
                    Fman = getFragmentManager();
                    Ftrans = Fman.beginTransaction();
                    fr = new Dfragment();
                    Bundle bd = new Bundle();
                    bd.putString("id", noteId);
                    fr.setArguments(bd);
                    Ftrans.replace(R.id.mfr, fr, "fr_view");
                    Ftrans.addToBackStack("fr");
                    Ftrans.commit();
                }
            }
        });
    }

    @SuppressWarnings("UnusedParameters")
    public void new_click(View v) {
        // Notes mode opens a Dfragment with no id argument, for a new note; category mode shows
        // Dial_cat instead.
        if (getResources().getString(R.string.category).equals(b_tb.getText())) {
            tv_tool.setText("    Note");
            ly = findViewById(R.id.ly);
            ly.setVisibility(View.INVISIBLE);
            Fman = getFragmentManager();
            Ftrans = Fman.beginTransaction();
            fr = new Dfragment();
            Ftrans.replace(R.id.mfr, fr);
            Ftrans.addToBackStack("fr");
            Ftrans.commit();

        } else {
            DialogFragment dd = new Dial_cat();
            cat_open = 1;
            dd.show(getFragmentManager(), "category");
        }
    }

    /**
     * refresh_list runs before the button text flips, so it loads the list for the mode being
     * entered. From category mode it loads all notes; from notes mode it loads the categories. Any
     * open note fragment is popped as well.
     */
    @SuppressWarnings("UnusedParameters")
    public void b_t_click(View v) {
        if (getResources().getString(R.string.all).equals(b_tb.getText())) {
            tv_tool.setText("    All Notes");
            refresh_list();
            b_tb.setText(R.string.category);
            b_n.setText("New Note");
            if (getFragmentManager().getBackStackEntryCount() != 0)
                getFragmentManager().popBackStack();
        } else {
            tv_tool.setText("    Category");
            refresh_list();
            b_tb.setText(R.string.all);
            b_n.setText("New Categry");
            if (getFragmentManager().getBackStackEntryCount() != 0)
                getFragmentManager().popBackStack();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item closes the database and finishes the activity, then shows an AppBrain
        // interstitial if the activity is finishing.
        if (item.getItemId() == R.id.action_settings) {
            db.close();
            finish();
            if (isFinishing()) {
                AppBrain.getAds().showInterstitial(this);
            }
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Every item shares one id, so onContextItemSelected tells them apart only by title. Each
        // title added here must match a case label there.
        if (getResources().getString(R.string.category).equals(b_tb.getText())) {
            menu.add(0, v.getId(), 0, "Change Category");
        }
        menu.add(0, v.getId(), 0, "Delete");
        if (!b_tb.getText().equals("All"))
            menu.add(0, v.getId(), 0, "Password");
        // Offered while the header contains "All", as in the "    All Notes" header set by
        // refresh_list and refresh_list2.
        if(tv_tool.getText().toString().contains("All"))
            menu.add(0,v.getId(),0,"View only from category");

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // acm.id equals the row position, because SimpleAdapter uses the position as the item id,
        // so it can index l directly.
        AdapterView.AdapterContextMenuInfo acm = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getTitle().toString()) {
            // Dial_pass gets tip "2" here, against "1" when a protected note is tapped; the note
            // id again travels as the tag.
            case "Password": {

                HashMap<String, String> it2 = l.get((int) acm.id);
                String noteId=it2.get("id");
                Bundle bd2 = new Bundle();
                bd2.putString("tip", "2");
                DialogFragment dd = new Dial_pass();
                dd.setArguments(bd2);
                dd.show(getFragmentManager(), noteId);
            }
            break;

            case "Delete": {
                HashMap<String, String> it = l.get((int) acm.id);
                final String rowId = it.get("id");
                final String catr = it.get("titlu");
                // In category mode a confirmed delete removes the category row and every note
                // whose category text matches. refresh_list2 then reloads the categories.
                if (getResources().getString(R.string.all).equals(b_tb.getText())) {
                    AlertDialog.Builder ad = new AlertDialog.Builder(this);
                    ad.setTitle("Delete");
                    ad.setMessage("This will delete all notes from selected categosry");
                    ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    db.Delete_cat(rowId, catr);
                                    refresh_list2();
                                }
                            }
                    )
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    ad.create();
                    ad.show();
                    // The row stays until Yes reloads the list.
                    break;
                } else db.Delete(rowId);


                // Notes mode: the row is removed from l in place. Because sa wraps this same list,
                // notifyDataSetChanged is enough. For example, deleting position 2 of 5 leaves 4
                // rows, and the old positions 3 and 4 become 2 and 3.
                int rem = (int) acm.id;
                l.remove(rem);
                sa.notifyDataSetChanged();
            }
            break;
            case "Change Category": {
                // Pick list of all categories. Choosing one rewrites the long-pressed note's
                // category and closes the dialog.
                final ArrayList l2 = lf.List_f_cat();
                ListAdapter sa2 = new SimpleAdapter(this, l2,
                        android.R.layout.simple_list_item_1, new String[]{"titlu"}, new int[]{android.R.id.text1});
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                LayoutInflater inflater = getLayoutInflater();
                View convertView = inflater.inflate(R.layout.cat_swich, null);
                alertDialog.setView(convertView);
                alertDialog.setTitle("Category");
                alertDialog.setCancelable(true);
                ListView lv = convertView.findViewById(R.id.list_cat_swich);
                lv.setAdapter(sa2);
               // show() returns the dialog, which the item listener below needs in order to
               // dismiss it.
               final AlertDialog ad = alertDialog.show();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        @SuppressWarnings("unchecked")
                        HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
                        // acm is captured from the enclosing call, so this still targets the note
                        // that was long-pressed, not the category row tapped here.
                        String noteId = l.get((int) acm.id).get("id");
                        String cat = item.get("titlu");

                        db.updata_c(noteId, cat);
                        ad.dismiss();
                    }
                });
            }
            break;
            case "View only from category":
                HashMap<String, String> it2v = l.get((int) acm.id);
                String noteId = it2v.get("id");
                // Sets the note's view column to "cat", then reloads the list for the current mode
                // so the change shows.
                db.updata_view(noteId,"cat");
                refresh_list2();
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Loads the list the toggle is about to show, which is the opposite of what the current button
     * text says. This works because b_t_click calls it before flipping that text.
     */
    private void refresh_list() {
        ly = findViewById(R.id.ly);
        ly.setVisibility(View.VISIBLE);
        if (getResources().getString(R.string.all).equals(b_tb.getText())) {
            l = lf.List_f_all();
            tv_tool.setText("    All Notes");
        } else {
            l = lf.List_f_cat();
            tv_tool.setText("    Category");

        }
        // A fresh adapter is built so that l and sa stay paired for the in-place removal in
        // onContextItemSelected.
        sa = new SimpleAdapter(this, l, R.layout.list_display, new String[]{"titlu"}, new int[]{R.id.list_display});
        lw.setAdapter(sa);
    }
    /**
     * Reloads the list for the mode now shown, the reverse mapping of refresh_list. It is used
     * after a change made through a dialog or menu.
     */
    public  void refresh_list2(){
        ly = findViewById(R.id.ly);
        ly.setVisibility(View.VISIBLE);
        if (getResources().getString(R.string.all).equals(b_tb.getText())) {
            l = lf.List_f_cat();
            tv_tool.setText("    Category");
        } else {
            l = lf.List_f_all();
            tv_tool.setText("    All Notes");

        }
        sa = new SimpleAdapter(this, l, R.layout.list_display, new String[]{"titlu"}, new int[]{R.id.list_display});
        lw.setAdapter(sa);
    }

    @Override
    public void onBackPressed() {
        // Looked up on every Back press, but only read inside the back-stack branch.
        EditText t = findViewById(R.id.text_data);
        // With a note open, Back pops the fragment. If tip is "save" and the text is not empty, it
        // asks first. With nothing on the stack, the database closes, the activity exits, and an
        // interstitial follows.
        if (getFragmentManager().getBackStackEntryCount() != 0) {
            if (tip.equals("save")) {
                if (!t.getText().toString().equals("")) {
                    AlertDialog.Builder ad = new AlertDialog.Builder(this);
                    ad.setTitle("Exit");
                    ad.setMessage("Exit without save");
                    ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                    getFragmentManager().popBackStack();

                                }
                            }
                    )
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    ad.create();
                    ad.show();
                } else getFragmentManager().popBackStack();
            } else {
                getFragmentManager().popBackStack();
            }
        } else {
            db.close();
            super.onBackPressed();
            if (isFinishing()) {
                AppBrain.getAds().showInterstitial(this);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The masked action keeps pointer-index bits from hiding DOWN and UP.
        int action= MotionEventCompat.getActionMasked(ev);
        // A long horizontal swipe toggles between the notes and the category list
        if (getFragmentManager().getBackStackEntryCount()==0||cat_open==1){
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                x1 = ev.getRawX();


                break;
            case MotionEvent.ACTION_UP:
                x2 = ev.getRawX();
                float deltaX = x2 - x1;
                // For example, down at x 100 and up at x 600 gives 500, which is over 400 and
                // toggles; up at x 450 gives 350 and does nothing.
                if (Math.abs(deltaX) > 400) {
                    // Both directions call b_t_click, so a swipe either way just toggles the list.
                    if (x1 < x2) {
                        b_t_click(getWindow().getDecorView().getRootView());
                    } else {
                        b_t_click(getWindow().getDecorView().getRootView());
                    }
                }
                break;
        }
        }
        // The event is always passed on, so taps and scrolls still reach the views.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Adds nothing to the default teardown; the database is closed in the exit paths instead.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
