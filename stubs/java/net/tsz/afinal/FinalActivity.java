// Stands in for afinal's FinalActivity (net.tsz.afinal): only the static view binder the app calls.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * afinal's FinalActivity is an abstract Activity subclass whose setContentView overrides run the
 * injection themselves. This stub is not an Activity, so nothing is injected unless
 * initInjectedView is called by hand.
 */
public final class FinalActivity {

    private FinalActivity() {
    }

    /**
     * Sets every @ViewInject field declared in the activity's class to findViewById(id), and hooks
     * up the named click and long-click handlers. Call it after setContentView.
     */
    public static void initInjectedView(Activity activity) {
        for (Field field : activity.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View view = activity.findViewById(inject.id());
            try {
                field.setAccessible(true);
                field.set(activity, view);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new IllegalStateException("cannot inject view into field " + field.getName(), e);
            }
            if (view == null) {
                continue;
            }
            if (inject.click().length() > 0) {
                view.setOnClickListener(new ClickHandler(activity, inject.click()));
            }
            if (inject.longClick().length() > 0) {
                view.setOnLongClickListener(new ClickHandler(activity, inject.longClick()));
            }
        }
    }

    /**
     * Calls the activity's public method of the given name taking a View. The method is looked up
     * when the event fires; if there is none, the event does nothing.
     */
    private static class ClickHandler implements View.OnClickListener, View.OnLongClickListener {
        private final Activity activity;
        private final String methodName;

        ClickHandler(Activity activity, String methodName) {
            this.activity = activity;
            this.methodName = methodName;
        }

        @Override
        public void onClick(View v) {
            invoke(v);
        }

        @Override
        public boolean onLongClick(View v) {
            return invoke(v);
        }

        private boolean invoke(View v) {
            Method method;
            try {
                method = activity.getClass().getMethod(methodName, View.class);
            } catch (NoSuchMethodException e) {
                return false;
            }
            try {
                method.setAccessible(true);
                method.invoke(activity, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
            return true;
        }
    }
}
