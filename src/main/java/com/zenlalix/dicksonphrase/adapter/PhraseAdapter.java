package com.zenlalix.dicksonphrase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlalix.dicksonphrase.R;
import com.zenlalix.dicksonphrase.model.Phrase;

import java.util.ArrayList;

/**
 * List rows of phrases, the English name above the Chinese one.
 */
public class PhraseAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Phrase> items = new ArrayList<Phrase>();

    public PhraseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void addItem(Phrase item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_phrase, parent, false);
        }
        Phrase item = items.get(position);
        ((TextView) convertView.findViewById(R.id.txt_en)).setText(item.enName);
        ((TextView) convertView.findViewById(R.id.txt_cht)).setText(item.chtName);
        return convertView;
    }
}
