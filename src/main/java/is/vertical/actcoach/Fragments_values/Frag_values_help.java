package is.vertical.actcoach.Fragments_values;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import is.vertical.actcoach.Activities.Act_tabs;
import is.vertical.actcoach.CC.CONF;
import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.R;

// this is the help screen for the values module, which explains how the module works
public class Frag_values_help extends Fragment implements  View.OnClickListener{

    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String DATA_FROM_HELP = "fromhelp";
    public static Frag_values_help newInstance(boolean fromHelp) {

        //initialize the frag
        Frag_values_help fragment = new Frag_values_help();
        Bundle args = new Bundle();
        // put the init data to the fragment arguments
        args.putBoolean(DATA_FROM_HELP, fromHelp);
        //set the arguments
        fragment.setArguments(args);

        //return the instance
        return fragment;
    }

    private Act_tabs activity;
    private boolean fromHelp;
    private Button btn_continue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The class must equal Act_tabs exactly, so a subclass does not count. For any other host,
        // activity stays null.
        if(getActivity().getClass() == Act_tabs.class) {
            // keep a reference to the hosting tabs activity
            this.activity = (Act_tabs) getActivity();
        }
        // read the init data from fragment args
        if (getArguments() != null) {
            // Defaults to false when the argument is missing, so the continue button is shown.
            this.fromHelp = getArguments().getBoolean(DATA_FROM_HELP);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate the view
        View view = inflater.inflate(R.layout.frag_values_help, container, false);

        //assign the button, and set its onClickListener
        btn_continue = view.findViewById(R.id.help_values_btn_continue);
        // When fromHelp is true the button is hidden below, so onClick only runs in the first-time
        // flow.
        btn_continue.setOnClickListener(this);

        //if this is fired from help within the module
        if(fromHelp) {

            //hide the button
            btn_continue.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View view) {

        // if the button was clicked
        if (view.getId() == btn_continue.getId()) {

            // retrieve sharedPreferences and save the fact that the user has seen the help screen
            SharedPreferences.Editor editor = C_F.getSharedPreferencesEditor(getActivity());
            // commit writes the flag synchronously, so it is stored before the next screen opens.
            // False marks the values help as seen.
            editor.putBoolean(CONF.PROPERTY_FIRST_TIME_VALUES, false).commit();

            // open the value domains screen, since the user is done with the help screen
            activity.addFragmentToStack(new Frag_value_domains(), getString(R.string.live_values));
        }
    }
}
