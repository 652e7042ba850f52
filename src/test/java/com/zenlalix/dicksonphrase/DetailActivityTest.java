/*
 * Exercises DetailActivity the way the app reaches it: each test opens PhraseActivity with lesson
 * 1 extras, taps a row, and starts the detail from the intent that tap produced. setUp seeds three
 * phrases (51 and 52 with 1, 1 as their last two arguments, 53 with 0, 0), plus explain, attention
 * and example rows for phrase 52. The tests then check page texts and sizes, favorite toggling in
 * DP_MFavor and the favorites tab, spoken text and speech parameters, reports written to
 * target/reports.txt, Up navigation, and the hidden report item.
 */
package com.zenlalix.dicksonphrase;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalix.dicksonphrase.database.DatabaseHelper;
import com.zenlalix.dicksonphrase.settings.SettingsStore;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phrase detail, favorites, speech and fault reports. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Comes from Host.init() and is used to build intents and read string resources.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.up();
        app = Host.init();
        SettingsStore.getInstance().setVersion(85); // up to date: no data update runs at start
        Host.phrase(51, 1, "Good night.", "晚安。", 1, 1);
        Host.phrase(52, 1, "Thank you.", "謝謝。", 1, 1);
        Host.phrase(53, 1, "My own.", "我的。", 0, 0);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.execSQL("INSERT INTO DP_MExplain (eindex, no, explain) VALUES (?, ?, ?), (?, ?, ?)",
                new Object[]{52, 1, "Said to thank.", 52, 2, "Also a reply."});
        db.execSQL("INSERT INTO DP_MAttention (aindex, no, attention) VALUES (?, ?, ?)",
                new Object[]{52, 1, "Not: thanks you."});
        db.execSQL("INSERT INTO DP_MExamples (exindex, no, status, exen, excht) VALUES (?, ?, ?, ?, ?),"
                + " (?, ?, ?, ?, ?), (?, ?, ?, ?, ?)", new Object[]{52, 1, "E", "Thank you, Amy.", "謝謝艾咪。",
                52, 2, "E", "Thank you too.", "你也是。", 52, 1, "A", "Thanks a lot!", "多謝！"});
    }

    /** Opens lesson 1 as the lesson grid does, and taps the phrase at row. */
    private ActivityController<DetailActivity> detail(String view, String category, int row) {
        // The title extra becomes the detail's action bar title, which the first test checks.
        Intent intent = new Intent(app, PhraseActivity.class).putExtra("lesson_select", "1")
                .putExtra("title", "第 1 課").putExtra("category_select", category).putExtra("view_select", view);
        PhraseActivity lesson = Robolectric.buildActivity(PhraseActivity.class, intent).setup().get();
        ((ListView) lesson.findViewById(R.id.listPhrase)).performItemClick(null, row, row);
        // getNextStartedActivity gives the intent that the row tap started, so the detail gets
        // whatever extras PhraseActivity put into it.
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(lesson).getNextStartedActivity()).setup();
        Host.idle();
        return detail;
    }

    private static View page(DetailActivity detail) {
        return Host.shown(detail.findViewById(R.id.pager));
    }

    /**
     * Parent first, then children in order, so list indexes follow tree order. The expected texts
     * in the first test and the button indexes in the speech test depend on this order.
     */
    private static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /**
     * Creates the menu and then prepares it, as the framework does, so any visibility change made
     * while preparing shows up in the returned menu.
     */
    private static Menu menu(DetailActivity detail) {
        Menu menu = new RoboMenu(detail);
        detail.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        detail.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    /**
     * Returns the drawable resource the view's background was made from, which lets the tests tell
     * star_on from star_off.
     */
    private static int drawn(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void detailOpensAtTheTappedPhraseWithItsSectionsInTheSetSize() {
        // With size 10, the expected text sizes are 27 for the phrase title, 23 for an explain
        // line and 21 for an example.
        SettingsStore.getInstance().setSize(10);
        // Row 1 of lesson 1 is phrase 52, so the pager opens at index 1, on the page that has
        // explain, attention and example rows.
        ActivityController<DetailActivity> controller = detail("1", "1", 1);
        DetailActivity detail = controller.get();
        assertEquals("第 1 課", detail.getActionBar().getTitle());
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.pager)).getCurrentItem());
        List<TextView> texts = all(page(detail), TextView.class);
        // The order is English, Chinese, the explain heading, each explain line followed by the E
        // examples with the same no, then the attention heading, each attention line and its A
        // examples.
        assertEquals(asList("Thank you.", "謝謝。", "說明", "Said to thank.", "Thank you, Amy.", "謝謝艾咪。",
                "Also a reply.", "Thank you too.", "你也是。", "注意事項", "Not: thanks you.", "Thanks a lot!", "多謝！"),
                texts.stream().map(text -> text.getText().toString()).collect(Collectors.toList()));
        // Index 0 is the phrase title, index 3 the first explain line and index 4 its first
        // example.
        assertEquals(27f, texts.get(0).getTextSize(), 0);
        assertEquals(23f, texts.get(3).getTextSize(), 0);
        assertEquals(21f, texts.get(4).getTextSize(), 0);
        // Turning the device recreates the screen, and its pages show the same phrases.
        detail = controller.recreate().get();
        Host.idle();
        assertEquals("Thank you.", ((TextView) page(detail).findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void starMakesAFavoriteThatTheFavoritesTabLists() {
        // The main screen is started first so that its favorites tab can be read after the star is
        // tapped.
        MainActivity main = Host.main();
        View star = page(detail("1", "1", 1).get()).findViewById(R.id.btn_favor);
        star.performClick();
        assertEquals(R.drawable.star_on, drawn(star));
        // DP_MFavor stores the pid of the starred phrase: 52, the phrase on row 1.
        assertEquals("52", DatabaseHelper.queryValue("SELECT favor FROM DP_MFavor", null));
        // Index 2 matches the favor tab in the tab order Category0TabFragment sets up.
        View favorites = Host.tab(main, 2);
        assertEquals(asList("Thank you."), Host.texts(favorites.findViewById(R.id.listPhrase), R.id.txt_en));
    }

    @Test
    public void favoriteOpensStarredAndATapRemovesIt() {
        // Phrase 52 starts as a favorite, so its star is on when the page opens.
        DatabaseHelper.getDatabase().execSQL("INSERT INTO DP_MFavor VALUES (?)", new Object[]{52});
        View star = page(detail("1", "1", 1).get()).findViewById(R.id.btn_favor);
        assertEquals(R.drawable.star_on, drawn(star));
        star.performClick();
        assertEquals(R.drawable.star_off, drawn(star));
        // One tap removes the row, and the count drops from 1 to 0.
        assertEquals("0", DatabaseHelper.queryValue("SELECT COUNT(*) FROM DP_MFavor", null));
    }

    @Test
    public void soundButtonsSpeakThePhraseAndExamplesAtTheSetPitchAndRate() {
        // A stored pitch of 12 and rate of 9 reach the engine's params as 120 and 90, ten times
        // each setting.
        SettingsStore.getInstance().setPitch(12);
        SettingsStore.getInstance().setRate(9);
        Host.main();
        List<ImageButton> buttons = all(page(detail("1", "1", 1).get()), ImageButton.class);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // mParams is a private field of TextToSpeech, so it is read by reflection.
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        assertEquals(120, params.getInt("pitch"));
        assertEquals(90, params.getInt("rate"));
        // Button indexes follow tree order: 1 speaks the phrase, 3 the second E example and 4 the
        // A example.
        buttons.get(1).performClick();
        assertEquals("Thank you.", shadowOf(tts).getLastSpokenText());
        buttons.get(3).performClick();
        assertEquals("Thank you too.", shadowOf(tts).getLastSpokenText());
        buttons.get(4).performClick();
        assertEquals("Thanks a lot!", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void reportPostsTheIndexOfThePhraseShownAfterConfirming() throws Exception {
        // Sets every pindex to pid + 900, so the expected index 952 for phrase 52 can only come
        // from pindex, not from pid.
        DatabaseHelper.getDatabase().execSQL("UPDATE DP_MPhrase SET pindex = pid + ?", new Object[]{900});
        // Opens at row 0 and then moves to page 1, so the report must name the page on screen, not
        // the row that was tapped.
        DetailActivity detail = detail("1", "1", 0).get();
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
        assertTrue(menu(detail).findItem(R.id.action_return).isVisible());
        final Path file = Paths.get("target/reports.txt");
        // Reads the file if it exists. The line count taken before the click lets the check look
        // only at lines added by this test.
        final Callable<List<String>> reports = () -> Files.exists(file) ? Files.readAllLines(file) : new ArrayList<String>();
        final int before = reports.call().size();
        shadowOf(detail).clickMenuItem(R.id.action_return);
        // The report goes out only after the dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(app.getString(R.string.msg_14), ShadowToast.getTextOfLatestToast());
        // Polls until the lines added since the click contain the JSON body with index 952.
        Host.until(() -> reports.call().subList(before, reports.call().size()).contains("{\"index\":952}"));
    }

    @Test
    public void upClosesTheDetail() {
        DetailActivity detail = detail("1", "1", 0).get();
        // android.R.id.home is the menu item id of the Up button.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void ownPhrasesCannotBeReported() {
        // Opens with view and category "0", the values phrase 53 was seeded with; the report item
        // must be hidden there.
        assertFalse(menu(detail("0", "0", 0).get()).findItem(R.id.action_return).isVisible());
    }
}
