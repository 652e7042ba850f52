/*
 * Tests the import screen, which reads the CSV at ImportActivity.csvPath into the phrase, explain
 * and example tables, and its button that clears those rows again. Each test runs the start-up
 * calls through Host, then judges the result by counting rows whose view is 0 and by counting the
 * lesson broadcasts the application has sent. A file with a short row or bad UTF-8 must leave the
 * tables unchanged and show one toast. Downloaded rows, with view 1, must survive a clear. The CSV
 * is deleted after each test, so every start sees a fresh copy.
 */
package com.zenlalix.dicksonphrase;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import com.zenlalix.dicksonphrase.database.DatabaseHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImportActivityTest {

    /**
     * The exact toast text for a rejected file; both failure cases in the second test compare
     * against it.
     */
    private static final String FAILED = "匯入失敗\n欄位不符或非UTF-8格式";
    /**
     * One well-formed line of nine comma-separated fields, two of them empty; the failure cases
     * build on it.
     */
    private static final String ROW = "go on,繼續,說明,注意,Go on.,繼續。,,,1\n";
    private Application app;
    /**
     * The file the screen reads; tests either write it themselves or let MainActivity's start copy
     * it there.
     */
    private final File csv = new File(ImportActivity.csvPath);

    @Before
    public void setUp() throws Exception {
        Host.up();
        app = Host.init();
        // Creates the folder so Files.write can create the file in tests that write their own CSV.
        csv.getParentFile().mkdirs();
    }

    @After
    public void tearDown() {
        // The file outlives the test; the next start must copy the asset afresh.
        csv.delete();
    }

    /**
     * Counts only rows with view = 0, the rows an import writes, so downloaded rows with view 1
     * never enter the count; the view value is bound as an argument.
     */
    private static String count(String table) {
        return DatabaseHelper.queryValue("SELECT COUNT(*) FROM " + table + " WHERE view = ?", new String[]{"0"});
    }

    /**
     * Counts every broadcast sent through the application with the lesson action, so a test can
     * check how many refreshes an import or a clear sent.
     */
    private static int lessonBroadcasts(Application app) {
        int n = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            n += "com.zenlalix.dicksonphrase.lession".equals(intent.getAction()) ? 1 : 0;
        }
        return n;
    }

    /**
     * Builds the screen with no intent, relying on the start-up calls setUp already made.
     */
    private ImportActivity open() {
        return Robolectric.buildActivity(ImportActivity.class).setup().get();
    }

    @Test
    public void importMenuImportsTheDownloadedCsvAndClearRemovesIt() {
        // Deleting first makes MainActivity's start copy the bundled CSV afresh; the expected
        // counts of 4 come from that file.
        csv.delete();
        MainActivity main = Host.main();
        Host.menu(main, R.id.action_import);
        // Starts the screen with the intent the menu tap queued, as the system would.
        ImportActivity screen = Robolectric.buildActivity(ImportActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.btn_import).performClick();
        assertEquals("4", count("DP_MPhrase"));
        assertEquals("4", count("DP_MExplain"));
        // Joins examples to phrases on exindex = pid, which checks that the example row was linked
        // to its phrase.
        assertEquals("Yes, I can look after your dog.", DatabaseHelper.queryValue(
                "SELECT exen FROM DP_MExamples JOIN DP_MPhrase ON exindex = pid WHERE en_name = ?", new String[]{"look after"}));
        assertEquals(1, lessonBroadcasts(app));

        // Tapping btn_filepath must empty the imported phrases and examples and send a second
        // lesson broadcast.
        screen.findViewById(R.id.btn_filepath).performClick();
        assertEquals("0", count("DP_MPhrase"));
        assertEquals("0", count("DP_MExamples"));
        assertEquals(2, lessonBroadcasts(app));
    }

    @Test
    public void aShortRowOrMalformedUtf8ImportsNothingAndToastsTheFailure() throws Exception {
        // A valid row followed by a two-field row; the import must fail as a whole, so even the
        // valid row is not stored.
        Files.write(csv.toPath(), (ROW + "too,short\n").getBytes(StandardCharsets.UTF_8));
        open().findViewById(R.id.btn_import).performClick();
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertEquals("0", count("DP_MPhrase"));
        assertEquals("0", count("DP_MExplain"));

        // Clearing toasts keeps the second check from passing on the first case's toast.
        ShadowToast.reset();
        byte[] row = ROW.getBytes(StandardCharsets.UTF_8);
        // Bytes 0 to 3 of "go on" are g, o, space, o; putting 0xC3 at index 3 leaves a two-byte
        // lead byte followed by 'n', which is not a continuation byte, so the file is no longer
        // valid UTF-8.
        row[3] = (byte) 0xC3;
        Files.write(csv.toPath(), row);
        open().findViewById(R.id.btn_import).performClick();
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertEquals("0", count("DP_MPhrase"));
        // Neither failed import may send a lesson broadcast.
        assertEquals(0, lessonBroadcasts(app));
    }

    @Test
    public void clearKeepsDownloadedRows() throws Exception {
        // A downloaded phrase and its explain row, both with view 1.
        Host.phrase(1, 1, "give in", "讓步", 1, 1);
        ContentValues explain = new ContentValues();
        explain.put("eindex", 1);
        explain.put("explain", "下載的說明");
        explain.put("view", 1);
        DatabaseHelper.insert("DP_MExplain", explain);
        Files.write(csv.toPath(), ROW.getBytes(StandardCharsets.UTF_8));
        ImportActivity screen = open();
        screen.findViewById(R.id.btn_import).performClick();
        screen.findViewById(R.id.btn_filepath).performClick();
        assertEquals("0", count("DP_MPhrase"));
        // Counting with no filter shows that the view 1 phrase and its explain remain after the
        // clear.
        assertEquals("1", DatabaseHelper.queryValue("SELECT COUNT(*) FROM DP_MPhrase", null));
        assertEquals("1", DatabaseHelper.queryValue("SELECT COUNT(*) FROM DP_MExplain", null));
    }
}
