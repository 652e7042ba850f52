/*
 * Shows category 6 as three swipeable pages (lesson, phrase list and favorites, with no quiz) and
 * matching action-bar tabs under the c6 title. onCreateView builds the pager and its pages. The
 * base class calls setupActionBar on each menu creation to rebuild the tabs. The base listeners
 * keep the two in step, so the phrase and favorite broadcasts still go with positions 1 and 2.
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

public class Category6TabFragment extends BaseTabFragment {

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

        // The shared Bundle gives each of the three pages category "6" and view "1".
        Bundle bundle = new Bundle();
        bundle.putString("category", "6");
        bundle.putString("view", "1");
        lessonFragment.setArguments(bundle);
        wordsFragment.setArguments(bundle);
        favorFragment.setArguments(bundle);

        // The order of these adds sets page positions 0 to 2; setupActionBar must add its three
        // tabs in the same order.
        fragments.add(lessonFragment);
        fragments.add(wordsFragment);
        fragments.add(favorFragment);

        pager.setAdapter(new TabPagerAdapter(k(), fragments));

        pager.setOnPageChangeListener(new PageChangeListener());

        pager.setCurrentItem(0);
        // A limit of 3 is more than the two other pages need, so all three pages stay loaded.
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
        actionBar.setTitle(R.string.c6);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Tabs from an earlier menu creation are removed before three new ones are added; the
        // middle tab uses the phrase string rather than words.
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
