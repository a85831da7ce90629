package com.pridavo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.pridavo.account.AccountActivity;
import com.pridavo.account.LoginActivity;
import com.pridavo.tutorial.TutorialNotificationActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.StubServer;

/**
 * Plays the system's part for the app under Robolectric: starts the backend stand-in once and points
 * the app at it, starts the activities the app asks for, lets time and the main looper run, and
 * saves what a screen shows.
 */
public final class Host {

    private static StubServer server;
    /** Every activity a host started, to close those a previous test left open. */
    private static final java.util.List<ActivityController<? extends Activity>> opened = new java.util.ArrayList<>();
    private static Application startedIn;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int screens;

    /** Starts the backend stand-in on a free port of 127.0.0.1 (once per test JVM). */
    public static synchronized StubServer server() {
        if (server == null) {
            server = new StubServer();
            try {
                server.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("pridavo.api.host", server.getBaseUrl());
        }
        return server;
    }

    /**
     * As after a fresh install: no stored account, so the next start logs in anonymously with a
     * new device id (the app's preferences are new in every test).
     */
    public static void freshInstall() {
        server();
        adoptApplication();
        com.pridavo.services.PridavoService.getInstance().logoutSilently(app());
    }

    /**
     * The app keeps the first Application it is given (once a process); Robolectric makes one a
     * test, so documents would read the preferences (the cart kept) of the JVM's first test.
     */
    private static void adoptApplication() {
        try {
            java.lang.reflect.Field didInit = com.pridavo.services.Pridavo.class.getDeclaredField("didInit");
            didInit.setAccessible(true);
            didInit.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.pridavo.services.Pridavo.init(app());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity as the launcher or another app would. */
    public <A extends Activity> A start(Class<A> type, Intent intent) {
        closeLeftOvers();
        cover();
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        stack.push(controller);
        opened.add(controller);
        return controller.get();
    }

    /** As the system does when a screen opens over it: the one below is paused and stopped. */
    private void cover() {
        ActivityController<? extends Activity> top = stack.peek();
        if (top != null && !top.get().isFinishing()) {
            quietly(() -> top.pause().stop());
        }
    }

    /** The activities a previous test left open are closed, so that their listeners go too. */
    private static void closeLeftOvers() {
        if (startedIn == app()) {
            return;
        }
        for (ActivityController<? extends Activity> controller : opened) {
            quietly(() -> controller.pause());
            quietly(() -> controller.stop());
            quietly(() -> controller.destroy());
        }
        opened.clear();
        startedIn = app();
        adoptApplication();
    }

    private static void quietly(Runnable step) {
        try {
            step.run();
        } catch (RuntimeException alreadyThere) {
            // the activity was already past this step
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    public <A extends Activity> A current(Class<A> type) {
        waitUntil(() -> type.isInstance(current()));
        return (A) current();
    }

    /**
     * Runs the main looper (and its clock, in steps) until the condition holds, starting the
     * activities the app asks for on the way. Network answers come from other threads, hence the
     * short sleeps.
     */
    public void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            followStartedActivities();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                StringBuilder screens = new StringBuilder();
                for (ActivityController<? extends Activity> controller : stack) {
                    screens.append(' ').append(controller.get().getClass().getSimpleName());
                }
                throw new AssertionError("timed out; screens, top first:" + screens);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets the app run for a while (delays, network) without waiting for anything in particular. */
    public void settle(int millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    @SuppressWarnings("unchecked")
    private void followStartedActivities() {
        // The shadow hands out the most recent start first: replay them in the order they were made.
        java.util.LinkedList<Intent> started = new java.util.LinkedList<>();
        for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
            started.addFirst(intent);
        }
        for (Intent next : started) {
            if (next.getComponent() == null) {
                continue; // for another app (maps, browser, share sheet)
            }
            try {
                Class<? extends Activity> type = (Class<? extends Activity>)
                        Class.forName(next.getComponent().getClassName());
                cover();
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
                stack.push(controller);
                opened.add(controller);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        ActivityController<? extends Activity> top = stack.peek();
        boolean topFinished = false;
        for (java.util.Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                it.remove();
                topFinished |= controller == top;
                if (controller == top) {
                    controller.pause().stop();
                } else if (!controller.get().isDestroyed()) {
                    controller.stop();
                }
                controller.destroy();
            }
        }
        if (topFinished && !stack.isEmpty()) {
            stack.peek().restart().resume();
        }
    }

    /** Presses Back on the current screen. */
    public void back() {
        current().onBackPressed();
        waitUntil(() -> true);
    }

    public <V extends View> V view(int id) {
        waitUntil(() -> current() != null && current().findViewById(id) != null
                && current().findViewById(id).isShown());
        return current().findViewById(id);
    }

    public void tap(int id) {
        View view = view(id);
        view.performClick();
        waitUntil(() -> true);
    }

    /** Taps a view of the dialog or bottom sheet shown under this fragment tag. */
    public void tapInDialog(String tag, int id) {
        waitUntil(() -> dialogView(tag, id) != null);
        dialogView(tag, id).performClick();
        waitUntil(() -> true);
    }

    private View dialogView(String tag, int id) {
        Fragment fragment = ((FragmentActivity) current()).getSupportFragmentManager().findFragmentByTag(tag);
        if (!(fragment instanceof DialogFragment) || ((DialogFragment) fragment).getDialog() == null) {
            return null;
        }
        return ((DialogFragment) fragment).getDialog().findViewById(id);
    }

    public void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** Logs in from the launcher through the first-run account screen and the login form. */
    public void logIn(String email, String password) {
        server();
        start(TransientActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        current(AccountActivity.class);
        tap(R.id.fragment_noaccount_login_button);
        current(LoginActivity.class);
        type(R.id.email, email);
        type(R.id.password, password);
        tap(R.id.email_sign_in_button);
        // The notification tutorial may come first: it is skipped
        waitUntil(() -> {
            View skip = current().findViewById(R.id.tutorial_notification_button_negative);
            if (current() instanceof TutorialNotificationActivity && skip != null && skip.isShown()) {
                skip.performClick();
            }
            return current() instanceof NavigationDrawerActivity;
        });
    }

    public void waitForText(String text) {
        try {
            waitUntil(() -> text().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + current() + ":\n" + text(), e);
        }
    }

    /** Taps the row or button showing exactly this text, without following what it starts. */
    public void click(String text) {
        waitUntil(() -> find(current().getWindow().getDecorView(), text) != null);
        View view = find(current().getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the row or button showing exactly this text, as a finger on it would. */
    public void tapText(String text) {
        waitForText(text);
        click(text);
        waitUntil(() -> true);
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the current screen, dialogs included, for assertions on what the user reads. */
    public String text() {
        StringBuilder out = new StringBuilder();
        collect(current().getWindow().getDecorView(), out);
        if (current() instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) current()).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    collect(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), out);
                }
            }
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Saves the current screen as target/screens/NN-name.png. */
    public File screenshot(String name) {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", ++screens, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }
}
