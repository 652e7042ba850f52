// Stand-in for the support library's Fragment, under the short member names of a shrunk build; the framework Fragment does the work.
package android.support.v4.app;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

public class Fragment extends android.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    public void d(Bundle savedInstanceState) {}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        e(outState);
    }

    public void e(Bundle outState) {}

    @Override
    public void onDetach() {
        super.onDetach();
        b();
    }

    public void b() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        t();
    }

    public void t() {}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    public boolean a(MenuItem item) {
        return false;
    }

    public android.support.v7.app.b i() {
        return (android.support.v7.app.b) getActivity();
    }

    public Resources j() {
        return getResources();
    }

    public FragmentManager k() {
        return new FragmentManager(getChildFragmentManager());
    }

    public String a(int resId) {
        return getString(resId);
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public String g() {
        return getTag();
    }

    public boolean m() {
        return isAdded();
    }

    public boolean n() {
        return isDetached();
    }

    public void d(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }
}
