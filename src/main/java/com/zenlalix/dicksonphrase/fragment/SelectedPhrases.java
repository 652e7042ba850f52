/*
 * Holds one shared list of phrases and a selected index, created on first use. Fragments clear and
 * refill the list alongside their adapters, and set the index when a row is tapped.
 */
package com.zenlalix.dicksonphrase.fragment;

import com.zenlalix.dicksonphrase.model.Phrase;

import java.util.ArrayList;

public class SelectedPhrases {
    private int selectedIndex;
    private ArrayList<Phrase> items;
    private static SelectedPhrases instance;

    public SelectedPhrases() {
        items = new ArrayList<Phrase>();
    }

    /**
     * Creates the instance on the first call without locking, so it relies on calls coming from a
     * single thread.
     */
    public static SelectedPhrases getInstance() {
        if (instance == null) {
            instance = new SelectedPhrases();
        }
        return instance;
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;
    }

    public void addItem(Phrase item) {
        items.add(item);
    }

    public  int getSelectedIndex() {
        return selectedIndex;
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Returns the live list itself, so callers see later clears and additions.
     */
    public ArrayList<Phrase> getItems() {
        return items;
    }
}
