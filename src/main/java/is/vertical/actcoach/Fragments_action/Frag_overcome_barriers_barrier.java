/*
 * Shows one tip for overcoming a barrier and lets the user mark it as a favourite. It runs in one
 * of two modes, set by the newInstance that built its arguments. Given a barrier name and a JSON
 * array of tips, it shows a random tip and a next button that draws another. Given a saved id,
 * title and text, it shows that one text with the button hidden. While resumed, a broadcast
 * receiver adds or removes the current tip as a favourite in the database and updates the star
 * icon. Menu and icon calls go to whichever of Act_tabs or Act_favourites hosts the fragment.
 */
package is.vertical.actcoach.Fragments_action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import is.vertical.actcoach.Activities.Act_favourites;
import is.vertical.actcoach.Activities.Act_tabs;
import is.vertical.actcoach.CC.CONF;
import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.CC.DBHelper;
import is.vertical.actcoach.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_overcome_barriers_barrier extends Fragment implements View.OnClickListener {

    //Arguments
    private static final String DATA_BARRIER_NAME = "barrier_name";
    /**
     * Argument keys: the first two are used by the barrier mode and the last three by the
     * saved-content mode.
     */
    private static final String DATA_BREAK_BARRIER = "break_barrier";
    private static final String DATA_CUR_CONTENT_ID = "id";
    private static final String DATA_CUR_CONTENT_TITLE = "content_title";
    private static final String DATA_CUR_CONTENT = "content";

    private TextView txt_title, txt_overcome_title, txt_tip;
    private Button btn_next;

    private String barrier_name, break_barrier;
    /**
     * Parsed from break_barrier; each element must be an object with an int "id" and a string
     * "text". It stays null in saved-content mode or after a parse failure.
     */
    private JSONArray jTexts;
    private int cur_content_id;
    private String cur_content_title, cur_content;

    private DBHelper dbHelper;

    public Frag_overcome_barriers_barrier() {
    }

    /**
     * Barrier mode: the break_barrier string must hold a JSON array of tip objects.
     */
    public static Frag_overcome_barriers_barrier newInstance(String barrier_name, String break_barrier) {
        Frag_overcome_barriers_barrier fragment = new Frag_overcome_barriers_barrier();
        Bundle args = new Bundle();
        args.putString(DATA_BARRIER_NAME, barrier_name);
        args.putString(DATA_BREAK_BARRIER, break_barrier);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Saved-content mode: shows one stored text and keeps its id for the favourite toggle.
     */
    public static Frag_overcome_barriers_barrier newInstance(int cur_content_id, String cur_content_title, String cur_content) {
        Frag_overcome_barriers_barrier fragment = new Frag_overcome_barriers_barrier();
        Bundle args = new Bundle();
        args.putInt(DATA_CUR_CONTENT_ID, cur_content_id);
        args.putString(DATA_CUR_CONTENT_TITLE, cur_content_title);
        args.putString(DATA_CUR_CONTENT, cur_content);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every key is read whichever factory was used; absent string keys read as null and the
        // absent int as 0, and a null cur_content later selects the barrier mode.
        if (getArguments() != null) {
            barrier_name = getArguments().getString(DATA_BARRIER_NAME);
            break_barrier = getArguments().getString(DATA_BREAK_BARRIER);
            cur_content_id = getArguments().getInt(DATA_CUR_CONTENT_ID);
            cur_content_title = getArguments().getString(DATA_CUR_CONTENT_TITLE);
            cur_content = getArguments().getString(DATA_CUR_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_overcome_barriers_barrier, container, false);

        //Init views
        txt_title = view.findViewById(R.id.o_b_b_txt_title);
        txt_overcome_title = view.findViewById(R.id.o_b_b_txt_overcome_title);
        txt_tip = view.findViewById(R.id.o_b_b_txt);
        btn_next = view.findViewById(R.id.o_b_b_btn_next);
        btn_next.setOnClickListener(this);

        dbHelper = new DBHelper(getActivity());

        // A non-null cur_content means the saved-content factory was used, so no JSON is parsed.
        if (cur_content != null)
            updateUI();
        else {

            try {
                txt_title.setText(barrier_name);

                // If parsing throws, the exception is only printed, no tip is shown and jTexts
                // stays null, so the next button then does nothing.
                jTexts = new JSONArray(break_barrier);

                updateUI(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //Flurry
        Map<String, String> params = new HashMap<>();
        // Sends an analytics event named by the read_overcome_barrier string, with the barrier
        // name as its parameter.
        params.put("Barrier", barrier_name);
        C_F_ACT.sendFlurryAnalytics(getActivity(), getString(R.string.read_overcome_barrier), params);

        return view;
    }

    @Override
    public void onResume() {

        //Favourite listener
        IntentFilter intentFilter = new IntentFilter(CONF.ACTION_PUSHED_FAV);
        // If the current id is already a favourite it is deleted with the barrier-break type and
        // the star is emptied; otherwise it is added with the current title and text. The true
        // flag makes the activity announce the change.
        bRec = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals(CONF.ACTION_PUSHED_FAV)) {
                    if (dbHelper.isFavouritePresent(cur_content_id)) {
                        dbHelper.deleteFavourite(cur_content_id, CONF.TYPE_FAVOURITE_BARRIER_BREAK);
                        setFavouriteIcon(R.drawable.icon_star_empty, false, true);
                    } else {
                        dbHelper.addFavourite(cur_content_id,
                                CONF.TYPE_FAVOURITE_BARRIER_BREAK, cur_content_title,
                                cur_content);

                        setFavouriteIcon(R.drawable.icon_star_full, true, true);
                    }
                }
            }
        };
        // A new receiver is created and registered on each resume; an IllegalArgumentException
        // from registering is ignored.
        try {
            getActivity().registerReceiver(bRec, intentFilter);
        } catch (IllegalArgumentException e) {
        }

        // Shows the favourite option and hides the help option through the helper below, which
        // works with either host.
        setMenuVisibility(true, false);

        super.onResume();
    }

    private BroadcastReceiver bRec;

    @Override
    public void onPause() {


        // Pairs with the registration in onResume, so the favourite toggle only acts while this
        // fragment is in the foreground.
        getActivity().unregisterReceiver(bRec);

        super.onPause();
    }

    //region CLICKED METHOD

    @Override
    public void onClick(View v) {

        // jTexts is null in saved-content mode, so the button has no effect there.
        if (v.getId() == btn_next.getId() && jTexts != null)
            updateUI(true);
    }
    //endregion

    //region METHODS

    public void updateUI(boolean isNext) {

        // Tips are drawn with replacement, so next can repeat the shown tip; with two tips each
        // press has a one-in-two chance of a repeat.
        Random random = new Random();

        try {
            int index = random.nextInt(jTexts.length());

            JSONObject jsonObject = jTexts.getJSONObject(index);

            // Title and text are both set to the tip text, so a favourite saved in this mode
            // stores the same text as both.
            cur_content_title = cur_content = jsonObject.getString("text");
            cur_content_id = jsonObject.getInt("id");
            txt_tip.setText(cur_content);

            if (isNext) {
                // Only a tip the user asked for with next is announced to accessibility services;
                // the first tip shown is not.
                txt_tip.announceForAccessibility(cur_content);
            }

            // The icon is refreshed without an announcement, because the user did not change the
            // favourite state.
            if (dbHelper.isFavouritePresent(cur_content_id))
                setFavouriteIcon(R.drawable.icon_star_full, true, false);
            else
                setFavouriteIcon(R.drawable.icon_star_empty, false, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the given text as fixed: the next button is made invisible but keeps its space, the
     * title is removed from the layout and the heading switches to the no-next text.
     */
    public void updateUI() {
        txt_tip.setText(cur_content);
        btn_next.setVisibility(View.INVISIBLE);
        txt_title.setVisibility(View.GONE);
        txt_overcome_title.setText(R.string.overcome_barriers_text_no_next);

        if (dbHelper.isFavouritePresent(cur_content_id))
            setFavouriteIcon(R.drawable.icon_star_full, true, false);
        else
            setFavouriteIcon(R.drawable.icon_star_empty, false, false);

    }

    /**
     * Uses exact class equality, so any host that is not exactly Act_tabs is cast to
     * Act_favourites.
     */
    public void setMenuVisibility(boolean fav, boolean helpFile) {

        if (getActivity().getClass().equals(Act_tabs.class))
            ((Act_tabs) getActivity()).setMenuVisibility(fav, helpFile);
        else
            ((Act_favourites) getActivity()).setMenuVisibility(fav, helpFile);
    }

    /**
     * Same host check as setMenuVisibility; the icon, favourite state and announce flag pass
     * through unchanged.
     */
    public void setFavouriteIcon(int res, boolean isFavourite, boolean announce) {

        if (getActivity().getClass().equals(Act_tabs.class))
            ((Act_tabs) getActivity()).setFavouriteIcon(res, isFavourite, announce);
        else
            ((Act_favourites) getActivity()).setFavouriteIcon(res, isFavourite, announce);
    }

    //endregion
}
