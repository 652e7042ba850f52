// Stand-in for the support library's compat activity (as the shrunk build names it), over the framework Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class b extends Activity {

    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }

    public ActionBar h() {
        return new ActionBar(getActionBar());
    }

    public void d() {
        invalidateOptionsMenu();
    }
}
