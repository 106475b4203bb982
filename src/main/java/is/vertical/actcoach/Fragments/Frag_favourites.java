/*
 * Shows the user's saved favourites in a vertical list, grouped into exercises, tips, metaphors
 * and barriers, with a header row before each non-empty group. The database helper is created in
 * onCreateView and queried again in each onResume, so the list is rebuilt whenever the fragment
 * comes back to the foreground. updateUI then splits, sorts and flattens the records into one list
 * for a new adapter. The host Act_favourites, cast in onCreate, hides its menu options, and
 * clickedFavourite lets the adapter, which is handed this fragment, push another fragment onto the
 * activity's stack.
 */
package is.vertical.actcoach.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import is.vertical.actcoach.Activities.Act_favourites;
import is.vertical.actcoach.CC.CONF;
import is.vertical.actcoach.CC.DBHelper;
import is.vertical.actcoach.Controllers.Item_favourites_adapter;
import is.vertical.actcoach.Data.Favourite;
import is.vertical.actcoach.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Frag_favourites extends Fragment {

    /**
     * Cast in onCreate, so this fragment must be hosted by Act_favourites; any other host raises a
     * ClassCastException there.
     */
    private Act_favourites activity;

    private RecyclerView rview;
    private TextView txt_empty;

    /**
     * Replaced with a fresh query result on every onResume; updateUI reads it, so updateUI must
     * not run before the first onResume.
     */
    private ArrayList<Favourite> favourites;
    private DBHelper helper;

    public Frag_favourites() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (Act_favourites) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_list, container, false);

        rview = view.findViewById(R.id.list_rview);
        txt_empty = view.findViewById(R.id.list_txt_empty);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rview.setHasFixedSize(true);
        rview.setLayoutManager(layoutManager);

        txt_empty.setText(R.string.no_favourites);

        // Created once the view exists, so it is ready before onResume queries it.
        helper = new DBHelper(getActivity());


        return view;
    }

    @Override
    public void onResume() {
        // Reloading on every resume makes favourites added or removed on other screens appear
        // here.
        favourites = helper.getAllFavorites();

        updateUI();

        // Hides both the favourite and the help-file menu options, since this list screen uses
        // neither.
        activity.setMenuVisibility(false, false);
        super.onResume();
    }



    //region METHODS

    public void updateUI() {

        ArrayList<Favourite> items = new ArrayList<>();

        ArrayList<Favourite> exercises = new ArrayList<>();
        ArrayList<Favourite> tips = new ArrayList<>();
        ArrayList<Favourite> metaphors = new ArrayList<>();
        ArrayList<Favourite> barriers = new ArrayList<>();
        // Buckets each record by type; any type other than the three tested constants falls into
        // metaphors.
        for (int i = 0; i < favourites.size(); i++) {
            Favourite fav = favourites.get(i);

            if (fav.getType().equals(CONF.TYPE_FAVOURITE_EXERCISES))
                exercises.add(fav);
            else if (fav.getType().equals(CONF.TYPE_FAVOURITE_TIPS)) {
                tips.add(fav);
            } else if (fav.getType().equals(CONF.TYPE_FAVOURITE_BARRIER_BREAK)) {
                barriers.add(fav);
            } else
                metaphors.add(fav);

        }
        // Each group is sorted by title ignoring case, so "apple" comes before "Banana", whereas
        // plain compareTo would put "Banana" first because capital letters sort lower.
        Collections.sort(exercises, new Comparator<Favourite>() {
            @Override
            public int compare(Favourite s1, Favourite s2) {
                return s1.getTitle().compareToIgnoreCase(s2.getTitle());
            }
        });
        Collections.sort(tips, new Comparator<Favourite>() {
            @Override
            public int compare(Favourite s1, Favourite s2) {
                return s1.getTitle().compareToIgnoreCase(s2.getTitle());
            }
        });
        Collections.sort(metaphors, new Comparator<Favourite>() {
            @Override
            public int compare(Favourite s1, Favourite s2) {
                return s1.getTitle().compareToIgnoreCase(s2.getTitle());
            }
        });
        Collections.sort(barriers, new Comparator<Favourite>() {
            @Override
            public int compare(Favourite s1, Favourite s2) {
                return s1.getTitle().compareToIgnoreCase(s2.getTitle());
            }
        });



        // Groups are added in a fixed order, exercises, tips, metaphors, barriers, each after a
        // header built with the two-argument constructor, and an empty group gets no header. For
        // example, two tips and one barrier give header, tip, tip, header, barrier.
        if (exercises.size() != 0) {
            items.add(new Favourite(true, getString(R.string.exercises)));
            items.addAll(exercises);
        }
        if (tips.size() != 0) {
            items.add(new Favourite(true, getString(R.string.tips)));
            items.addAll(tips);
        }
        if (metaphors.size() != 0) {
            items.add(new Favourite(true, getString(R.string.metaphors)));
            items.addAll(metaphors);
        }
        if (barriers.size() != 0) {
            items.add(new Favourite(true, getString(R.string.barriers)));
            items.addAll(barriers);
        }

        // items is empty only when every group was empty, because each non-empty group adds at
        // least its header.
        if (items.isEmpty()) {
            txt_empty.setVisibility(View.VISIBLE);
        } else {
            txt_empty.setVisibility(View.GONE);
        }

        // A new adapter is built on each call instead of updating the previous one.
        Item_favourites_adapter adapter = new Item_favourites_adapter(getActivity(), this, items);
        rview.setAdapter(adapter);
    }

    //endregion

    //region Clicked menu items

    public void clickedFavourite(Fragment fragment, String title) {
        activity.addFragmentToStack(fragment, title);
    }
    //endregion

}
