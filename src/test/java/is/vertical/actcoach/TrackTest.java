/*
 * Exercises the track tab of Act_tabs with its mindfulness, coping strategies and willingness
 * logs. A test opens the tab, taps a tile, and starts create or edit screens for a result. It
 * fills them in, saves through the menu, then feeds RESULT_OK back to the tabs activity so the
 * list reloads. Assertions compare the RecyclerView rows with what DBHelper reads from the
 * database. The fields tabs and started are shared state: tap must follow openLog, and close
 * relies on started holding the intent from the latest tap. Other tests check that incomplete
 * forms are refused with a dialog, and that the order buttons change which entry comes first.
 */
package is.vertical.actcoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static is.vertical.actcoach.R.id.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import is.vertical.actcoach.Activities.Act_create_coping_strategies_log;
import is.vertical.actcoach.Activities.Act_create_mindfulness_log;
import is.vertical.actcoach.Activities.Act_create_willingness_log;
import is.vertical.actcoach.Activities.Act_tabs;
import is.vertical.actcoach.CC.DBHelper;
import is.vertical.actcoach.Data.Log_CopingStrategies;
import is.vertical.actcoach.Data.Log_Mindfulness;
import is.vertical.actcoach.Data.Log_Willingness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The track tab: the three logs, from the list through the create and edit screens and back.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Reads the same database the screens write, so stored rows can be checked against what the
     * list shows.
     */
    private final DBHelper db = new DBHelper(context);
    private Act_tabs tabs;
    /**
     * Intent of the screen last started for a result; close hands it to receiveResult, which
     * matches the result to the request that started it.
     */
    private Intent started;

    /** Opens the track tab and taps one of Frag_tasks' tiles. */
    private void openLog(int tile) {
        // The cur_tab extra 3 selects the track tab, whose tiles are tapped next.
        tabs = Screens.open(Act_tabs.class, new Intent(context, Act_tabs.class).putExtra("cur_tab", 3));
        tabs.findViewById(tile).performClick();
        // Drains the main looper so work queued by the tap has run before the log's views are
        // looked up.
        ShadowLooper.idleMainLooper();
    }

    /** Taps a view of the list and opens the screen it started for a result. */
    private <T extends Activity> T tap(View view, Class<T> screen) {
        view.performClick();
        // A fragment starts activities through its host, so the intent is read from the tabs'
        // shadow; it is kept in started for close.
        started = shadowOf(tabs).getNextStartedActivity();
        return Screens.open(screen, started);
    }

    /** Hands the screen's result back to the list, as Android does when it closes. */
    private void close(Activity screen) {
        assertTrue(screen.isFinishing());
        // The form must set RESULT_OK itself. Robolectric does not carry results between
        // activities, so the next line repeats the result to the tabs.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The data is null, so the list's refresh can only come from reloading the database; the
        // row checks after each save depend on that.
        shadowOf(tabs).receiveResult(started, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
    }

    private void save(Activity screen) {
        // A successful save must finish the form, which close asserts; a refused one stays open,
        // as refusal checks.
        shadowOf(screen).clickMenuItem(action_save);
        close(screen);
    }

    private View row(int list, int position) {
        RecyclerView rview = tabs.findViewById(list);
        // Robolectric performs no layout on its own. Measuring and laying out at 1000 by 2000
        // pixels makes the RecyclerView bind its first rows; without it,
        // findViewHolderForAdapterPosition returns null and .itemView throws.
        rview.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rview.layout(0, 0, 1000, 2000);
        return rview.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String situation(int list) {
        // The willingness list is read with the coping strategies item id too, so both row layouts
        // must use that id for the situation.
        return text(row(list, 0), item_coping_strategies_txt_situation);
    }

    private String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Takes ids in order, one per value. fill(form, fields, "interview") changes only the first
     * field, the situation, and leaves the rest as they were. An ids array shorter than values
     * throws.
     */
    private void fill(Activity screen, int[] ids, String... values) {
        for (int i = 0; i < values.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(values[i]);
        }
    }

    /** Taps save on a form that must stay open, and returns the error it shows. */
    private String refusal(Activity screen) {
        shadowOf(screen).clickMenuItem(action_save);
        // A refused save must keep the form open. The message is read from android.R.id.message in
        // the latest dialog's window, where AlertDialog puts its message text.
        assertFalse(screen.isFinishing());
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
    }

    /** Answers the last dialog with its positive button. */
    private void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click handler's posted work run before the next step looks at its effects.
        ShadowLooper.idleMainLooper();
    }

    /** Emails the entry from the edit screen, deletes it after a yes, and sees the empty list come back. */
    private void emailAndDelete(Activity edit, int email, String content, int noLogs) {
        edit.findViewById(email).performClick();
        // The email button raises a dialog, which is answered yes before the send intent is read.
        yes();
        Intent mail = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Checks only that the body contains the entry's text, not how the body is laid out.
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(content));

        // Delete also asks first. After the yes, the form finishes with RESULT_OK like a save, and
        // the list reloads to its empty state.
        shadowOf(edit).clickMenuItem(action_delete);
        yes();
        close(edit);
        assertTrue(tabs.findViewById(noLogs).isShown());
    }

    @Test
    public void mindfulnessLogIsCreatedListedEditedAndDeleted() {
        openLog(track_layout_mindfulness_log);
        // Each test starts with an empty database, so the no-logs text shows before anything is
        // created.
        assertTrue(tabs.findViewById(mindfulness_log_txt_no_logs).isShown());
        Act_create_mindfulness_log create = tap(tabs.findViewById(mindfulness_log_btn_create), Act_create_mindfulness_log.class);

        create.findViewById(create_mindfulness_txt_exercise).performClick();
        // The exercise chooser is a popup window, not a dialog. Item position 1 is the second
        // entry, stored below as exercise id 2 and shown as "Body Scan".
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 1, 1);
        create.findViewById(create_mindfulness_txt_duration).performClick();
        Dialog duration = ShadowDialog.getLatestDialog();
        ((NumberPicker) duration.findViewById(duration_picker_picker_hour)).setValue(1);
        ((NumberPicker) duration.findViewById(duration_picker_picker_minute)).setValue(5);
        duration.findViewById(duration_picker_txt_confirm).performClick();
        // Tapping the audio-guided layout switches it on; isAudio_guided is checked below.
        create.findViewById(create_mindfulness_layout_audio_guided).performClick();
        fill(create, new int[]{create_mindfulness_edt_comments}, "calm");
        save(create);

        Log_Mindfulness saved = db.getAllMindfulnessLogs().get(0);
        assertEquals(2, saved.getExercise_id());
        assertEquals(65, saved.getDuration());
        assertTrue(saved.isAudio_guided());
        View row = row(mindfulness_log_rview, 0);
        assertEquals("Body Scan", text(row, item_mindfulness_txt_exercise));
        // The trailing space is part of the expected duration text.
        assertEquals("1 hours 5 minutes ", text(row, item_mindfulness_txt_duration));

        // Tapping the row reopens the same screen with the stored entry loaded, as the duration
        // check shows.
        Act_create_mindfulness_log edit = tap(row, Act_create_mindfulness_log.class);
        assertEquals("1 hours 5 minutes ", text(edit, create_mindfulness_txt_duration));
        fill(edit, new int[]{create_mindfulness_edt_comments}, "steady");
        save(edit);
        // Still one entry: editing updated it in place instead of adding a second one.
        assertEquals(1, db.getAllMindfulnessLogs().size());
        assertEquals("steady", db.getAllMindfulnessLogs().get(0).getComments());

        // The row is fetched again because the list was rebound after the edit's result.
        edit = tap(row(mindfulness_log_rview, 0), Act_create_mindfulness_log.class);
        emailAndDelete(edit, create_mindfulness_btn_email, "steady", mindfulness_log_txt_no_logs);
        assertTrue(db.getAllMindfulnessLogs().isEmpty());
    }

    /** Creates, lists, edits, emails and deletes one entry of a log whose rows show the situation. */
    private <T extends Activity> void situationLog(int tile, int create, int list, int[] fields, Class<T> screen,
                                                   int email, int noLogs) {
        openLog(tile);
        // One value per field id, in the order of COPING or WILLINGNESS; the first, "exam", is the
        // situation shown on the rows.
        String[] values = {"exam", "tense", "studied", "better", "sleep", "walk"};
        T form = tap(tabs.findViewById(create), screen);
        fill(form, fields, values);
        save(form);
        assertEquals("exam", situation(list));

        form = tap(row(list, 0), screen);
        // The edit form must show every saved value back in its own field.
        for (int i = 0; i < fields.length; i++) {
            assertEquals(values[i], text(form, fields[i]));
        }
        // Only the situation changes; the other five fields keep their saved values.
        fill(form, fields, "interview");
        save(form);
        // An item count of one proves the edit replaced the entry rather than adding one.
        assertEquals(1, ((RecyclerView) tabs.findViewById(list)).getAdapter().getItemCount());
        assertEquals("interview", situation(list));

        emailAndDelete(tap(row(list, 0), screen), email, "interview", noLogs);
    }

    /**
     * Order matters: fill maps values to these ids by position, and the first must be the
     * situation the rows show. Filling only four values leaves the fifth and sixth empty.
     */
    private static final int[] COPING = {create_coping_strategies_edt_situation,
            create_coping_strategies_edt_thoughts_feelings, create_coping_strategies_edt_response_control_move,
            create_coping_strategies_edt_how_worked, create_coping_strategies_edt_cost_escape,
            create_coping_strategies_edt_other_options};

    @Test
    public void copingStrategiesLogIsCreatedListedEditedAndDeleted() {
        situationLog(track_layout_coping_strategies, coping_strategies_log_btn_create,
                coping_strategies_log_rview, COPING, Act_create_coping_strategies_log.class,
                create_coping_strategies_btn_email, coping_strategies_log_txt_no_logs);
        assertTrue(db.getAllCopingStrategiesLog().isEmpty());
    }

    /**
     * With five values filled, only the sixth, how did that work, is left empty.
     */
    private static final int[] WILLINGNESS = {create_willingness_edt_situation,
            create_willingness_edt_reasons_not_to_avoid, create_willingness_edt_what_willing_feel,
            create_willingness_edt_what_if_100_discomfort, create_willingness_edt_what_did_you_do,
            create_willingness_edt_how_did_that_work};

    @Test
    public void willingnessLogIsCreatedListedEditedAndDeleted() {
        situationLog(track_layout_willingness_log, willingness_log_btn_create,
                willingness_log_rview, WILLINGNESS, Act_create_willingness_log.class,
                create_willingness_btn_email, willingness_log_txt_no_logs);
        assertTrue(db.getAllWillingnessLogs().isEmpty());
    }

    @Test
    public void savesWithAFieldMissingAreRefusedNamingTheFirst() {
        // The exercise comes in through the extra and no duration is picked, so duration is the
        // first missing field and its message is shown.
        assertEquals(context.getString(R.string.please_select_duration_to_save), refusal(Screens.open(
                Act_create_mindfulness_log.class,
                new Intent(context, Act_create_mindfulness_log.class).putExtra("exercise_id", 1))));
        Activity coping = Screens.open(Act_create_coping_strategies_log.class,
                new Intent(context, Act_create_coping_strategies_log.class));
        fill(coping, COPING, "exam", "tense", "studied", "better");
        // Four fields are filled, so cost and escape is the first missing one and is named,
        // although other options is empty too.
        assertEquals(context.getString(R.string.plaese_write_the_cost_escape), refusal(coping));
        Activity willing = Screens.open(Act_create_willingness_log.class,
                new Intent(context, Act_create_willingness_log.class));
        fill(willing, WILLINGNESS, "party", "friends", "unease", "talk", "stayed");
        assertEquals(context.getString(R.string.please_write_how_worked), refusal(willing));
    }

    @Test
    public void listsSwitchFromDateToTheirSecondOrder() {
        // Two entries that differ in date (1000 and 2000) and in duration (30 and 10 minutes). By
        // date, the 2000 entry with 10 minutes comes first. After the duration button, the
        // 30-minute entry comes first.
        db.addMindfulLog(new Log_Mindfulness(-1, 1000, 1, 30, false, ""));
        db.addMindfulLog(new Log_Mindfulness(-1, 2000, 1, 10, false, ""));
        openLog(track_layout_mindfulness_log);
        assertEquals("10 minutes ", text(row(mindfulness_log_rview, 0), item_mindfulness_txt_duration));
        tabs.findViewById(mindfulness_log_btn_order_duration).performClick();
        assertEquals("30 minutes ", text(row(mindfulness_log_rview, 0), item_mindfulness_txt_duration));

        db.addCopingLog(new Log_CopingStrategies(-1, 1000, "work", "a", "b", "c", "d", ""));
        // By date, "bus" (2000) is first. After the situation button, "work" is first, ahead of
        // "bus".
        db.addCopingLog(new Log_CopingStrategies(-1, 2000, "bus", "a", "b", "c", "d", ""));
        // openLog opens a new Act_tabs each time, so tabs and the rows read later belong to the
        // new activity.
        openLog(track_layout_coping_strategies);
        assertEquals("bus", situation(coping_strategies_log_rview));
        tabs.findViewById(coping_strategies_log_btn_order_situation).performClick();
        assertEquals("work", situation(coping_strategies_log_rview));

        db.addWillingnessLog(new Log_Willingness(-1, 1000, "work", "a", "b", "c", "d", "e"));
        db.addWillingnessLog(new Log_Willingness(-1, 2000, "bus", "a", "b", "c", "d", "e"));
        openLog(track_layout_willingness_log);
        assertEquals("bus", situation(willingness_log_rview));
        tabs.findViewById(willingness_log_btn_order_situation).performClick();
        assertEquals("work", situation(willingness_log_rview));
    }
}
