/*
 * Shows a grid of lesson numbers for the view and category given in the arguments, and downloads
 * the category's data when the local store lacks it. onCreateView posts a query that fills the
 * grid and may start loadDataTask on a background thread. That task fetches three JSON feeds and
 * inserts each into its own table, inside its own transaction. It then posts the teardown of its
 * progress dialog and a re-query through the same handler, so those steps run in order on the UI
 * thread.
 */
package com.zenlalix.dicksonphrase.fragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.zenlalix.dicksonphrase.settings.SettingsStore;
import com.zenlalix.dicksonphrase.util.HttpHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LessonFragment extends Fragment {
	private ProgressDialog progressDialog;
	private LessonAdapter adapter;
	private String category;
	private String view;
	/**
	 * Created with the fragment. Every UI step goes through this one handler, including steps
	 * requested from loadDataTask's thread, and it runs posts in the order they arrive.
	 */
	private Handler handler = new Handler();

    /**
     * Appends lessons without clearing first. It relies on loadDataTask having already posted
     * adapter.clearItems on the same handler, so the grid ends up holding only the fresh rows.
     */
    private void refreshLessons() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<Phrase> rows = DatabaseHelper.queryPhrases(getString(R.string.sql_lession), new String[] {view, category}, 3);
                for (Phrase row : rows) {
                    String lesson = Integer.toString(row.lesson);
                    adapter.addItem(lesson);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.fragment_lesson, container, false);
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				GridView gridView = (GridView) root.findViewById(R.id.gridview);
				adapter =  new LessonAdapter(getActivity());

				ArrayList<Phrase> rows = DatabaseHelper.queryPhrases(getString(R.string.sql_lession), new String[] {view, category}, 3);
				// Starts the download when the result is null, or when it is empty in view "1".
				// The grid is still filled from the current rows now and refreshed later by the
				// task.
				if (rows == null || (rows.size() == 0 && view.equals("1"))) {
					new Thread(loadDataTask).start();
				}

				// A one-time extra download: it runs only when the settings flag is unset,
				// category is "6" and exactly seven lesson rows exist. The flag is set right away,
				// so later openings skip this.
				if (!SettingsStore.getInstance().isUbazSet() && category.equals("6") && rows.size() == 7) {
					new Thread(loadDataTask).start();
					SettingsStore.getInstance().setUbazSet();
				}

				for (Phrase row : rows) {
					String lesson = Integer.toString(row.lesson);
					adapter.addItem(lesson);
				}
				gridView.setAdapter(adapter);

				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long l) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), PhraseActivity.class);
						// 取得選擇的位置

						intent.putExtra("lesson_select", adapter.getLesson(position));
						// The title uses the one-based grid position, so position 2 fills the
						// format with 3. The lesson id comes from the adapter instead.
						intent.putExtra("title", String.format(getString(R.string.title_00), position + 1));
						intent.putExtra("category_select", category);
						intent.putExtra("view_select", view);
						getActivity().startActivity(intent);
					}
				});
				rows.clear();
			}
		});
		return root;
	}

	   @Override
	    public void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		   category = getArguments().getString("category");
		   view = getArguments().getString("view");
	   }

	/**
	 * Runs on a worker thread, so every view change inside it is posted to handler.
	 */
	public Runnable loadDataTask = new Runnable() {  
		@Override
		public void run() {
			// 已進入背景並開始處理所需的動作
			handler.post(new Runnable() {
				public void run() {
					progressDialog = new ProgressDialog(getActivity());
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setMessage(getString(R.string.msg_12));
					progressDialog.show();
				}
			});
			
			// Fetches the phrase rows for this category. The text goes straight into JSONArray, so
			// a response that is not JSON ends in the catch below.
			String strResult = HttpHelper.fetchContent("http://phrases.example/appphrase/getdata.php?cho=0&c="+category);
			DatabaseHelper.beginTransaction();
			try {
				JSONArray jsonResult = new JSONArray(strResult);
				for (int i = 0; i < jsonResult.length(); i++) {
					JSONObject row = jsonResult.getJSONObject(i);
					// 建立一個 ContentValues 的物件
					ContentValues cv = new ContentValues();
					// A row missing any of these keys makes getInt or getString throw
					// JSONException, which skips the rest of this block.
					cv.put("pid", row.getInt("pid"));
					cv.put("pindex", row.getInt("pindex"));
					cv.put("lesson", row.getInt("lesson"));
					cv.put("en_name", row.getString("en_name"));
					cv.put("cht_name", row.getString("cht_name"));
					cv.put("synonyms", "");
					cv.put("view", 1);
					cv.put("category", category);
					DatabaseHelper.insert("DP_MPhrase", cv);
				}
				DatabaseHelper.endTransaction();
			}
			catch (JSONException e) {
				// Rolls the block back, so a category left empty downloads again when next opened.
				DatabaseHelper.getDatabase().endTransaction();
				Log.e("setData JSONException", e.toString());
			}
			
			// The second feed fills DP_MExplain in its own transaction. A failure in the first
			// block does not stop this one.
			strResult = HttpHelper.fetchContent("http://phrases.example/appphrase/getdata.php?cho=1&c="+category);
			DatabaseHelper.beginTransaction();
			try {
				JSONArray jsonResult = new JSONArray(strResult);
				for (int i = 0; i < jsonResult.length(); i++) {
					JSONObject row = jsonResult.getJSONObject(i);
					// 建立一個 ContentValues 的物件
					ContentValues cv = new ContentValues();
					cv.put("eid", row.getInt("eid"));
					cv.put("eindex", row.getInt("eindex"));
					cv.put("no", row.getInt("no"));
					cv.put("explain", row.getString("explain"));
					cv.put("view", 1);
					DatabaseHelper.insert("DP_MExplain", cv);
				}
				DatabaseHelper.endTransaction();
			}
			catch (JSONException e) {
				DatabaseHelper.getDatabase().endTransaction();
				Log.e("setData JSONException", e.toString());
			}
			
			// The third feed fills DP_MExamples the same way, and each of the three blocks commits
			// or fails on its own.
			strResult = HttpHelper.fetchContent("http://phrases.example/appphrase/getdata.php?cho=2&c="+category);
			DatabaseHelper.beginTransaction();
			try {
				JSONArray jsonResult = new JSONArray(strResult);
				for (int i = 0; i < jsonResult.length(); i++) {
					JSONObject row = jsonResult.getJSONObject(i);
					// 建立一個 ContentValues 的物件
					ContentValues cv = new ContentValues();
					cv.put("exid", row.getInt("exid"));
					cv.put("exindex", row.getInt("exindex"));
					cv.put("no", row.getInt("no"));
					cv.put("no_child", row.getInt("no_child"));
					cv.put("status", row.getString("status"));
					cv.put("exen", row.getString("exen"));
					cv.put("excht", row.getString("excht"));
					cv.put("view", 1);
					DatabaseHelper.insert("DP_MExamples", cv);
				}
				DatabaseHelper.endTransaction();
			}
			catch (JSONException e) {
				DatabaseHelper.getDatabase().endTransaction();
				Log.e("setData JSONException", e.toString());
			}

			// Clears the grid and closes the dialog. refreshLessons then posts its re-query behind
			// this runnable, so the clear runs before the refill.
			handler.post(new Runnable() {
				public void run() {
					adapter.clearItems();
					progressDialog.cancel();
				}
			}); 	

            refreshLessons();
		}		
	}; 
}
