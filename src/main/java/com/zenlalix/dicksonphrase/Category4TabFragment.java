/*
 * Shows category 4 as four swipeable pages (lesson, words, favorites and quiz) with matching
 * action-bar tabs under the c4 title. onCreateView builds the pager and its pages. The base class
 * calls setupActionBar on each menu creation to rebuild the tabs. The base listeners then move the
 * pager when a tab is picked and select the tab when the pager is swiped.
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

public class Category4TabFragment extends BaseTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tab_c, container, false);
        return setupPager(view);
    }

    public View setupPager(View view) {
        pager = (ViewPager) view.findViewById(R.id.vPager);
        fragments = new ArrayList<Fragment>();

        Fragment lessonFragment = new LessonFragment();
        Fragment wordsFragment = new PhraseFragment();
        Fragment favorFragment = new FavoriteFragment();
        Fragment quizFragment = new QuizFragment();

        // The same Bundle is set on every page, so all four read category "4" and view "1".
        Bundle bundle = new Bundle();
        bundle.putString("category", "4");
        bundle.putString("view", "1");
        lessonFragment.setArguments(bundle);
        wordsFragment.setArguments(bundle);
        favorFragment.setArguments(bundle);
        quizFragment.setArguments(bundle);

        // Pages get positions 0 to 3 in the order they are added here. The tabs in setupActionBar
        // must follow that order, or tab n would open the wrong page.
        fragments.add(lessonFragment);
        fragments.add(wordsFragment);
        fragments.add(favorFragment);
        fragments.add(quizFragment);

        pager.setAdapter(new TabPagerAdapter(k(), fragments));

        // Keeps the selected tab in line with the page reached by swiping.
        pager.setOnPageChangeListener(new PageChangeListener());

        pager.setCurrentItem(0);
        // With four pages, a limit of 3 keeps every page other than the current one loaded, so no
        // page is recreated during swipes.
        pager.setOffscreenPageLimit(3);

        return view;
    }

    @Override
    public void setupActionBar() {
        // The cast requires the result of getActivity() to be a MainActivity.
        actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setIcon(R.drawable.ic_launcher);
        actionBar.setTitle(R.string.c4);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Removes the tabs left from an earlier menu creation before adding four new ones;
        // actionBarTab is reused and ends on the quiz tab.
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
        actionBarTab = actionBar.newTab().setTabListener(tabListener);
        actionBarTab.setText(R.string.quiz);
        actionBar.addTab(actionBarTab);
    }
}
