/*
 * Lists barriers to action in a vertical RecyclerView, with the data loaded from
 * C_F_ACT.getBarriersData when the view is created. The adapter is handed this fragment, and
 * clickedBarrier opens a detail fragment on the host Act_tabs, built from the barrier's full title
 * and the break-barrier text C_F_ACT derives for it. On resume the activity hides its favourite
 * option, shows its help option and is given this screen's help file and title.
 */
package is.vertical.actcoach.Fragments_action;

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
import is.vertical.actcoach.Controllers.Item_barriers_adapter;
import is.vertical.actcoach.Data.Barrier;
import is.vertical.actcoach.R;

import java.io.File;
import java.util.ArrayList;

public class Frag_overcome_barriers extends Fragment {

    private Act_tabs activity;
    private RecyclerView rview;

    private ArrayList<Barrier> barriers;

    public Frag_overcome_barriers() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (Act_tabs) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_list, container, false);

        rview = view.findViewById(R.id.list_rview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rview.setHasFixedSize(true);
        rview.setLayoutManager(layoutManager);

        // Loaded here rather than in onResume, so the list is read each time the view is created
        // but not on a plain resume.
        barriers = C_F_ACT.getBarriersData(getActivity());

        updateUI();

        return view;
    }

    @Override
    public void onResume() {
        activity.setMenuVisibility(false, true);
        // The path is the help directory, the platform file separator and the file name; the title
        // is the screen name and the help label joined by one space.
        activity.setHelpFile(CONF.DIR_HELP + File.separator + CONF.FILE_HELP_OVERCOME_BARRIERS, getString(R.string.overcome_barriers) +
                " " + getString(R.string.help));

        super.onResume();
    }


    //region CUSTOM-LISTENERS && METHODS && CLICKED METHODS

    public void updateUI() {

        // A new adapter is built on each call, with this fragment passed so it can reach
        // clickedBarrier.
        Item_barriers_adapter adapter = new Item_barriers_adapter(getActivity(), this,
                barriers);

        rview.setAdapter(adapter);
    }

    public void clickedBarrier(Barrier barrier) {

        // The break-barrier value is handed over as a String that the detail fragment parses as a
        // JSON array, so C_F_ACT's result must be in that form for tips to appear.
        activity.addFragmentToStack(
                Frag_overcome_barriers_barrier.newInstance(barrier.getFull_title(), C_F_ACT.getBreakBarrierFromBarrier(getActivity(), barrier)),
                getString(R.string.overcome_barriers_to_action));

    }

    //endregion
}
