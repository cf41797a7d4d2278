package android.support.v4.app;

import android.app.FragmentTransaction;

/** Stands in for the support library's FragmentTransaction, on android.app.FragmentTransaction. */
public class aq {
    final FragmentTransaction transaction;

    aq(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Adds the fragment to the container with the tag. */
    public aq a(int containerId, Fragment fragment, String tag) {
        transaction.add(containerId, fragment, tag);
        return this;
    }

    /** Adds the fragment to the activity's content view. */
    public aq a(Fragment fragment) {
        transaction.add(android.R.id.content, fragment);
        return this;
    }

    public aq b(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    public aq c(Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    /** Commits the transaction. */
    public int b() {
        return transaction.commit();
    }
}
