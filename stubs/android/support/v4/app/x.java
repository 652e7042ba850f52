// Stand-in for the support library's fragment pager adapter (as the shrunk build names it): pages are
// fragments added to the pager's container through the given FragmentManager.
package android.support.v4.app;

import android.util.SparseArray;

public abstract class x {

    private final FragmentManager manager;
    private final SparseArray<Fragment> pages = new SparseArray<Fragment>();

    public x(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    /**
     * For ViewPager: adds the pages from current - limit to current + limit that are not in the
     * container yet, shows the current page and hides the others, in one committed transaction.
     */
    public void showPages(int containerId, int current, int limit) {
        FragmentTransaction transaction = manager.a();
        for (int i = 0; i < getCount(); i++) {
            String tag = "android:switcher:" + containerId + ":" + i;
            Fragment page = pages.get(i);
            if (page == null) {
                page = manager.findFragmentByTag(tag);
            }
            if (page == null && Math.abs(i - current) <= limit) {
                page = getItem(i);
                transaction.a(containerId, page, tag);
            }
            if (page != null) {
                pages.put(i, page);
                if (i == current) {
                    transaction.c(page);
                } else {
                    transaction.b(page);
                }
            }
        }
        transaction.b();
    }
}
