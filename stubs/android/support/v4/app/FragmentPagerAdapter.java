// Stand-in for the support library's FragmentPagerAdapter: pages are fragments added to the pager's
// container through the given FragmentManager.
package android.support.v4.app;

import android.util.SparseArray;

public abstract class FragmentPagerAdapter {

    private final FragmentManager manager;
    private final SparseArray<Fragment> pages = new SparseArray<Fragment>();

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    /**
     * For ViewPager: adds the pages from current - limit to current + limit that are not in the
     * container yet, shows the current page and hides the others, in one committed transaction.
     */
    public void showPages(int containerId, int current, int limit) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < getCount(); i++) {
            String tag = "android:switcher:" + containerId + ":" + i;
            Fragment page = pages.get(i);
            if (page == null) {
                page = manager.findFragmentByTag(tag);
            }
            if (page == null && Math.abs(i - current) <= limit) {
                page = getItem(i);
                transaction.add(containerId, page, tag);
            }
            if (page != null) {
                pages.put(i, page);
                if (i == current) {
                    transaction.show(page);
                } else {
                    transaction.hide(page);
                }
            }
        }
        transaction.commit();
    }
}
