/*
 * Builds the first category's screen: a ViewPager of three fragments (lesson, phrase, favorites)
 * and three matching action-bar tabs. onCreateView inflates the layout and hands it to initViews,
 * which fills the inherited pager and fragments fields. setupActionBar builds the tabs in the same
 * order as the pages, and each tab gets the inherited tabListener.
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
import com.zenlalix.dicksonphrase.fragment.FavoriteFragment;
import com.zenlalix.dicksonphrase.fragment.LessonFragment;
import com.zenlalix.dicksonphrase.fragment.PhraseFragment;

import java.util.ArrayList;

public class Category1TabFragment extends BaseTabFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the framework attaches
		// it.
		View root = inflater.inflate(R.layout.activity_tab,
				container, false);
		return initViews(root);
	}


	public View initViews(View root) {
		pager = (ViewPager) root.findViewById(R.id.vPager);
		fragments = new ArrayList<>();
		Fragment fragment1 = new LessonFragment();
		Fragment fragment2 = new PhraseFragment();
		Fragment fragment3 = new FavoriteFragment();


		// One Bundle instance is given to all three fragments, so each reads category "1" and view
		// "1".
		Bundle bundle = new Bundle();
		bundle.putString("category", "1");
		bundle.putString("view", "1");

		fragment1.setArguments(bundle);
		fragment2.setArguments(bundle);
		fragment3.setArguments(bundle);

		// List order is page order and must match the tab order in setupActionBar: lesson, phrase,
		// favor.
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);

		pager.setAdapter(new TabPagerAdapter(k(), fragments));
		pager.setOnPageChangeListener(new PageChangeListener());
		pager.setCurrentItem(0);
		// With three pages, a limit of 2 keeps every page alive from any position, so no page is
		// destroyed while swiping.
		pager.setOffscreenPageLimit(2);

		return root;
	}

	@Override
	public void setupActionBar() {
		actionBar = ((MainActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setIcon(R.drawable.ic_launcher);
		actionBar.setTitle(R.string.app_name);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Existing tabs are cleared first, so calling this again does not add a second set.
		actionBar.removeAllTabs();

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
