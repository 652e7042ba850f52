/*
 * Runs a typing quiz: questions are drawn from the database, and the user answers with an
 * on-screen letter keyboard. onCreate builds the views and keyboard, then asks for a mode;
 * startQuiz runs only after a mode is picked. The current question is always the last adapter
 * item. Send removes it on a correct answer, and Pass removes it after its answer is shown.
 * checkEmpty clears the input and closes the activity once no items remain.
 */
package com.zenlalix.dicksonphrase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalix.dicksonphrase.adapter.QuizListAdapter;
import com.zenlalix.dicksonphrase.database.DatabaseHelper;
import com.zenlalix.dicksonphrase.model.Phrase;

import java.util.ArrayList;

public class QuizActivity extends AppCompatActivity {
	private ListView quizList;
	private QuizListAdapter quizAdapter;
	private TextView answerField;
	private ImageView undoButton;
	/**
	 * Filters come from intent extras; "ALL" as lesson_select drops the lesson condition.
	 */
	private String lessonFilter;
	private String viewFilter;
	private String categoryFilter;
	private ArrayList<Phrase> questions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);
		AdHelper.showBanner(this);
		setupViews();
		// The dialog cannot be cancelled, so the quiz always starts with a chosen mode.
		showModeDialog();
	}

	private void setupViews() {
		lessonFilter = getIntent().getStringExtra("lesson_select");
		categoryFilter = getIntent().getStringExtra("category_select");
		viewFilter = getIntent().getStringExtra("view_select");

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(R.string.quiz);
		quizList = (ListView) findViewById(R.id.quizlist);

		LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);

		answerField = (TextView) findViewById(R.id.editMsg);
		answerField.setTextColor(Color.YELLOW);
		undoButton = (ImageView) findViewById(R.id.imgundo);
		undoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String src = answerField.getText().toString();
				// Removes the last character; on empty text len is 0 and the field stays empty.
				int len = ((src.length() > 0) ? src.length() - 1 : 0);
				String result = src.substring(0, len);
				answerField.setText(result);
			}
		});


		// Each key's tag equals its label; keyClickListener treats the tags "Send" and "Pass" as
		// commands and appends every other tag as a letter.
		String[] r1 = new String[]{"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"};
		String[] r2 = new String[]{"a", "s", "d", "f", "g", "h", "j", "k", "l"};
		String[] r3 = new String[]{"z", "x", "c", "v", "b", "n", "m"};
		String[] r4 = new String[]{"Send", "Pass"};

		addKeyRow(bottom, r1);
		addKeyRow(bottom, r2);
		addKeyRow(bottom, r3);
		addKeyRow(bottom, r4);


	}

	private void addKeyRow(LinearLayout parent, String[] values) {
		LinearLayout.LayoutParams p;
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		for (String v : values) {
			Button button = new Button(this);
			// Every key in a row gets the same weight, 1.0, so the keys share the row's width
			// equally.
			p = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			button.setLayoutParams(p);
			button.setText(v);
			button.setTag(v);
			button.setOnClickListener(keyClickListener);
			ll.addView(button);
		}
		parent.addView(ll);
	}

	private void showModeDialog() {
		final String[] items =
				new String[]{getString(R.string.quiz1), getString(R.string.quiz2)};
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(R.string.msg_19);
		b.setCancelable(false);
		b.setItems(items, new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startQuiz(which);
			}
		});
		b.show();
	}

	private void startQuiz(int mode) {
		if (lessonFilter.equals("ALL")) {
			questions = DatabaseHelper.queryPhrases(
					"SELECT pid,pindex,lesson,en_name,cht_name,synonyms,favor FROM DP_MPhrase LEFT JOIN DP_MFavor ON pid = favor WHERE view = ? AND category = ? ORDER BY pindex",
					new String[]{viewFilter, categoryFilter}, 0);
		} else {
			questions = DatabaseHelper.queryPhrases(
					"SELECT pid,pindex,lesson,en_name,cht_name,synonyms,favor FROM DP_MPhrase LEFT JOIN DP_MFavor ON pid = favor WHERE lesson = ? AND view = ? AND category = ? ORDER BY pindex",
					new String[]{lessonFilter, viewFilter, categoryFilter}, 0);
		}
		quizAdapter = new QuizListAdapter(this);
		quizAdapter.setMode(mode);
		int total = questions.size();
		// Under 10 rows, all are taken in query order. From 10 to 99, 10 random rows are taken.
		// From 100 up, 100 random rows are taken, each row being removed from questions once
		// chosen.
		if (total < 10) {
			for (int i = 0; i < total; i++) {
				quizAdapter.addItem(questions.get(0));
				questions.remove(0);
			}
		} else if (total < 100 && total >= 10) {
			for (int i = 0; i < 10; i++) {
				// pos is drawn against the starting total, not the shrinking list, so once pos
				// reaches the current size the first remaining row is used. For example, with
				// total 12 and 9 rows left, pos 10 takes index 0.
				int pos = (int) (Math.random() * total);
				if (pos < questions.size()) {
					quizAdapter.addItem(questions.get(pos));
					questions.remove(pos);
				} else {
					quizAdapter.addItem(questions.get(0));
					questions.remove(0);
				}
			}
		} else {
			for (int i = 0; i < 100; i++) {
				int pos = (int) (Math.random() * total);
				if (pos < questions.size()) {
					quizAdapter.addItem(questions.get(pos));
					questions.remove(pos);
				} else {
					quizAdapter.addItem(questions.get(0));
					questions.remove(0);
				}
			}
		}
		quizList.setAdapter(quizAdapter);
		// Scrolls to the last item, the one Send and Pass act on.
		quizList.setSelection(quizAdapter.getCount() - 1);
		// The source list is emptied and dropped once its rows are in the adapter.
		questions.clear();
		questions = null;
	}

	private View.OnClickListener keyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Answers are checked only against the last item in the adapter.
			if (view.getTag().equals("Send")) {
				int lastPosition = quizAdapter.getCount() - 1;
				Phrase phrase = quizAdapter.getItem(lastPosition);
				// Exact, case-sensitive match against enName. A wrong answer leaves the item
				// in place.
				if (phrase.enName.equals(answerField.getText().toString())) {
					AlertDialog.Builder b = new AlertDialog.Builder(QuizActivity.this);
					b.setMessage(phrase.enName + "\n" + phrase.chtName);
					b.setNegativeButton(R.string.yes2, null);
					b.show();
					quizAdapter.removeItem(lastPosition);
					quizAdapter.notifyDataSetChanged();
				}
				checkEmpty();
			} else if (view.getTag().equals("Pass")) {
				// Pass does not remove the item right away; the item is removed, and the empty
				// check runs, only when the dialog button is pressed.
				final int lastPosition = quizAdapter.getCount() - 1;
				final Phrase phrase = quizAdapter.getItem(lastPosition);
				final AlertDialog.Builder b = new AlertDialog.Builder(QuizActivity.this);
				b.setTitle(R.string.msg_16);
				b.setMessage(phrase.enName + "\n" + phrase.chtName);
				b.setIcon(android.R.drawable.ic_dialog_info);
				b.setCancelable(false);
				b.setNegativeButton(R.string.know, new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						quizAdapter.removeItem(lastPosition);
						quizAdapter.notifyDataSetChanged();
						checkEmpty();
					}
				});
				b.show();
			} else {
				// Letter keys append their tag to the answer text.
				String src = answerField.getText().toString();
				String result = src + view.getTag();
				answerField.setText(result);
			}
		}
	};

	/**
	 * The answer text is reset after every Send and every confirmed Pass, whether or not the
	 * answer was right.
	 */
	private void checkEmpty() {
		answerField.setText("");
		if (quizAdapter.getCount() == 0) {
			final AlertDialog.Builder b = new AlertDialog.Builder(QuizActivity.this);
			b.setMessage(R.string.msg_17);
			b.setCancelable(false);
			b.setNegativeButton(R.string.know, new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			b.show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				FragmentManager fm = getSupportFragmentManager();
				if (fm.getBackStackEntryCount() > 0) {
					fm.popBackStack();
				} else {
					finish();
				}
				break;
		}
		// The event is never reported as handled, even for home.
		return false;
	}

}
