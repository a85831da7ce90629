package com.pridavo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.github.barteksc.pdfviewer.PDFView;
import com.pridavo.account.AccountActivity;
import com.pridavo.account.LoginActivity;
import com.pridavo.policy.ListPolicyToAcceptActivity;
import com.pridavo.services.account.PridavoAccountType;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.User;
import com.pridavo.tutorial.TutorialActivity;
import com.pridavo.tutorial.TutorialNotificationActivity;
import com.selvara.promises.Promise;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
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

    /** As a rotation does: the current screen is destroyed and made again from its saved state. */
    public void recreate() {
        stack.peek().recreate();
        waitUntil(() -> true);
    }

    /** As when the user goes to another app and comes back: the current screen stops and starts again. */
    public void leaveAndReturn() {
        stack.peek().pause().stop().restart().resume();
        waitUntil(() -> true);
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
        // a disabled control ignores a finger, so the tap waits, as a user would, until it is enabled
        waitUntil(view::isEnabled);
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

    /** A finger's short tap (down then up), for fields that listen to touches rather than clicks. */
    public void touch(int id) {
        View view = view(id);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        waitUntil(() -> true);
    }

    /** Runs the app until the promise settles and returns its value (fails on its error). */
    public <T> T await(Promise<T> promise) {
        AtomicReference<Object> out = new AtomicReference<>();
        AtomicBoolean settled = new AtomicBoolean();
        promise.then((Promise.OnResult<T>) out::set).error(out::set).always(() -> settled.set(true));
        waitUntil(settled::get);
        if (out.get() instanceof Throwable) {
            throw new AssertionError(out.get());
        }
        @SuppressWarnings("unchecked")
        T value = (T) out.get();
        return value;
    }

    /**
     * Opens the main screen's drawer at once (without its slide) and scrolls its list down to the
     * row showing this title; returns the list.
     */
    public RecyclerView openDrawerAt(String title) {
        current(NavigationDrawerActivity.class);
        ((DrawerLayout) view(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        settle(300);
        RecyclerView rows = view(R.id.left_drawer_child);
        for (int i = 0; find(rows, title) == null && i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            settle(100);
        }
        return rows;
    }

    /**
     * Logs in from the launcher through the first-run account screen and the login form, skips the
     * notification tutorial and returns the main screen once the app has had a moment to settle.
     */
    public NavigationDrawerActivity logInFromAccountScreen(String email, String password) {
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
        settle(500);
        return current(NavigationDrawerActivity.class);
    }

    /**
     * As after a fresh install: from the launcher to the main screen (the first-run screens
     * skipped), then the app's login screen opened from there, as the given user. Returns the main
     * screen once the app's store holds that user.
     */
    public NavigationDrawerActivity logInFromMainScreen(String email, String password) {
        freshInstall();
        start(TransientActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        NavigationDrawerActivity anonymous = mainScreen();
        anonymous.startActivity(LoginActivity.makeIntent(anonymous, document(anonymous),
                PridavoAccountType.Options.fromAnonymous(anonymous)));
        current(LoginActivity.class);
        type(R.id.email, email);
        type(R.id.password, password);
        tap(R.id.email_sign_in_button);
        waitUntil(() -> current() != anonymous && !(current() instanceof LoginActivity));
        NavigationDrawerActivity main = mainScreen();
        PridavoDocument document = document(main);
        waitUntil(() -> {
            User user = document.realm().where(User.class).findFirst();
            return user != null && email.equals(user.getEmail());
        });
        return main;
    }

    /**
     * Skips the first-run screens as a user who skips them (the account screen, the tutorial, the
     * notification choice; new terms are accepted) and returns the main screen once it stays.
     */
    public NavigationDrawerActivity mainScreen() {
        waitUntil(() -> !(current() instanceof TransientActivity));
        boolean mainScreenBefore = false;
        for (int step = 0; step < 30; step++) {
            Activity screen = current();
            if (screen instanceof AccountActivity) {
                tap(R.id.account_button_close);
            } else if (screen instanceof TutorialActivity) {
                tap(R.id.tutorial_button_close);
            } else if (screen instanceof TutorialNotificationActivity) {
                tap(R.id.tutorial_notification_button_negative);
            } else if (screen instanceof ListPolicyToAcceptActivity) {
                ((CompoundButton) view(R.id.accept_all_policies_switch)).setChecked(true);
                tap(R.id.list_policy_bt_submit);
            } else if (screen instanceof NavigationDrawerActivity && mainScreenBefore) {
                break;
            }
            // The new terms may replace the main screen once its request answers
            mainScreenBefore = screen instanceof NavigationDrawerActivity;
            settle(300);
        }
        return current(NavigationDrawerActivity.class);
    }

    /** The account document the screen works with. */
    public static PridavoDocument document(Activity screen) {
        try {
            java.lang.reflect.Field field = screen.getClass().getDeclaredField("document");
            field.setAccessible(true);
            return (PridavoDocument) field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for a text on the current screen or in a dialog on it. */
    public void waitForText(String text) {
        try {
            waitUntil(() -> text().contains(text) || dialogText().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + current() + ":\n" + text() + "dialogs:\n" + dialogText(), e);
        }
    }

    /**
     * Taps the row or button showing exactly this text, without following what it starts; the
     * lists of the screen are scrolled down until it shows.
     */
    public void click(String text) {
        View[] found = new View[1];
        try {
            waitUntil(() -> (found[0] = clickableWithText(current().getWindow().getDecorView(), text)) != null
                    || scrollLists(current().getWindow().getDecorView()));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + current() + ":\n" + text(), e);
        }
        found[0].performClick();
    }

    /** Taps the row or button showing exactly this text, as a finger on it would. */
    public void tapText(String text) {
        click(text);
        waitUntil(() -> true);
    }

    /** The view a finger on this text taps, once a shown text view shows it. */
    private static View clickableWithText(View view, String text) {
        TextView shown = find(view, candidate -> text.contentEquals(candidate.getText()) && clickableAround(candidate) != null);
        return shown == null ? null : clickableAround(shown);
    }

    /**
     * The view a finger on this one taps: the nearest around it that listens to clicks or, failing
     * that, the nearest that takes them.
     */
    private static View clickableAround(View view) {
        View clickable = null;
        for (View around = view; around != null; around = around.getParent() instanceof View ? (View) around.getParent() : null) {
            if (around.hasOnClickListeners()) {
                return around;
            }
            if (clickable == null && around.isClickable()) {
                clickable = around;
            }
        }
        return clickable;
    }

    /** A swipe up on every list of the screen, for rows not yet shown; always false. */
    private static boolean scrollLists(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            view.scrollBy(0, 300);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i));
            }
        }
        return false;
    }

    /** The first shown text view showing exactly this text. */
    public static View find(View view, String text) {
        return find(view, shown -> text.contentEquals(shown.getText()));
    }

    /** The first shown text view whose text passes the test. */
    public static TextView find(View view, Predicate<TextView> test) {
        if (view instanceof TextView && view.isShown() && test.test((TextView) view)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), test);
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

    /** The text of every dialog on screen (child fragment managers' dialogs and plain dialogs included). */
    public static String dialogText() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                collect(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Plays the browser engine's part for the screen's hidden browser-info web view (the cart's,
     * the booking summary's or the cards'): after the action, the page loads and its script answers.
     */
    public void browserAnswers(Activity screen, Runnable action) {
        WebView web = null;
        for (int id : new int[] {R.id.fragment_cart_browser_info_webview, R.id.booking_summary_browser_info_webview,
                R.id.browser_info_webview}) {
            if (web == null) {
                web = screen.findViewById(id);
            }
        }
        WebView page = web;
        Object loaded = shadowOf(page).getLastLoadData();
        Object script = shadowOf(page).getLastEvaluatedJavascriptCallback();
        action.run();
        try {
            waitUntil(() -> shadowOf(page).getLastLoadData() != loaded);
        } catch (AssertionError e) {
            throw new AssertionError("no page loaded; screen:\n" + text() + "dialogs:\n" + dialogText(), e);
        }
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        waitUntil(() -> shadowOf(page).getLastEvaluatedJavascriptCallback() != script);
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"language\":\"fr-FR\",\"timezoneOffset\":\"-60\","
                + "\"javaEnabled\":false,\"height\":891,\"width\":411,\"colorDepth\":24,"
                + "\"userAgent\":\"Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 Chrome/120 Mobile Safari/537.36\"}");
        waitUntil(() -> true);
    }

    /**
     * Plays the system's part for a screen started for a result: runs the user's action on the
     * child screen the parent started, then hands the child's result back to the parent.
     */
    public void forResult(Activity parent, Runnable onChild) {
        waitUntil(() -> current() != parent);
        ShadowActivity.IntentForResult started = null;
        ShadowActivity.IntentForResult next;
        // The shadow keeps one list for all activities and hands out the most recent start first.
        while ((next = shadowOf(parent).getNextStartedActivityForResult()) != null) {
            if (started == null) {
                started = next;
            }
        }
        Activity child = current();
        onChild.run();
        waitUntil(() -> child.isFinishing());
        shadowOf(parent).callOnActivityResult(started.requestCode, shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        waitUntil(() -> current() != child); // the parent, or what it opens next
    }

    /** The bytes the PDF view stand-in of the screen was given to show. */
    public static byte[] shownPdf(Activity screen) {
        try {
            java.lang.reflect.Field field = PDFView.class.getDeclaredField("document");
            field.setAccessible(true);
            return (byte[]) field.get(screen.findViewById(R.id.pdf_view));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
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
