/*
 * Walks the binding sources under src/main/java, loads each binding class with that name and calls
 * its static inflate with an inflater themed with AppTheme. Each failure is collected instead of
 * stopping at the first one. Reflection wraps inflation errors in InvocationTargetException; their
 * causes are joined into the assertion message, so one run lists every layout that fails.
 */
package com.pridavo.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Inflates every layout through its binding class: a layout that does not match its binding fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutBindingsTest {

    @Test
    public void everyLayoutMatchesItsBinding() throws Exception {
        // The inflater carries the app theme, so attributes the layouts take from the theme can
        // resolve.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.pridavo.R.style.AppTheme));
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        // The path is relative to the working directory, so the test must run from the module
        // folder; listFiles returns null when the folder is absent.
        for (File source : new File("src/main/java/com/pridavo/databinding").listFiles()) {
            String name = source.getName().replace(".java", "");
            Class<?> binding;
            try {
                binding = Class.forName("com.pridavo.databinding." + name);
            } catch (ClassNotFoundException notInTheBuild) {
                // A source with no loadable class of that name is skipped and not counted.
                continue;
            }
            // A new parent for each layout gives the inflate call a ViewGroup for its layout
            // parameters.
            ViewGroup parent = new FrameLayout(inflater.getContext());
            try {
                Object result;
                try {
                    Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    result = inflate.invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException mergeLayout) {
                    Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                    result = inflate.invoke(null, inflater, parent);
                }
                // The binding's root view must not be null.
                assertNotNull(binding.getMethod("getRoot").invoke(result));
                inflated++;
            } catch (InvocationTargetException e) {
                // Only the cause is kept, because it holds the inflation error itself.
                failures.add(name + ": " + e.getCause());
            }
        }
        // On failure, the message lists one failing binding per line.
        assertEquals(String.join("\n", failures), 0, failures.size());
        System.out.println(inflated + " layouts inflated through their bindings");
    }
}
