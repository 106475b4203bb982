/*
 * Turns JSON arrays read from the app's assets into lists of Learn, Barrier, Exercise and
 * Value_Domain objects, reading fixed field names from each element. Each method walks the array
 * in order. At the first element that is not an object or lacks a required field, it prints the
 * JSONException and returns the list built so far, so that element and every later one are
 * dropped. The exercise and value parsers also resolve image and subtitle names through C_F, which
 * is why they take an Activity.
 */
package is.vertical.actcoach.CC;

import android.app.Activity;

import is.vertical.actcoach.Data.Barrier;
import is.vertical.actcoach.Data.Exercise;
import is.vertical.actcoach.Data.Learn;
import is.vertical.actcoach.Data.Value_Domain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C_F_Parse {

	public static ArrayList<Learn> parseLearn(JSONArray jarr) {
		JSONObject obj;
		ArrayList<Learn> learnList = new ArrayList<>();
		try {
			for (int i = 0; i < jarr.length(); i++) {
				obj = jarr.getJSONObject(i);
				String title = obj.getString("title");
				String content = obj.getString("content");
				learnList.add(new Learn(title, content));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return learnList;
	}

	public static ArrayList<Barrier> parseBarriers(JSONArray jarr) {
		JSONObject obj;
		ArrayList<Barrier> barrierList = new ArrayList<>();
		try {
			for (int i = 0; i < jarr.length(); i++) {
				obj = jarr.getJSONObject(i);
				String title = obj.getString("title");
				// "full_title" is required like the other fields; a barrier without it ends the
				// parse at that element.
				String fullTitle = obj.getString("full_title");
				String content = obj.getString("content");
				// content is kept as text. C_F_ACT.getBreakBarrierFromBarrier later parses it as a
				// JSON array of break ids, so it must hold that array's text.
				barrierList.add(new Barrier(title, fullTitle, content));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return barrierList;
	}

	public static ArrayList<Exercise> parseExercises(Activity act, JSONArray jarr) {
		JSONObject obj;
		ArrayList<Exercise> exercisesList = new ArrayList<>();
		try {
			for (int i = 0; i < jarr.length(); i++) {
				obj = jarr.getJSONObject(i);

				int id = obj.getInt("id");
				String title = obj.getString("title");
				String image = obj.getString("image");
				String description = obj.getString("description");
				String self_guided_file = obj.getString("self_guided_file");
				String audio_guided_file = obj.getString("audio_guided_file");
				// "subtitle" holds the name of a raw resource, resolved below through
				// C_F.getResourceRawFromName.
				String raw = obj.getString("subtitle");
				String color = obj.getString("toolbar_color");

				// Each exercise needs two drawables: the image name itself and the same name with
				// "_big" appended, for example "leaves" and "leaves_big". The constructor takes
				// the audio file before the self-guided file, the reverse of the order they are
				// read.
				exercisesList.add(new Exercise(id,
						title,
						description,
						C_F.getResourceDrawableFromName(act, image),
						C_F.getResourceDrawableFromName(act, image + "_big"),
						audio_guided_file, self_guided_file,
						C_F.getResourceRawFromName(act, raw),
						color));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return exercisesList;
	}

	public static ArrayList<Value_Domain> parseValues(Activity act, JSONArray jarr) {
		JSONObject obj;
		ArrayList<Value_Domain> valuesList = new ArrayList<>();
		try {
			for (int i = 0; i < jarr.length(); i++) {
				obj = jarr.getJSONObject(i);
				int id = obj.getInt("id");
				String title = obj.getString("title");
				String image = obj.getString("image");
				String examples = obj.getString("examples");

				// Only id, title, image and examples are read. The image name is resolved to a
				// drawable through C_F at parse time.
				valuesList.add(new Value_Domain(id ,
						title,
						C_F.getResourceDrawableFromName(act, image),
						examples));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return valuesList;
	}
}
