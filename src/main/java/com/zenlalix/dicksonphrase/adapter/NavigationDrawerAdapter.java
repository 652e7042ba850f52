package com.zenlalix.dicksonphrase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalix.dicksonphrase.R;

import java.util.List;

/**
 * Rows of the navigation drawer, each an icon and a title.
 */
public class NavigationDrawerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<NavigationItem> items;

    public NavigationDrawerAdapter(Context context, List<NavigationItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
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
            convertView = inflater.inflate(R.layout.item_navigation, parent, false);
        }
        NavigationItem item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.nav_icon)).setImageDrawable(item.getIcon());
        ((TextView) convertView.findViewById(R.id.nav_title)).setText(item.getTitle());
        return convertView;
    }
}
