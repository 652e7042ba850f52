/*
 * Builds the second category's screen, like the first category but with four pages: lesson,
 * phrase, favorites and quiz. initViews fills the inherited pager and fragments fields, and all
 * four fragments share arguments marking category "2" and view "1". setupActionBar adds four tabs
 * in the same order as the pages, titles the bar with R.string.c2, and labels the phrase page with
 * R.string.words.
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
import com.zenlalix.dicksonphrase.fragment.QuizFragment;

import java.util.ArrayList;

public class Category2TabFragment extends BaseTabFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// This screen uses its own layout, activity_tab_c, but still looks up the pager by
		// R.id.vPager.
		View root = inflater.inflate(R.layout.activity_tab_c,
				container, false);
		return initViews(root);
	}


	public View initViews(View root) {
		pager = (ViewPager) root.findViewById(R.id.vPager);
		fragments = new ArrayList<>();
		Fragment fragment1 = new LessonFragment();
		Fragment fragment2 = new PhraseFragment();
		Fragment fragment3 = new FavoriteFragment();
		Fragment fragment4 = new QuizFragment();

		// The same Bundle object goes to all four fragments, so a change to it would reach every
		// page.
		Bundle bundle = new Bundle();
		bundle.putString("category", "2");
		bundle.putString("view", "1");

		fragment1.setArguments(bundle);
		fragment2.setArguments(bundle);
		fragment3.setArguments(bundle);
		fragment4.setArguments(bundle);

		// Pages are added in tab order, so page index n matches the nth tab added in
		// setupActionBar.
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);
		fragments.add(fragment4);

		pager.setAdapter(new TabPagerAdapter(k(), fragments));
		pager.setOnPageChangeListener(new PageChangeListener());
		pager.setCurrentItem(0);
		// A limit of 3 with four pages keeps all pages in memory from any position.
		pager.setOffscreenPageLimit(3);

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
		actionBar.setTitle(R.string.c2);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Tabs are rebuilt from scratch on each call, so old tabs from another category's screen
		// are removed.
		actionBar.removeAllTabs();

		actionBarTab = actionBar.newTab().setTabListener(tabListener);
		actionBarTab.setText(R.string.lesson);
		actionBar.addTab(actionBarTab);

		actionBarTab = actionBar.newTab().setTabListener(tabListener);
		actionBarTab.setText(R.string.words);
		actionBar.addTab(actionBarTab);

		actionBarTab = actionBar.newTab().setTabListener(tabListener);
		actionBarTab.setText(R.string.favor);
		actionBar.addTab(actionBarTab);

		// The quiz tab is added last, at index 3, to match fragment4.
		actionBarTab = actionBar.newTab().setTabListener(tabListener);
		actionBarTab.setText(R.string.quiz);
		actionBar.addTab(actionBarTab);

	}

}
