// Stand-in for the support library's ActionBar, wrapping the framework ActionBar and its tabs.
package android.support.v7.app;

import android.support.v4.app.FragmentTransaction;

/**
 * Forwards each call to the framework ActionBar; tabs, and transactions in tab callbacks, are
 * fresh wrappers around framework objects.
 */
public class ActionBar {

    public static final int NAVIGATION_MODE_STANDARD = 0;
    public static final int NAVIGATION_MODE_TABS = 2;

    private final android.app.ActionBar actionBar;

    public ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
    }

    public void setDisplayHomeAsUpEnabled(boolean homeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }

    public void setIcon(int iconRes) {
        actionBar.setIcon(iconRes);
    }

    public void setTitle(int titleRes) {
        actionBar.setTitle(titleRes);
    }

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void setNavigationMode(int mode) {
        actionBar.setNavigationMode(mode);
    }

    public Tab newTab() {
        return new Tab(actionBar.newTab());
    }

    public void addTab(Tab tab) {
        actionBar.addTab(tab.tab);
    }

    public void removeAllTabs() {
        actionBar.removeAllTabs();
    }

    /**
     * A new wrapper on each call, as are the tabs given to listeners, so == against a kept Tab
     * fails, unlike in the support library.
     */
    public Tab getTabAt(int index) {
        return new Tab(actionBar.getTabAt(index));
    }

    public void selectTab(Tab tab) {
        actionBar.selectTab(tab.tab);
    }

    public static class Tab {

        final android.app.ActionBar.Tab tab;

        Tab(android.app.ActionBar.Tab tab) {
            this.tab = tab;
        }

        public Tab setTabListener(final TabListener listener) {
            tab.setTabListener(new android.app.ActionBar.TabListener() {
                @Override
                public void onTabSelected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                    listener.onTabSelected(new Tab(t), wrap(ft));
                }

                @Override
                public void onTabUnselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                    listener.onTabUnselected(new Tab(t), wrap(ft));
                }

                @Override
                public void onTabReselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                    listener.onTabReselected(new Tab(t), wrap(ft));
                }
            });
            return this;
        }

        public Tab setText(int textRes) {
            tab.setText(textRes);
            return this;
        }

        public int getPosition() {
            return tab.getPosition();
        }

        private static FragmentTransaction wrap(android.app.FragmentTransaction ft) {
            return ft == null ? null : new FragmentTransaction(ft);
        }
    }

    public interface TabListener {
        void onTabSelected(Tab tab, FragmentTransaction ft);

        void onTabUnselected(Tab tab, FragmentTransaction ft);

        void onTabReselected(Tab tab, FragmentTransaction ft);
    }
}
