package com.zenlalix.dicksonphrase;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenlalix.dicksonphrase.database.DatabaseHelper;
import com.zenlalix.dicksonphrase.settings.SettingsStore;
import com.zenlalix.dicksonphrase.util.SpeechPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tests' host: what a device gives the app, and waiting for its threads. */
public final class Host {

    /** Starts the stand-in servers and makes the Download folder a device has. */
    public static void up() throws Exception {
        StandInServers.start();
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
    }

    /** For screens opened on their own: the start-up calls MainActivity makes. */
    public static Application init() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper.init(app);
        SettingsStore.getInstance().init(app);
        SpeechPlayer.getInstance().init(app, Locale.ENGLISH, SettingsStore.getInstance().getPitch(),
                SettingsStore.getInstance().getRate());
        return app;
    }

    /** Runs the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting background threads work, until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** A phrase row as a download or an import writes it. */
    public static void phrase(int pid, int lesson, String en, String cht, int view, int category) {
        ContentValues values = new ContentValues();
        values.put("pid", pid);
        values.put("pindex", pid);
        values.put("lesson", lesson);
        values.put("en_name", en);
        values.put("cht_name", cht);
        values.put("view", view);
        values.put("category", category);
        DatabaseHelper.insert("DP_MPhrase", values);
    }

    /** Starts the app as the launcher does, and runs the main looper. */
    public static MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The child of a pager or container that is shown: the page or screen the user sees. */
    public static View shown(View parent) {
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    /** Selects tab i of the category MainActivity shows, and returns its page. */
    public static View tab(MainActivity main, int i) {
        main.getActionBar().selectTab(main.getActionBar().getTabAt(i));
        idle();
        return shown(shown(main.findViewById(R.id.container)).findViewById(R.id.vPager));
    }

    /** What the cells of a list or grid show in their TextView textId. */
    public static List<String> texts(View list, int textId) {
        Adapter adapter = ((AdapterView<?>) list).getAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, (ViewGroup) list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps an item of the activity's options menu as its screens built it; it must be shown. */
    public static void menu(Activity activity, int id) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(menu.findItem(id).isVisible());
        menu.performIdentifierAction(id, 0);
        idle();
    }
}
