/*
 * Shows one metaphor (HTML text plus a drawable) and lets the hosting activity toggle it as a
 * favourite. With stored content in its arguments it renders that fixed metaphor and hides the
 * next button. Otherwise it loads a JSON array from assets and shows a random entry each time next
 * is pressed. Each render rewrites cur_content_id, cur_content_title and cur_content. The receiver
 * registered in onResume reads those fields when it adds or deletes the favourite. Star icon and
 * menu changes are forwarded to the host, which is cast to Act_tabs or else to Act_favourites.
 */
package is.vertical.actcoach.Fragments_action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class Frag_view_metaphors extends Fragment implements View.OnClickListener {
	/*** VARIABLES ***/
	// Controls
	private LinearLayout layout_v, layout_h;
	private TextView txt_v, txt_h;
	private ImageView img_v, img_h;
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
	 * Keeps id, title and content in the arguments bundle so they are read back in onCreate;
	 * passing null content puts the fragment in random mode.
	 */
	public static Frag_view_metaphors newInstance(int _id, String title, String content) {
		Frag_view_metaphors f = new Frag_view_metaphors();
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
		// Without arguments the fields keep 0 and null, so onCreateView takes the random path.
		if (getArguments() != null) {
			cur_content_id = getArguments().getInt(DATA_CUR_CONTENT_ID);
			cur_content_title = getArguments().getString(DATA_CUR_CONTENT_TITLE);
			cur_content = getArguments().getString(DATA_CUR_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_view_metaphors, container, false);
		
		layout_h = v.findViewById(R.id.metaphors_layout_horizontal);
		layout_v = v.findViewById(R.id.metaphors_layout_vertical);
		txt_h = v.findViewById(R.id.metaphors_txt_h);
		img_h = v.findViewById(R.id.metaphors_img_h);
		txt_v = v.findViewById(R.id.metaphors_txt_v);
		img_v = v.findViewById(R.id.metaphors_img_v);
		btn_next = v.findViewById(R.id.metaphors_view_btn_next);
		btn_next.setOnClickListener(this);
		
		dbHelper = new DBHelper(getActivity());
		
		// Non-null content is a JSON string with "text" and "image" keys, the same shape
		// updateUI(boolean) builds before saving a favourite.
		if (this.cur_content != null) {
			updateUI();
		} else {
			try {
				// If parsing throws, jTexts stays null: nothing is rendered and onClick ignores
				// the next button.
				jTexts = new JSONArray(C_F.readAssetsFile(this.getActivity(), CONF.DIR_ACTIONS + File.separator + CONF.FILE_METAPHORS));
				updateUI(false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		C_F_ACT.sendFlurryAnalytics(getActivity(), getString(R.string.read_metaphors), null);
		
		return v;
	}
	
	public void onResume() {
		IntentFilter intentFilter = new IntentFilter(CONF.ACTION_PUSHED_FAV);
		// A new receiver is built on every resume. It toggles on presence of cur_content_id:
		// present means delete, absent means add with the current title and content. It passes
		// true as the a11y flag, unlike the render methods.
		bRec = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(CONF.ACTION_PUSHED_FAV)) {
					if (dbHelper.isFavouritePresent(cur_content_id)) {
						dbHelper.deleteFavourite(cur_content_id, CONF.TYPE_FAVOURITE_METAPHORS);
						setFavouriteIcon(R.drawable.icon_star_empty, false, true);
					} else {
						dbHelper.addFavourite(cur_content_id, CONF.TYPE_FAVOURITE_METAPHORS, cur_content_title, cur_content);
						setFavouriteIcon(R.drawable.icon_star_full, true, true);
					}
				}
			}
		};
		try {
			// An IllegalArgumentException from registration is swallowed and the resume continues.
			getActivity().registerReceiver(bRec, intentFilter);
		} catch (IllegalArgumentException e) {}
		setMenuVisibility(true, false);
		super.onResume();
	}
	
	public void onPause() {
		// Unregistering here pairs with the registration in onResume, so favourite toggles only
		// reach this fragment while it is resumed.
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
	 * Picks an index in [0, length) and needs a non-empty array, because nextInt(0) throws an
	 * IllegalArgumentException that is not caught here.
	 */
	public void updateUI(boolean a11y) {
		Random r = new Random();
		try {
			JSONObject jTextObject = jTexts.getJSONObject(r.nextInt(jTexts.length()));
			cur_content_id = jTextObject.getInt("id");
			String text = jTextObject.getString("text");
			String image = jTextObject.getString("image");
			// Repacks only text and image so that a saved favourite can later be shown by
			// updateUI(), which reads exactly those two keys.
			JSONObject jContent = new JSONObject();
			jContent.put("text", text);
			jContent.put("image", image);
			cur_content = jContent.toString();
			// small_text becomes the title stored with the favourite.
			cur_content_title = jTextObject.getString("small_text");
			
			int res = C_F.getResourceDrawableFromName(getActivity(), image);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes only the bounds, so outWidth and outHeight are filled without allocating the
			// bitmap.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(), res, options);
			int imgHeight = options.outHeight;
			int imgWidth = options.outWidth;
			// Wider than tall selects layout_v: 800x600 goes there. 600x800 and a square 500x500
			// both fall to layout_h.
			if (imgWidth > imgHeight) {
				layout_v.setVisibility(View.VISIBLE);
				layout_h.setVisibility(View.GONE);
				txt_v.setText(Html.fromHtml(text));
				img_v.setImageResource(res);
				// a11y is true only from the next button, so the first render is not announced.
				if (a11y) txt_v.announceForAccessibility(Html.fromHtml(text));
			} else {
				layout_v.setVisibility(View.GONE);
				layout_h.setVisibility(View.VISIBLE);
				txt_h.setText(Html.fromHtml(text));
				img_h.setImageResource(res);
				if (a11y) txt_h.announceForAccessibility(Html.fromHtml(text));
			}
			
			if (dbHelper.isFavouritePresent(cur_content_id)) setFavouriteIcon(R.drawable.icon_star_full, true, false);
			else setFavouriteIcon(R.drawable.icon_star_empty, false, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders the fixed content from the arguments. cur_content_id also comes from the arguments.
	 * A missing key throws JSONException, which is logged and leaves the layouts untouched.
	 */
	public void updateUI() {
		try {
			JSONObject jContentObject = new JSONObject(cur_content);
			String text = jContentObject.getString("text");
			String image = jContentObject.getString("image");
			// INVISIBLE hides the button but keeps its space in the layout.
			btn_next.setVisibility(View.INVISIBLE);
			
			int res = C_F.getResourceDrawableFromName(getActivity(), image);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(), res, options);
			int imgHeight = options.outHeight;
			int imgWidth = options.outWidth;
			// VERTICAL LAYOUT
			if (imgWidth > imgHeight) {
				layout_v.setVisibility(View.VISIBLE);
				layout_h.setVisibility(View.GONE);
				txt_v.setText(Html.fromHtml(text));
				img_v.setImageResource(res);
			} else { // HORIZONTAL LAYOUT
				layout_v.setVisibility(View.GONE);
				layout_h.setVisibility(View.VISIBLE);
				txt_h.setText(Html.fromHtml(text));
				img_h.setImageResource(res);
			}
			
			if (dbHelper.isFavouritePresent(cur_content_id)) setFavouriteIcon(R.drawable.icon_star_full, true, false);
			else setFavouriteIcon(R.drawable.icon_star_empty, false, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Two-argument helper, separate from Fragment.setMenuVisibility(boolean). It checks the host's
	 * exact class, and any host other than Act_tabs is cast to Act_favourites.
	 */
	public void setMenuVisibility(boolean isVisible, boolean showUpIcon) {
		if (getActivity().getClass().equals(Act_tabs.class)) {
			((Act_tabs) getActivity()).setMenuVisibility(isVisible, showUpIcon);
		} else {
			((Act_favourites) getActivity()).setMenuVisibility(isVisible, showUpIcon);
		}
	}
	
	/**
	 * Uses the same exact-class dispatch, forwarding the star drawable, its state and whether to
	 * announce the change.
	 */
	public void setFavouriteIcon(int resId, boolean isFavourite, boolean a11y) {
		if (getActivity().getClass().equals(Act_tabs.class)) {
			((Act_tabs) getActivity()).setFavouriteIcon(resId, isFavourite, a11y);
		} else {
			((Act_favourites) getActivity()).setFavouriteIcon(resId, isFavourite, a11y);
		}
	}
}
