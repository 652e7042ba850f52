/*
 * Lists every phrase sorted by English name, searches it by substring, and opens a detail screen
 * for a tapped row. The full list is loaded in a task posted to a Handler, and each search reloads
 * from the database. Both loads fill the adapter and the SelectedPhrases singleton in the same
 * order, so a list position is also an index into SelectedPhrases. The options menu hides the
 * import item and handles settings, share, recommend and store links.
 */
package com.zenlalix.dicksonphrase;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zenlalix.dicksonphrase.adapter.PhraseAdapter;
import com.zenlalix.dicksonphrase.database.DatabaseHelper;
import com.zenlalix.dicksonphrase.dialog.RecommendDialog;
import com.zenlalix.dicksonphrase.model.Phrase;
import com.zenlalix.dicksonphrase.fragment.SelectedPhrases;
import com.zenlalix.dicksonphrase.settings.SettingsStore;

import java.util.ArrayList;

public class PhraseAllActivity extends AppCompatActivity {

	private PhraseAdapter adapter;
	private ListView listView;
	private EditText queryInput;
	private Button searchButton;
	private InputMethodManager inputMethodManager;

	/**
	 * The layout must be set before setupViews, because setupViews looks up its views with
	 * findViewById.
	 */
	private void initLayout() {
		setContentView(R.layout.fragment_phrase_detail);
		AdHelper.showBanner(this);
		setupViews();
	}

	private void setupViews() {
		//for search keyword
		inputMethodManager = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(R.string.action_searchall);

		queryInput = (EditText) findViewById(R.id.editquery);
		queryInput.setVisibility(View.VISIBLE);
		queryInput.setHint(R.string.msg_10);

		searchButton = (Button) findViewById(R.id.btnSearch);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(searchClickListener);

		adapter = new PhraseAdapter(this);

		// The Handler is created during onCreate, so the load runs later on the same thread once
		// onCreate returns. The list view is wired to the empty adapter below before it runs.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// No filter: every phrase joined with its favorite row, ordered by en_name.
				ArrayList<Phrase> items = DatabaseHelper.queryPhrases(
						"SELECT pid,pindex,lesson,en_name,cht_name,synonyms,favor FROM DP_MPhrase LEFT JOIN DP_MFavor ON pid = favor ORDER BY en_name",
						new String[]{}, 0);
				// SelectedPhrases is emptied first so its indices line up with adapter positions
				// from 0.
				SelectedPhrases.getInstance().clearItems();
				for (Phrase phrase : items) {
					adapter.addItem(phrase);
					SelectedPhrases.getInstance().addItem(phrase);
				}
				// A single notify after the loop refreshes the list once rather than per row.
				adapter.notifyDataSetChanged();
				items.clear();
			}
		});

		listView = (ListView) findViewById(R.id.listPhrase);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

	}

	@Override
	public void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		initLayout();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.main, menu);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		//hide import option
		menu.findItem(R.id.action_import).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the settings item reports the event as handled; every other branch returns false.
		boolean result = false;
		Intent intent;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up: while the back stack holds entries, one is popped instead of closing the activity.
				FragmentManager fm = getSupportFragmentManager();
				if (fm.getBackStackEntryCount() > 0) {
					fm.popBackStack();
				} else {
					finish();
				}
				break;
			case R.id.action_recommend: {
				RecommendDialog r = new RecommendDialog(this);
				r.setCancelable(false);
				r.setTitle(R.string.action_recommend);
				r.show();
				// The recommend setting is set to 0 once the dialog has been shown.
				SettingsStore.getInstance().setRecommend(0);
				break;
			}

			case R.id.action_settings: {
				intent = new Intent();
				intent.setClass(this, SettingsActivity.class);
				startActivity(intent);
				result = true;
				break;
			}
			case R.id.action_comment: {
				try {
					// The market: link needs an app that handles it; if none does, the same page
					// opens through its web URL.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenlalix.dicksonphrase")));
				} catch (ActivityNotFoundException e2) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.zenlalix.dicksonphrase")));
				}
				break;
			}
			case R.id.action_share: {
				Intent intent2 = new Intent(Intent.ACTION_SEND);
				intent2.setType("text/plain");
				String subject = getString(R.string.msg_01);
				String text = getString(R.string.msg_02) + "com.zenlalix.dicksonphrase";
				intent2.putExtra(Intent.EXTRA_TEXT, text);
				if (subject != null) {
					intent2.putExtra(Intent.EXTRA_SUBJECT, subject);
				}
				startActivity(Intent.createChooser(intent2, getString(R.string.action_share)));
				break;
			}
			case R.id.action_pro: {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenlalix.dicksonphrasepro")));
				} catch (ActivityNotFoundException e2) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.zenlalix.dicksonphrasepro")));
				}
				break;
			}

		}
		return result;
	}

	/**
	 * Each search replaces the whole result: the adapter and SelectedPhrases are cleared and
	 * refilled.
	 */
	private View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			adapter.clearItems();
			// The input is wrapped in % on both sides, so "ab" matches any en_name containing
			// "ab", and an empty query matches every row.
			ArrayList<Phrase> items = DatabaseHelper.queryPhrases("SELECT pid,pindex,lesson,en_name,cht_name,synonyms,favor FROM DP_MPhrase LEFT JOIN DP_MFavor ON pid = favor WHERE en_name LIKE ? ORDER BY en_name", new String[]{"%" + queryInput.getText().toString() + "%"}, 0);
			SelectedPhrases.getInstance().clearItems();
			for (Phrase phrase : items) {
				adapter.addItem(phrase);
				SelectedPhrases.getInstance().addItem(phrase);
			}
			adapter.notifyDataSetChanged();
			// Hides the soft keyboard once results are shown.
			inputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			items.clear();
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// SelectedPhrases gets the 0-based position, while the item_select extra carries
			// position + 1, so row 0 is sent as 1.
			SelectedPhrases.getInstance().setSelectedIndex(position);
			Intent intent = new Intent();
			intent.setClass(PhraseAllActivity.this, DetailActivity.class);
			intent.putExtra("item_select", position + 1);
			intent.putExtra("title", getString(R.string.phrase));
			// The query text is read when the row is tapped, not when the search ran.
			intent.putExtra("where_select", queryInput.getText().toString());
			startActivity(intent);
		}
	};


}
