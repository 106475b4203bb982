/*
 * Drives the app from its launcher intent through the splash screen, checking that the launcher
 * entry resolves to Act_splash and that the splash finishes itself once its delay has passed. With
 * the first-run flag unset, the path goes license, welcome, then home. Once the flag is set, the
 * splash starts home directly and passes the launch extras along. Each screen's intent is read off
 * the previous screen's shadow, so screens are opened one at a time in the order the app starts
 * them.
 */
package is.vertical.actcoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import is.vertical.actcoach.Activities.Act_home;
import is.vertical.actcoach.Activities.Act_license_agreement;
import is.vertical.actcoach.Activities.Act_splash;
import is.vertical.actcoach.Activities.Act_welcome;
import is.vertical.actcoach.CC.C_F;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android would, through its launcher intent, and walks the start path.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Intent launcherIntent() {
        // getLaunchIntentForPackage resolves the manifest's launcher activity, so this checks the
        // manifest wiring rather than naming the splash directly.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Act_splash.class.getName(), launch.getComponent().getClassName());
        return launch;
    }

    /** Lets the splash delay pass and returns the screen it opened. */
    private Intent afterSplash(Intent launch) {
        Act_splash splash = Robolectric.buildActivity(Act_splash.class, launch).setup().get();
        // Advances the main looper clock by 1.5 seconds so delayed work the splash posted can run;
        // a longer delay would leave the splash unfinished and fail the check below.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        // Returns only the intent, so a caller can either open it through Screens or just inspect
        // its component and extras.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsLicenseThenWelcomeThenHome() {
        // The first-run flag is unset here, so the splash must hand over to the license;
        // Screens.open asserts the component matches.
        Act_license_agreement license = Screens.open(Act_license_agreement.class, afterSplash(launcherIntent()));
        LinearLayout texts = license.findViewById(R.id.license_layout_texts);
        assertTrue(texts.getChildCount() > 1);

        license.findViewById(R.id.license_btn_accept).performClick();
        // Accepting clears the first-run flag at once, before the welcome screen is even opened.
        assertFalse(C_F.isFirstTimeApp(context));
        Act_welcome welcome = Screens.next(license, Act_welcome.class);
        WebView page = welcome.findViewById(R.id.welcome_webview);
        // Robolectric records the URL without rendering, so this checks which asset the welcome
        // page loads.
        assertEquals("file:///android_asset/welcome.html", shadowOf(page).getLastLoadedUrl());

        welcome.findViewById(R.id.welcome_btn_continue).performClick();
        Act_home home = Screens.next(welcome, Act_home.class);
        // Continuing finishes both earlier screens, which takes license and welcome off the stack
        // behind home.
        assertTrue(welcome.isFinishing());
        assertTrue(license.isFinishing());
        assertTrue(home.findViewById(R.id.home_layout_learn).isShown());
    }

    @Test
    public void laterRunGoesHomeWithTheLaunchExtras() {
        // Marks the first run as done before launch, so the splash skips the license and starts
        // home.
        C_F.setFirstTimeApp(context);
        // The extra goes on the launcher intent itself, to show that the splash copies it onto the
        // intent for home.
        Intent home = afterSplash(launcherIntent().putExtra("from", "notification"));
        assertEquals(Act_home.class.getName(), home.getComponent().getClassName());
        assertEquals("notification", home.getStringExtra("from"));
    }
}
