package com.zenlalix.dicksonphrase.adapter;

import android.graphics.drawable.Drawable;

/**
 * One entry of the navigation drawer: an icon and a title.
 */
public class NavigationItem {
    private Drawable icon;
    private String title;

    public NavigationItem(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
