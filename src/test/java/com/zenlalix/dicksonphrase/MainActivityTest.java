/*
 * Tests MainActivity's own behaviour: the first and later starts, the data update from the server,
 * drawer and tab navigation, the receivers it registers, the home and back keys, and the place of
 * the banner. Each test first runs Host.up and Host.init, so the database and settings are ready
 * as they would be at start. The activity is then built and set up through Host.main, or through a
 * kept controller when the test must destroy it.
 */
package com.zenlalix.dicksonphrase;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.zenlalix.dicksonphrase.database.DatabaseHelper;
import com.zenlalix.dicksonphrase.settings.SettingsStore;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.up();
        app = Host.init();
    }

    /**
     * Collects the action bar's tab titles in order, so a test can check how many tabs a category
     * has and what they are called.
     */
    private static String[] tabs(Activity activity) {
        ActionBar bar = activity.getActionBar();
        String[] titles = new String[bar.getTabCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = bar.getTabAt(i).getText().toString();
        }
        return titles;
    }

    @Test
    public void firstStartShowsDrawerAndCategoryOneAndCopiesTheCsv() {
        MainActivity activity = Host.main();
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        // The drawer must list seven items and be open on the first start.
        assertEquals(7, drawer.getAdapter().getCount());
        assertEquals(View.VISIBLE, drawer.getVisibility());
        String[] titles = app.getResources().getStringArray(R.array.item_title);
        // Entry 1 of item_title is the tag of the fragment for category 1, the category a first
        // start opens.
        assertTrue(activity.getFragmentManager().findFragmentByTag(titles[1]) instanceof Category1TabFragment);
        assertEquals(3, tabs(activity).length);
        // The first start must copy the bundled CSV to Download/english.csv under
        // StoragePaths.externalDir.
        assertTrue(new File(StoragePaths.externalDir, "Download/english.csv").isFile());
    }

    @Test
    public void laterStartOpensRememberedCategoryWithDrawerClosed() {
        // One earlier start makes the next one a later start; MENU_KEY 4 then picks category 4.
        Host.main();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("MENU_KEY", 4).commit();
        MainActivity activity = Host.main();
        assertEquals(View.GONE, activity.findViewById(R.id.navigation_drawer).getVisibility());
        assertEquals(app.getString(R.string.c4), activity.getActionBar().getTitle());
        // Category 4 has a fourth tab, titled quiz.
        assertEquals(app.getString(R.string.quiz), tabs(activity)[3]);
    }

    @Test
    public void newerServerVersionUpdatesPhrasesAndStoresIt() throws Exception {
        // pindex 3 holds "old"; the server's update must overwrite it.
        Host.phrase(3, 2, "old", "舊", 1, 1);
        Host.main();
        // The update runs off the main thread, so the test polls until the msg_18 toast appears.
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return app.getString(R.string.msg_18).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse("old".equals(DatabaseHelper.queryValue("SELECT en_name FROM DP_MPhrase WHERE pindex = ?", new String[]{"3"})));
        // After the update the stored version must equal the server's version, 85.
        assertEquals(85, SettingsStore.getInstance().getVersion());
    }

    @Test
    public void drawerItemSwitchesCategory() {
        MainActivity activity = Host.main();
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        // Drawer item 0 must add the category 0 fragment, hide the category 1 fragment rather than
        // remove it, and close the drawer.
        drawer.performItemClick(null, 0, 0);
        Host.idle();
        String[] titles = app.getResources().getStringArray(R.array.item_title);
        assertTrue(activity.getFragmentManager().findFragmentByTag(titles[0]) instanceof Category0TabFragment);
        assertTrue(activity.getFragmentManager().findFragmentByTag(titles[1]).isHidden());
        assertEquals(View.GONE, drawer.getVisibility());
        assertEquals(app.getString(R.string.c0), activity.getActionBar().getTitle());
    }

    @Test
    public void tabsAndPagesStayInStep() {
        MainActivity activity = Host.main();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
        // Selecting tab 1 must move the pager to page 1, and the first broadcast sent must carry
        // the phrase action.
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(1));
        Host.idle();
        assertEquals(1, pager.getCurrentItem());
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.zenlalix.dicksonphrase.phrase", broadcast.getAction());
        // The reverse direction: moving the pager must select the matching tab.
        pager.setCurrentItem(2);
        Host.idle();
        assertEquals(2, activity.getActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void closedScreensLeaveNoReceiversForTheRefreshBroadcasts() {
        // The controller is kept so the test can destroy the activity itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle();
        ((ListView) controller.get().findViewById(R.id.navigation_drawer)).performItemClick(null, 0, 0);
        Host.idle();
        controller.destroy();
        // Sends each of the three refresh actions after the destroy; no receiver may remain
        // registered.
        for (String action : new String[]{"phrase", "favorite", "lession"}) {
            app.sendBroadcast(new Intent("com.zenlalix.dicksonphrase." + action));
        }
        Host.idle();
        assertEquals(0, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void upTogglesTheDrawer() {
        MainActivity activity = Host.main();
        View drawer = activity.findViewById(R.id.navigation_drawer);
        // The drawer is open after a first start, so the first tap on home closes it and the
        // second opens it.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Host.idle();
        assertEquals(View.GONE, drawer.getVisibility());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Host.idle();
        assertEquals(View.VISIBLE, drawer.getVisibility());
    }

    @Test
    public void backAsksForASecondPress() {
        MainActivity activity = Host.main();
        // One back press must only show a prompt toast and leave the activity running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bannerGoesToTheBottomAndShowsNothing() {
        MainActivity activity = Host.main();
        // The page fragments' layouts hold an advbottom too; this is the activity's own.
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.container).getParent();
        // The container's parent must hold the banner as its second child, with an AdView inside.
        assertEquals(R.id.advbottom, content.getChildAt(1).getId());
        assertTrue(((ViewGroup) content.getChildAt(1)).getChildAt(0) instanceof AdView);
    }
}
