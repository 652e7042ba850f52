/*
 * Tests the category screens' menu. Settings must load and save values on close and pass pitch and
 * rate to speech; the recommend dialog must appear from the start count or the menu; share must
 * offer a chooser; comment and pro must link to the market or, failing that, the web. The tests
 * set values on the SettingsStore singleton that the app itself reads, then start MainActivity
 * through Host.main and tap its items through Host.menu, which checks that each item is visible.
 * Screens the taps start are built from the intent MainActivity queued.
 */
package com.zenlalix.dicksonphrase;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlalix.dicksonphrase.dialog.RecommendDialog;
import com.zenlalix.dicksonphrase.settings.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the category screens' menu: settings, recommend, share, comment and pro. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private Application app;
    /**
     * The same singleton the app reads, so values set here before Host.main change what the start
     * does.
     */
    private final SettingsStore store = SettingsStore.getInstance();

    @Before
    public void setUp() throws Exception {
        Host.up();
        app = Host.init();
    }

    /**
     * Searches every dialog shown so far and returns the first RecommendDialog, or null if none
     * was shown.
     */
    private static RecommendDialog recommend() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof RecommendDialog) {
                return (RecommendDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void settingsShowStoredValuesAndSaveOnCloseIntoSpeech() {
        // Stores size 3 first, so the test can check that the screen loads it into its seek bar.
        store.setSize(3);
        MainActivity main = Host.main();
        Host.menu(main, R.id.action_settings);
        ActivityController<SettingsActivity> settings =
                Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        SettingsActivity screen = settings.get();
        assertEquals(3, ((SeekBar) screen.findViewById(R.id.sk_textsize)).getProgress());
        ((SeekBar) screen.findViewById(R.id.sk_picth)).setProgress(15);
        ((SeekBar) screen.findViewById(R.id.sk_rate)).setProgress(12);
        ((SeekBar) screen.findViewById(R.id.sk_textsize)).setProgress(9);
        ((Spinner) screen.findViewById(R.id.sp_menu)).setSelection(4);
        // The values are saved only when the screen closes; the checks below read them after this.
        settings.pause().stop().destroy();

        assertEquals(15, store.getPitch());
        assertEquals(12, store.getRate());
        assertEquals(9, store.getSize());
        assertEquals(4, store.getMenu());
        // The speech engine receives ten times each seek bar value: pitch 15 gives 150 and rate 12
        // gives 120.
        Bundle params = ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams");
        assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        assertEquals(120, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
    }

    @Test
    public void everySixthStartListsTheOtherAppsWithIconsAndOpensATappedOne() throws Exception {
        // From a count of 5, the first start shows no dialog; after the second start the count
        // must read 7 and the dialog must be shown.
        store.setRecommend(5);
        Host.main();
        assertNull(recommend());
        Host.main();
        assertEquals(7, store.getRecommend());
        LinearLayout content = (LinearLayout) recommend().findViewById(R.id.content);
        // Rows and icons load on a background thread from the servers Host.up started, so the test
        // polls until both rows have their icons.
        Host.until(() -> content.getChildCount() == 2
                && ((ImageView) content.getChildAt(0).findViewById(R.id.imgIcon)).getDrawable() != null
                && ((ImageView) content.getChildAt(1).findViewById(R.id.imgIcon)).getDrawable() != null);
        assertEquals("Word Cards", ((TextView) content.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Grammar Steps", ((TextView) content.getChildAt(1).findViewById(R.id.txtTitle)).getText().toString());
        // Tapping the second row must open its page with ACTION_VIEW.
        content.getChildAt(1).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://files.example/apps/grammarsteps.html", open.getDataString());
    }

    @Test
    public void recommendMenuShowsTheDialogAndRestartsTheCount() {
        // A count of 2 is too low for a dialog at start; the menu shows it anyway and must reset
        // the count to 0.
        store.setRecommend(2);
        MainActivity main = Host.main();
        assertNull(recommend());
        Host.menu(main, R.id.action_recommend);
        assertNotNull(recommend());
        assertEquals(0, store.getRecommend());
    }

    @Test
    public void shareOffersTheAppLinkInAChooser() {
        MainActivity main = Host.main();
        Host.menu(main, R.id.action_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is msg_02 followed by the package name.
        assertEquals(app.getString(R.string.msg_02) + "com.zenlalix.dicksonphrase", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(app.getString(R.string.msg_01), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void commentAndProOpenTheMarketElseTheWeb() throws Exception {
        MainActivity main = Host.main();
        Host.menu(main, R.id.action_comment);
        assertEquals("market://details?id=com.zenlalix.dicksonphrase", shadowOf(main).getNextStartedActivity().getDataString());
        Host.menu(main, R.id.action_pro);
        assertEquals("market://details?id=com.zenlalix.dicksonphrasepro", shadowOf(main).getNextStartedActivity().getDataString());

        // A device with a browser and no market.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // Registers a browser that handles http view intents, while no activity handles market
        // links.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With activity checks on, starting an intent no activity resolves throws
        // ActivityNotFoundException, so comment and pro must fall back to the http store pages.
        shadowOf(app).checkActivities(true);
        Host.menu(main, R.id.action_comment);
        assertEquals("http://play.google.com/store/apps/details?id=com.zenlalix.dicksonphrase",
                shadowOf(main).getNextStartedActivity().getDataString());
        Host.menu(main, R.id.action_pro);
        assertEquals("http://play.google.com/store/apps/details?id=com.zenlalix.dicksonphrasepro",
                shadowOf(main).getNextStartedActivity().getDataString());
    }
}
