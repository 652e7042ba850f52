/*
 * Shows a grid of quiz choices for the view and category in the arguments. The grid has a leading
 * "ALL" entry, then one entry per lesson from the same lesson query that LessonFragment uses. It
 * is built in a posted runnable after the view is inflated. A tap opens QuizActivity with the
 * chosen lesson, a title, and the view and category.
 */
package com.zenlalix.dicksonphrase.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenlalix.dicksonphrase.QuizActivity;
import com.zenlalix.dicksonphrase.R;
import com.zenlalix.dicksonphrase.adapter.LessonAdapter;
import com.zenlalix.dicksonphrase.database.DatabaseHelper;
import com.zenlalix.dicksonphrase.model.Phrase;

import java.util.ArrayList;

public class QuizFragment extends Fragment {
   private LessonAdapter adapter;
   private String view;
   private String category;
   /**
    * Created with the fragment. The grid setup is posted through it, so the setup runs after
    * onCreateView returns.
    */
   private Handler handler = new Handler();

@Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

       final View root = inflater.inflate(R.layout.fragment_quiz, container, false);

       handler.post(new Runnable() {
           @Override
           public void run() {
               GridView gridView = (GridView) root.findViewById(R.id.listQuiz);
               adapter = new LessonAdapter(getActivity());

               ArrayList<Phrase> rows = DatabaseHelper.queryPhrases(getString(R.string.sql_lession), new String[]{view, category}, 3);
               // "ALL" takes position 0, so lesson rows start at position 1.
               adapter.addItem("ALL");
               for (Phrase row : rows) {
                   String lesson = Integer.toString(row.lesson);
                   adapter.addItem(lesson);
               }
               gridView.setAdapter(adapter);

               gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                   @Override
                   public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long l) {
                       Intent intent = new Intent();
                       intent.setClass(getActivity(), QuizActivity.class);
                       // 取得選擇的位置

                       intent.putExtra("lesson_select", adapter.getLesson(position));
                       // The title number is position + 1, so "ALL" gets 1 and the first lesson
                       // gets 2.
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
       // The fragment needs arguments holding category and view, or this call throws.
       category = getArguments().getString("category");
	   view = getArguments().getString("view");
   }
}
