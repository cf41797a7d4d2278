package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for the support library's Fragment, on android.app.Fragment. The lifecycle calls go
 * to b(Bundle), o(), p(), q() and a(boolean), which subclasses override and call super on.
 */
public class Fragment extends android.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        b(savedInstanceState);
    }

    public void b(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onResume() {
        o();
    }

    public void o() {
        super.onResume();
    }

    @Override
    public void onPause() {
        p();
    }

    public void p() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        q();
    }

    public void q() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        a(hidden);
    }

    public void a(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void a(Bundle args) {
        setArguments(args);
    }

    public final Bundle c() {
        return getArguments();
    }

    public final Context d() {
        return getContext();
    }

    public final Activity e() {
        return getActivity();
    }

    public final Resources f() {
        return getResources();
    }

    public final boolean g() {
        return isVisible();
    }

    public void a(Intent intent) {
        startActivity(intent);
    }
}
