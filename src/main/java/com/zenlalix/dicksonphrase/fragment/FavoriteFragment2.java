/*
 * Shows the favorite phrases in a list and opens a detail screen for the tapped row. onCreateView
 * builds the adapter and posts the first query to a main-thread handler, so the list fills just
 * after the view is returned. The receiver registered in onCreate and removed in onDestroy calls
 * reloadFavorites, which refills the adapter and the shared SelectedPhrases singleton from the
 * same query. Row taps store their index in SelectedPhrases, so the detail screen works from the
 * positions of the list as last loaded.
 */
package com.zenlalix.dicksonphrase.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlalix.dicksonphrase.DetailActivity;
import com.zenlalix.dicksonphrase.R;
import com.zenlalix.dicksonphrase.adapter.PhraseAdapter;
import com.zenlalix.dicksonphrase.database.DatabaseHelper;
import com.zenlalix.dicksonphrase.model.Phrase;

import java.util.ArrayList;

/**
 * Lists the favorite phrases. A broadcast with action "com.zenlalix.dicksonphrase.favorite"
 * rebuilds the list.
 */
public class FavoriteFragment2 extends Fragment {

    /**
     * Created in onCreateView and null before then, which reloadFavorites checks for.
     */
    private PhraseAdapter favoriteAdapter;

    private ListView listView;

    private AdapterView.OnItemClickListener itemClickListener
	    = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		    // Stores the zero-based row index in the shared selection before the detail activity
		    // starts.
		    SelectedPhrases.getInstance().setSelectedIndex(position);
		    
		    Intent it = new Intent();
		    it.setClass(FavoriteFragment2.this.getActivity(), DetailActivity.class);
		    // The detail screen gets a one-based position: tapping the first row (position 0)
		    // sends 1.
		    it.putExtra("item_select", position + 1);
		    String favor = FavoriteFragment2.this.getString(R.string.favor);
		    it.putExtra("title", favor);
		    it.putExtra("category_select", "0");
		    it.putExtra("view_select", "0");
		    FavoriteFragment2.this.startActivity(it);

		}
	    };
    private BroadcastReceiver favoriteReceiver;

    private void registerFavoriteReceiver() {
	// register receiver
	String FAVOR_REFRESH = "com.zenlalix.dicksonphrase.favorite";
	IntentFilter filter = new IntentFilter(FAVOR_REFRESH);
	favoriteReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
		FavoriteFragment2.this.reloadFavorites();
	    }
	};
	// Registered on the host activity in onCreate, so a broadcast can arrive before onCreateView
	// has built the adapter.
	FavoriteFragment2.this.getActivity().registerReceiver(favoriteReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View rootView = inflater.inflate(R.layout.fragment_phrase_detail,
		container, false);

	favoriteAdapter = new PhraseAdapter(this.getActivity());
	Handler handler = new Handler();
	// The handler uses the calling thread's looper, so the query runs on the main thread after
	// onCreateView returns, not in the background.
	handler.post(new Runnable() {
	    public void run() {

		ArrayList<Phrase> phs = DatabaseHelper
			.queryPhrases(getString(R.string.sql_favor), new String[] { "0",
				"0" }, 0);
		for (Phrase p : phs)
		    favoriteAdapter.addItem(p);
		favoriteAdapter.notifyDataSetChanged();
		// Only the temporary list is emptied; the Phrase objects already added stay in the
		// adapter.
		phs.clear();
	    }

	});

	listView = (ListView) rootView.findViewById(R.id.listPhrase);
	listView.setAdapter(favoriteAdapter);

	listView.setOnItemClickListener(itemClickListener);
	return rootView;
    }
    
    public void reloadFavorites() {
	Handler handler = new Handler();
	handler.post(new Runnable() {
	    public void run() {
		ArrayList<Phrase> phs = DatabaseHelper
			.queryPhrases(getString(R.string.sql_favor), new String[] { "0",
				"0" }, 0);
		// The shared selection is cleared even when the adapter is still null, and is refilled
		// only when the adapter exists.
		SelectedPhrases.getInstance().clearItems();
		if(favoriteAdapter != null) {
		    favoriteAdapter.clearItems();
		    for (Phrase p : phs) {
			favoriteAdapter.addItem(p);
			SelectedPhrases.getInstance().addItem(p);
		    }
		    favoriteAdapter.notifyDataSetChanged();
	    	    phs.clear();
		}
	    }
	});
    }
    
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        registerFavoriteReceiver();
    }
    
    @Override
    public void onDestroy() {
	// Undoes the registration made on the same activity in onCreate.
	FavoriteFragment2.this.getActivity().unregisterReceiver(favoriteReceiver);
	super.onDestroy();
    }
}
