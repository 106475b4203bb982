/*
 * Robolectric tests walk the take-action part of Act_tabs and the favourites screen, star content
 * through the toolbar's add-favourite item and read the favourites table back through DBHelper to
 * check what was stored. The helpers idle the main looper before each view lookup and around each
 * menu click, because the screens swap fragments and update the menu through posted work that has
 * not run until then. rows lays a RecyclerView out at a fixed size so each adapter position has a
 * view holder, which the favourites tests need to count group headers and entries. Repeated next
 * clicks are used to see every item a page can show.
 */
package is.vertical.actcoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import is.vertical.actcoach.Activities.Act_favourites;
import is.vertical.actcoach.Activities.Act_home;
import is.vertical.actcoach.Activities.Act_tabs;
import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.CC.DBHelper;
import is.vertical.actcoach.Data.Favourite;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The take-action pages (tips, metaphors, barriers), their star, and the favourites screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every DBHelper on the same context reads the same stored favourites, so this one sees what
     * the screens write.
     */
    private final DBHelper db = new DBHelper(context);

    /** Opens a section as Act_home does: 1 mindfulness, 4 take action. */
    private Act_tabs tab(int cur) {
        // The cur_tab extra picks the section; idling lets the section's fragment attach before
        // the test looks for its views.
        Act_tabs act = Screens.open(Act_tabs.class, new Intent(context, Act_tabs.class).putExtra("cur_tab", cur));
        ShadowLooper.idleMainLooper();
        return act;
    }

    private static <T extends View> T view(Activity act, int id) {
        // Idling first commits pending fragment transactions, so the lookup searches the page that
        // the last click opened rather than the previous one.
        ShadowLooper.idleMainLooper();
        return act.findViewById(id);
    }

    private static String text(Activity act, int id) {
        return ((TextView) view(act, id)).getText().toString();
    }

    private static void star(Activity act) {
        // Idling before the click makes sure the menu exists; idling after it lets the database
        // write and the star's title change land before anything is read.
        ShadowLooper.idleMainLooper();
        shadowOf(act).clickMenuItem(R.id.action_add_fav);
        ShadowLooper.idleMainLooper();
    }

    private static String starTitle(Activity act, int toolbar) {
        // The tests expect this title to read added_favourite when the content on screen is stored
        // and add_favourite otherwise.
        return ((Toolbar) act.findViewById(toolbar)).getMenu().findItem(R.id.action_add_fav).getTitle().toString();
    }

    /** Lays the list out and returns its rows. */
    private static ArrayList<View> rows(Activity act) {
        RecyclerView list = view(act, R.id.list_rview);
        // Every row must fit inside the 4000 pixel height, because a position without a laid-out
        // holder gives null in the loop below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        ArrayList<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        return rows;
    }

    private static String rowText(View row) {
        TextView txt = row.findViewById(R.id.item_favourite_txt);
        // Favourite entries carry item_favourite_txt and group headers carry item_header_txt, so
        // the other id is used when the first is missing.
        return (txt != null ? txt : (TextView) row.findViewById(R.id.item_header_txt)).getText().toString();
    }

    private static String shownMetaphor(Activity act) {
        // A metaphor shows in only one of its two layouts, so the text is read from whichever is
        // visible.
        return view(act, R.id.metaphors_layout_vertical).getVisibility() == View.VISIBLE
                ? text(act, R.id.metaphors_txt_v) : text(act, R.id.metaphors_txt_h);
    }

    private static void back(Activity act) {
        act.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    private Favourite ofType(String type) {
        // Returns the first stored favourite of the type, or null; the tests store at most one per
        // type, so it is the only one.
        for (Favourite fav : db.getAllFavorites())
            if (fav.getType().equals(type)) return fav;
        return null;
    }

    @Test
    public void tipsPageNextPicksAnotherAndTheStarTogglesTheTipOnScreen() {
        Act_tabs act = tab(4);
        view(act, R.id.tips_txt_view_tips).performClick();
        String starred = text(act, R.id.tips_view_txt);
        star(act);
        Favourite fav = ofType("tips");
        assertEquals(starred, fav.getContent());
        // Tip ids lie between 101 and 105, and the loop below sees exactly five distinct tips, one
        // for each id.
        assertTrue(fav.getContent_id() >= 101 && fav.getContent_id() <= 105);
        assertEquals(context.getString(R.string.added_favourite), starTitle(act, R.id.tabs_toolbar));
        // A second star removes the favourite and a third stores it again, so the loop can check
        // that the star follows the tip on screen.
        star(act);
        assertTrue(db.getAllFavorites().isEmpty());
        assertEquals(context.getString(R.string.add_favourite), starTitle(act, R.id.tabs_toolbar));
        star(act);

        Set<String> seen = new HashSet<>();
        // Eighty next clicks are enough to show all five tips, and after each one the star must
        // read added only while the starred tip is shown.
        for (int i = 0; i < 80; i++) {
            view(act, R.id.tips_view_btn_next).performClick();
            String shown = text(act, R.id.tips_view_txt);
            seen.add(shown);
            assertEquals(context.getString(shown.equals(starred) ? R.string.added_favourite : R.string.add_favourite),
                    starTitle(act, R.id.tabs_toolbar));
        }
        assertEquals(5, seen.size());
        // Moving between tips only changes how the star looks; the table still holds the one
        // starred tip.
        assertEquals(1, db.getAllFavorites().size());
    }

    @Test
    public void metaphorsPageLaysOutByImageShapeAndStarsTheShownOne() throws Exception {
        Act_tabs act = tab(4);
        view(act, R.id.tips_txt_view_metaphors).performClick();
        Set<String> seen = new HashSet<>();
        // Sixty clicks should show all four metaphors; the first eight characters are enough to
        // tell them apart.
        for (int i = 0; i < 60; i++) {
            view(act, R.id.metaphors_view_btn_next).performClick();
            String shown = shownMetaphor(act);
            seen.add(shown.substring(0, 8));
            // bus and sky are wider than tall: image above the text
            boolean wide = shown.startsWith("The bus") || shown.startsWith("Sky and");
            // Exactly one of the two layouts is visible for each metaphor, chosen by the shape of
            // its image.
            assertEquals(wide, view(act, R.id.metaphors_layout_vertical).getVisibility() == View.VISIBLE);
            assertEquals(!wide, view(act, R.id.metaphors_layout_horizontal).getVisibility() == View.VISIBLE);
        }
        assertEquals(4, seen.size());

        String shown = shownMetaphor(act);
        star(act);
        Favourite fav = ofType("metaphors");
        // A metaphor favourite stores its title, which begins the shown text, and a JSON object
        // whose text field holds HTML that Html.fromHtml turns back into the displayed string.
        assertTrue(shown.startsWith(fav.getTitle()));
        assertEquals(shown, Html.fromHtml(new JSONObject(fav.getContent()).getString("text")).toString());
    }

    @Test
    public void barrierPageShowsOnlyThatBarriersBreaksAndStarsOne() throws Exception {
        Act_tabs act = tab(4);
        view(act, R.id.tips_txt_overcome_barriers).performClick();
        // Four rows: the section title at position 0 followed by the barriers, with Avoiding
        // discomfort at position 2.
        ArrayList<View> barriers = rows(act);
        assertEquals(4, barriers.size());
        assertEquals(context.getString(R.string.title_overcome_barriers),
                ((TextView) barriers.get(0)).getText().toString());
        assertEquals("Avoiding discomfort", ((TextView) barriers.get(2)).getText().toString());
        barriers.get(2).performClick();
        // The detail page has its own heading, different from the row label, while the action bar
        // keeps the section title.
        assertEquals("Avoiding uncomfortable feelings", text(act, R.id.o_b_b_txt_title));
        assertEquals(context.getString(R.string.overcome_barriers_to_action), act.getSupportActionBar().getTitle());

        // Entries 3 and 4 of the texts file are this barrier's breaks; thirty next clicks must
        // show exactly those two and no break of another barrier.
        JSONArray all = new JSONArray(C_F.readAssetsFile(context, "action/overcome_barriers_texts.json"));
        Set<String> expected = new HashSet<>();
        expected.add(all.getJSONObject(3).getString("text"));
        expected.add(all.getJSONObject(4).getString("text"));
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            view(act, R.id.o_b_b_btn_next).performClick();
            seen.add(text(act, R.id.o_b_b_txt));
        }
        assertEquals(expected, seen);

        star(act);
        Favourite fav = ofType("barrierbreak");
        assertEquals(text(act, R.id.o_b_b_txt), fav.getContent());
        // A barrier-break favourite stores its text both as title and as content, with id 304 or
        // 305, one for each break the loop saw.
        assertEquals(fav.getContent(), fav.getTitle());
        assertTrue(fav.getContent_id() == 304 || fav.getContent_id() == 305);
    }

    @Test
    public void favouritesAreGroupedOpenEachAndTheStarRemovesOne() {
        // Stores one favourite of each type: the first mindfulness exercise, a tip, a metaphor and
        // a break of the first barrier, going back to the section list after each.
        Act_tabs mind = tab(1);
        rows(mind).get(0).performClick();
        star(mind);
        back(mind);
        Act_tabs act = tab(4);
        view(act, R.id.tips_txt_view_tips).performClick();
        star(act);
        back(act);
        view(act, R.id.tips_txt_view_metaphors).performClick();
        star(act);
        back(act);
        view(act, R.id.tips_txt_overcome_barriers).performClick();
        rows(act).get(1).performClick();
        star(act);
        back(act);

        // The favourites screen is reached through home's menu, the way a user gets there.
        Act_home home = Screens.open(Act_home.class, new Intent(context, Act_home.class));
        shadowOf(home).clickMenuItem(R.id.action_favorites);
        Act_favourites favs = Screens.next(home, Act_favourites.class);
        String[] types = {"exercises", "tips", "metaphors", "barrierbreak"};
        int[] headers = {R.string.exercises, R.string.tips, R.string.metaphors, R.string.barriers};
        ArrayList<View> rows = rows(favs);
        // Eight rows are four headers each followed by its single entry, in the order exercises,
        // tips, metaphors, barriers; group g has its header at 2g and its entry at 2g+1, so for g
        // = 3 the rows are 6 and 7.
        assertEquals(8, rows.size());
        for (int g = 0; g < 4; g++) {
            assertEquals(context.getString(headers[g]), rowText(rows.get(2 * g)));
            assertEquals(ofType(types[g]).getTitle(), rowText(rows.get(2 * g + 1)));
        }

        String[] titles = {"Breathing Anchor", context.getString(R.string.view_tips),
                context.getString(R.string.view_metaphors), context.getString(R.string.overcome_barriers)};
        // Metaphors have 0 here because their text is read by shownMetaphor from whichever layout
        // is visible.
        int[] texts = {R.id.exercise_txt_description, R.id.tips_view_txt, 0, R.id.o_b_b_txt};
        String[] shown = new String[4];
        for (int g = 0; g < 4; g++) {
            // Back returns from the favourite opened in the previous pass to the list before the
            // next one is opened.
            if (g > 0) back(favs);
            rows(favs).get(2 * g + 1).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(titles[g], favs.getSupportActionBar().getTitle());
            // Each opened favourite is stored, so its star must read added.
            assertEquals(context.getString(R.string.added_favourite), starTitle(favs, R.id.favourites_toolbar));
            shown[g] = g == 2 ? shownMetaphor(favs) : text(favs, texts[g]);
        }
        assertTrue(shown[0].startsWith("Use the breath as an anchor"));
        assertEquals(ofType("tips").getContent(), shown[1]);
        assertTrue(shown[2].startsWith(ofType("metaphors").getTitle()));
        assertEquals(ofType("barrierbreak").getContent(), shown[3]);
        // A barrier break opened from favourites has its next button invisible, so only the stored
        // break is shown.
        assertEquals(View.INVISIBLE, view(favs, R.id.o_b_b_btn_next).getVisibility());

        // Unstarring removes the break, and back shows six rows: the barriers header goes together
        // with its only entry.
        star(favs);
        assertNull(ofType("barrierbreak"));
        assertEquals(context.getString(R.string.add_favourite), starTitle(favs, R.id.favourites_toolbar));
        back(favs);
        assertEquals(6, rows(favs).size());
        assertEquals(context.getString(R.string.favourites), favs.getSupportActionBar().getTitle());
    }

    @Test
    public void favouritesSortEachGroupIgnoringCaseAndShowTheEmptyText() {
        Act_favourites empty = Screens.open(Act_favourites.class, new Intent(context, Act_favourites.class));
        // With no favourites the list has no rows and the empty text is visible.
        assertEquals(0, rows(empty).size());
        assertEquals(View.VISIBLE, view(empty, R.id.list_txt_empty).getVisibility());

        // Inserted out of order; a case-insensitive sort gives A tip, b tip, C tip, while a plain
        // sort would put b tip last since capital letters come before small ones.
        db.addFavourite(102, "tips", "b tip", "b");
        db.addFavourite(101, "tips", "A tip", "a");
        db.addFavourite(103, "tips", "C tip", "c");
        // Built through a controller instead of Screens so the test can recreate the activity
        // below.
        ActivityController<Act_favourites> screen =
                Robolectric.buildActivity(Act_favourites.class, new Intent(context, Act_favourites.class)).setup();
        Act_favourites favs = screen.get();
        ArrayList<View> rows = rows(favs);
        assertEquals(4, rows.size());
        assertEquals("A tip", rowText(rows.get(1)));
        assertEquals("b tip", rowText(rows.get(2)));
        assertEquals("C tip", rowText(rows.get(3)));
        assertEquals(View.GONE, view(favs, R.id.list_txt_empty).getVisibility());

        // A favourite open when the screen is recreated, as on rotation, stays open over the list.
        rows(favs).get(1).performClick();
        // After recreation the tip opened before, whose content is a, is still shown with the tips
        // title over the list.
        Act_favourites again = screen.recreate().get();
        assertEquals("a", text(again, R.id.tips_view_txt));
        assertEquals(context.getString(R.string.view_tips), again.getSupportActionBar().getTitle());
        back(again);
        // Back from the restored favourite returns to the list with its header and three tips and
        // the favourites title.
        assertEquals(4, rows(again).size());
        assertEquals(context.getString(R.string.favourites), again.getSupportActionBar().getTitle());
    }
}
