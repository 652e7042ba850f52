/*
 * Lists phrases under a search box and button, and opens a detail screen for the tapped row. The
 * first load and broadcast reloads run the unfiltered query through a main-thread handler; a
 * search runs the filtered query directly in the click handler. Both reloadPhrases and the search
 * rebuild the adapter and the shared SelectedPhrases singleton together, so the shared positions
 * line up with the rows the user taps. Row taps also pass the current search text as where_select.
 * The receiver lives on the host activity from onCreate to onDestroy.
 */
package com.zenlalix.dicksonphrase.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zenlalix.dicksonphrase.DetailActivity;
import com.zenlalix.dicksonphrase.R;
import com.zenlalix.dicksonphrase.adapter.PhraseAdapter;
import com.zenlalix.dicksonphrase.database.DatabaseHelper;
import com.zenlalix.dicksonphrase.model.Phrase;

import java.util.ArrayList;

/**
 * Phrase list with a search row. A broadcast with action "com.zenlalix.dicksonphrase.phrase"
 * reloads the full, unfiltered list.
 */
public class PhraseFragment2 extends Fragment {

    private PhraseAdapter phraseAdapter;

    private ListView listView;

    private EditText queryEdit;
    private Button searchButton;
    /**
     * Fetched in onCreateView and used only to hide the soft keyboard after a search.
     */
    private InputMethodManager inputMethodManager;

    private BroadcastReceiver phraseReceiver;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
		long arg3) {
	    SelectedPhrases.getInstance().setSelectedIndex(position);
	    
	    Intent it = new Intent();
	    it.setClass(PhraseFragment2.this.getActivity(), DetailActivity.class);
	    // One-based: the first row (position 0) is sent as 1, next to the zero-based index stored
	    // above.
	    it.putExtra("item_select", position + 1);
	    String phrase = PhraseFragment2.this.getString(R.string.phrase);
	    it.putExtra("title", phrase);
	    // Read at tap time, so text edited after the last search is sent as it now stands.
	    it.putExtra("where_select", queryEdit.getText().toString());
	    it.putExtra("category_select", "0");
	    it.putExtra("view_select", "0");
	    PhraseFragment2.this.startActivity(it);

	}
    };
    
    
    private void registerPhraseReceiver() {
	// register receiver
	String PHRASE_REFRESH = "com.zenlalix.dicksonphrase.phrase";
	IntentFilter filter = new IntentFilter(PHRASE_REFRESH);
	phraseReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
		reloadPhrases();
	    }
	};
	PhraseFragment2.this.getActivity().registerReceiver(phraseReceiver, filter);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	Log.e("CustomP", "onCreateView");
	inputMethodManager = (InputMethodManager) this.getActivity()
		.getSystemService(
			Context.INPUT_METHOD_SERVICE);
	View rootView = inflater.inflate(R.layout.fragment_phrase_detail,
		container, false);

	// search query
	queryEdit = ((EditText) rootView.findViewById(R.id.editquery));
	// The layout is shared with the favorites list; only this screen switches the search controls
	// to visible.
	queryEdit.setVisibility(View.VISIBLE);
	searchButton = ((Button) rootView.findViewById(R.id.btnSearch));
	searchButton.setVisibility(View.VISIBLE);
	searchButton.setOnClickListener(searchClickListener);
	

	phraseAdapter = new PhraseAdapter(this.getActivity());
	Handler handler = new Handler();
	// The initial fill leaves SelectedPhrases alone; only a search or a broadcast reload fills it.
	handler.post(new Runnable() {
	    public void run() {

		ArrayList<Phrase> phs = DatabaseHelper
			.queryPhrases(getString(R.string.sql_phare), new String[] { "0",
				"0" }, 0);
		for (Phrase p : phs)
		    phraseAdapter.addItem(p);
		phraseAdapter.notifyDataSetChanged();
		phs.clear();
	    }

	});

	listView = (ListView) rootView.findViewById(R.id.listPhrase);
	listView.setAdapter(phraseAdapter);

	listView.setOnItemClickListener(itemClickListener);
	return rootView;
    }

    private View.OnClickListener searchClickListener=new View.OnClickListener(){
	public void onClick(View v){
	    phraseAdapter.clearItems();
	    // Wraps the typed text in % wildcards, e.g. "cat" becomes "%cat%".
	    String query = "%"+queryEdit.getText().toString()+"%";
	    // Runs synchronously in the click handler, unlike the loads that go through a handler.
	    ArrayList<Phrase> phs = DatabaseHelper.queryPhrases(getString(R.string.sql_phare_serch), new String[]{query, "0", "0"}, 0);
	    SelectedPhrases.getInstance().clearItems();
	    for (Phrase p : phs) {
		phraseAdapter.addItem(p);
		SelectedPhrases.getInstance().addItem(p);
	    }
	    phraseAdapter.notifyDataSetChanged();
	    
	    // Hides the keyboard using the window token of whichever view currently has focus.
	    inputMethodManager.hideSoftInputFromWindow(
		    PhraseFragment2.this.getActivity().getCurrentFocus().getWindowToken(),
		    InputMethodManager.HIDE_NOT_ALWAYS);
	    phs.clear();
	}
    };

    /**
     * Loads the unfiltered list; the search box keeps its text, so box and list can disagree
     * afterwards.
     */
    public void reloadPhrases() {
	Handler handler = new Handler();
	handler.post(new Runnable() {
	    public void run() {
		ArrayList<Phrase> phs = DatabaseHelper
			.queryPhrases(getString(R.string.sql_phare), new String[] { "0",
				"0" }, 0);
		SelectedPhrases.getInstance().clearItems();
		// Null until onCreateView has run; in that case the shared selection stays empty.
		if(phraseAdapter != null) {
		    phraseAdapter.clearItems();
		    for (Phrase p : phs) {
			phraseAdapter.addItem(p);
			SelectedPhrases.getInstance().addItem(p);
		    }
		    phraseAdapter.notifyDataSetChanged();
	    	    phs.clear();
		}
	    }
	});
    }
    
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        registerPhraseReceiver();
    }

    @Override
    public void onDestroy() {
	PhraseFragment2.this.getActivity().unregisterReceiver(phraseReceiver);
	super.onDestroy();
    }
}
