package com.zenlalix.dicksonphrase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlalix.dicksonphrase.R;

import java.util.ArrayList;

/**
 * Grid cells of lessons, each showing its lesson string ("3", or "ALL" in the quiz grid).
 */
public class LessonAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> lessons = new ArrayList<String>();

    public LessonAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void addItem(String lesson) {
        lessons.add(lesson);
    }

    public void clearItems() {
        lessons.clear();
    }

    public String getLesson(int position) {
        return lessons.get(position);
    }

    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return lessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lesson, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_lesson)).setText(lessons.get(position));
        return convertView;
    }
}
