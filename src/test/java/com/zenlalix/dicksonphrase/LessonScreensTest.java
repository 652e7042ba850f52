/*
 * Drives MainActivity's category screens over rows inserted through Host.phrase, which sets each
 * row's lesson, view and category. The tests cover the lesson grid, the first download of an empty
 * category, the phrase list of one lesson, the search inside a category and the search over all
 * phrases. Grid and list cells are read through Host.tab and Host.texts. A tapped phrase is found
 * in the SelectedPhrases singleton, which a row tap fills before the detail screen starts. setUp
 * stores a current version, so a start never triggers an update that would overwrite the inserted
 * rows.
 */
package com.zenlalix.dicksonphrase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zenlalix.dicksonphrase.database.DatabaseHelper;
import com.zenlalix.dicksonphrase.fragment.SelectedPhrases;
import com.zenlalix.dicksonphrase.settings.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Lesson grid, first download, a lesson's phrases, search in a category and search all. */
@RunWith(RobolectricTestRunner.class)
public class LessonScreensTest {

    @Before
    public void setUp() throws Exception {
        Host.up();
        Host.init();
        SettingsStore.getInstance().setVersion(85); // up to date: no data update runs at start
    }

    /**
     * The text is set only after focus is given, so the search reads the box as if the user had
     * tapped it and typed.
     */
    private static void search(View screen, String text) {
        EditText query = (EditText) screen.findViewById(R.id.editquery);
        query.requestFocus(); // the user taps the box; Robolectric's getCurrentFocus reads what the shadow holds
        shadowOf((Activity) query.getContext()).setCurrentFocus(query);
        query.setText(text);
        screen.findViewById(R.id.btnSearch).performClick();
    }

    /** The phrase the detail screen opens on. */
    private static String opened() {
        // Reads the item at the selected index of the singleton's list, the one a row tap on any
        // of these screens set.
        SelectedPhrases selected = SelectedPhrases.getInstance();
        return selected.getItems().get(selected.getSelectedIndex()).enName;
    }

    private static String count(String from, String... args) {
        // `from` carries the table and its WHERE clause; args fill its ? marks in order.
        return DatabaseHelper.queryValue("SELECT COUNT(*) FROM " + from, args);
    }

