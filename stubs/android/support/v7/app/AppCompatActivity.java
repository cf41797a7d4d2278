package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

/** Stands in for the support library's AppCompatActivity: a plain Activity with the support fragment manager. */
public class AppCompatActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
