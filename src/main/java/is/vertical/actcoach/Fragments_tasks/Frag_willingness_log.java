/*
 * Shows the saved willingness log entries in a vertical list sorted by date or by situation, with
 * controls to add new entries. onCreateView binds the widgets, builds a DBHelper and calls
 * loadList. loadList re-reads every entry from the database, switches between the empty
 * placeholder and the list, sorts by cur_order and hands the list to a new adapter in updateUI. A
 * create control opens the editor for a result, and a RESULT_OK reply triggers the same reload.
 * The order buttons change cur_order, swap both buttons' look and accessibility text, then reload.
 */
package is.vertical.actcoach.Fragments_tasks;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import is.vertical.actcoach.Activities.Act_create_willingness_log;
import is.vertical.actcoach.Activities.Act_tabs;
import is.vertical.actcoach.CC.CONF;
import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.CC.DBHelper;
import is.vertical.actcoach.Controllers.Item_willingness_log_adapter;
import is.vertical.actcoach.Data.Log_Willingness;
import is.vertical.actcoach.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Frag_willingness_log extends Fragment implements View.OnClickListener {

	/**
	 * Request code for the editor started in onClick; onActivityResult reloads only when this code
	 * comes back with RESULT_OK.
	 */
	public static final int REQ_EDIT_CREATE = 23;

	/**
	 * Filled in onCreate by casting the host, so any host other than Act_tabs throws
	 * ClassCastException; onResume needs it for the menu and help file.
	 */
	private Act_tabs activity;

	/**
	 * Sort mode read by every loadList call; it is not saved, so a new instance begins in date
	 * order.
	 */
	private int cur_order = ORDER_BY_DATE;

	// view widgets
	private RecyclerView rview;

	/**
	 * List container, visible only when at least one entry exists.
	 */
	private LinearLayout layout_logs;

	private TextView txt_no_logs;

	/**
	 * Visible only while there are no entries; loadList never touches fab_create, so that create
	 * control is left as the layout defines it.
	 */
	private Button btn_create_log;

	private FloatingActionButton fab_create;

	private TextView btn_order_date;

	private TextView btn_order_situation;

	// data
	private static final int ORDER_BY_SITUATION = 0;
	/**
	 * Only compared with cur_order, so the two values just have to differ.
	 */
	private static final int ORDER_BY_DATE = 1;

	/**
	 * Created in onCreateView, which means loadList depends on the view having been built.
	 */
	private DBHelper helper;

	private ArrayList<Log_Willingness> logs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = (Act_tabs) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_willingness_log, container, false);

		rview = view.findViewById(R.id.willingness_log_rview);
		layout_logs = view.findViewById(R.id.willingness_log_layout_logs);
		txt_no_logs = view.findViewById(R.id.willingness_log_txt_no_logs);

		btn_create_log = view.findViewById(R.id.willingness_log_btn_create);

		fab_create = view.findViewById(R.id.willingness_log_btn_new);

		btn_order_date = view.findViewById(R.id.willingness_log_btn_order_date);
		btn_order_situation = view.findViewById(R.id.willingness_log_btn_order_situation);

		btn_create_log.setOnClickListener(this);
		fab_create.setOnClickListener(this);
		btn_order_date.setOnClickListener(this);
		btn_order_situation.setOnClickListener(this);

		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		// Tells RecyclerView that its own size does not change with the adapter's content,
		// allowing it to skip some relayout work.
		rview.setHasFixedSize(true);
		rview.setLayoutManager(llm);

		helper = new DBHelper(getActivity());

		// Placed after all lookups and the helper creation, because loadList touches each of them.
		loadList();

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){
			case REQ_EDIT_CREATE:{
				// A cancelled editor changes nothing here; a saved entry is picked up by
				// re-reading the database in the current order.
				if(resultCode== getActivity().RESULT_OK){
					loadList();
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs on every resume, so this log's help file and title come back after Frag_tasks or
	 * another screen has replaced them.
	 */
	@Override
	public void onResume() {
		//menu
		activity.setMenuVisibility(false, true);
		//help
		activity.setHelpFile(CONF.DIR_HELP + File.separator + CONF.FILE_HELP_WILLINGNESS_LOG
				, getString(R.string.willingness_log) + " " + getString(R.string.help));

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Both create controls open the same editor under REQ_EDIT_CREATE so the result returns to
		// onActivityResult.
		if(v.getId() == btn_create_log.getId() || v.getId() == fab_create.getId()){
			Intent intent = new Intent(getActivity(), Act_create_willingness_log.class);
			startActivityForResult(intent, REQ_EDIT_CREATE);
		}

		// Ignored when situation order is already active, so a second tap neither reloads nor
		// announces. Otherwise the situation button becomes accent with white text, the date
		// button white with accent text, and the content descriptions and announcement tell
		// screen-reader users which order is on.
		if(v.getId() ==  btn_order_situation.getId() && cur_order != ORDER_BY_SITUATION) {
			cur_order = ORDER_BY_SITUATION;
			C_F.setANewBackgroundResource(btn_order_situation, R.drawable.custom_btn_accent);
			C_F.setANewBackgroundResource(btn_order_date, R.drawable.custom_btn_white);
			btn_order_date.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
			btn_order_situation.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
			btn_order_situation.setContentDescription(getString(R.string.order_by_situation_btn_enabled));
			btn_order_date.setContentDescription(getString(R.string.order_by_date_btn));
			btn_order_situation.announceForAccessibility(getString(R.string.order_by_situation_btn_enabled));
			loadList();
		}
		// Same steps for date order, resetting both buttons so only the date button appears
		// selected.
		if(v.getId() ==  btn_order_date.getId() && cur_order != ORDER_BY_DATE) {
			cur_order =ORDER_BY_DATE;
			C_F.setANewBackgroundResource(btn_order_situation, R.drawable.custom_btn_white);
			C_F.setANewBackgroundResource(btn_order_date, R.drawable.custom_btn_accent);
			btn_order_situation.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
			btn_order_date.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
			btn_order_situation.setContentDescription(getString(R.string.order_by_situation_btn));
			btn_order_date.setContentDescription(getString(R.string.order_by_date_btn_enabled));
			btn_order_date.announceForAccessibility(getString(R.string.order_by_date_btn_enabled));
			loadList();
		}
	}


	/**
	 * Fetches every entry again instead of re-sorting the held list, so entries saved by the
	 * editor appear. Visibility is chosen before sorting, and an empty list still passes through
	 * the sort and gets an empty adapter.
	 */
	public void loadList(){
		logs = helper.getAllWillingnessLogs();

		if(logs.isEmpty()){
			txt_no_logs.setVisibility(View.VISIBLE);
			btn_create_log.setVisibility(View.VISIBLE);
			layout_logs.setVisibility(View.GONE);
		}
		else {
			txt_no_logs.setVisibility(View.GONE);
			btn_create_log.setVisibility(View.GONE);
			layout_logs.setVisibility(View.VISIBLE);
		}

		if(cur_order == ORDER_BY_DATE) {
			//newest first
			Collections.sort(logs, new Comparator<Log_Willingness>() {
				public int compare(Log_Willingness s1, Log_Willingness s2) {
					// Arguments are swapped for descending order: dates 100 and 200 give
					// Long.compare(200, 100) = 1 for the 100 entry, so the 200 entry comes first.
					// The stable sort keeps database order for equal dates.
					return Long.compare(s2.getDate(), s1.getDate());
				}
			});
		}
		else{
			//by situation, descending
			Collections.sort(logs, new Comparator<Log_Willingness>() {
				public int compare(Log_Willingness s1, Log_Willingness s2) {
					// Calling compareTo on s2 reverses the situations' natural order, so the
					// largest value sorts first; a null situation in s2 throws
					// NullPointerException.
					return s2.getSituation().compareTo(s1.getSituation());
				}
			});
		}

		updateUI();
	}

	public void updateUI(){
		// Creates a new adapter over the sorted list on every call, passing the activity and this
		// fragment, and installs it so the RecyclerView redraws from scratch.
		Item_willingness_log_adapter adapter = new Item_willingness_log_adapter(getActivity(), this, logs);
		rview.setAdapter(adapter);
	}
}
