/*
 * Robolectric tests that drive MainActivity through its views and check both what the list shows
 * and what the database holds. Before each test, seed() stores categories Work and Home and notes
 * "first" (Work) and "second" (Home); the tests take their ids to be 1 and 2, and 3 for the next
 * note inserted. start() must come after any extra database changes, since the list is read during
 * start-up. The helpers simulate taps, context-menu picks, dialog answers, saves and swipes, each
 * followed by idle() so that queued main-thread work finishes before assertions.
 */
package com.dev.crst.mynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The test's own handle, used to seed rows and to read them back through column().
     */
    private MyDatabase db;
    private MainActivity a;

    @Before
    public void seed() {
        db = new MyDatabase(RuntimeEnvironment.getApplication());
        db.insertcat("Work");
        db.insertcat("Home");
        db.insert("Work", "first text", "first", null);
        db.insert("Home", "second text", "second", null);
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the list is already
     * filled when this returns.
     */
    private void start() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Fragment transactions commit asynchronously; without running the queued looper tasks, the
     * editor or list would not have changed yet when the assertions run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Items are the maps List_fill builds, so "titlu" gives a note title in notes mode and a
     * category name in category mode.
     */
    private List<String> rows() {
        ListAdapter ad = ((ListView) a.findViewById(R.id.listView)).getAdapter();
        List<String> r = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) r.add(((Map<?, ?>) ad.getItem(i)).get("titlu").toString());
        return r;
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getChildAt counts only laid-out children, so the row must be on screen; row is passed as
     * both position and id.
     */
    private void tap(int row) {
        ListView lw = a.findViewById(R.id.listView);
        lw.performItemClick(lw.getChildAt(row), row, row);
        idle();
    }

    /**
     * Returns the most recent dialog even if it is already dismissed, which is what
     * backFromEmptyEditorLeavesAtOnce compares against.
     */
    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Long-presses a row and picks the context menu item with that title. */
    private void context(int row, String title) {
        ListView lw = a.findViewById(R.id.listView);
        // Lets the list lay out its children first; otherwise getChildAt(row) returns null.
        idle();
        lw.getChildAt(row).performLongClick();
        idle();
        // The context menu appears as a dialog whose list items are MenuItems; the item is found
        // by title, not by position.
        ListAdapter ad = dialog().getListView().getAdapter();
        for (int i = 0; i < ad.getCount(); i++)
            if (title.equals(((MenuItem) ad.getItem(i)).getTitle().toString())) {
                shadowOf(dialog()).clickOnItem(i);
                idle();
                return;
            }
        throw new AssertionError(title + " is not in the context menu");
    }

    /** Types into the open dialog's field and presses its positive button. */
    private void answer(String s) {
        // The EditText passed to setView sits as the first child inside the android.R.id.custom
        // container.
        AlertDialog d = dialog();
        ((EditText) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0)).setText(s);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void save(String s) {
        ((EditText) a.findViewById(R.id.text_data)).setText(s);
        a.findViewById(R.id.b_save).performClick();
        idle();
    }

    /**
     * Only x changes between down and up: 600→100 (500 px left) and 50→500 (450 px right) switch
     * mode, while 100→400 (300 px) does not.
     */
    private void swipe(float from, float to) {
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 100, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 100, 0));
        idle();
    }

    /**
     * The result of moveToFirst is not checked, so an id with no row fails at getString.
     */
    private String column(int id, String name) {
        Cursor c = db.getData(id);
        c.moveToFirst();
        String s = c.getString(c.getColumnIndex(name));
        c.close();
        return s;
    }

    /**
     * "second" was inserted after "first", so newest first puts it on top.
     */
    @Test
    public void startShowsToolbarAndNotesNewestFirst() {
        start();
        assertEquals("Category", text(R.id.b_toolbar));
        assertEquals("New Note", text(R.id.button_new));
        assertEquals(List.of("second", "first"), rows());
    }

    /**
     * The title comes from the first line only; the new row is id 3 and holds the full text.
     */
    @Test
    public void newNoteIsSavedAndListed() {
        start();
        a.findViewById(R.id.button_new).performClick();
        idle();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ly).getVisibility());
        save("groceries\nmilk");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly).getVisibility());
        assertEquals(List.of("groceries", "second", "first"), rows());
        assertEquals("groceries\nmilk", column(3, Table.T_fild.C_data));
    }

    /**
     * Row 1 is "first" (id 1) because the list is newest first; Save also pops the editor off the
     * back stack.
     */
    @Test
    public void openedNoteShowsItsTextAndKeepsTheEdit() {
        start();
        tap(1);
        assertEquals("first text", text(R.id.text_data));
        save("first edited");
        assertEquals("first edited", column(1, Table.T_fild.C_data));
        assertEquals(0, a.getFragmentManager().getBackStackEntryCount());
    }

    /**
     * With text in the editor, Back asks first: No keeps the editor on the back stack, Yes leaves
     * without saving, so note 2 keeps its text and the activity keeps running.
     */
    @Test
    public void backWithTextAsksAndLeavesOnlyOnYes() {
        start();
        tap(0);
        a.onBackPressed();
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, a.getFragmentManager().getBackStackEntryCount());
        a.onBackPressed();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, a.getFragmentManager().getBackStackEntryCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly).getVisibility());
        assertEquals("second text", column(2, Table.T_fild.C_data));
        assertFalse(a.isFinishing());
    }

    /**
     * An empty editor shows no question: the latest dialog is still the same object as before
     * Back.
     */
    @Test
    public void backFromEmptyEditorLeavesAtOnce() {
        start();
        a.findViewById(R.id.button_new).performClick();
        idle();
        AlertDialog before = dialog();
        a.onBackPressed();
        idle();
        assertEquals(before, dialog());
        assertEquals(0, a.getFragmentManager().getBackStackEntryCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly).getVisibility());
    }

    @Test
    public void toolbarButtonAndLongSwipeSwitchModesShortSwipeDoesNot() {
        start();
        a.findViewById(R.id.b_toolbar).performClick();
        assertEquals("All", text(R.id.b_toolbar));
        assertEquals(List.of("Work", "Home"), rows());
        swipe(600, 100);
        assertEquals("Category", text(R.id.b_toolbar));
        assertEquals(List.of("second", "first"), rows());
        swipe(100, 400);
        assertEquals("Category", text(R.id.b_toolbar));
        swipe(50, 500);
        assertEquals("All", text(R.id.b_toolbar));
    }

    /**
     * In category mode the New button opens the category dialog, which raises cat_open to 1 until
     * it is dismissed.
     */
    @Test
    public void categoryIsAddedAndCatOpenIsResetWhenTheDialogCloses() {
        start();
        a.findViewById(R.id.b_toolbar).performClick();
        a.findViewById(R.id.button_new).performClick();
        idle();
        assertEquals(1, a.cat_open);
        answer("Travel");
        assertEquals(0, a.cat_open);
        assertEquals(List.of("Work", "Home", "Travel"), rows());
    }

    @Test
    public void openedCategoryListsOnlyItsNotesNewestFirst() throws InterruptedException {
        // Waits over a second so the new note's time differs from note 1's at one-second
        // resolution, as the next assertion checks.
        Thread.sleep(1100);
        db.insert("Work", "third text", "third", null);
        assertNotEquals(column(1, Table.T_fild.C_time), column(3, Table.T_fild.C_time));
        // Written in January and February of one year: as text the January time sorts higher.
        db.getWritableDatabase().execSQL("UPDATE table1 SET time = ? WHERE id = ?", new Object[]{"20-01-2026 10:00:00", 1});
        db.getWritableDatabase().execSQL("UPDATE table1 SET time = ? WHERE id = ?", new Object[]{"05-02-2026 10:00:00", 3});
        start();
        a.findViewById(R.id.b_toolbar).performClick();
        tap(0);
        // "third" above "first" means the category list orders by the real time, not by the text.
        assertEquals(List.of("third", "first"), rows());
        assertEquals("    Work-Notes", text(R.id.t_toolbar));
    }

    /**
     * Moves "first" (row 1) to the category at position 1, Home; the Home list is then compared as
     * a set because its order is not the point here.
     */
    @Test
    public void changeCategoryMovesTheNote() {
        start();
        context(1, "Change Category");
        ListView cats = dialog().findViewById(R.id.list_cat_swich);
        cats.performItemClick(null, 1, 1);
        idle();
        a.findViewById(R.id.b_toolbar).performClick();
        tap(1);
        assertEquals(Set.of("second", "first"), Set.copyOf(rows()));
    }

    /**
     * Row 0 is "second"; a fresh List_fill read checks the database too, not only the shown list.
     */
    @Test
    public void deleteRemovesTheNote() {
        start();
        context(0, "Delete");
        assertEquals(List.of("first"), rows());
        assertEquals(List.of("first"), new List_fill(a).List_f_all().stream().map(m -> m.get("titlu")).toList());
    }

    /**
     * After Yes, Work and its one note are gone, leaving a single note overall.
     */
    @Test
    public void deletingACategoryKeepsItOnNoAndRemovesItAndItsNotesOnYes() {
        start();
        a.findViewById(R.id.b_toolbar).performClick();
        context(0, "Delete");
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of("Work", "Home"), rows());
        context(0, "Delete");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Home"), rows());
        assertEquals(1, new List_fill(a).List_f_all().size());
    }

    /**
     * Hides "first" from the all-notes list, while Work's own list (row 0 in category mode) still
     * shows it.
     */
    @Test
    public void viewOnlyFromCategoryLeavesAllNotesButStaysInCategory() {
        start();
        context(1, "View only from category");
        assertEquals(List.of("second"), rows());
        a.findViewById(R.id.b_toolbar).performClick();
        tap(0);
        assertEquals(List.of("first"), rows());
    }

    /**
     * Protects note 2 (row 0). A wrong password only toasts and opens nothing; the right one opens
     * the editor with the list hidden. Removal also needs the right password; after that, a tap
     * opens the note with no dialog.
     */
    @Test
    public void passwordProtectsOpensOnlyWhenRightAndIsRemovedOnlyWhenRight() {
        start();
        context(0, "Password");
        answer("secret");
        tap(0);
        answer("wrong");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.getFragmentManager().getBackStackEntryCount());
        tap(0);
        answer("secret");
        assertEquals("second text", text(R.id.text_data));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ly).getVisibility());
        a.getFragmentManager().popBackStack();
        idle();

        context(0, "Password");
        answer("wrong");
        assertTrue(new Passdata(a).IsPass(2));
        context(0, "Password");
        answer("secret");
        assertFalse(new Passdata(a).IsPass(2));
        tap(0);
        assertEquals("second text", text(R.id.text_data));
    }

    /**
     * action_settings is the menu item that exits.
     */
    @Test
    public void exitFromMenuFinishes() {
        start();
        Toolbar tb = a.findViewById(R.id.toolbar);
        tb.getMenu().performIdentifierAction(R.id.action_settings, 0);
        assertTrue(a.isFinishing());
    }

    /**
     * With an empty back stack, Back on the list ends the activity.
     */
    @Test
    public void backOnTheListFinishes() {
        start();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /**
     * Replaces the database with a version 5 file whose table1 has no view column, so start() runs
     * the upgrade; the old row has no time set and must still be listed.
     */
    @Test
    public void upgradeKeepsNotesOfAVersion5Database() {
        db.close();
        Context c = RuntimeEnvironment.getApplication();
        File f = c.getDatabasePath("MyNote.db");
        c.deleteDatabase("MyNote.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(f, null);
        old.execSQL("CREATE TABLE table1 (id INTEGER PRIMARY KEY, category TEXT, time TEXT, data TEXT,"
                + " title TEXT, color TEXT, pass TEXT)");
        old.execSQL("INSERT INTO table1 (category, data, title, pass) VALUES ('Work', 'old text', 'old', '')");
        old.setVersion(5);
        old.close();
        start();
        // The list reads the view column, which only the upgrade adds.
        assertEquals(List.of("old"), rows());
    }
}