    @Test
    public void gridListsEachLessonOfItsCategoryOnceInOrderAndDownloadsNothing() throws Exception {
        // Category 1 rows with view 1 have lessons 3, 1 and 3; pid 54 is in category 2 and pid 55
        // has view 0, so the grid must show "1" and "3", once each and ascending.
        Host.phrase(51, 3, "a", "甲", 1, 1);
        Host.phrase(52, 1, "b", "乙", 1, 1);
        Host.phrase(53, 3, "c", "丙", 1, 1);
        Host.phrase(54, 2, "d", "丁", 1, 2);
        Host.phrase(55, 4, "e", "戊", 0, 0);
        MainActivity main = Host.main();
        assertEquals(asList("1", "3"), Host.texts(Host.tab(main, 0), R.id.txt_lesson));
        // Waits and runs the looper so that anything started at launch can surface; no dialog may
        // have been shown.
        Thread.sleep(300);
        Host.idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void emptyCategoryDownloadsItsPhrasesExplainsAndExamples() throws Exception {
        // With no rows, category 1 is empty and its grid fills only once the download finishes on
        // another thread, so the test polls until lessons 1 and 2 appear.
        final View grid = Host.tab(Host.main(), 0);
        Host.until(() -> Host.texts(grid, R.id.txt_lesson).equals(asList("1", "2")));
        // The download must store 3 phrases, 3 explains and 6 examples, all with view 1.
        assertEquals("3", count("DP_MPhrase WHERE view = ? AND category = ?", "1", "1"));
        assertEquals("3", count("DP_MExplain WHERE view = ?", "1"));
        assertEquals("6", count("DP_MExamples WHERE view = ?", "1"));
    }

    @Test
    public void ownCategoryGridAndSearchShowTheImportedPhrasesOnly() {
        // Two imported rows (view 0, category 0) and one downloaded row whose name also contains
        // "Tea".
        Host.phrase(51, 2, "My tea", "我的茶", 0, 0);
        Host.phrase(52, 5, "My coffee", "我的咖啡", 0, 0);
        Host.phrase(53, 1, "Tea time", "下午茶", 1, 1);
        MainActivity main = Host.main();
        ((ListView) main.findViewById(R.id.navigation_drawer)).performItemClick(null, 0, 0);
        Host.idle();
        assertEquals(asList("2", "5"), Host.texts(Host.tab(main, 0), R.id.txt_lesson));
        View words = Host.tab(main, 1);
        // "tea" matches "My tea" and "Tea time", but only the imported row may be listed, because
        // the search stays within the category.
        search(words, "tea");
        assertEquals(asList("My tea"), Host.texts(words.findViewById(R.id.listPhrase), R.id.txt_en));
    }

    @Test
    public void lessonCellListsItsPhrasesAndARowOpensTheDetail() {
        // Inserted out of pid order: lesson 2 of category 1 holds pids 53 and 52, and the list
        // must show pid 52 "Hi." before "Bye.".
        Host.phrase(53, 2, "Bye.", "再見。", 1, 1);
        Host.phrase(52, 2, "Hi.", "嗨。", 1, 1);
        Host.phrase(51, 1, "Yes.", "是。", 1, 1);
        Host.phrase(54, 2, "No.", "不。", 1, 2);
        MainActivity main = Host.main();
        ((GridView) Host.tab(main, 0)).performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        PhraseActivity lesson = Robolectric.buildActivity(PhraseActivity.class, intent).setup().get();
        assertEquals("第 2 課", lesson.getActionBar().getTitle());
        ListView list = (ListView) lesson.findViewById(R.id.listPhrase);
        assertEquals(asList("Hi.", "Bye."), Host.texts(list, R.id.txt_en));
        // Row 1 is "Bye.", so the detail must open on it and not on the first row.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(lesson).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Bye.", opened());
    }

    @Test
    public void searchFindsTheCategorysPhrasesByPartOfTheEnglishName() {
        // "MORN" must match "Good morning." without regard to case; "Morning tea" also matches but
        // is in category 2, so it is left out.
        Host.phrase(51, 1, "Good morning.", "早安。", 1, 1);
        Host.phrase(52, 1, "Good night.", "晚安。", 1, 1);
        Host.phrase(53, 1, "Morning tea", "早茶", 1, 2);
        View words = Host.tab(Host.main(), 1);
        search(words, "MORN");
        ListView list = (ListView) words.findViewById(R.id.listPhrase);
        assertEquals(asList("Good morning."), Host.texts(list, R.id.txt_en));
        list.performItemClick(null, 0, 0);
        assertEquals("Good morning.", opened());
    }

    @Test
    public void searchAllListsEveryPhraseByEnglishNameAndSearchesThem() {
        // Rows of three categories and both view values; search-all lists them all sorted by
        // English name: Apple, Year, Yes.
        Host.phrase(51, 1, "Yes.", "是。", 1, 1);
        Host.phrase(52, 1, "Apple", "蘋果", 0, 0);
        Host.phrase(53, 2, "Year", "年", 1, 3);
        MainActivity main = Host.main();
        shadowOf(main).clickMenuItem(R.id.action_searchall);
        PhraseAllActivity all = Robolectric.buildActivity(PhraseAllActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Host.idle();
        ListView list = (ListView) all.findViewById(R.id.listPhrase);
        assertEquals(asList("Apple", "Year", "Yes."), Host.texts(list, R.id.txt_en));
        // The search box is looked up in the window's decor view; "ye" keeps "Year" and "Yes." and
        // drops "Apple".
        search(all.getWindow().getDecorView(), "ye");
        assertEquals(asList("Year", "Yes."), Host.texts(list, R.id.txt_en));
        // Row 1 of the filtered list is "Yes.".
        list.performItemClick(null, 1, 1);
        assertEquals("Yes.", opened());
    }
}
