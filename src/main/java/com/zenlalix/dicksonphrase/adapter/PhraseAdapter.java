/*
 * Holds Phrase rows for a list; it starts empty and is filled through addItem. getView reuses
 * item_phrase views and writes each phrase's enName and chtName into txt_en and txt_cht.
 */
package com.zenlalix.dicksonphrase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlalix.dicksonphrase.R;
import com.zenlalix.dicksonphrase.model.Phrase;

/**
 * List rows of phrases, the English name above the Chinese one.
 */
public class PhraseAdapter extends ArrayAdapter<Phrase> {

    public PhraseAdapter(Context context) {
        super(context, 0);
    }

    public void addItem(Phrase item) {
        add(item);
    }

    public void clearItems() {
        clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the returned row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_phrase, parent, false);
        }
        Phrase item = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_en)).setText(item.enName);
        ((TextView) convertView.findViewById(R.id.txt_cht)).setText(item.chtName);
        return convertView;
    }
}
