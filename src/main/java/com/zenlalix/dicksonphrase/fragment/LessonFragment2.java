/*
 * Shows one grid cell per row returned by the lesson query, labelled with that row's lesson
 * number, and opens the phrase list for the tapped lesson. Both the adapter and the grid wiring
 * are created inside the posted runnable, so lessonAdapter is null until that runnable runs on the
 * main thread after onCreateView returns. The receiver registered in onCreate calls reloadLessons,
 * which skips the rebuild while the adapter is null. Only lesson numbers reach the adapter; the
 * rest of each Phrase is dropped.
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
import android.widget.GridView;

import com.zenlalix.dicksonphrase.PhraseActivity;
import com.zenlalix.dicksonphrase.R;
import com.zenlalix.dicksonphrase.adapter.LessonAdapter;
import com.zenlalix.dicksonphrase.database.DatabaseHelper;
import com.zenlalix.dicksonphrase.model.Phrase;

import java.util.ArrayList;

/**
 * Shows lesson numbers in a grid. A broadcast with action "com.zenlalix.dicksonphrase.lession"
 * rebuilds the grid.
 */
public class LessonFragment2 extends Fragment {

    private LessonAdapter lessonAdapter;
    private BroadcastReceiver lessonReceiver;
    
    /**
     * Repeats the startup query and replaces the grid contents; unlike the phrase lists, no shared
     * selection state is touched.
     */
    private void reloadLessons() {
	Handler handler = new Handler();
	handler.post(new Runnable() {
	    public void run() {
		ArrayList<Phrase> phs = DatabaseHelper
			.queryPhrases(getString(R.string.sql_lession), new String[] { "0",
				"0" }, 3);
		if(lessonAdapter != null) {
		    lessonAdapter.clearItems();
		    for (Phrase p : phs) {
			// Lesson numbers are stored as text, e.g. lesson 12 becomes "12".
			String lesson = Integer.toString(p.lesson);
			lessonAdapter.addItem(lesson);
		    }
		    lessonAdapter.notifyDataSetChanged();
	    	    phs.clear();
		}
	    }
	});
    }
    
    private void registerLessonReceiver() {
	// register receiver
	String LESSON_REFRESH = "com.zenlalix.dicksonphrase.lession";
	IntentFilter filter = new IntentFilter(LESSON_REFRESH);
	lessonReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
		reloadLessons();
	    }
	};
	LessonFragment2.this.getActivity().registerReceiver(lessonReceiver, filter);
    }
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        registerLessonReceiver();
    }

    @Override
    public void onDestroy() {
	LessonFragment2.this.getActivity().unregisterReceiver(lessonReceiver);
	super.onDestroy();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// The last two arguments ensure LayoutParams are inflated
	// properly.
	final View rootView = inflater.inflate(R.layout.fragment_lesson,
		container, false);

	
	Handler handler = new Handler();
	handler.post(new Runnable() {
	    public void run() {
		GridView gridview = (GridView) rootView.findViewById(R.id.gridview);
		
		// Assigned inside the runnable, so a broadcast received before it runs finds the field
		// null and does nothing.
		lessonAdapter = new LessonAdapter(LessonFragment2.this.getActivity());
		
		ArrayList<Phrase> phs = DatabaseHelper
			.queryPhrases(getString(R.string.sql_lession), new String[] { "0",
				"0" }, 3);
		for (Phrase p : phs) {
		    String lesson = Integer.toString(p.lesson);
		    lessonAdapter.addItem(lesson);
		}
		gridview.setAdapter(lessonAdapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, View v,
			    int position, long id) {
			Intent it = new Intent();
			it.setClass(LessonFragment2.this.getActivity(), PhraseActivity.class);
			// The lesson id is read from the adapter at the tapped position, so it follows the
			// order the query returned.
			it.putExtra("lesson_select",
				lessonAdapter.getLesson(position));
			// The title uses the position, not the lesson number: the first cell (position 0) is
			// formatted with 1 even if its lesson is 5.
			it.putExtra("title", String.format(getString(R.string.title_00),
				position + 1));
			it.putExtra("category_select", "0");
			it.putExtra("view_select", "0");
			LessonFragment2.this.getActivity().startActivity(it);
		    }
		});

		phs.clear();
	    }

	});

	return rootView;
    }

}
