// Stand-in for the support library's Fragment; the framework Fragment does the work. Its own
// getChildFragmentManager() is final and gives the framework's manager, so the support library's
// child manager keeps the short name of a shrunk build, k().
package android.support.v4.app;

public class Fragment extends android.app.Fragment {

    public FragmentManager k() {
        return new FragmentManager(getChildFragmentManager());
    }
}
