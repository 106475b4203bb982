/*
 * Lists the mindfulness exercises and pushes a Frag_exercise for the one the user picks. The
 * exercises are loaded in onCreateView and bound by updateUI. onResume sets the help file and
 * title on the Act_tabs host. The host must be Act_tabs, because onCreate casts it and all later
 * calls go through that reference.
 */
package is.vertical.actcoach.Fragments_mindfulness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import is.vertical.actcoach.Activities.Act_tabs;
import is.vertical.actcoach.CC.CONF;
import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.Controllers.Item_exercises_adapter;
import is.vertical.actcoach.Data.Exercise;
import is.vertical.actcoach.R;

import java.io.File;
import java.util.ArrayList;

public class Frag_mindfulness extends Fragment {
    private ArrayList<Exercise> exercises;
    private RecyclerView rview;
    private Act_tabs activity;

    public Frag_mindfulness() {
        // Empty constructor required for fragment subclasses

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any host other than Act_tabs throws ClassCastException here.
        activity = (Act_tabs) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.frag_list, container, false);
        rview = rootView.findViewById(R.id.list_rview);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        // Fixed size tells RecyclerView that content changes will not resize the list itself.
        rview.setHasFixedSize(true);
        rview.setLayoutManager(llm);

        // Reloads the exercise list whenever the view is recreated, including when coming back
        // from a pushed Frag_exercise.
        exercises = C_F_ACT.getExercises(getActivity());
        updateUI();

        return rootView;
    }

    @Override
    public void onResume() {
        // Hides the favourite action and enables help, unlike Frag_exercise, which enables the
        // favourite action.
        activity.setMenuVisibility(false, true);
        // The help path is the directory, a platform separator and the mindfulness file name. The
        // title is the two strings joined by a space.
        activity.setHelpFile(CONF.DIR_HELP + File.separator + CONF.FILE_HELP_MINDFULNESS,
                getString(R.string.mindfulness) + " " + getString(R.string.help));
        super.onResume();
    }

    public void updateUI() {
        // Passing this fragment gives the adapter a reference back to it, such as for calling
        // clickedExercise.
        Item_exercises_adapter adapter = new Item_exercises_adapter(getActivity(), this, exercises);
        rview.setAdapter(adapter);
    }

    public void clickedExercise(Exercise exercise) {
        // Uses the Exercise factory, so the new fragment's favourite stays null and the exercise
        // is shown directly.
        Frag_exercise frag = Frag_exercise.newInstance(exercise);
        activity.addFragmentToStack(frag, exercise.getTitle());
    }

}
