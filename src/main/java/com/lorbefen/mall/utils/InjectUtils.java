/*
 * Fills each ViewInject-marked field of an activity with the view found for the annotated id,
 * using reflection, so the activity's content must be set first.
 */
package com.lorbefen.mall.utils;

import android.app.Activity;

import com.lorbefen.mall.annotation.ViewInject;

import java.lang.reflect.Field;

public class InjectUtils {

    /** Sets each field annotated with ViewInject to the activity's view with that id. */
    public static void injectViews(Activity activity) {
        // getDeclaredFields covers only the activity's own class, not its superclasses; an id with
        // no matching view sets the field to null.
        for (Field field : activity.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject != null) {
                field.setAccessible(true);
                try {
                    field.set(activity, activity.findViewById(inject.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
