package com.pridavo.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.pridavo.Host;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.R;
import com.pridavo.TransientActivity;
import com.pridavo.tutorial.TutorialNotificationActivity;
import com.selvara.promises.Promise;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.shadows.ShadowDialog;

/** What the account, my-account and card job tests do as a user: start, log in, read and tap dialogs. */
public final class Screens {

    private Screens() {
    }

    /** Starts the app from the launcher and waits for its first screen after the splash. */
    public static Activity start(Host host) {
        Host.server();
        host.start(TransientActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        host.waitUntil(() -> !(host.current() instanceof TransientActivity));
        return host.current();
    }

    /** From the launcher: the first-run account screen, its login button, the login form. */
    public static LoginActivity openLogin(Host host) {
        start(host);
        host.current(AccountActivity.class);
        host.tap(R.id.fragment_noaccount_login_button);
        return host.current(LoginActivity.class);
    }

    /** Logs in through the login form and waits for the screen the app opens after it. */
    public static Activity login(Host host, String email, String password) {
        openLogin(host);
        host.type(R.id.email, email);
        host.type(R.id.password, password);
        host.tap(R.id.email_sign_in_button);
        host.waitUntil(() -> host.current() instanceof NavigationDrawerActivity
                || host.current() instanceof TutorialNotificationActivity);
        host.settle(500);
        return host.current();
    }

    /** The text of every dialog on screen (child fragment managers' dialogs included). */
    public static String dialogText() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** A view of the most recent dialog on screen that has it, once it shows. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V dialogView(Host host, int id) {
        AtomicReference<View> found = new AtomicReference<>();
        host.waitUntil(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                View v = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
                if (v != null && v.isShown()) {
                    found.set(v);
                    return true;
                }
            }
            return false;
        });
        return (V) found.get();
    }

    public static void tapInDialog(Host host, int id) {
        dialogView(host, id).performClick();
        host.waitUntil(() -> true);
    }

    /** A finger's short tap (down then up), for fields that listen to touches rather than clicks. */
    public static void touch(Host host, int id) {
        View view = host.view(id);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        host.waitUntil(() -> true);
    }

    /** Taps the first shown view of the current screen whose text is the given one (a row, a menu item). */
    public static void tapText(Host host, String text) {
        AtomicReference<View> found = new AtomicReference<>();
        host.waitUntil(() -> {
            found.set(find(host.current().getWindow().getDecorView(), text));
            return found.get() != null;
        });
        View view = found.get();
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        host.waitUntil(() -> true);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /**
     * Plays the system's part for a screen started for a result: runs the user's action on the
     * child screen the parent started, then hands the child's result back to the parent.
     */
    public static void forResult(Host host, Activity parent, Runnable onChild) {
        host.waitUntil(() -> host.current() != parent);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = null, next;
        // The shadow keeps one list for all activities and hands out the most recent start first.
        while ((next = org.robolectric.Shadows.shadowOf(parent).getNextStartedActivityForResult()) != null) {
            if (started == null) started = next;
        }
        Activity child = host.current();
        onChild.run();
        host.waitUntil(() -> child.isFinishing());
        org.robolectric.Shadows.shadowOf(parent).callOnActivityResult(started.requestCode,
                org.robolectric.Shadows.shadowOf(child).getResultCode(), org.robolectric.Shadows.shadowOf(child).getResultIntent());
        host.waitUntil(() -> host.current() != child); // the parent, or what it opens next
    }

    /**
     * Setup for the account jobs that change or close an account: a fresh account with its phone
     * checked, made through the app's own service calls, then the session left anonymous again.
     */
    public static String newAccount(Host host, String password) {
        Host.server();
        android.content.Context ctx = Host.app();
        String digits = String.format("%08d", new java.util.Random().nextInt(100000000));
        String email = "compte." + digits + "@example.fr";
        com.pridavo.services.PridavoService service = com.pridavo.services.PridavoService.getInstance();
        service.logoutSilently(ctx);
        com.pridavo.services.documents.PridavoDocument document = await(host, service.autoLogin(ctx));
        com.pridavo.services.account.PridavoAccountType.Options options =
                com.pridavo.services.account.PridavoAccountType.Options.fromEmail(ctx, email, password);
        await(host, document.userDocument().postRegister(options, "Hugo", "Bernard", "FR", "FR", "false"));
        await(host, document.userDocument().putRegisterMobilePhone(options, "+337" + digits));
        String code = null;
        for (String[] sms : Host.server().outbox()) if (sms[0].equals("+337" + digits)) code = sms[1];
        await(host, document.userDocument().checkMobilePhone(code));
        await(host, com.pridavo.services.models.Policy.acceptPolicies(
                await(host, document.policyDocument().listPoliciesToAccept()), document));
        service.logoutSilently(ctx);
        return email;
    }

    /** Logs in through the app, passes the notification tutorial, and opens "my account" from the drawer. */
    public static MyAccountActivity openMyAccount(Host host, String email, String password) {
        if (login(host, email, password) instanceof TutorialNotificationActivity) {
            host.tap(R.id.tutorial_notification_button_negative);
        }
        host.current(NavigationDrawerActivity.class);
        // Opened without its slide: the slide runs from draw passes, which Robolectric does not make.
        androidx.drawerlayout.widget.DrawerLayout drawer = host.view(R.id.drawer_layout);
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
        drawer.requestLayout();
        host.settle(300);
        tapText(host, host.current().getString(R.string.drawer_list_item_title_account));
        host.tap(R.id.account_layout_my_account);
        return host.current(MyAccountActivity.class);
    }

    /** Runs the app until the promise settles and returns its value (fails on its error). */
    public static <T> T await(Host host, Promise<T> promise) {
        AtomicReference<Object> out = new AtomicReference<>();
        java.util.concurrent.atomic.AtomicBoolean settled = new java.util.concurrent.atomic.AtomicBoolean();
        promise.then((Promise.OnResult<T>) out::set).error(out::set).always(() -> settled.set(true));
        host.waitUntil(settled::get);
        if (out.get() instanceof Throwable) throw new AssertionError(out.get());
        @SuppressWarnings("unchecked")
        T value = (T) out.get();
        return value;
    }
}
