/*
 * Drives MainActivity once under Robolectric with native graphics. It then lets the main looper
 * run for about three seconds and prints the action bar title, each tab label and every visible
 * non-empty text. Finally it writes the decor view to target/main-screen.png.
 */
package com.zenlalix.dicksonphrase;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part and no more. Brings up the stand-in servers, launches
 * MainActivity under Robolectric, prints what the first screen shows and saves a picture of it.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServers.start();
        // A device has a Download folder; the host gives one.
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        // setup() takes the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Thirty rounds of idling the main looper, with a 100 ms sleep between them, give
        // background work about 3 seconds to post its results before anything is read.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        System.out.println("Title: " + activity.getActionBar().getTitle());
        for (int i = 0; i < activity.getActionBar().getTabCount(); i++) {
            System.out.println("Tab: " + activity.getActionBar().getTabAt(i).getText());
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);

        // The decor view has real width and height here only because setup() made it visible and
        // it was laid out. A width of 0 would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File picture = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + picture.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first in child order. A view that is not VISIBLE is skipped along with
     * its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
