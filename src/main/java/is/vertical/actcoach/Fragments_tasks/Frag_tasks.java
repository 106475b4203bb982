/*
 * Shows the tracking menu with three tappable tiles, one per log type, each one sixth of the
 * screen height tall. Tapping a tile pushes a new instance of the matching log fragment onto the
 * host Act_tabs stack with its title. onResume restores this menu's own state and help file each
 * time it becomes visible.
 */
package is.vertical.actcoach.Fragments_tasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.io.File;

import is.vertical.actcoach.Activities.Act_tabs;
import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.CC.CONF;
import is.vertical.actcoach.R;

public class Frag_tasks extends Fragment implements View.OnClickListener{

	// parent
	private Act_tabs activity;

	// widgets
	private LinearLayout layout_mindfulness_log;
	private LinearLayout layout_coping_strategies_log;
	private LinearLayout layout_willingness_log;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cast so that onResume and onClick can call Act_tabs methods; any other host throws
		// ClassCastException here.
		activity = (Act_tabs) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_tasks, container, false);

		layout_mindfulness_log = view.findViewById(R.id.track_layout_mindfulness_log);
		layout_coping_strategies_log = view.findViewById(R.id.track_layout_coping_strategies);
		layout_willingness_log = view.findViewById(R.id.track_layout_willingness_log);

		// Integer division, so a 1920-pixel screen gives each tile 320 pixels. The heights are
		// written into the layout params before the view is attached, so the first layout pass
		// already uses them.
		int height = C_F.getScreenHeight(getActivity()) / 6;
		layout_mindfulness_log.getLayoutParams().height = height;
		layout_coping_strategies_log.getLayoutParams().height = height;
		layout_willingness_log.getLayoutParams().height = height;

		layout_mindfulness_log.setOnClickListener(this);
		layout_coping_strategies_log.setOnClickListener(this);
		layout_willingness_log.setOnClickListener(this);

		return view;
	}

	@Override
	public void onResume() {
		//menu
		activity.setMenuVisibility(false, true);
		// Set again on every resume, since each log sets its own help file.
		activity.setHelpFile(CONF.DIR_HELP + File.separator + CONF.FILE_HELP_TASKS,
				getString(R.string.track_moments) + " " + getString(R.string.help));
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Each tap creates a new fragment instance, so a log screen opens again in date order
		// instead of keeping an earlier visit's sort.
		if(v.getId() == layout_mindfulness_log.getId()){
			activity.addFragmentToStack(new Frag_mindfulness_log(), getString(R.string.mindfulness_log));
		}
		if(v.getId() == layout_coping_strategies_log.getId()){
			activity.addFragmentToStack(new Frag_coping_strategies_log(), getString(R.string.coping_strategies_log));
		}
		if(v.getId() == layout_willingness_log.getId()){
			activity.addFragmentToStack(new Frag_willingness_log(), getString(R.string.willingness_log));
		}
	}
}
