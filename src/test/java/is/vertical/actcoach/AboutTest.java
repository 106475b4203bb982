/*
 * Robolectric tests drive the about, settings and input screens by clicking their views, then
 * check what the clicks leave behind: the next started screen, a page's toolbar title and loaded
 * asset URL, the stored usage preference, the favourites table and the result handed back to a
 * caller. Screens are built through the Screens helper with intents made from the application
 * context. The reset test opens home, about and settings in that order so it can check that all
 * three are finishing once the reset is confirmed.
 */
package is.vertical.actcoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import is.vertical.actcoach.Activities.Act_about;
import is.vertical.actcoach.Activities.Act_about_content;
import is.vertical.actcoach.Activities.Act_home;
import is.vertical.actcoach.Activities.Act_input;
import is.vertical.actcoach.Activities.Act_license_agreement;
import is.vertical.actcoach.Activities.Act_settings;
import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.CC.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** About, its pages, the settings screen and the input screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a new about screen on each call, so each test starts from its own instance.
     */
    private Act_about about() {
        return Screens.open(Act_about.class, new Intent(context, Act_about.class));
    }

    @Test
    public void aboutRowOpensItsPageAndSettingsRowOpensSettings() throws Exception {
        Act_about about = about();
        about.findViewById(R.id.about_layout_privacy_policy).performClick();
        Act_about_content page = Screens.next(about, Act_about_content.class);
        Toolbar bar = page.findViewById(R.id.about_content_toolbar);
        assertEquals(context.getString(R.string.privacy_policy), String.valueOf(bar.getTitle()));
        WebView web = page.findViewById(R.id.about_content_webview);
        assertEquals("file:///android_asset/about/aboutPrivacyPolicy.html", shadowOf(web).getLastLoadedUrl());
        context.getAssets().open("about/aboutPrivacyPolicy.html").close();

        about.findViewById(R.id.about_layout_settings).performClick();
        Screens.next(about, Act_settings.class);
    }

    @Test
    public void usageRowFlipsTheSwitchAndStoresIt() {
        Act_settings settings = Screens.open(Act_settings.class, new Intent(context, Act_settings.class));
        SwitchCompat usage = settings.findViewById(R.id.settings_switch_anonymous_data);
        // With nothing stored yet the switch starts checked, and a click on the whole row, not
        // only on the switch, must flip it.
        assertTrue(usage.isChecked());
        settings.findViewById(R.id.settings_layout_send_usage_data).performClick();
        assertFalse(usage.isChecked());
        // The default passed here is true, so reading false proves the row click wrote the value
        // under the flurryenabled key.
        assertFalse(C_F.getSharedPreferences(context).getBoolean("flurryenabled", true));
        usage.performClick();
        // The default is now false, so reading true proves the switch click stored it.
        assertTrue(C_F.getSharedPreferences(context).getBoolean("flurryenabled", false));
    }

    @Test
    public void resetAsksThenClearsEverythingAndShowsTheLicense() {
        // After this call isFirstTimeApp reports false, as the cancel branch checks below, and the
        // stored favourite gives the reset something to clear.
        C_F.setFirstTimeApp(context);
        new DBHelper(context).addFavourite(7, "TIP", "A tip", "Some text");
        // Home is opened first so the test can check that a confirmed reset finishes screens that
        // were already open, not only settings.
        Act_home home = Screens.open(Act_home.class, new Intent(context, Act_home.class));
        Act_about about = about();
        about.findViewById(R.id.about_layout_settings).performClick();
        Act_settings settings = Screens.next(about, Act_settings.class);

        settings.findViewById(R.id.settings_txt_reset).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling must change nothing; idling the main looper runs any posted work before the
        // first-run flag and the started screen are checked.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(C_F.isFirstTimeApp(context));
        assertNull(shadowOf(settings).getNextStartedActivity());

        // The second attempt confirms: first-run state must come back, the favourites table must
        // be empty, home, about and settings must all be finishing, and the license agreement must
        // start.
        settings.findViewById(R.id.settings_txt_reset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(C_F.isFirstTimeApp(context));
        assertTrue(new DBHelper(context).getAllFavorites().isEmpty());
        assertTrue(home.isFinishing() && about.isFinishing() && settings.isFinishing());
        Screens.next(settings, Act_license_agreement.class);
    }

    @Test
    public void inputRefusesEmptyTextAndReturnsTypedTextWithTheCallersExtras() {
        // The domain extra is none of Act_input's own keys; the test expects it back unchanged in
        // the result intent beside the typed text.
        Intent ask = new Intent(context, Act_input.class).putExtra(Act_input.KEY_TITLE, "New value")
                .putExtra(Act_input.KEY_HINT, "Name it").putExtra(Act_input.KEY_START_TEXT, "Kind")
                .putExtra("domain", 3);
        Act_input input = Screens.open(Act_input.class, ask);
        assertEquals("New value", String.valueOf(((Toolbar) input.findViewById(R.id.input_toolbar)).getTitle()));
        // The KEY_HINT text fills the label above the field, while KEY_START_TEXT prefills the
        // editable field itself.
        assertEquals("Name it", ((TextView) input.findViewById(R.id.input_txt)).getText().toString());

        EditText edit = input.findViewById(R.id.input_edt);
        assertEquals("Kind", edit.getText().toString());

        // With the field emptied, confirm must leave the screen open and return nothing.
        edit.setText("");
        input.findViewById(R.id.input_btn_confirm).performClick();
        assertFalse(input.isFinishing());

        edit.setText("Kindness");
        input.findViewById(R.id.input_btn_confirm).performClick();
        assertTrue(input.isFinishing());
        // A non-empty text finishes the screen with RESULT_OK and the typed text under KEY_TEXT.
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        Intent back = shadowOf(input).getResultIntent();
        assertEquals("Kindness", back.getStringExtra(Act_input.KEY_TEXT));
        assertEquals(3, back.getIntExtra("domain", 0));
    }
}
