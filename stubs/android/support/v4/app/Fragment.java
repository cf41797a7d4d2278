package android.support.v4.app;

/** Stands in for the support library's Fragment, on android.app.Fragment. */
public class Fragment extends android.app.Fragment {
}
