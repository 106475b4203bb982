/*
 * Robolectric tests open Act_home and Act_tabs, tap the home rows, the bottom bar and rows inside
 * each section, and check which fragment sits in tabs_container, the toolbar title and whether the
 * help item is visible. The helpers idle the main looper before reading the container or the menu,
 * since fragment transactions and menu changes are posted and appear only once the looper runs.
 * The tests also follow the help item into Act_show_text or Act_help_values and a learn topic into
 * Act_learn.
 */
package is.vertical.actcoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import is.vertical.actcoach.Activities.Act_about;
import is.vertical.actcoach.Activities.Act_favourites;
import is.vertical.actcoach.Activities.Act_help_values;
import is.vertical.actcoach.Activities.Act_home;
import is.vertical.actcoach.Activities.Act_learn;
import is.vertical.actcoach.Activities.Act_show_text;
import is.vertical.actcoach.Activities.Act_tabs;
import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.Fragments_action.Frag_action;
import is.vertical.actcoach.Fragments_learn.Frag_learn;
import is.vertical.actcoach.Fragments_learn.Frag_learn_content;
import is.vertical.actcoach.Fragments_mindfulness.Frag_mindfulness;
import is.vertical.actcoach.Fragments_tasks.Frag_tasks;
import is.vertical.actcoach.Fragments_values.Frag_values_help;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Home, the five sections of Act_tabs, their help screens and the learn section. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Fragment shown(Act_tabs tabs) {
        // Pending fragment transactions are committed first, so the result is the fragment the
        // last tap put in the container.
        ShadowLooper.idleMainLooper();
        return tabs.getSupportFragmentManager().findFragmentById(R.id.tabs_container);
    }

    private static String title(Act_tabs tabs) {
        return String.valueOf(((Toolbar) tabs.findViewById(R.id.tabs_toolbar)).getTitle());
    }

    private static boolean helpShown(Act_tabs tabs) {
        // Menu visibility is updated through posted work, so the looper is idled before the help
        // item is read.
        ShadowLooper.idleMainLooper();
        return ((Toolbar) tabs.findViewById(R.id.tabs_toolbar)).getMenu().findItem(R.id.action_help).isVisible();
    }

    private Act_tabs tabs(int section) {
        // The cur_tab extra chooses which section the screen opens on.
        return Screens.open(Act_tabs.class, new Intent(context, Act_tabs.class).putExtra("cur_tab", section));
    }

    @Test
    public void homeRowsOpenTheirSectionsAndMenuOpensFavouritesAndAbout() {
        Act_home home = Screens.open(Act_home.class, new Intent(context, Act_home.class));
        // The arrays line up by index: row i opens root fragment i with title i, and help[i] says
        // whether the help item shows; learn and take action have none.
        int[] rows = {R.id.home_layout_learn, R.id.home_layout_practice_mindfulness,
                R.id.home_layout_live_values, R.id.home_layout_track_moments, R.id.home_layout_take_action};
        Class<?>[] roots = {Frag_learn.class, Frag_mindfulness.class, Frag_values_help.class,
                Frag_tasks.class, Frag_action.class};
        int[] titles = {R.string.learn, R.string.practice_mindfulness, R.string.live_values,
                R.string.track_moments, R.string.take_act_ion};
        boolean[] help = {false, true, true, true, false};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            // Each home row starts a new Act_tabs, while the same home screen is reused for every
            // pass.
            Act_tabs tabs = Screens.next(home, Act_tabs.class);
            assertEquals(roots[i], shown(tabs).getClass());
            assertEquals(context.getString(titles[i]), title(tabs));
            assertEquals(help[i], helpShown(tabs));
        }

        // The menu items open favourites and about from home.
        shadowOf(home).clickMenuItem(R.id.action_favorites);
        Screens.next(home, Act_favourites.class);
        shadowOf(home).clickMenuItem(R.id.action_about);
        Screens.next(home, Act_about.class);
    }

    @Test
    public void bottomBarSwitchesSectionsAndPushedScreensShowTheirTitle() throws InterruptedException {
        Act_tabs tabs = tabs(Act_tabs.SECTION_LEARN);
        tabs.findViewById(R.id.tabs_layout_tasks).performClick();
        assertEquals(Frag_tasks.class, shown(tabs).getClass());
        // A tab tap sends TalkBack focus to the title 300 ms later; the focus request reaches the
        // view on its own thread.
        View valuesTab = tabs.findViewById(R.id.tabs_layout_values);
        // A one-element array lets the listener lambda set the flag the loop reads.
        boolean[] focused = {false};
        valuesTab.setOnFocusChangeListener((view, hasFocus) -> focused[0] = hasFocus);
        // Polls up to 100 times 50 ms, five seconds in all, idling the main looper each time so
        // the posted focus request can run.
        C_F_ACT.focusTalkbackOn(valuesTab);
        for (int wait = 0; wait < 100 && !focused[0]; wait++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(focused[0]);
        // After the tasks tab is chosen its label is visible and the help item shows.
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.tabs_txt_tasks).getVisibility());
        assertTrue(helpShown(tabs));

        // Opening the willingness log pushes a screen into the container, and the toolbar title
        // follows it.
        shown(tabs).getView().findViewById(R.id.track_layout_willingness_log).performClick();
        shown(tabs);
        assertEquals(context.getString(R.string.willingness_log), title(tabs));
        // Switching tabs drops the pushed screen: the back stack is empty and the title is the
        // section's again.
        tabs.findViewById(R.id.tabs_layout_mindfulness).performClick();
        assertEquals(Frag_mindfulness.class, shown(tabs).getClass());
        assertEquals(0, tabs.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(context.getString(R.string.practice_mindfulness), title(tabs));

        // The take-action section hides the help item.
        tabs.findViewById(R.id.tabs_layout_tips).performClick();
        assertEquals(Frag_action.class, shown(tabs).getClass());
        assertFalse(helpShown(tabs));
    }

    @Test
    public void helpItemShowsTheSectionsTextsAndTheValuesHelp() {
        Act_tabs tabs = tabs(Act_tabs.SECTION_TASKS);
        Act_show_text help = null;
        // Each log is opened and closed with back; help from the tasks root must then open the
        // same track_help.json, titled with the section name, a space and the help string.
        for (int log : new int[]{R.id.track_layout_mindfulness_log, R.id.track_layout_coping_strategies,
                R.id.track_layout_willingness_log}) {
            shown(tabs).getView().findViewById(log).performClick();
            shown(tabs);
            tabs.onBackPressed();
            assertEquals(Frag_tasks.class, shown(tabs).getClass());
            shadowOf(tabs).clickMenuItem(R.id.action_help);
            help = Screens.next(tabs, Act_show_text.class);
            assertEquals("helps/track_help.json", help.getIntent().getStringExtra("file"));
            Toolbar bar = help.findViewById(R.id.show_text_toolbar);
            assertEquals(context.getString(R.string.track_moments) + " " + context.getString(R.string.help),
                    String.valueOf(bar.getTitle()));
        }
        // The help screen from the last pass lists three texts, the first of them Track.
        LinearLayout texts = help.findViewById(R.id.show_text_layout_texts);
        assertEquals(3, texts.getChildCount());
        assertEquals("Track", ((TextView) texts.getChildAt(0)).getText().toString());

        // Help from the values section opens Act_help_values, where Frag_values_help hides its
        // continue button.
        tabs.findViewById(R.id.tabs_layout_values).performClick();
        shown(tabs);
        shadowOf(tabs).clickMenuItem(R.id.action_help);
        Act_help_values values = Screens.next(tabs, Act_help_values.class);
        ShadowLooper.idleMainLooper();
        Fragment frag = values.getSupportFragmentManager().findFragmentById(R.id.help_values_container);
        assertEquals(Frag_values_help.class, frag.getClass());
        assertEquals(View.GONE, frag.getView().findViewById(R.id.help_values_btn_continue).getVisibility());
    }

    @Test
    public void tappingALearnTopicOpensItsPage() {
        Act_tabs tabs = tabs(Act_tabs.SECTION_LEARN);
        RecyclerView list = shown(tabs).getView().findViewById(R.id.list_rview);
        // The list is laid out so view holders exist; position 1 is used, so it needs more than
        // one item.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertTrue(list.getAdapter().getItemCount() > 1);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        String topic = ((TextView) row.findViewById(R.id.item_learn_txt)).getText().toString();
        // The click goes to the row's inner layout, which carries the click handler.
        row.findViewById(R.id.item_learn_layout).performClick();

        Act_learn learn = Screens.next(tabs, Act_learn.class);
        ShadowLooper.idleMainLooper();
        assertEquals(topic, String.valueOf(((Toolbar) learn.findViewById(R.id.learn_toolbar)).getTitle()));
        assertTrue(learn.getSupportFragmentManager().findFragmentById(R.id.learn_container) instanceof Frag_learn_content);
        WebView page = learn.findViewById(R.id.learn_webview);
        // The page is loaded with loadDataWithBaseURL, and its HTML must hold the tapped topic as
        // an h3 heading.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3>" + topic + "</h3>"));
    }
}
