/*
 * Looks up a child view by id on any object with a public findViewById(int), calling it by
 * reflection; an android.app.Fragment is first replaced by its root view, and any failure returns
 * null.
 */
package com.beltaren.qualitylife.util;

import android.app.Fragment;
import android.view.View;

import java.lang.reflect.Method;

/**
 * 控件查找工具，通过反射调用目标对象的findViewById查找控件。
 */
public final class ViewFinder {
    /**
     *
     * @param target 目标对象，如Activity或Fragment或任意View的继承。
     * @param viewId 控件ID。
     * @param <T> 泛型。
     * @return 控件。
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Object target, int viewId) {
        try {
            if (target instanceof Fragment) {
                target = ((Fragment) target).getView();
            }
            Method method = target.getClass().getMethod("findViewById", int.class);
            if (method != null) {
                method.setAccessible(true);
                // The cast to T is unchecked, so a wrong view subtype surfaces as a
                // ClassCastException at the caller's assignment, not here.
                return (T) method.invoke(target, viewId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
