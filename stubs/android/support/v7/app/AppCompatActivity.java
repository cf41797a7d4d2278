package android.support.v7.app;

import android.app.Activity;

/** Stands in for the support library's AppCompatActivity: a plain Activity whose c() gives the fragment manager. */
public class AppCompatActivity extends Activity {

    /** The activity's fragment manager, wrapped. */
    public android.support.v4.app.v c() {
        return new android.support.v4.app.v(getFragmentManager());
    }
}
