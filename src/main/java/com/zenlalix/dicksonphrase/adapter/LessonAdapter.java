/*
 * Backs a grid with an ArrayAdapter of lesson strings. Each cell inflates item_lesson only when no
 * recycled view is passed in, then sets txt_lesson; addItem, clearItems and getLesson wrap add,
 * clear and getItem.
 */
package com.zenlalix.dicksonphrase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlalix.dicksonphrase.R;

/**
 * Grid cells of lessons, each showing its lesson string ("3", or "ALL" in the quiz grid).
 */
public class LessonAdapter extends ArrayAdapter<String> {

    public LessonAdapter(Context context) {
        super(context, 0);
    }

    public void addItem(String lesson) {
        add(lesson);
    }

    public void clearItems() {
        clear();
    }

    public String getLesson(int position) {
        return getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the grid hands one back, so only cells with no recycled view are
        // inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lesson, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_lesson)).setText(getItem(position));
        return convertView;
    }
}
