/*
 * Shows one text tip and lets the host toggle it as a favourite, with the same lifecycle as the
 * metaphor view. Stored content from the arguments is shown fixed with the next button hidden.
 * Otherwise tips come at random from a JSON array in assets. Here cur_content is the plain tip
 * text, not JSON. The title is built from a string resource and the random index.
 */
package is.vertical.actcoach.Fragments_action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import is.vertical.actcoach.Activities.Act_favourites;
import is.vertical.actcoach.Activities.Act_tabs;
import is.vertical.actcoach.CC.CONF;
import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.CC.DBHelper;
import is.vertical.actcoach.R;

import java.io.File;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_view_tips extends Fragment implements View.OnClickListener {
	/*** VARIABLES ***/
	// Controls
	private TextView txt_tip;
	private Button btn_next;
	private BroadcastReceiver bRec;
	// Fragment args
	private static final String DATA_CUR_CONTENT_ID = "id";
	private static final String DATA_CUR_CONTENT_TITLE = "content_title";
	private static final String DATA_CUR_CONTENT = "content";
	// Others
	private int cur_content_id;
	private String cur_content_title;
	private String cur_content;
	private DBHelper dbHelper;
	private JSONArray jTexts;
	
	/**
	 * Null content puts the fragment in random mode; the id and title are used only for the
	 * favourite state.
	 */
	public static Frag_view_tips newInstance(int _id, String title, String content) {
		Frag_view_tips f = new Frag_view_tips();
		Bundle args = new Bundle();
		args.putInt(DATA_CUR_CONTENT_ID, _id);
		args.putString(DATA_CUR_CONTENT_TITLE, title);
		args.putString(DATA_CUR_CONTENT, content);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the fields keep 0 and null, so the random path is taken.
		if (getArguments() != null) {
			cur_content_id = getArguments().getInt(DATA_CUR_CONTENT_ID);
			cur_content_title = getArguments().getString(DATA_CUR_CONTENT_TITLE);
			cur_content = getArguments().getString(DATA_CUR_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_view_tips, container, false);
		
		txt_tip = v.findViewById(R.id.tips_view_txt);
		btn_next = v.findViewById(R.id.tips_view_btn_next);
		btn_next.setOnClickListener(this);
		
		dbHelper = new DBHelper(getActivity());
		
		if (this.cur_content != null) {
			updateUI();
		} else {
			try {
				// If parsing throws, jTexts stays null, no tip is shown and the next button does
				// nothing.
				jTexts = new JSONArray(C_F.readAssetsFile(this.getActivity(), CONF.DIR_ACTIONS + File.separator + CONF.FILE_TIPS));
				updateUI(false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		C_F_ACT.sendFlurryAnalytics(getActivity(), getString(R.string.read_tips), null);
		
		return v;
	}
	
	public void onResume() {
		IntentFilter intentFilter = new IntentFilter(CONF.ACTION_PUSHED_FAV);
		// Toggles the favourite for cur_content_id under the tips type, reading whatever the last
		// render stored in the fields.
		bRec = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(CONF.ACTION_PUSHED_FAV)) {
					if (dbHelper.isFavouritePresent(cur_content_id)) {
						dbHelper.deleteFavourite(cur_content_id, CONF.TYPE_FAVOURITE_TIPS);
						setFavouriteIcon(R.drawable.icon_star_empty, false, true);
					} else {
						dbHelper.addFavourite(cur_content_id, CONF.TYPE_FAVOURITE_TIPS, cur_content_title, cur_content);
						setFavouriteIcon(R.drawable.icon_star_full, true, true);
					}
				}
			}
		};
		try {
			// An IllegalArgumentException from registration is swallowed.
			getActivity().registerReceiver(bRec, intentFilter);
		} catch (IllegalArgumentException e) {}
		setMenuVisibility(true, false);
		super.onResume();
	}
	
	public void onPause() {
		// Pairs with the registration in onResume.
		getActivity().unregisterReceiver(bRec);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == btn_next.getId()) {
			if (jTexts != null) {
				updateUI(true);
			}
		}
	}
	
	/**
	 * Needs a non-empty array, since nextInt(0) throws an IllegalArgumentException that is not
	 * caught.
	 */
	public void updateUI(boolean a11y) {
		Random r = new Random();
		try {
			int random = r.nextInt(jTexts.length());
			JSONObject jTipObject = jTexts.getJSONObject(random);
			// The title uses the zero-based index, not the id: index 4 gives the tip string plus "
			// #4", whatever the entry's id is.
			cur_content_title = getString(R.string.tip) + " #" + Integer.toString(random);
			// The raw text is stored so that a saved favourite can be passed back as content and
			// set directly by updateUI().
			cur_content = jTipObject.getString("text");
			cur_content_id = jTipObject.getInt("id");
			txt_tip.setText(cur_content);
			// Announced only when the next button triggered the render.
			if (a11y) txt_tip.announceForAccessibility(cur_content);
			
			if (dbHelper.isFavouritePresent(cur_content_id)) setFavouriteIcon(R.drawable.icon_star_full, true, false);
			else setFavouriteIcon(R.drawable.icon_star_empty, false, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Content is plain text here, so no parsing is needed and there is no exception path.
	 */
	public void updateUI() {
		txt_tip.setText(cur_content);
		btn_next.setVisibility(View.INVISIBLE);
		
		if (dbHelper.isFavouritePresent(cur_content_id)) setFavouriteIcon(R.drawable.icon_star_full, true, false);
		else setFavouriteIcon(R.drawable.icon_star_empty, false, false);
	}
	
	/**
	 * Checks the host's exact class; any host other than Act_tabs is cast to Act_favourites.
	 */
	public void setMenuVisibility(boolean isVisible, boolean showUpIcon) {
		if (getActivity().getClass().equals(Act_tabs.class)) {
			((Act_tabs) getActivity()).setMenuVisibility(isVisible, showUpIcon);
		} else {
			((Act_favourites) getActivity()).setMenuVisibility(isVisible, showUpIcon);
		}
	}
	
	/**
	 * Same dispatch as setMenuVisibility, forwarding the star icon, its state and the announce
	 * flag.
	 */
	public void setFavouriteIcon(int resId, boolean isFavourite, boolean a11y) {
		if (getActivity().getClass().equals(Act_tabs.class)) {
			((Act_tabs) getActivity()).setFavouriteIcon(resId, isFavourite, a11y);
		} else {
			((Act_favourites) getActivity()).setFavouriteIcon(resId, isFavourite, a11y);
		}
	}
	
}
