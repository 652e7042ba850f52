/*
 * Tests QuizActivity, which takes a lesson, a category and a view from its intent extras and opens
 * a dialog to pick the quiz mode. In the mode at item 0 each list row shows a phrase's Chinese,
 * and the user spells the English on key views tagged with letters, then taps Send or Pass. Each
 * answer shows a dialog with the English and Chinese, and its negative button moves on until the
 * quiz ends. setUp inserts two lesson 1 phrases of category 2 with view 1, "go" and "up", which
 * are what these extras select.
 */
package com.zenlalix.dicksonphrase;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalix.dicksonphrase.database.DatabaseHelper;
import com.zenlalix.dicksonphrase.model.Phrase;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.up();
        app = Host.init();
        Host.phrase(1, 1, "go", "去", 1, 2);
        Host.phrase(2, 1, "up", "上", 1, 2);
    }

    /** The quiz as QuizFragment's grid starts it, with the mode picked in its dialog. */
    private QuizActivity open(String lesson, int mode) {
        // The extras are all strings; category 2 and view 1 match the rows setUp inserted.
        Intent intent = new Intent(app, QuizActivity.class).putExtra("lesson_select", lesson)
                .putExtra("category_select", "2").putExtra("view_select", "1");
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        // The mode dialog opens at start; item 0 gives the spelling quiz and item 1 the sound
        // quiz.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(mode);
        Host.idle();
        return quiz;
    }

    private static ListView list(QuizActivity quiz) {
        return (ListView) quiz.findViewById(R.id.quizlist);
    }

    /** Taps the keys (or imgundo for "<"), gives what the answer field then shows. */
    private static String type(QuizActivity quiz, String keys) {
        // Keys are separated by spaces; each is found by its tag under the bottom panel, except
        // "<", which taps the undo image.
        for (String key : keys.split(" ")) {
            View bottom = quiz.findViewById(R.id.bottom);
            (key.equals("<") ? quiz.findViewById(R.id.imgundo) : bottom.findViewWithTag(key)).performClick();
        }
        Host.idle();
        return ((TextView) quiz.findViewById(R.id.editMsg)).getText().toString();
    }

    private static String message() {
        // The message of the latest alert, which holds the answer or the end text.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void quizTabLessonSpellsSendsPassesAndEnds() {
        MainActivity main = Host.main();
        ((ListView) main.findViewById(R.id.navigation_drawer)).performItemClick(null, 2, 0);
        Host.idle();
        GridView grid = (GridView) Host.tab(main, 3);
        // Cell 0 is "ALL", so cell 1 is lesson 1.
        assertEquals("ALL", grid.getAdapter().getItem(0));
        grid.performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("lesson_select"));

        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        AlertDialog modes = ShadowAlertDialog.getLatestAlertDialog();
        // The mode dialog must offer two items, the first titled quiz1.
        assertEquals(2, shadowOf(modes).getItems().length);
        assertEquals(app.getString(R.string.quiz1), shadowOf(modes).getItems()[0]);
        shadowOf(modes).clickOnItem(0);
        Host.idle();
        assertEquals(2, list(quiz).getAdapter().getCount());
        View row = list(quiz).getAdapter().getView(1, null, list(quiz));
        assertEquals("上", ((TextView) row.findViewById(R.id.txt_quiz)).getText().toString());

        // Typing u and x, then undo, removes the x and leaves "u".
        assertEquals("u", type(quiz, "u x <"));
        // Adding p makes "up", the answer to row 1; Send must clear the field, show "up" with its
        // Chinese and drop the row, leaving one.
        assertEquals("", type(quiz, "p Send"));
        assertEquals("up\n上", message());
        assertEquals(1, list(quiz).getAdapter().getCount());

        // Pass must show the remaining row's answer; the negative button then empties the list.
        type(quiz, "Pass");
        assertEquals("go\n去", message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertEquals(0, list(quiz).getAdapter().getCount());
        // An empty list must show msg_17, and its negative button must finish the quiz.
        assertEquals(app.getString(R.string.msg_17), message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void allTakesEveryLessonAndWrongSendKeepsTheItem() {
        // "in" is in lesson 2 of category 2, so "ALL" takes it in; "on" is in category 3 and stays
        // out, giving 3 questions.
        Host.phrase(3, 2, "in", "在裡面", 1, 2);
        Host.phrase(4, 1, "on", "在上面", 1, 3);
        QuizActivity quiz = open("ALL", 0);
        assertEquals(3, list(quiz).getAdapter().getCount());
        AlertDialog modes = ShadowAlertDialog.getLatestAlertDialog();
        // Undo on an empty field leaves it empty.
        assertEquals("", type(quiz, "<"));
        // "on" answers no question, so Send must clear the field, keep all 3 rows and show no new
        // dialog.
        assertEquals("", type(quiz, "o n Send"));
        assertEquals(3, list(quiz).getAdapter().getCount());
        assertSame(modes, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void tenOrMorePhrasesGiveTenDifferentQuestions() {
        // Adds ten more phrases, twelve in all; the quiz must take ten of them, each with a
        // different pid.
        for (int pid = 3; pid <= 12; pid++) {
            Host.phrase(pid, 1, "w" + pid, "字", 1, 2);
        }
        QuizActivity quiz = open("1", 0);
        Set<Integer> pids = new HashSet<Integer>();
        for (int i = 0; i < list(quiz).getAdapter().getCount(); i++) {
            pids.add(((Phrase) list(quiz).getAdapter().getItem(i)).pid);
        }
        assertEquals(10, list(quiz).getAdapter().getCount());
        assertEquals(10, pids.size());
    }

    @Test
    public void soundModeRowsSpeakTheEnglish() {
        // Taken before the quiz opens; the sound button must speak through this TextToSpeech.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        QuizActivity quiz = open("1", 1);
        View row = list(quiz).getAdapter().getView(1, null, list(quiz));
        // In sound mode the row hides its Chinese text, and its sound button must speak the
        // English.
        assertEquals(View.GONE, row.findViewById(R.id.txt_quiz).getVisibility());
        row.findViewById(R.id.btn_quiz_sound).performClick();
        assertEquals("up", shadowOf(tts).getLastSpokenText());
    }
}
