/*
 * Shows the learning items as a vertical list and opens the chosen one in Act_learn. The items are
 * loaded once per view creation in onCreateView, and updateUI then builds a fresh adapter over
 * them. The fragment must be hosted by Act_tabs, because onCreate casts the host and later calls
 * use that reference.
 */
package is.vertical.actcoach.Fragments_learn;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import is.vertical.actcoach.Activities.Act_learn;
import is.vertical.actcoach.Activities.Act_tabs;
import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.Controllers.Item_learn_adapter;
import is.vertical.actcoach.Data.Learn;
import is.vertical.actcoach.R;

import java.util.ArrayList;

public class Frag_learn extends Fragment {
    private ArrayList<Learn> learn;
    private RecyclerView rview;
    private Act_tabs activity;

    public Frag_learn() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the host cast to Act_tabs; any other host throws ClassCastException here.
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
        rview.setHasFixedSize(true);
        rview.setLayoutManager(llm);

        // Reloads the whole list each time the view is recreated, for example when returning from
        // the back stack.
        learn = C_F_ACT.getLearnData(getActivity());
        updateUI();

        return rootView;
    }

    @Override
    public void onResume() {
        // Both menu flags are false while the list is shown; this runs before super.onResume.
        activity.setMenuVisibility(false, false);
        super.onResume();
    }

    public void updateUI() {
        // Creates a new adapter on every call instead of reusing one, so calling this again
        // rebinds the current contents of the learn field.
        Item_learn_adapter adapter = new Item_learn_adapter(getActivity(), this, learn);
        rview.setAdapter(adapter);
    }

    public void clickedLearn(Learn learn) {
        Intent i = new Intent(getActivity(), Act_learn.class);
        // Learn travels under the extra key "learn", so the receiving activity must read that same
        // key.
        i.putExtra("learn", learn);
        activity.startActivity(i);
    }

}
