package android.support.v4.app;

import android.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the support library's FragmentManager, on android.app.FragmentManager. */
public class v {
    final FragmentManager manager;

    public v(FragmentManager manager) {
        this.manager = manager;
    }

    /** The added fragments that are support Fragments. */
    public List<Fragment> d() {
        List<Fragment> list = new ArrayList<Fragment>();
        for (android.app.Fragment fragment : manager.getFragments()) {
            if (fragment instanceof Fragment && fragment.isAdded()) {
                list.add((Fragment) fragment);
            }
        }
        return list;
    }

    /** Begins a transaction. */
    public aq a() {
        return new aq(manager.beginTransaction());
    }

    /** The fragment with this tag, or null. */
    public Fragment a(String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }
}
