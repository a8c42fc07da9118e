/*
 * Once the activity is up, it reads the same views the tests check: the two header texts, the app
 * list and the skip and next buttons. It then draws the whole window, so the printout and the
 * image show the screen as first opened.
 */
package com.almero.app.vas.preinstall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: opens the app from its launcher entry under Robolectric, prints its first screen and
 * writes target/screenshot.png. Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        // Launcher.launch runs the activity through setup, so its views are inflated and laid out
        // before they are read here.
        Activity activity = Launcher.launch();
        System.out.println(text(activity.findViewById(R.id.skt_app_top_view_title)));
        System.out.println(text(activity.findViewById(R.id.skt_app_top_view_title_detail)));
        ListView list = (ListView) activity.findViewById(R.id.skt_app_list_view);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, so the
            // tick shown is the one the adapter holds for that position.
            View row = adapter.getView(i, null, list);
            boolean ticked = Launcher.tick(row).isChecked();
            System.out.println((ticked ? "[x] " : "[ ] ") + text(row.findViewById(R.id.skt_vas_app_name)));
        }
        Button next = (Button) activity.findViewById(R.id.next_btn);
        // Clickability is what the tests use for next being on or off, so it is printed rather
        // than isEnabled.
        System.out.println("[" + text(activity.findViewById(R.id.skip_btn)) + "] [" + next.getText()
                + (next.isClickable() ? "] enabled" : "] disabled"));

        View decor = activity.getWindow().getDecorView();
        // The size comes from the layout done in setup; a width or height of zero would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, the module root under Maven;
        // the target folder must already exist or the stream fails to open.
        File file = new File("target/screenshot.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * If a view id is missing, findViewById gives null, the cast still passes and getText throws
     * NullPointerException.
     */
    private static CharSequence text(View view) {
        return ((TextView) view).getText();
    }
}
