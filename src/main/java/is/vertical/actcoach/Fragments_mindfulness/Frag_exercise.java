/*
 * Shows one mindfulness exercise with its description, image and favourite state, and starts the
 * guided or self-guided sessions and the log screen. The exercise comes either directly or from a
 * Favourite, whose content id is looked up in onCreateView. While resumed, a broadcast receiver
 * toggles the favourite in DBHelper and updates the star icon; it is registered in onResume and
 * unregistered in onPause. Menu and icon calls go to the host, which must be Act_tabs or
 * Act_favourites.
 */
package is.vertical.actcoach.Fragments_mindfulness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import is.vertical.actcoach.Activities.Act_create_mindfulness_log;
import is.vertical.actcoach.Activities.Act_exercise_audio_guide;
import is.vertical.actcoach.Activities.Act_exercise_self_guided;
import is.vertical.actcoach.Activities.Act_favourites;
import is.vertical.actcoach.Activities.Act_tabs;
import is.vertical.actcoach.CC.CONF;
import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.CC.DBHelper;
import is.vertical.actcoach.Data.Exercise;
import is.vertical.actcoach.Data.Favourite;
import is.vertical.actcoach.R;

public class Frag_exercise extends Fragment implements View.OnClickListener {
    private static final String DATA_EXERCISE = "exercise";
    private static final String DATA_FAVOURITE = "favourite";
    /**
     * Request code shared by both guide activities, so that onActivityResult can recognise a
     * return from either of them.
     */
    private static final int REQ_EXERCISE = 21;
    private Exercise exercise;
    private Favourite favourite;

    private Button btn_log, btn_audio, btn_self;
    private TextView txt_description;
    private ImageView img;

    private DBHelper dbHelper;
    private BroadcastReceiver bRec;

    public Frag_exercise() {
        // Empty constructor required for fragment subclasses
    }

    /**
     * Builds the fragment from a favourite entry; the exercise itself is resolved later from
     * favourite.getContent_id().
     */
    public static Frag_exercise newInstance(Favourite favourite) {
        Frag_exercise frag = new Frag_exercise();
        Bundle args = new Bundle();
        args.putSerializable(DATA_FAVOURITE, favourite);
        frag.setArguments(args);

        return frag;
    }

    public static Frag_exercise newInstance(Exercise exercise) {
        Frag_exercise frag = new Frag_exercise();
        Bundle args = new Bundle();
        args.putSerializable(DATA_EXERCISE, exercise);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            exercise = (Exercise) getArguments().getSerializable(DATA_EXERCISE);
            // Each factory sets only one of the two keys, so one of these fields stays null.
            favourite = (Favourite) getArguments().getSerializable(DATA_FAVOURITE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.frag_exercise, container, false);

        img = rootView.findViewById(R.id.exercise_img);
        txt_description = rootView.findViewById(R.id.exercise_txt_description);
        btn_log = rootView.findViewById(R.id.exercise_btn_create_log);
        btn_audio = rootView.findViewById(R.id.exercise_btn_audio_guide);
        btn_self = rootView.findViewById(R.id.exercise_btn_self_guide);
        //set image height to a quarter of the screen height
        img.getLayoutParams().height = C_F.getScreenHeight(getActivity()) / 4;
        btn_self.setOnClickListener(this);
        btn_log.setOnClickListener(this);
        btn_audio.setOnClickListener(this);

        dbHelper = new DBHelper(getActivity());

        // A favourite takes precedence and overwrites any exercise passed in the arguments.
        if (favourite != null) {
            exercise = C_F_ACT.getExercise(getActivity(), favourite.getContent_id());
        }

        // If no exercise was found, the view stays unpopulated.
        if (exercise != null) {
            updateUI();
        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After returning from an exercise guide, show the log button
        if (requestCode == REQ_EXERCISE) {
            btn_log.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        IntentFilter iFilter = new IntentFilter(CONF.ACTION_PUSHED_FAV);
        // A new receiver is created on each resume, so the one removed in onPause is always the
        // most recent one.
        bRec = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(CONF.ACTION_PUSHED_FAV)) {
                    // Toggles the stored state: if the favourite is present it is deleted,
                    // otherwise it is added. Either way the star changes with animation.
                    if (dbHelper.isFavouritePresent(exercise.getId())) {
                        dbHelper.deleteFavourite(exercise.getId(), CONF.TYPE_FAVOURITE_EXERCISES);
                        setFavouriteIcon(R.drawable.icon_star_empty, false, true);
                    } else {
                        dbHelper.addFavourite(exercise.getId(), CONF.TYPE_FAVOURITE_EXERCISES,
                                exercise.getTitle(), "");
                        setFavouriteIcon(R.drawable.icon_star_full, true, true);
                    }
                }
            }
        };
        try {
            getActivity().registerReceiver(bRec, iFilter);
        } catch (IllegalArgumentException e) {
            // Ignored
        }

        // Calls the two-argument overload below, not Fragment's one-argument setMenuVisibility,
        // and turns the favourite flag on.
        setMenuVisibility(true, false);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume so that favourite broadcasts are not handled
        // while paused.
        getActivity().unregisterReceiver(bRec);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btn_audio.getId()) {
            Intent i = new Intent(getActivity(), Act_exercise_audio_guide.class);
            i.putExtra("exercise", exercise);
            startActivityForResult(i, REQ_EXERCISE);
        }

        if (v.getId() == btn_log.getId()) {
            Intent i = new Intent(getActivity(), Act_create_mindfulness_log.class);
            i.putExtra("exercise_id", exercise.getId());
            // The log activity receives only the exercise id and audio_guided set to true.
            i.putExtra("audio_guided", true);
            startActivity(i);
        }

        if (v.getId() == btn_self.getId()) {
            Intent i = new Intent(getActivity(), Act_exercise_self_guided.class);
            i.putExtra("exercise", exercise);
            startActivityForResult(i, REQ_EXERCISE);
        }
    }

    public void updateUI() {
        txt_description.setText(Html.fromHtml(exercise.getDescription()));
        img.setImageResource(exercise.getImage_resource());
        if (dbHelper.isFavouritePresent(exercise.getId())) {
            // Animation is off here because this shows the stored state on load, whereas a toggle
            // animates the change.
            setFavouriteIcon(R.drawable.icon_star_full, true, false);
        } else {
            setFavouriteIcon(R.drawable.icon_star_empty, false, false);
        }
    }

    public void setMenuVisibility(boolean fav, boolean help) {
        // Compares exact classes, so any host other than Act_tabs, including a subclass of it, is
        // cast to Act_favourites.
        if (getActivity().getClass().equals(Act_tabs.class)) {
            ((Act_tabs) getActivity()).setMenuVisibility(fav, help);
        } else {
            ((Act_favourites) getActivity()).setMenuVisibility(fav, help);
        }
    }

    public void setFavouriteIcon(int res, boolean fav, boolean animate) {
        if (getActivity().getClass().equals(Act_tabs.class)) {
            ((Act_tabs) getActivity()).setFavouriteIcon(res, fav, animate);
        } else {
            ((Act_favourites) getActivity()).setFavouriteIcon(res, fav, animate);
        }
    }

}
