// Stand-in for the support library's ActionBar, under the short member names of a shrunk build,
// wrapping the framework ActionBar and its tabs.
package android.support.v7.app;

import android.support.v4.app.FragmentTransaction;

public class ActionBar {

    public static final int NAVIGATION_MODE_STANDARD = 0;
    public static final int NAVIGATION_MODE_TABS = 2;

    private final android.app.ActionBar actionBar;

    public ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
    }

    public void b(boolean homeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void c(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void d(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }

    public void a(int iconRes) {
        actionBar.setIcon(iconRes);
    }

    public void b(int titleRes) {
        actionBar.setTitle(titleRes);
    }

    public void a(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void c(int mode) {
        actionBar.setNavigationMode(mode);
    }

    public Tab b() {
        return new Tab(actionBar.newTab());
    }

    public void a(Tab tab) {
        actionBar.addTab(tab.tab);
    }

    public void c() {
        actionBar.removeAllTabs();
    }

    public Tab d(int index) {
        return new Tab(actionBar.getTabAt(index));
    }

    public void b(Tab tab) {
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
                    listener.a(new Tab(t), wrap(ft));
                }

                @Override
                public void onTabUnselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                    listener.b(new Tab(t), wrap(ft));
                }

                @Override
                public void onTabReselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                    listener.c(new Tab(t), wrap(ft));
                }
            });
            return this;
        }

        public Tab a(int textRes) {
            tab.setText(textRes);
            return this;
        }

        public int a() {
            return tab.getPosition();
        }

        private static FragmentTransaction wrap(android.app.FragmentTransaction ft) {
            return ft == null ? null : new FragmentTransaction(ft);
        }
    }

    public interface TabListener {
        void a(Tab tab, FragmentTransaction ft);

        void b(Tab tab, FragmentTransaction ft);

        void c(Tab tab, FragmentTransaction ft);
    }
}
