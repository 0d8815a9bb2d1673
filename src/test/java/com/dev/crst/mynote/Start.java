/*
 * Builds MainActivity through full start-up, prints the toolbar, button and list row texts, and
 * saves a picture of the whole window. It asserts nothing, so it fails only if start-up, drawing
 * or writing the file throws.
 */
package com.dev.crst.mynote;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs MainActivity under Robolectric (its host here), prints what the main screen
 * shows and writes a screenshot to target/main-screen.png. Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void main() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Toolbar: " + ((TextView) a.findViewById(R.id.t_toolbar)).getText()
                + " [" + ((TextView) a.findViewById(R.id.b_toolbar)).getText() + "]");
        ListView lw = a.findViewById(R.id.listView);
        System.out.println("Notes: " + lw.getCount());
        for (int i = 0; i < lw.getCount(); i++) System.out.println("  " + ((java.util.Map<?, ?>) lw.getItemAtPosition(i)).get("titlu"));
        System.out.println("Button: " + ((TextView) a.findViewById(R.id.button_new)).getText());
        // NATIVE graphics mode makes draw produce real pixels; the bitmap takes the decor view's
        // size after setup laid it out.
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // target does not exist; try-with-resources closes the stream.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}
