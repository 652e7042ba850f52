/*
 * Binds each NavigationItem to a drawer row: it inflates item_navigation only when no recycled
 * view is passed in, then fills the icon and title views. The list given to the constructor
 * becomes the adapter's backing list.
 */
package com.zenlalix.dicksonphrase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalix.dicksonphrase.R;

import java.util.List;

/**
 * Rows of the navigation drawer, each an icon and a title.
 */
public class NavigationDrawerAdapter extends ArrayAdapter<NavigationItem> {

    public NavigationDrawerAdapter(Context context, List<NavigationItem> items) {
        // getView never reads resource id 0, because it inflates item_navigation itself.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_navigation, parent, false);
        }
        // A null entry in the list would fail on getIcon, so every item must be non-null.
        NavigationItem item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.nav_icon)).setImageDrawable(item.getIcon());
        ((TextView) convertView.findViewById(R.id.nav_title)).setText(item.getTitle());
        return convertView;
    }
}
