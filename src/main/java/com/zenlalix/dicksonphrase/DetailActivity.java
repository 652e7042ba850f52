/*
 * Shows one swipeable detail page per phrase in the shared SelectedPhrases list and opens on that
 * list's selected index. Each page shows the phrase and its translation, a favorite star and a
 * speak button. It then queries explanation and attention rows for the phrase's pid, and under
 * each row the example rows that match it, building those views in code. The adapter and every
 * fragment index straight into the same singleton list, so its order is assumed to stay stable
 * while the activity is shown. The activity keeps its title and view selection across recreation,
 * and the view selection decides whether the report action appears.
 */
package com.zenlalix.dicksonphrase;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalix.dicksonphrase.database.DatabaseHelper;
import com.zenlalix.dicksonphrase.dialog.RecommendDialog;
import com.zenlalix.dicksonphrase.model.Phrase;
import com.zenlalix.dicksonphrase.fragment.SelectedPhrases;
import com.zenlalix.dicksonphrase.settings.SettingsStore;
import com.zenlalix.dicksonphrase.util.HttpHelper;
import com.zenlalix.dicksonphrase.util.SpeechPlayer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends AppCompatActivity {

	DetailPagerAdapter adapter;
	ViewPager pager;
	/**
	 * Comes from the "view_select" extra or saved state; the report action is shown only when it
	 * equals "1", so a null value hides it.
	 */
	String viewSelect;
	String title;

	public static class DetailPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Holds the singleton's list itself, so getCount reflects its size each time the pager
		 * asks.
		 */
		ArrayList<Phrase> items;

		public DetailPagerAdapter(FragmentManager fm) {
			super(fm);
			items = SelectedPhrases.getInstance().getItems();
		}

		@Override
		public Fragment getItem(int position) {
			// The position is both the index into items and the value saved in the fragment's
			// arguments, which lets a recreated page find its phrase again.
			return DetailFragment.newInstance(position, items.get(position));
		}

		@Override
		public int getCount() {
			return items.size();
		}

	}

	public static class DetailFragment extends Fragment {

		Phrase item;
		View favorButton;
		View soundButton;

		/**
		 * The phrase is set on the instance rather than put in the Bundle, so after recreation
		 * only the position survives and onCreate refetches the item.
		 */
		static DetailFragment newInstance(int position, Phrase item) {
			DetailFragment f = new DetailFragment();
			Bundle args = new Bundle();
			args.putInt("position", position);
			f.setArguments(args);
			f.setItem(item);
			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// A page the framework recreates comes back without its item.
			if (item == null) {
				// This lookup depends on the singleton list having the same order as when the page
				// was first created.
				item = SelectedPhrases.getInstance().getItems().get(getArguments().getInt("position"));
			}
		}

		public void setItem(Phrase item) {
			this.item = item;
		}

		@SuppressLint("NewApi")
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			final View v = inflater.inflate(R.layout.fragment_pager_list,
					container, false);
			// Font sizes add a fixed amount to the stored setting: with a setting of 7, the title
			// is 24, the description 22, section rows 20 and examples 18.
			View tv = v.findViewById(R.id.txt_title);
			((TextView) tv).setText(item.enName);
			((TextView) tv).setTextSize(
					SettingsStore.getInstance().getSize() + 24 - 7);
			tv = v.findViewById(R.id.txt_desc);
			((TextView) tv).setText(item.chtName);
			((TextView) tv).setTextSize(
					SettingsStore.getInstance().getSize() + 22 - 7);

			favorButton = v.findViewById(R.id.btn_favor);
			soundButton = v.findViewById(R.id.btn_sound);

			// A positive favor value marks the phrase as favorited and holds its pid, as
			// FavorClickListener writes it.
			if (item.favor > 0) {
				favorButton.setBackgroundResource(R.drawable.star_on);
			} else {
				favorButton.setBackgroundResource(R.drawable.star_off);
			}

			favorButton.setOnClickListener(new FavorClickListener());
			soundButton.setOnClickListener(new SoundClickListener());

			String[] selectionArgs;
			ArrayList<Phrase> explainList;

			// Explanation rows belong to this phrase through eindex equal to its pid.
			selectionArgs = new String[] { String.valueOf(item.pid) };
			explainList = DatabaseHelper
					.queryPhrases(
							"SELECT eid,eindex,no,explain FROM DP_MExplain WHERE eindex=?",
							selectionArgs, 1);

			LinearLayout linearLayout = (LinearLayout) v
					.findViewById(R.id.layout_explain);
			// The "E" status passed here picks the explanation examples; the attention section
			// below passes "A".
			addSection(linearLayout, explainList, R.string.explain, "E");

			// 填入Attention內容
			selectionArgs = new String[] { String.valueOf(item.pid) };
			explainList = DatabaseHelper
					.queryPhrases(
							"SELECT aid,aindex,no,attention FROM DP_MAttention WHERE aindex=?",
							selectionArgs, 1);

			linearLayout = (LinearLayout) v.findViewById(R.id.layout_attention);
			addSection(linearLayout, explainList, R.string.attention, "A");

			return v;
		}

		/**
		 * Adds a gray heading, then for each row its title and a nested vertical block of its
		 * examples. The examples are matched on the row's index, its number and the given status.
		 * An empty row list still adds the heading.
		 */
		private void addSection(LinearLayout linearLayout,
				ArrayList<Phrase> explainList, int resourceId, String status) {

			TextView head = new TextView(getActivity());
			head.setTextColor(Color.GRAY);
			head.setText(resourceId);

			linearLayout.addView(head);
			TextView body;
			LinearLayout exLayout;
			for (Phrase ei : explainList) {
				body = new TextView(getActivity());
				body.setTextColor(Color.argb(255, 58, 184, 157));
				body.setTextSize(SettingsStore.getInstance()
						.getSize() + 20 - 7);
				body.setPadding(0, 5, 0, 0);
				body.setText(ei.title);
				linearLayout.addView(body);

				// The import screen writes explain and attention rows with no=1 and examples with
				// no=1 and status E or A, so those rows meet here.
				String[] selectionArgs = new String[] { String.valueOf(ei.index),
						String.valueOf(ei.no), status };
				ArrayList<Phrase> exampleList = DatabaseHelper
						.queryPhrases(
								"SELECT exid,exindex,no,no_child,exen,excht FROM DP_MExamples WHERE exindex=? AND no=? AND status=?",
								selectionArgs, 2);

				exLayout = new LinearLayout(getActivity());
				exLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout smallLayout;
				// Each example gets a horizontal row with a speak button and the English text,
				// followed by a translation line underneath.
				for (final Phrase exp : exampleList) {
					smallLayout = new LinearLayout(getActivity());
					smallLayout.setOrientation(LinearLayout.HORIZONTAL);
					ImageButton sButton = new ImageButton(getActivity());
					sButton.setBackgroundResource(R.drawable.sound);
					sButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 播放語音
							SpeechPlayer.getInstance().speak(exp.enName);
						}
					});
					smallLayout.addView(sButton);

					body = new TextView(getActivity());
					body.setTextSize(SettingsStore
							.getInstance().getSize() + 18 - 7);
					body.setPadding(0, 5, 0, 0);
					body.setTextColor(Color.WHITE);
					body.setText(exp.enName);
					smallLayout.addView(body);

					exLayout.addView(smallLayout);

					TextView html = new TextView(getActivity());
					html.setTextSize(SettingsStore
							.getInstance().getSize() + 18 - 7);
					html.setPadding(0, 5, 0, 0);
					html.setTextColor(Color.argb(255, 248, 208, 1));
					html.setText(exp.chtName);

					exLayout.addView(html);
				}

				linearLayout.addView(exLayout);
			}
		}

		/**
		 * Toggles the favorite state, where item.favor is either 0 or the phrase pid. The star and
		 * the in-memory item change first. Adding then inserts a DP_MFavor row with favor=pid, and
		 * removing deletes the rows whose favor equals the old value.
		 */
		class FavorClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {

				int favor = item.favor;
				int favorIndex = item.pid;

				ContentValues values = new ContentValues();
				values.put("favor", favorIndex);

				if (favor > 0) {
					favorButton.setBackgroundResource(R.drawable.star_off);
					item.favor = 0;
					// delete favor
					DatabaseHelper.delete("DP_MFavor", "favor=?",
							new String[] { String.valueOf(favor) });
				} else {
					favorButton.setBackgroundResource(R.drawable.star_on);
					item.favor = favorIndex;
					DatabaseHelper.insert("DP_MFavor", values);
				}

			}

		}

		class SoundClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				// 播放語音
				SpeechPlayer.getInstance().speak(item.enName);
			}

		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.fragment_detail);

		// Saved state takes priority over the launching intent, so a recreated activity keeps its
		// title and selection.
		if (savedInstanceState != null) {
			// Restore value of members from saved state
			title = savedInstanceState.getString("title");
			viewSelect = savedInstanceState.getString("view_select");
		} else {
			// Probably initialize members with default values for new instance
			title = getIntent().getStringExtra("title");
			viewSelect = getIntent().getStringExtra("view_select");
		}

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(title);

		AdHelper.showBanner(this);

		adapter = new DetailPagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);

		pager.setAdapter(adapter);

		// Opens on the page the list screen selected instead of page 0.
		pager.setCurrentItem(SelectedPhrases.getInstance().getSelectedIndex());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Most branches break and fall through to the final return false; only the settings branch
		// returns true.
		switch (item.getItemId()) {
		case android.R.id.home:
			FragmentManager fm = getSupportFragmentManager();
			// Up navigation first pops any fragment back stack entry and finishes the activity
			// only when the stack is empty.
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStack();
			} else {
				finish();
			}
			break;

		case R.id.action_settings: {
			Intent intent = new Intent();
			intent.setClass(this, SettingsActivity.class);

			startActivity(intent);
			return true;
		}

		case R.id.action_comment: {
			// Tries the market URI first and falls back to the web listing when no installed app
			// can handle it.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.zenlalix.dicksonphrase")));
			} catch (android.content.ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=com.zenlalix.dicksonphrase")));
			}
			break;
		}
		case R.id.action_share: {

			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");

			String subject = getString(R.string.msg_01);
			// The shared text is msg_02 followed directly by the package name.
			String body = getString(R.string.msg_02) + "com.zenlalix.dicksonphrase";

			i.putExtra(Intent.EXTRA_TEXT, body);
			if (subject != null) {
				i.putExtra(Intent.EXTRA_SUBJECT, subject);
			}
			startActivity(Intent.createChooser(i, getString(R.string.action_share)));
			break;
		}
		case R.id.action_return: {

			// The phrase is captured from the visible page when the menu is tapped, so swiping
			// during the dialog does not change what is reported.
			final Phrase phrase = SelectedPhrases.getInstance().getItems()
					.get(pager.getCurrentItem());

			AlertDialog.Builder dlg = new AlertDialog.Builder(DetailActivity.this);

			dlg.setTitle(R.string.action_return);
			dlg.setMessage(R.string.msg_13);
			dlg.setIcon(android.R.drawable.ic_dialog_info);
			dlg.setCancelable(false);

			dlg.setPositiveButton(R.string.yes2, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 回報教材錯誤內容到server

					new Thread(new Runnable() {
						public void run() {
							JSONObject args = new JSONObject();
							try {
								// Only the phrase index is sent, as a JSON string in the form
								// body.
								args.put("index", phrase.index);
							} catch (JSONException e) {
								// Ignore
							}
							HttpHelper.postForm(
									"http://phrasebook.example/report/sendata.php",
									args.toString());
						}
					}).start();

					Toast.makeText(DetailActivity.this, getString(R.string.msg_14), Toast.LENGTH_SHORT).show();
				}
			});

			dlg.setNegativeButton(R.string.no, null);
			dlg.show();

			break;
		}

		case R.id.action_pro: {

			try {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.zenlalix.dicksonphrasepro")));
			} catch (android.content.ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=com.zenlalix.dicksonphrasepro")));
			}
			
			break;
		}
		
		case R.id.action_recommend: {
			// The dialog cannot be dismissed by back or an outside tap, and the recommend setting
			// is set to 0 as soon as it is shown.
			RecommendDialog recommendDialog = new RecommendDialog(this);
			
			recommendDialog.setCancelable(false);
			recommendDialog.setTitle(R.string.action_recommend);
			recommendDialog.show();
			
			SettingsStore.getInstance().setRecommend(0);

			break;
		}

		}

		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.action_import).setVisible(false);
		menu.findItem(R.id.action_return).setVisible("1".equals(viewSelect));
		menu.findItem(R.id.action_searchall).setVisible(false);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Save the current title and view selection
		outState.putString("title", title);
		outState.putString("view_select", viewSelect);
	}
}
