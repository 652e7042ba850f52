/*
 * Provides the shared menu and tab wiring for fragments that show a ViewPager under action-bar
 * tabs. Subclasses fill pager and fragments and build the tabs in setupActionBar. setupActionBar
 * runs from onCreateOptionsMenu, which is only called once onActivityCreated has enabled the
 * options menu. tabListener and PageChangeListener keep the tab bar and the pager on the same
 * position in both directions, and selecting position 1 or 2 sends a broadcast first. The menu
 * handler opens other activities, store pages, a share chooser or a recommend dialog.
 */
package com.zenlalix.dicksonphrase;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.zenlalix.dicksonphrase.dialog.RecommendDialog;
import com.zenlalix.dicksonphrase.settings.SettingsStore;

import java.util.ArrayList;

public abstract class BaseTabFragment extends Fragment {

    /**
     * Set by subclasses; tabListener ignores tab selections while it is still null.
     */
    protected ViewPager pager;
    /**
     * Holds the pages in tab order, so index n here is shown by action-bar tab n.
     */
    protected ArrayList<Fragment> fragments;
    /**
     * Assigned in setupActionBar and read by PageChangeListener, so it must be set before the
     * pager reports a page change.
     */
    protected ActionBar actionBar;
    protected ActionBar.Tab actionBarTab;

    /**
     * Must add the tabs in the same order as the pages in fragments, and it runs again every time
     * the options menu is created.
     */
    protected abstract void setupActionBar();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        MenuItem mi = menu.findItem(R.id.action_searchall);
        mi.setVisible(true);
        mi = menu.findItem(R.id.action_return);
        mi.setVisible(false);
        // The tabs are rebuilt here rather than in onCreateView, so they are recreated with each
        // options menu.
        this.setupActionBar();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Only the settings case returns true; every other branch, handled or not, reaches the
        // final return false.
        switch (item.getItemId()) {
            case R.id.action_searchall:
                intent = new Intent();
                intent.setClass(this.getActivity(), PhraseAllActivity.class);
                this.startActivity(intent);
                break;
            case R.id.action_settings:
                intent = new Intent();
                intent.setClass(this.getActivity(), SettingsActivity.class);
                this.getActivity().startActivity(intent);
                return true;
            case R.id.action_import:
                intent = new Intent();
                intent.setClass(this.getActivity(), ImportActivity.class);
                this.getActivity().startActivity(intent);
                break;
            case R.id.action_comment:
                // Tries the store app's market URI first and falls back to the web page when no
                // activity can open it.
                try {
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenlalix.dicksonphrase")));
                } catch (ActivityNotFoundException anfe) {
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.zenlalix.dicksonphrase")));
                }
                break;
            case R.id.action_share:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain"); //分享發送的是文字
                String content = this.getString(R.string.msg_01);
                // The shared text is the msg_02 string followed directly by the package name, with
                // no separator added.
                intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.msg_02)
                        + "com.zenlalix.dicksonphrase");
                if (content != null) intent.putExtra(Intent.EXTRA_SUBJECT, content); //Email主旨
                this.startActivity(Intent.createChooser(intent, this.getString(R.string.action_share)));
                break;
            case R.id.action_pro:
                try {
                    Intent proIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenlalix.dicksonphrasepro"));
                    this.startActivity(proIntent);
                } catch (ActivityNotFoundException anf) {
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.zenlalix.dicksonphrasepro")));
                }
                break;
            case R.id.action_recommend:
                // The back key cannot dismiss the dialog, and show does not block, so the
                // recommend setting is reset to 0 straight away.
                RecommendDialog rd = new RecommendDialog(this.getActivity());
                rd.setCancelable(false);
                rd.setTitle(R.string.action_recommend);
                rd.show();
                SettingsStore.getInstance().setRecommend(0);
                break;
        }
        return false;
    }

    /**
     * Position 1 sends the phrase action and position 2 the favorite action; 0, 3 and any other
     * position send nothing. For example, selecting the third tab sends the favorite broadcast.
     */
    protected void sendTabBroadcast(int position) {
        switch (position) {
            case 1:
                Intent intent = new Intent("com.zenlalix.dicksonphrase.phrase");
                this.getActivity().sendBroadcast(intent);
                break;
            case 2:
                intent = new Intent("com.zenlalix.dicksonphrase.favorite");
                this.getActivity().sendBroadcast(intent);
                break;
        }
    }

    protected ActionBar.TabListener tabListener = new ActionBar.TabListener() {
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // The broadcast is sent before the pager moves to the selected page.
            if (pager != null) {
                sendTabBroadcast(tab.getPosition());
                pager.setCurrentItem(tab.getPosition());
            }
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}
    };

    protected class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Selecting a different tab runs tabListener, so a swipe to page 1 or 2 also sends
            // that page's broadcast.
            actionBar.selectTab(actionBar.getTabAt(position));
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}
        @Override
        public void onPageScrollStateChanged(int arg0) {}
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this the fragment gets no onCreateOptionsMenu call, so setupActionBar would
        // never run and no tabs would appear.
        this.setHasOptionsMenu(true);
    }
}
