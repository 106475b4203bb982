package is.vertical.actcoach.Fragments_values;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import is.vertical.actcoach.Activities.Act_input;
import is.vertical.actcoach.Activities.Act_tabs;
import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.CC.DBHelper;
import is.vertical.actcoach.Controllers.Item_values_adapter;
import is.vertical.actcoach.Data.Action;
import is.vertical.actcoach.Data.Value;
import is.vertical.actcoach.Data.Value_Domain;
import is.vertical.actcoach.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
this is the fragment for a value domain, that opens when you click on one of the value domains
on the main screen
first it looks up all values associated with the value domain in question,then it displays them
also, it allows the user to edit a value or add another value.
for each value, the user can choose to add an action that is related to that value
 */
public class Frag_value_domain extends Fragment {

    /**
     * Argument key under which newInstance stores the value domain and onCreate reads it back, so
     * both must use the same key.
     */
    private static final String DATA_VALUE_DOMAIN = "value";
    public static final String KEY_VALUE_DOMAIN = "value_domain";

    /**
     * The value domain travels in the fragment arguments rather than a constructor, so it is still
     * there when the system recreates the fragment.
     */
    public static Frag_value_domain newInstance(Value_Domain value_domain) {
        //create a new fragment
        Frag_value_domain frag = new Frag_value_domain();
        //set up arguments
        Bundle args = new Bundle();
        args.putSerializable(DATA_VALUE_DOMAIN, value_domain);
        //add arguments to the frag
        frag.setArguments(args);
        //return the frag
        return frag;
    }

    private Act_tabs activity;
    private RecyclerView rview;
    private Value_Domain value_domain;
    private DBHelper helper;
    private ArrayList<Value> values;
    private Item_values_adapter adapter;

    /**
     * Request codes tell onActivityResult which input screen returned: REQ_ADD_VALUE covers adding
     * and editing a value, and REQ_ADD_ACTION covers adding and editing an action.
     */
    public static final int REQ_ADD_VALUE = 12;
    public static final int REQ_ADD_ACTION = 13;

    //needed when adding actions
    private Value cur_value;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The unchecked cast means this fragment can only be hosted by Act_tabs; any other host
        // throws ClassCastException here.
        this.activity = (Act_tabs) getActivity();
        // if there are any arguments
        if(getArguments() != null){
            // set the chosen value domain
            this.value_domain = (Value_Domain) getArguments().getSerializable(DATA_VALUE_DOMAIN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_list, container, false);
        rview = view.findViewById(R.id.list_rview);
        //initiate layout manager
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        //set orientation to vertical list
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        // Fixed size lets the RecyclerView skip measuring itself again when only item contents
        // change.
        rview.setHasFixedSize(true);
        //assign layout manager to the recyclerview
        rview.setLayoutManager(llm);

        //set up the database helper
        this.helper = new DBHelper(getActivity());
        //look up all values in current value domain
        this.values = helper.getAllValues(value_domain.getId());

        //add padding to the bottom of the recyclerview
        int padding = getResources().getDimensionPixelOffset(R.dimen.padding_large);
        // With clipping off, the bottom padding shows as empty space after the last item instead
        // of shrinking the scrollable area.
        rview.setClipToPadding(false);
        rview.setPadding(0, 0, 0, padding);

        // values must already be loaded at this point, because the adapter is built over that
        // list.
        updateUI();
        return view;
    }

