// Stand-in for the support library's FragmentTransaction, wrapping the framework one.
package android.support.v4.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    public FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction a(int containerId, Fragment fragment, String tag) {
        transaction.add(containerId, fragment, tag);
        return this;
    }

    public FragmentTransaction b(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    public FragmentTransaction c(Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    public FragmentTransaction d(Fragment fragment) {
        transaction.attach(fragment);
        return this;
    }

    public int b() {
        return transaction.commit();
    }
}
