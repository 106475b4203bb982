/*
 * Walks the values tab of Act_tabs through its fragments: help on the first visit, the domain
 * list, one domain's values with their actions, and the summary. Text is entered through Act_input
 * screens that the tabs start for a result. input opens the latest one, types, confirms, and
 * passes the input screen's own result code and intent back so the fragment can act on it. The
 * showing fragment is read from tabs_container after draining the looper, and rows come from its
 * list_rview after a forced layout. Several tests seed the database and the firsttime_values
 * preference directly, so they start past the help screen.
 */
package is.vertical.actcoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import is.vertical.actcoach.Activities.Act_help_values;
import is.vertical.actcoach.Activities.Act_input;
import is.vertical.actcoach.Activities.Act_tabs;
import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.CC.DBHelper;
import is.vertical.actcoach.Data.Action;
import is.vertical.actcoach.Data.Value;
import is.vertical.actcoach.Fragments_values.Frag_value_domain;
import is.vertical.actcoach.Fragments_values.Frag_value_domains;
import is.vertical.actcoach.Fragments_values.Frag_values_help;
import is.vertical.actcoach.Fragments_values.Frag_values_summary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The values tab: help on the first visit, the domains, one domain's values and actions, the summary.
 */
@RunWith(RobolectricTestRunner.class)
public class ValuesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Act_tabs tabs;

    private Fragment openValuesTab() {
        // The cur_tab extra 2 selects the values tab; whether help or the domains show first
        // depends on the firsttime_values preference.
        tabs = Screens.open(Act_tabs.class, new Intent(context, Act_tabs.class).putExtra("cur_tab", 2));
        return top();
    }

    private Fragment top() {
        // Clicks and fragment changes queue work on the main looper. Draining it first makes the
        // fragment found here the one now on top, so calling top() again after a click picks up a
        // replacement.
        ShadowLooper.idleMainLooper();
        return tabs.getSupportFragmentManager().findFragmentById(R.id.tabs_container);
    }

    /** The row at the adapter position of the list on the top fragment, after a layout pass. */
    private View row(int position) {
        RecyclerView list = top().getView().findViewById(R.id.list_rview);
        // Laid out 20000 pixels tall so rows further down, such as row 4 of the domains list, are
        // bound and findViewHolderForAdapterPosition does not return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types the text into the Act_input screen the tabs opened last and hands its result back. */
    private void input(String text) {
        Intent started = shadowOf(tabs).getNextStartedActivity();
        Act_input input = Screens.open(Act_input.class, started);
        ((EditText) input.findViewById(R.id.input_edt)).setText(text);
        input.findViewById(R.id.input_btn_confirm).performClick();
        assertTrue(input.isFinishing());
        // Passes back the input screen's own result code and data, so the fragment receives
        // whatever the screen set for the typed text.
        shadowOf(tabs).receiveResult(started, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private View actionRow(int valuePosition, int action) {
        // Actions are children of value_layout_actions inside a value row, in list order;
        // actionRow(1, 1) is the second action of the value at row 1.
        return ((ViewGroup) row(valuePosition).findViewById(R.id.value_layout_actions)).getChildAt(action);
    }

    private void answerDelete(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Value storedValue(int domain) {
        // Returns only the first value of the domain, so each test keeps one value per domain it
        // reads.
        return new DBHelper(context).getAllValues(domain).get(0);
    }

    @Test
    public void helpThenDomainThenValueWithActionThenSummary() {
        // Robolectric gives each test fresh preferences, so firsttime_values is unset and the help
        // fragment comes first.
        assertTrue(openValuesTab() instanceof Frag_values_help);
        top().getView().findViewById(R.id.help_values_btn_continue).performClick();
        // Continue stores false under firsttime_values, which later visits read to skip the help.
        assertFalse(C_F.getSharedPreferences(context).getBoolean("firsttime_values", true));
        assertTrue(top() instanceof Frag_value_domains);
        // With no value saved yet, row 0's summary button is hidden.
        assertEquals(View.GONE, row(0).findViewById(R.id.item_value_btn_summary).getVisibility());

        row(1).performClick();
        assertTrue(top() instanceof Frag_value_domain);
        // Before any value exists, row 1 holds the add-value footer; after input, the same
        // position shows the new value's title.
        row(1).findViewById(R.id.item_value_inside_footer_layout_add_value).performClick();
        input("Be kind");
        assertEquals("Be kind", ((TextView) row(1).findViewById(R.id.value_txt_title)).getText().toString());
        assertEquals("Be kind", storedValue(1).getTitle());

        // With no actions yet, child 0 of the actions layout opens input for a new action;
        // afterwards the same child is that action.
        actionRow(1, 0).performClick();
        input("Call mum");
        Action action = storedValue(1).getActions().get(0);
        assertEquals("Call mum", action.getName());
        assertFalse(action.isChecked());

        // Ticking the checkbox holder is written to the database at once, as the stored action
        // shows.
        actionRow(1, 0).findViewById(R.id.action_checkbox_checked_holder).performClick();
        assertTrue(storedValue(1).getActions().get(0).isChecked());

        actionRow(1, 0).findViewById(R.id.action_img_trash).performClick();
        answerDelete(DialogInterface.BUTTON_POSITIVE);
        assertTrue(storedValue(1).getActions().isEmpty());

        // popBackStackImmediate runs synchronously and returns from the domain to the domains
        // list.
        tabs.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(top() instanceof Frag_value_domains);
        row(0).findViewById(R.id.item_value_btn_summary).performClick();
        assertTrue(top() instanceof Frag_values_summary);
        View summary = row(0);
        // Domain 1, where the value was added, is labelled "Family and relationships".
        assertEquals("Family and relationships", ((TextView) summary.findViewById(R.id.summary_txt_domain)).getText().toString());
        assertEquals("Be kind", ((TextView) summary.findViewById(R.id.summary_value_txt_value)).getText().toString());
    }

    @Test
    public void laterVisitOpensDomainsAndHelpItemShowsHelpWithoutContinue() {
        // commit writes synchronously, so the tab reads false as soon as it opens.
        C_F.getSharedPreferencesEditor(context).putBoolean("firsttime_values", false).commit();
        assertTrue(openValuesTab() instanceof Frag_value_domains);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.item_value_txt_no_summary).getVisibility());
        assertEquals("Community and leisure", ((TextView) row(4).findViewById(R.id.item_value_txt)).getText().toString());

        // The help menu item starts a separate Act_help_values screen, which hides the continue
        // button.
        shadowOf(tabs).clickMenuItem(R.id.action_help);
        Act_help_values help = Screens.next(tabs, Act_help_values.class);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, help.findViewById(R.id.help_values_btn_continue).getVisibility());
    }

    /** Domain 1 holds one value with the actions named, dated 1, 2, 3 ... */
    private void openDomainWith(String... actions) {
        Value value = new Value("Be kind", 500L);
        value.setActions(new ArrayList<Action>());
        for (int i = 0; i < actions.length; i++) {
            // Dates i + 1 give 1, 2, 3, which names() appends after each name, as in "Call1
            // Write2".
            value.getActions().add(new Action(actions[i], i + 1, false));
        }
        new DBHelper(context).addValue(value, 1);
        C_F.getSharedPreferencesEditor(context).putBoolean("firsttime_values", false).commit();
        openValuesTab();
        // Row 1 of the domains list opens domain 1, where the seeded value sits at row 1.
        row(1).performClick();
    }

    private String names(Value value) {
        StringBuilder names = new StringBuilder();
        for (Action action : value.getActions()) {
            names.append(action.getName()).append(action.getDate()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void editingRenamesValueAndTheChosenActionAndEventGoesToCalendar() {
        openDomainWith("Call", "Write");
        row(1).findViewById(R.id.value_layout_title).performClick();
        input("Be patient");
        assertEquals("Be patient", storedValue(1).getTitle());
        assertEquals("Be patient", ((TextView) row(1).findViewById(R.id.value_txt_title)).getText().toString());

        actionRow(1, 1).performClick();
        input("Visit");
        // Editing the second action renames it but keeps its date, so "Call1 Write2" becomes
        // "Call1 Visit2".
        assertEquals("Call1 Visit2", names(storedValue(1)));

        // The event icon starts ACTION_EDIT with the calendar event MIME type, titled with the
        // action's name.
        actionRow(1, 0).findViewById(R.id.action_img_event).performClick();
        Intent event = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("vnd.android.cursor.item/event", event.getType());
        assertEquals("Call", event.getStringExtra("title"));
    }

    @Test
    public void deleteAsksFirstAndRemovesOnlyTheChosenAction() {
        openDomainWith("Call", "Write", "Walk");
        actionRow(1, 1).findViewById(R.id.action_img_trash).performClick();
        // Answering no leaves all three actions in place.
        answerDelete(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Call1 Write2 Walk3", names(storedValue(1)));

        actionRow(1, 1).findViewById(R.id.action_img_trash).performClick();
        answerDelete(DialogInterface.BUTTON_POSITIVE);
        // Only "Write" goes; "Walk" keeps its date 3. After the rebind, Walk moves up to child 1,
        // as checked below.
        assertEquals("Call1 Walk3", names(storedValue(1)));
        assertEquals(context.getString(R.string.action_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals("Walk", ((TextView) actionRow(1, 1).findViewById(R.id.action_txt_name)).getText().toString());
    }

    @Test
    public void summaryListsOnlyDomainsWithValuesAndOpensThem() {
        DBHelper db = new DBHelper(context);
        Value value = new Value("Learn daily", 700L);
        value.setActions(new ArrayList<Action>());
        value.getActions().add(new Action("Read", 1, true));
        value.getActions().add(new Action("Practise", 2, false));
        // Domain 2 gets one done and one open action; domain 4 gets a value with no action list
        // set.
        db.addValue(value, 2);
        db.addValue(new Value("Rest", 800L), 4);
        C_F.getSharedPreferencesEditor(context).putBoolean("firsttime_values", false).commit();
        openValuesTab();
        row(0).findViewById(R.id.item_value_btn_summary).performClick();

        RecyclerView list = top().getView().findViewById(R.id.list_rview);
        // Only domains 2 and 4 have values, so the summary has two rows in domain order.
        assertEquals(2, list.getAdapter().getItemCount());
        View work = row(0);
        assertEquals("Work and learning", ((TextView) work.findViewById(R.id.summary_txt_domain)).getText().toString());
        ViewGroup actions = work.findViewById(R.id.summary_layout_actions);
        assertEquals(View.VISIBLE, actions.getChildAt(0).findViewById(R.id.summary_action_img_check).getVisibility());
        // An open action's check image is INVISIBLE, not GONE, so it still takes up space in the
        // row.
        assertEquals(View.INVISIBLE, actions.getChildAt(1).findViewById(R.id.summary_action_img_check).getVisibility());
        assertEquals("Rest", ((TextView) row(1).findViewById(R.id.summary_value_txt_value)).getText().toString());

        // Tapping a summary row's domain opens that domain, which is domain 4 here, with its value
        // "Rest" at row 1.
        row(1).findViewById(R.id.summary_layout_domain).performClick();
        assertTrue(top() instanceof Frag_value_domain);
        assertEquals("Rest", ((TextView) row(1).findViewById(R.id.value_txt_title)).getText().toString());
    }

    @Test
    public void inputKeepsEmptyTextAndClosesWithoutExtras() {
        Act_input input = Screens.open(Act_input.class, new Intent(context, Act_input.class).putExtra("hint", "Your value"));
        assertEquals("Your value", ((TextView) input.findViewById(R.id.input_txt)).getText().toString());
        // Confirming with empty text keeps the screen open and sets no result intent.
        input.findViewById(R.id.input_btn_confirm).performClick();
        assertFalse(input.isFinishing());
        assertNull(shadowOf(input).getResultIntent());

        // Without a hint extra, the input screen finishes as soon as it starts.
        assertTrue(Screens.open(Act_input.class, new Intent(context, Act_input.class)).isFinishing());
    }
}
