/*
 * Builds the first category screen: a ViewPager of three pages (lessons, phrases, favorites)
 * served by TabPagerAdapter, plus three action bar tabs. onCreateView inflates the layout and
 * hands it to initViews, which fills the pager and fragments fields inherited from
 * BaseTabFragment. setupActionBar then adds the tabs in the same order as the pages, so a tab
 * index and a page index name the same screen.
 */
package com.zenlalix.dicksonphrase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalix.dicksonphrase.adapter.TabPagerAdapter;
import com.zenlalix.dicksonphrase.fragment.FavoriteFragment2;
import com.zenlalix.dicksonphrase.fragment.LessonFragment2;
import com.zenlalix.dicksonphrase.fragment.PhraseFragment2;

import java.util.ArrayList;

/**
 * Three pages with no category or view arguments, unlike the category tab fragments.
 */
public class Category0TabFragment extends BaseTabFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the container only supplies layout parameters; the
		// fragment manager attaches the returned view itself.
		View root = inflater.inflate(R.layout.activity_tab_c,
				container, false);
		return initViews(root);
	}


	public View initViews(View root) {
		pager = (ViewPager) root.findViewById(R.id.vPager);

		// No arguments Bundle is set on these fragments.
		fragments = new ArrayList<>();
		Fragment fragment1 = new LessonFragment2();
		Fragment fragment2 = new PhraseFragment2();
		Fragment fragment3 = new FavoriteFragment2();
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);

		pager.setAdapter(new TabPagerAdapter(k(), fragments));
		// setOnPageChangeListener replaces any earlier listener rather than adding a second one.
		pager.setOnPageChangeListener(new PageChangeListener());
		pager.setCurrentItem(0);
		// With three pages, a limit of 2 keeps all of them alive whichever one is shown.
		pager.setOffscreenPageLimit(2);

		return root;
	}

	@Override
	public void setupActionBar() {
		// The hosting activity must be a MainActivity, or this cast throws ClassCastException.
		actionBar = ((MainActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setIcon(R.drawable.ic_launcher);
		actionBar.setTitle(R.string.c0);
		// Tab mode is set before tabs are added. removeAllTabs clears the tabs already on the
		// shared action bar, so calling this again does not double them.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.removeAllTabs();

		// Tabs follow the page order in fragments: lesson, phrase, favor.
		actionBarTab = actionBar.newTab().setTabListener(tabListener);
		actionBarTab.setText(R.string.lesson);
		actionBar.addTab(actionBarTab);

		actionBarTab = actionBar.newTab().setTabListener(tabListener);
		actionBarTab.setText(R.string.phrase);
		actionBar.addTab(actionBarTab);

		actionBarTab = actionBar.newTab().setTabListener(tabListener);
		actionBarTab.setText(R.string.favor);
		actionBar.addTab(actionBarTab);

	}

}