    /**
     * Menu visibility is set again every time the fragment resumes, including on return from the
     * input screen.
     */
    @Override
    public void onResume(){
        // set menu visibility
        activity.setMenuVisibility(false, false);
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * Results come from Act_input. cur_value was set by the method that opened that screen; it is
     * changed in place and then written back with editValue.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){

        //if this is a result from adding a new action
        if (requestCode == REQ_ADD_ACTION) {
            // if the result is OK
            if (resultCode == Activity.RESULT_OK && cur_value != null) {
                // get the input text
                String acttext = data.getStringExtra(Act_input.KEY_TEXT);
                // In edit mode the action is found by its original name. If a value has two
                // actions with the same name, only the first is renamed. If nothing matches, the
                // actions stay unchanged but the value is still saved.
                if (data.getBooleanExtra(Act_input.KEY_EDITING, false)) {
                    String origtext = data.getStringExtra(Act_input.KEY_START_TEXT);
                    int pos = indexInValueOfActionMatchingString(cur_value, origtext);
                    if(pos > -1){
                        cur_value.getActions().get(pos).setName(acttext);
                    }
                }else{
                    // if the actions list is null
                    if (cur_value.getActions() == null){
                        //create a new list
                        cur_value.setActions(new ArrayList<Action>());

                    }
                    // create the new action based on the input text
                    Action action = new Action(acttext, System.currentTimeMillis(), false);
                    //add the new action to the chosen value
                    cur_value.getActions().add(action);
                    //log that an action was added in order to get some analytics
                    Map<String, String> params = new HashMap<>();
                    // Analytics only record which value domain got the new action, not the action
                    // text.
                    params.put("value_domain", value_domain.getTitle());
                    C_F_ACT.sendFlurryAnalytics(getActivity(), getString(R.string.added_action), params);
                }
                // add the edited value to the database
                helper.editValue(cur_value, value_domain.getId());
                //update the view
                adapter.notifyDataSetChanged();
            }
        }
        //from adding/editing a value
        if (requestCode == REQ_ADD_VALUE) {
            // if the result is OK
            if (resultCode == Activity.RESULT_OK) {
                //get the text from the input view
                String valtext = data.getStringExtra(Act_input.KEY_TEXT);
                // A new value uses the current time as its date and lookup key. It is saved, then
                // read back by that date, so the list gets the stored copy.
                if(data.getBooleanExtra(Act_input.KEY_EDITING, false)){
                    cur_value.setTitle(valtext);
                    // add the edited value to the database
                    helper.editValue(cur_value, value_domain.getId());
                    //notify the adapter of changes to dataset
                    adapter.notifyDataSetChanged();
                }else{
                    // if values array is null
                    if (values == null) {
                        //create new array
                        values = new ArrayList<>();
                    }
                    // current time is used as the date of the new value
                    long date = System.currentTimeMillis();
                    // fill in the details of the new value
                    Value value = new Value(valtext, date);
                    // store the new value
                    helper.addValue(value, value_domain.getId());
                    //retrieve the new value, now saved to database, looked up by its date
                    Value new_value = helper.getValueFromDate(date, value_domain.getId());
                    //add the new value to the list
                    values.add(new_value);
                    //notify the adapter of changes to dataset
                    adapter.notifyDataSetChanged();
                    // log that a value was added in order to get some analytic data
                    Map<String, String> params = new HashMap<>();
                    // As with actions, only the domain title goes to analytics.
                    params.put("value_domain", this.value_domain.getTitle());
                    C_F_ACT.sendFlurryAnalytics(getActivity(), getString(R.string.added_value), params);
                }
            }
        }
        // The super call comes last, so it runs for every request code, including ones not handled
        // here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a new adapter over the current values list and this fragment, and attaches it.
     */
    public void updateUI() {
        adapter = new Item_values_adapter(getActivity(), this, value_domain, values);
        rview.setAdapter(adapter);
    }


    // this is fired when the user wants to add a new action that is related to a specific value
    public void addActionToValue(Value value) {
        // The value is remembered because the result arrives later in onActivityResult, which has
        // no other way to know which value the action belongs to.
        cur_value = value;
        // create a new input intent and start it
        Intent i = new Intent(getActivity(), Act_input.class);
        // No "editing" extra is sent, so the result is treated as a new action.
        i.putExtra(Act_input.KEY_TITLE, this.getActivity().getString(R.string.add_an_action));
        i.putExtra(Act_input.KEY_HINT, this.getActivity().getString(R.string.add_an_action));
        startActivityForResult(i, REQ_ADD_ACTION);
    }

    /**
     * Saves the value to the database without refreshing the list.
     */
    public void updateValues(Value value) {
        helper.editValue(value, value_domain.getId());
    }

    public void editValue(Value value) {
        cur_value = value;
        // create a new input intent and start it
        Intent i = new Intent(getActivity(), Act_input.class);
        i.putExtra(Act_input.KEY_TITLE, getString(R.string.edit_value));
        i.putExtra(Act_input.KEY_HINT, getString(R.string.edit_value));
        i.putExtra(Act_input.KEY_START_TEXT, cur_value.getTitle());
        i.putExtra(Act_input.KEY_EDITING, true);
        startActivityForResult(i, REQ_ADD_VALUE);
    }

    public void editAction(Value value, Action action) {

        cur_value = value;
        // create a new input intent and start it
        Intent i = new Intent(getActivity(), Act_input.class);
        i.putExtra(Act_input.KEY_TITLE, getString(R.string.edit_action));
        i.putExtra(Act_input.KEY_HINT, getString(R.string.edit_action));
        // onActivityResult reads start_text back from the result and uses it to find the action by
        // its original name.
        i.putExtra(Act_input.KEY_START_TEXT, action.getName());
        i.putExtra(Act_input.KEY_EDITING, true);
        startActivityForResult(i, REQ_ADD_ACTION);
    }

    /**
     * Actions are matched by date, the creation time set when they were added. Each match is
     * removed and the value saved, with one toast per removal.
     */
    public void deleteAction(Value value, Action action) {

        for(int i = 0; i < value.getActions().size(); i++){
            if(value.getActions().get(i).getDate() == action.getDate()){
                value.getActions().remove(i);
                // The next action has moved into slot i, so it is checked next.
                i--;

                // add the edited value to the database
                helper.editValue(value, value_domain.getId());
                //update the view
                adapter.notifyDataSetChanged();

                Toast.makeText(getActivity(), R.string.action_deleted, Toast.LENGTH_LONG).show();
            }
        }
    }



    /**
     * Returns the index of the first action whose name exactly equals string (case-sensitive).
     * Returns -1 when value, string or the action list is null or empty, or when nothing matches.
     */
    private int indexInValueOfActionMatchingString(Value value, String string) {
        int result = -1;
        if (value != null && string != null) {
            ArrayList<Action> actions = value.getActions();
            if (actions != null && !actions.isEmpty()) {
                for (int i = 0; i < actions.size(); i++) {
                    if (actions.get(i).getName().equals(string)) {
                        result = i;

                        break;
                    }
                }
            }
        }
        return result;
    }
}
