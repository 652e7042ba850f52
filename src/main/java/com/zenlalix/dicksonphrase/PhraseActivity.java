/*
 * Lists the phrases of one lesson, view and category, taken from the launching intent, and opens a
 * detail screen for a tapped row. loadPhrases fills the list adapter and the shared
 * SelectedPhrases list in the same loop, so a row's position is also its index there, and the
 * click handler passes the choice only through that index. The options menu opens settings, store
 * pages, a share chooser and the recommend dialog.
 */
package com.zenlalix.dicksonphrase;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlalix.dicksonphrase.adapter.PhraseAdapter;
import com.zenlalix.dicksonphrase.fragment.SelectedPhrases;
import com.zenlalix.dicksonphrase.database.DatabaseHelper;
import com.zenlalix.dicksonphrase.dialog.RecommendDialog;
import com.zenlalix.dicksonphrase.model.Phrase;
import com.zenlalix.dicksonphrase.settings.SettingsStore;

import java.util.ArrayList;

public class PhraseActivity extends AppCompatActivity {

    private PhraseAdapter adapter;
    private ListView listView;
    /**
     * All four come from the intent extras read in loadPhrases; title, category and viewType are
     * passed on to the detail screen.
     */
    private String title, lesson, category, viewType;

    private void initViews() {
        setContentView(R.layout.fragment_phrase_detail);
        loadPhrases();
    }

    /**
     * Must run after setContentView, since it looks up the list view in that layout.
     */
    private void loadPhrases() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        lesson = intent.getStringExtra("lesson_select");
        category = intent.getStringExtra("category_select");
        viewType = intent.getStringExtra("view_select");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(title);

        adapter = new PhraseAdapter(this);
        // The LEFT JOIN keeps phrases with no DP_MFavor row, leaving their favor column null,
        // while a matching row fills favor with the phrase id. Placeholders bind in order lesson,
        // view, category, matching the array below, and rows come sorted by pindex.
        String query = "SELECT pid,pindex,lesson,en_name,cht_name,synonyms,favor FROM DP_MPhrase LEFT JOIN DP_MFavor ON pid = favor WHERE lesson = ? AND view = ? AND category = ? ORDER BY pindex";
        ArrayList<Phrase> phrases = DatabaseHelper.queryPhrases(query, new String[]{lesson, viewType, category}, 0);
        // Cleared first so the shared list holds only this screen's phrases, index for index with
        // the adapter.
        SelectedPhrases.getInstance().clearItems();
        for (Phrase phrase : phrases) {
            adapter.addItem(phrase);
            SelectedPhrases.getInstance().addItem(phrase);
        }

        listView = (ListView) findViewById(R.id.listPhrase);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        AdHelper.showBanner(this);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The position equals the index in SelectedPhrases because both lists were filled in
            // the same loop; the intent itself carries no phrase or lesson.
            SelectedPhrases.getInstance().setSelectedIndex(position);
            Intent intent = new Intent();
            intent.setClass(PhraseActivity.this, DetailActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("category_select", category);
            intent.putExtra("view_select", viewType);
            startActivity(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Only the settings case sets ret to true; every other case returns false after handling the
     * item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret = false;
        // Handle item selection
        switch (item.getItemId()) {
            // Up navigation pops a fragment back stack entry if there is one, otherwise it closes
            // this screen.
            case android.R.id.home:
                FragmentManager manager = getSupportFragmentManager();
                if (manager.getBackStackEntryCount() > 0) {
                    manager.popBackStack();
                } else {
                    finish();
                }
                break;
            case R.id.action_settings:
                Intent intent = new Intent();
                intent.setClass(this, SettingsActivity.class);
                startActivity(intent);
                ret = true;
                break;
            case R.id.action_comment:
                // Tries the store app's page for the package first; when no app handles that link,
                // the web page is opened instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenlalix.dicksonphrase")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.zenlalix.dicksonphrase")));
                }
                break;
            case R.id.action_share: {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String subject = getString(R.string.msg_01);
                // The share text is msg_02 followed by the package name; the subject is added only
                // when the resource lookup returns non-null.
                String content = getString(R.string.msg_02) + "com.zenlalix.dicksonphrase";
                shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                if (subject != null) {
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                }
                startActivity(Intent.createChooser(shareIntent, getString(R.string.action_share)));
            }
            break;
            case R.id.action_pro:
                // Same store-app-then-web fallback, for the pro package.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenlalix.dicksonphrasepro")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.zenlalix.dicksonphrasepro")));
                }
                break;
            case R.id.action_recommend:
                RecommendDialog dlgRecommend = new RecommendDialog(this);
                dlgRecommend.setCancelable(false);
                dlgRecommend.setTitle(R.string.action_recommend);
                dlgRecommend.show();
                // Sets the counter that MainActivity checks with count % 6 back to 0.
                SettingsStore.getInstance().setRecommend(0);
                break;
        }
        return ret;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The shared main menu resource holds an import entry, which is hidden on this screen.
        menu.findItem(R.id.action_import).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }
}
