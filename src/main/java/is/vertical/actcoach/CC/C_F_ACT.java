/*
 * Gathers static helpers used across the app's screens. They check whether files exist, read
 * images and audio from assets, play the calm chime, and fill a LinearLayout with one TextView per
 * entry of a JSON array of HTML strings. They also load the learn, exercise, value and barrier
 * lists by reading a JSON asset through C_F and handing the parsed array to C_F_Parse. Other
 * helpers format playback times and durations, both as short on-screen text and as phrases for
 * TalkBack, and schedule delayed accessibility focus. The class keeps no fields, so its methods
 * need no set-up and no call order.
 */
package is.vertical.actcoach.CC;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import is.vertical.actcoach.Data.Barrier;
import is.vertical.actcoach.Data.Exercise;
import is.vertical.actcoach.Data.Learn;
import is.vertical.actcoach.Data.Value_Domain;
import is.vertical.actcoach.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("SpellCheckingInspection")
public class C_F_ACT {
	
	// Files

	/**
	 * Checks if file exists in the given Uri
	 *
	 * @param context
	 * 			 the base context
	 * @param uriString
	 * 			the uri we want to check if exists
	 * @return
	 * 		true if it exists or false otherwise
	 */
	@SuppressWarnings("SameParameterValue")
	public static boolean uriExists(Context context, String uriString) {

		// Asks the content resolver for the MediaStore DATA column, which holds a file-system path
		// for the row.
		ContentResolver cr = context.getContentResolver();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		// query can return null, for example when the resolver cannot handle the URI; the last
		// branch covers that case.
		Cursor cursor = cr.query(Uri.parse(uriString), filePathColumn, null,
				null, null);

		if (cursor != null) {
			// moveToFirst returns false when the query matched no rows.
			if(cursor.moveToFirst()){
				String picturePath = cursor.getString(0);

				// Closes the cursor before the path check, so it is closed on both return branches
				// below.
				cursor.close();
				File file = new File(picturePath);
				if (file.exists()) {
					return true;
				} else {
					return  uriExists(uriString);
				}
			} else {
				cursor.close();
				return  uriExists(uriString);
			}
		} else {
			return  uriExists(uriString);
		}
	}

