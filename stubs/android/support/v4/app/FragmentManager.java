package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the support library's FragmentManager, on android.app.FragmentManager. */
public class FragmentManager {
    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** The added fragments that are support Fragments. */
    public List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<Fragment>();
        for (android.app.Fragment fragment : manager.getFragments()) {
            if (fragment instanceof Fragment && fragment.isAdded()) {
                list.add((Fragment) fragment);
            }
        }
        return list;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /** The fragment with this tag, or null. */
    public Fragment findFragmentByTag(String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }
}
