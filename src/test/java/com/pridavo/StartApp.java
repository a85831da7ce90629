package com.pridavo;

import android.content.Intent;
import com.pridavo.account.AccountActivity;
import com.pridavo.app.R;
import com.pridavo.tutorial.TutorialActivity;
import com.pridavo.tutorial.TutorialNotificationActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the backend stand-in and the app as the system starts it, its
 * Application then its launcher activity, until the main screen shows; each screen it shows is
 * saved under target/screens/. On a first run the account screen, the tutorial and the
 * notification screen come first: they are closed as a user who skips them would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() {
        deleteScreens(new java.io.File("target/screens"));
        Host.server();
        Host host = new Host();
        host.start(TransientActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        host.screenshot("splash");
        host.waitUntil(() -> !(host.current() instanceof TransientActivity));
        if (host.current() instanceof AccountActivity) {
            host.settle(500);
            host.screenshot("account");
            host.tap(R.id.account_button_close);
        }
        if (host.current() instanceof TutorialActivity) {
            host.settle(500);
            host.screenshot("tutorial");
            host.tap(R.id.tutorial_button_close);
        }
        if (host.current() instanceof TutorialNotificationActivity) {
            host.settle(500);
            host.screenshot("notifications");
            host.tap(R.id.tutorial_notification_button_negative);
        }
        host.current(NavigationDrawerActivity.class);
        host.settle(2000);
        host.screenshot("main");
    }

    private static void deleteScreens(java.io.File folder) {
        java.io.File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }
}