	/**
	 * Checks if file exists in the given Uri
	 *
	 * @param uriString
	 * 			the uri we want to check if exists
	 * @return
	 * 		true if it exists or false otherwise
	 */
	public static boolean uriExists(String uriString) {
		String path = Uri.parse(uriString).getPath();
		File file = new File(path);
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Cuts the name at its first dot, so "a.b.png" gives "a"; a name without a dot stays whole.
	 * Returns null when no file exists at the path.
	 */
	public static String getNameFromUri(Uri uri){
		File file = new File(uri.getPath());
		String name = null;
		if (file.exists()) {
			name = file.getName();
			if (name.contains(".")) {
				// Cuts at the first dot. A name that starts with a dot, such as .nomedia,
				// therefore yields an empty string rather than null.
				name = name.substring(0, name.indexOf("."));
			}
		}
		return name;
	}

	/**
	 * try-with-resources closes the asset stream once the drawable is built. A missing or
	 * unreadable asset logs the IOException and returns null, so callers must handle null.
	 */
	public static Drawable getImageFromAssets(Context context, String filename){
		try (InputStream ims = context.getAssets().open(filename)) {
			return Drawable.createFromStream(ims, null);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The caller owns the returned descriptor and must close it. openFd works only for assets
	 * stored uncompressed in the package; otherwise the IOException branch returns null.
	 */
	public static AssetFileDescriptor getAudioFromAssets(Context context, String filename){
		try {
			return context.getAssets().openFd(filename);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Formats as zero-padded month/day/year, using the device's default time zone and locale.
	 */
	public static String parseDate(long timeInMillis){
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		calendar.setTimeInMillis(timeInMillis);
		return df.format(calendar.getTime());
	}

	/**
	 * Each call creates its own MediaPlayer and does nothing when the activity is null. Playback
	 * starts in onPrepared, after the asynchronous preparation, and the player is released on
	 * completion.
	 */
	public static void soundChime(Activity activity){
		if (activity != null) {
			try {
				AssetFileDescriptor assetFile =
						getAudioFromAssets(activity, CONF.FILE_CALM_CHIME);

				final MediaPlayer mp = new MediaPlayer();
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// Stops and releases the player when the chime finishes. No reference is kept
				// anywhere else, so this listener is the only place the player is freed.
				mp.setOnCompletionListener(
						new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mp.stop();
								mp.release();
							}
						}
				);
				mp.setOnPreparedListener(
						new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								mp.start();
							}
						}
				);
				mp.reset();
				mp.setDataSource(
						assetFile.getFileDescriptor(),
						assetFile.getStartOffset(),
						assetFile.getLength()
				);
				// Once setDataSource returns, the player no longer depends on the asset
				// descriptor, so closing it here does not cut off playback.
				assetFile.close();
				// Returns at once; the prepared listener above then starts playback on its own.
				mp.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses content as a JSON array of HTML strings and replaces the layout's views with one
	 * full-width black TextView per string. Padding goes on the outer edges only: the first view
	 * gets top padding, the last gets bottom padding, and the views in between get side padding
	 * only. With a single entry only the first branch runs, so that view gets top padding but no
	 * bottom padding.
	 */
	public static void setTextsInLayout(Context ctx, LinearLayout layout,
										String content, int resTxtSize,
										int resPadding) {
		int padding;
		int txtSize;
		try {
			// Invalid JSON throws here, before removeAllViews, so the layout keeps its old views.
			// An error on a later entry leaves the views added so far.
			JSONArray listTxt = new JSONArray(content);
			layout.removeAllViews();
			// getDimensionPixelOffset truncates the dimension to whole pixels, while
			// getDimensionPixelSize below rounds it, with a minimum of one pixel for nonzero
			// sizes.
			padding =  ctx.getResources().getDimensionPixelOffset(resPadding);
			txtSize = ctx.getResources().getDimensionPixelSize(resTxtSize);
			for (int count=0; count < listTxt.length(); count++){
				TextView txtContent = new TextView(ctx);
				LinearLayout.LayoutParams params =
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
				txtContent.setLayoutParams(params);

				if (count == 0){
					txtContent.setPadding(padding, padding, padding, 0);
				}else if (count+1 == listTxt.length()){
					txtContent.setPadding(padding, 0, padding, padding);
				} else {
					txtContent.setPadding(padding, 0, padding, 0);
				}

				// The size is already in pixels, so COMPLEX_UNIT_PX stops TextView from scaling it
				// a second time.
				txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
				txtContent.setTextColor(ContextCompat.getColor(ctx, android.R.color.black));
				txtContent.setText(Html.fromHtml(listTxt.getString(count)));
				layout.addView(txtContent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same layout and padding as the overload above. The text colour comes from a colour resource
	 * id, resolved through ContextCompat, instead of fixed black.
	 */
	public static void setTextsInLayout(Context ctx, LinearLayout layout,
										String content, int resTxtSize,
										int resPadding, int resColorText) {
		int padding;
		int txtSize;
		try {
			JSONArray listTxt = new JSONArray(content);
			layout.removeAllViews();
			padding =  ctx.getResources().getDimensionPixelOffset(resPadding);
			txtSize = ctx.getResources().getDimensionPixelSize(resTxtSize);
			for (int count=0; count < listTxt.length(); count++){
				TextView txtContent = new TextView(ctx);
				LinearLayout.LayoutParams params =
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
				txtContent.setLayoutParams(params);

				if (count == 0){
					txtContent.setPadding(padding, padding, padding, 0);
				}else if (count+1 == listTxt.length()){
					txtContent.setPadding(padding, 0, padding, padding);
				} else {
					txtContent.setPadding(padding, 0, padding, 0);
				}

				txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
				txtContent.setTextColor(ContextCompat.getColor(ctx, resColorText));
				txtContent.setText(Html.fromHtml(listTxt.getString(count)));
				layout.addView(txtContent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the R.string.heading text after a space, so the title reads as the given name
	 * followed by that word.
	 */
	public static void setActivityTitle(Activity act, String title){
		act.setTitle(title + " " + act.getString(R.string.heading));
	}

	/**
	 * Builds the view's spoken label from the given name plus the R.string.button text, separated
	 * by a space.
	 */
	public static void setContentDescriptionToTouch(Context ctx, View view, String name){
		view.setContentDescription(name + " " + ctx.getString(R.string.button));
	}

	// LEARN ACTIONS

	public static ArrayList<Learn> getLearnData(Activity act){
		// Returns null if the asset text is not a valid JSON array. A bad element inside the array
		// is handled by C_F_Parse, which returns the entries read before it.
		ArrayList<Learn> learnList = null;
		JSONArray jLearnArray;
		try {
			String content = C_F.readAssetsFile(act, CONF.DIR_LEARN + File.separator + CONF.FILE_LEARN);
			jLearnArray = new JSONArray(content);
			learnList = C_F_Parse.parseLearn(jLearnArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return learnList;
	}

	// ACT EXERCISES ACTIONS

	public static ArrayList<Exercise> getExercises(Activity act){
		ArrayList<Exercise> exercisesList = null;
		JSONArray jExercisesArray;
		// Unlike getLearnData, the asset is read outside the try block; a JSONException still
		// yields null.
		String content = C_F.readAssetsFile(act, CONF.DIR_MINDFULNESS + File.separator + CONF.FILE_EXERCISES);
		try {
			jExercisesArray = new JSONArray(content);
			exercisesList = C_F_Parse.parseExercises(act, jExercisesArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return exercisesList;
	}

	// VALUES ACTIONS

	public static ArrayList<Value_Domain> getValueDomains(Activity act) {
		ArrayList<Value_Domain> valuesList = null;
		JSONArray jValuesArray;
		String content = C_F.readAssetsFile(act, CONF.DIR_VALUES + File.separator + CONF.FILE_VALUES);
		try {
			jValuesArray = new JSONArray(content);
			valuesList = C_F_Parse.parseValues(act, jValuesArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return valuesList;
	}

	/**
	 * Reads and parses the whole exercise file on every call, then searches it in order. The first
	 * exercise with a matching id wins. Null means no match or unparseable JSON.
	 */
	public static Exercise getExercise(Activity act, int id){
		ArrayList<Exercise> exercisesList = null;
		JSONArray jExercisesArray;
		String content = C_F.readAssetsFile(act, CONF.DIR_MINDFULNESS + File.separator + CONF.FILE_EXERCISES);
		try {
			jExercisesArray = new JSONArray(content);
			exercisesList = C_F_Parse.parseExercises(act, jExercisesArray);
			for(int count = 0; count < exercisesList.size(); count++){
				if (exercisesList.get(count).getId() == id) {
					return exercisesList.get(count);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// OVERCOME BARRIER

	public static ArrayList<Barrier> getBarriersData(Activity act){
		ArrayList<Barrier> barrierList = null;
		JSONArray jBarriersArray;
		try {
			String content = C_F.readAssetsFile(act, CONF.DIR_ACTIONS + File.separator + CONF.FILE_BARRIERS);
			jBarriersArray = new JSONArray(content);
			barrierList = C_F_Parse.parseBarriers(jBarriersArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return barrierList;
	}

	/**
	 * barrier.getContent() must hold a JSON array of break ids. The result keeps the order of
	 * those ids. For example, content [3,1] against breaks with ids 1, 2 and 3 gives the text of
	 * [break 3, break 1]. Ids with no matching break are skipped, and any JSON error discards
	 * partial matches and returns "[]".
	 */
	public static String getBreakBarrierFromBarrier(Activity act, Barrier barrier){
		try {
			JSONArray matchingBreaks = new JSONArray();
			JSONObject breakBarrierObj;
			JSONArray idRelated = new JSONArray(barrier.getContent());
			String content = C_F.readAssetsFile(act, CONF.DIR_ACTIONS + File.separator + CONF.FILE_BARRIERS_BREAKS);
			JSONArray breaksBarriers = new JSONArray(content);
			for (int countA = 0 ; countA < idRelated.length(); countA++){
				int idBreak = idRelated.getInt(countA);
				for (int countB = 0; countB < breaksBarriers.length(); countB++){
					breakBarrierObj =  breaksBarriers.getJSONObject(countB);
					int id = breakBarrierObj.getInt("id");
					if (idBreak == id){
						matchingBreaks.put(breakBarrierObj);
						// Stops at the first break with that id, so later duplicates in the breaks
						// file are never returned.
						break;
					}
				}
			}
			return matchingBreaks.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return "[]";
		}
	}

	public static String getTimeString(long millis) {
		StringBuffer buf = new StringBuffer();

		// Hours are discarded by the modulo. For example, 3,725,000 ms (1 h 2 min 5 s) leaves
		// 125,000 ms, which gives 2 minutes and 5 seconds, so the result is "02:05".
		long minutes = ((millis % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60);
		long second = (((millis % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

		// Builds the pattern "%02d", which pads each part to two digits.
		String format = String.format("%%0%dd", 2);
		//noinspection SpellCheckingInspection
		buf.append(String.format(format, minutes)).append(":").append(String.format(format, second));
		return buf.toString();
	}

	/**
	 * Sends the focus events and the focus request 300 ms later. Each call creates its own
	 * single-thread executor, which waits out the delay, hands the work to the view's UI thread and
	 * then ends.
	 */
	public static void focusTalkbackOn(final View v) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
				v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
				v.requestFocus();
			}
		};
		ScheduledExecutorService worker =
				Executors.newSingleThreadScheduledExecutor();
		// Work on a View has to run on its UI thread, so the delayed task only posts the runnable
		// there.
		worker.schedule(() -> v.post(run), 300, TimeUnit.MILLISECONDS);
		// shutdown stops new tasks but, by the scheduled executor's default policy, still runs the
		// already scheduled delayed task; the thread ends after that.
		worker.shutdown();
	}


	/**
	 * The body is empty, so calling this has no effect and its arguments are ignored.
	 */
	@Deprecated
	public static void sendFlurryAnalytics(Context context, String eventName, Map<String,String> params) {
	}

	/**
	 * Produces spoken time such as "01" + minute text + " 05" + seconds text for 65,000 ms.
	 * Minutes are left out when zero, which leaves a leading space: 5,000 ms gives " 05" + seconds
	 * text. The singular resource is used only for exactly 1, and the numbers stay zero-padded.
	 */
	public static String getTimeTalkback(Context context, long millis) {
		long minutes = ((millis % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60);
		long second = (((millis % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

		String format = String.format("%%0%dd", 2);

		String minutesStr = String.format(format, minutes);
		String secondStr = String.format(format, second);

		StringBuilder stringBuilder = new StringBuilder();
		if (minutes > 0) {
			if (minutes == 1) {
				stringBuilder.append(minutesStr + " " + context.getString(R.string.minute));
			} else {
				stringBuilder.append(minutesStr + " " + context.getString(R.string.minutes));
			}
		}

		stringBuilder.append(" ");

		if (second == 1) {
			stringBuilder.append(secondStr + " " + context.getString(R.string.second));
		} else {
			stringBuilder.append(secondStr + " " + context.getString(R.string.seconds));
		}

		return stringBuilder.toString();
	}

	/**
	 * Shows the time still to play as a negative clock. For example, millis 180,000 and position
	 * 65,000 leave 115,000 ms, which gives "-01:55". As in getTimeString, hours are dropped.
	 */
	public static String getTimeRemainingString(long millis, long position) {
		StringBuffer buf = new StringBuffer();

		long curr = millis - position;

		long minutes = ((curr % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60);
		long second = (((curr % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

		String format = String.format("%%0%dd", 2);
		//noinspection SpellCheckingInspection
		buf.append("-").append(String.format(format, minutes)).append(":").append(String.format(format, second));
		return buf.toString();
	}

	/**
	 * Same wording rules as getTimeTalkback, applied to millis minus position, with the
	 * R.string.remained text appended after a space.
	 */
	public static String getTimeRemainingTalkback(Context context, long millis, long position) {
		long curr = millis - position;

		long minutes = ((curr % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60);
		long second = (((curr % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

		String format = String.format("%%0%dd", 2);

		String minutesStr = String.format(format, minutes);
		String secondStr = String.format(format, second);

		StringBuilder stringBuilder = new StringBuilder();
		if (minutes > 0) {
			if (minutes == 1) {
				stringBuilder.append(minutesStr + " " + context.getString(R.string.minute));
			} else {
				stringBuilder.append(minutesStr + " " + context.getString(R.string.minutes));
			}
		}

		stringBuilder.append(" ");

		if (second == 1) {
			stringBuilder.append(secondStr + " " + context.getString(R.string.second));
		} else {
			stringBuilder.append(secondStr + " " + context.getString(R.string.seconds));
		}

		stringBuilder.append(" ");
		stringBuilder.append(context.getString(R.string.remained));
		return stringBuilder.toString();
	}

	/**
	 * Splits whole minutes into hours and leftover minutes, and skips either part when it is zero.
	 * For example, 125 gives 2, the hours text, 5, the minutes text, each followed by a space; 0
	 * gives an empty string. The plural resources are used even for 1.
	 */
	public static String getDurationFromMinutes(Context context, int minutes) {
		StringBuilder builder = new StringBuilder();
		int hours = minutes / 60;
		int remainingMin = minutes % 60;

		if (hours != 0) {
			builder.append(Integer.toString(hours));
			builder.append(" " + context.getString(R.string.hours) + " ");
		}

		if (remainingMin != 0) {
			builder.append(Integer.toString(remainingMin));
			builder.append(" " + context.getString(R.string.minutes) + " ");
		}

		return builder.toString();
	}

	/**
	 * Starts with the R.string.duration text and uses the hours_text and minutes_text variants. No
	 * space is inserted before each number, so any spacing between parts must come from the
	 * resource strings themselves.
	 */
	public static String getDurationFromMinutesTalkback(Context context, int minutes) {
		StringBuilder builder = new StringBuilder(context.getString(R.string.duration));
		int hours = minutes / 60;
		int remainingMin = minutes % 60;

		if (hours != 0) {
			builder.append(Integer.toString(hours));
			builder.append(" " + context.getString(R.string.hours_text));
		}

		if (remainingMin != 0) {
			builder.append(Integer.toString(remainingMin));
			builder.append(" " + context.getString(R.string.minutes_text));
		}

		return builder.toString();
	}
}
