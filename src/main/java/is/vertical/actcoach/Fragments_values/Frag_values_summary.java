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
import is.vertical.actcoach.CC.DBHelper;
import is.vertical.actcoach.Controllers.Item_summary_values_adapter;
import is.vertical.actcoach.Data.Value;
import is.vertical.actcoach.Data.Value_Domain;
import is.vertical.actcoach.R;

import java.util.ArrayList;

/**
 * Summary of all value domains that have at least one value, each shown with its values.
 */
public class Frag_values_summary extends Fragment {

    private Act_tabs activity;
    private RecyclerView rview;
    private DBHelper helper;
    private ArrayList<Value_Domain> all_value_domains, value_domains;
    private Item_summary_values_adapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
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

        //set up the database helper
        helper = new DBHelper(getActivity());

        //  get a list of all the value domains
        all_value_domains = C_F_ACT.getValueDomains(getActivity());
        // all_value_domains is loaded here and read later in onResume, so onCreateView must run
        // first.
        return view;
    }

    @Override
    public void onResume(){
        // set menu visibility
        activity.setMenuVisibility(false, false);

        // The summary is rebuilt on every resume, so values added or edited in a domain screen
        // opened from here show up on return.
        updateValueDomains();
        super.onResume();


    }
    @Override
    public void onPause(){
        super.onPause();
    }

    // update the value domains view
    public void updateValueDomains(){
        //create a list of value domains
        value_domains = new ArrayList<>();
        // process values for each category
        for(int i = 0; i < all_value_domains.size(); i++){
            // A new domain object carries the values, and the listed domain object is left as it
            // was.
            Value_Domain value_domain = all_value_domains.get(i);
            //look up all values for the current value domain
            ArrayList<Value> values = helper.getAllValues(value_domain.getId());

            // Domains with no values are left out of the summary.
            if(!values.isEmpty()) {
                //update the summary value domain to include current values
                Value_Domain summary_value_domain = new Value_Domain(
                        value_domain.getId(),
                        value_domain.getTitle(),
                        value_domain.getImage(),
                        value_domain.getExamples(),
                        values);
                // add the summary value domain to list
                value_domains.add(summary_value_domain);
            }
        }


        updateUI();
    }

    /**
     * A new adapter is attached on every rebuild instead of refreshing the old one.
     */
    public void updateUI() {
        adapter = new Item_summary_values_adapter(getActivity(), this, value_domains);
        //assign adapter to the recycler view
        rview.setAdapter(adapter);
    }

    /**
     * Opens the summary copy of the domain; the domain screen loads its values again from the
     * database.
     */
    public void clickedValueDomain(Value_Domain value_domain) {
        activity.addFragmentToStack(Frag_value_domain.newInstance(value_domain), value_domain.getTitle());
    }
}
