package is.vertical.actcoach.Fragments_values;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import is.vertical.actcoach.Activities.Act_tabs;
import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.Controllers.Item_value_domains_adapter;
import is.vertical.actcoach.Data.Value_Domain;
import is.vertical.actcoach.R;

import java.util.ArrayList;

/*
this is the main screen of the module
it displays a list of all value domains that the user can choose from
 */



public class Frag_value_domains extends Fragment {

    private Act_tabs activity;
    private RecyclerView rview;
    private Item_value_domains_adapter adapter;
    private ArrayList<Value_Domain> valueDomains;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The unchecked cast means this screen can only be hosted by Act_tabs.
        this.activity = (Act_tabs) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_list, container, false);

        rview = view.findViewById(R.id.list_rview);
        //initiate layout manager
        LinearLayoutManager llmanager = new LinearLayoutManager(getActivity());
        //set orientation to vertical list
        llmanager.setOrientation(LinearLayoutManager.VERTICAL);
        rview.setHasFixedSize(true);
        //assign layout manager to the recyclerview
        rview.setLayoutManager(llmanager);

        //  get a list of all the value domains
        valueDomains = C_F_ACT.getValueDomains(getActivity());
        // set up the adapter with the value domains
        updateUI();
        return view;
    }

    /**
     * On every return to this screen the list is redrawn from the same domain objects, not
     * reloaded. The help file is set here so it matches this screen whenever it is visible.
     */
    @Override
    public void onResume() {
        // display menu
        activity.setMenuVisibility(false, true);
        activity.setHelpFile("VALUES", "");
        // if adapter is not null
        if (adapter != null) {
            //notify of changes in the dataset
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    public void updateUI() {
        adapter = new Item_value_domains_adapter(getActivity(), this, valueDomains);
        //assign adapter to the recycler view
        rview.setAdapter(adapter);
    }

    /**
     * Pushes the chosen domain's screen, using the domain title as the stack title.
     */
    public void clickedValueDomain(Value_Domain value_domain) {
        //add the selected value domain to fragment stack
        activity.addFragmentToStack(Frag_value_domain.newInstance(value_domain), value_domain.getTitle());
    }


    public void clickedSummary() {
        //add the summary view for values to fragment stack
        activity.addFragmentToStack(new Frag_values_summary(), getString(R.string.summary));
    }


}
