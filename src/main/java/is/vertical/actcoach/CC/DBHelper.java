/*
 * Stores the app's user data in a local SQLite file with three tables: favourites keyed by content
 * id, practice logs of three kinds, and values grouped by domain id. Each log row keeps a type tag
 * and one JSON text blob. The add and edit methods serialise a log object through the create*JSON
 * methods, and the getAll* readers rebuild objects through getSingleLog and the parse* methods. A
 * value's action list is held the same way, as a JSON array in one column. Readers map cursor
 * columns by position, so they depend on the column order in the CREATE TABLE strings at the end,
 * and most public methods open the writable database and close it again before returning.
 */
package is.vertical.actcoach.CC;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import is.vertical.actcoach.Data.Action;
import is.vertical.actcoach.Data.Favourite;
import is.vertical.actcoach.Data.Log_CopingStrategies;
import is.vertical.actcoach.Data.Log_Mindfulness;
import is.vertical.actcoach.Data.Log_Willingness;
import is.vertical.actcoach.Data.Value;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * clearAll deletes the file by this same name, so the two stay in step through this constant.
     */
    public static final String DATABASE_NAME = "userdata.sqlite";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which here
     * drops every table together with its data.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * All three log kinds share this table: the type column holds one of the TYPE_* tags below and
     * the content column holds the whole log as a JSON object.
     */
    public static final String TABLE_LOGS = "logs";
    public static final String TYPE_COLUMN_L_ID = "_id";
    public static final String TYPE_COLUMN_L_TYPE = "type";
    public static final String TYPE_COLUMN_L_CONTENT = "content";

    /**
     * Each row is one value under a domain; the actions column holds a JSON array of objects with
     * name, date and checked keys, or NULL when the value was added with no list.
     */
    public static final String TABLE_VALUES = "vals";
    public static final String TYPE_COLUMN_VALUES_ID = "_id";
    public static final String TYPE_COLUMN_VALUES_DOMAIN_ID = "domain_id";
    public static final String TYPE_COLUMN_VALUES_DATE = "date";
    public static final String TYPE_COLUMN_VALUES_TITLE = "title";
    public static final String TYPE_COLUMN_VALUES_ACTIONS = "actions";

    /**
     * content_id is the primary key of this table, so a content id can be stored as a favourite at
     * most once, whatever its type.
     */
    public static final String TABLE_FAVORITES = "favs";
    public static final String TYPE_COLUMN_F_CONTENT_ID = "content_id";
    public static final String TYPE_COLUMN_F_TYPE = "type";
    public static final String TYPE_COLUMN_F_CONTENT_TITLE = "content_title";
    public static final String TYPE_COLUMN_F_CONTENT = "content";

    /**
     * Tags written to the logs type column and matched with LIKE when reading; changing a tag's
     * text would hide rows already stored under the old text.
     */
    public static final String TYPE_MINDFULNESS = "MINDFULNESS";
    public static final String TYPE_COPING_STRATEGIES = "COPINGSTRATEGIES";
    public static final String TYPE_WILLINGNESS = "WILLINGLESS";

    /**
     * Nothing is opened here; SQLiteOpenHelper creates the file and runs onCreate on the first
     * getWritableDatabase call.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet; the three tables have no references to
     * each other, so the order of the statements does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE_FAVS);
        db.execSQL(DATABASE_CREATE_LOG);
        db.execSQL(DATABASE_CREATE_VALUES);
    }

    /**
     * Ignores both version numbers and drops then recreates every table, so any upgrade discards
     * all favourites, logs and values.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VALUES);
        onCreate(db);
    }

    /**
     * Removes the whole database file rather than emptying the tables one by one.
     */
    public void clearAll(Context context) {
        context.deleteDatabase(DATABASE_NAME);
    }

    /* =================================================
     *      Checking functions
     * =================================================
     */

    // Check if any value exists
    public boolean atLeastOneValue() {
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_VALUES;
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Any row in vals counts, across every domain; the cursor is only used for its row count.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }

    }

    /* =================================================
     *      Getting all the items functions
     * =================================================
     */

    // Get all favourites
    public ArrayList<Favourite> getAllFavorites() {
        ArrayList<Favourite> fav_array = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_FAVORITES;
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty result, so the do-while body never runs on a
        // cursor with no rows and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                fav_array.add(getSingleFavourite(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return fav_array;
    }

    // Get all mindful exercise logs
    public ArrayList<Log_Mindfulness> getAllMindfulnessLogs() {
        ArrayList<Log_Mindfulness> log_array = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();

        // LIKE with no wildcard characters matches the whole tag, ignoring ASCII case in SQLite;
        // the cast below holds because getSingleLog picks the class from the tag passed in, which
        // is the same tag used in this filter.
        String selectQuery = "SELECT * FROM " + TABLE_LOGS + " WHERE " + TYPE_COLUMN_L_TYPE + " LIKE '" + TYPE_MINDFULNESS + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Log_Mindfulness log = (Log_Mindfulness) getSingleLog(cursor, TYPE_MINDFULNESS);
                log_array.add(log);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return log_array;

    }

    // Get all coping strategies logs
    public ArrayList<Log_CopingStrategies> getAllCopingStrategiesLog() {
        ArrayList<Log_CopingStrategies> log_array = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();

        // Same pattern as the mindfulness reader, filtered on the coping strategies tag.
        String selectQuery = "SELECT * FROM " + TABLE_LOGS + " WHERE " + TYPE_COLUMN_L_TYPE + " LIKE '" + TYPE_COPING_STRATEGIES + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Log_CopingStrategies log = (Log_CopingStrategies) getSingleLog(cursor, TYPE_COPING_STRATEGIES);
                log_array.add(log);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return log_array;
    }

    // Get all willingness logs
    public ArrayList<Log_Willingness> getAllWillingnessLogs() {
        ArrayList<Log_Willingness> log_array = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();

        // Same pattern again, filtered on the willingness tag as stored in TYPE_WILLINGNESS.
        String selectQuery = "SELECT * FROM " + TABLE_LOGS + " WHERE " + TYPE_COLUMN_L_TYPE + " LIKE '" + TYPE_WILLINGNESS + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Log_Willingness log = (Log_Willingness) getSingleLog(cursor, TYPE_WILLINGNESS);
                log_array.add(log);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return log_array;

    }

    // Get value array
    public ArrayList<Value> getAllValues(int domain_id) {
        ArrayList<Value> val_array = new ArrayList<>();

        // Only rows of the given domain come back; for example, domain 3 gives "SELECT * FROM vals
        // WHERE domain_id = 3".
        String selectQuery = "SELECT * FROM " + TABLE_VALUES + " WHERE " + TYPE_COLUMN_VALUES_DOMAIN_ID + " = " + Integer.toString(domain_id);

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                val_array.add(getSingleValue(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return val_array;
    }

    // Return the domain value for the provided date (last match), or null
    public Value getValueFromDate(long date, int domain_id) {
        Value val = null;

        // The date must equal the stored long exactly; for example, date 1500 and domain 2 select
        // rows with domain_id = 2 AND date = 1500.
        String selectQuery = "SELECT * FROM " + TABLE_VALUES + " WHERE " + TYPE_COLUMN_VALUES_DOMAIN_ID + " = "
                + Integer.toString(domain_id) + " AND " + TYPE_COLUMN_VALUES_DATE + " = " + Long.toString(date);

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // Each matching row overwrites val, so with several matches the last row the cursor
        // returns wins; with no match, null is returned.
        if (cursor.moveToFirst()) {
            do {
                val = getSingleValue(cursor);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return val;
    }

    /* =================================================
     *      Checking if favorite exists by content id
     * =================================================
     */
    public boolean isFavouritePresent(int content_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The lookup uses the content id only; since content_id is the primary key of favs, the
        // count is 0 or 1 and the stored type is not compared.
        String selectQuery = "SELECT * FROM " + TABLE_FAVORITES + " WHERE " + TYPE_COLUMN_F_CONTENT_ID + " = " + Integer.toString(content_id);
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }

    }


    /* =================================================
     *      Adding New Item functions
     * =================================================
     */

    public void addFavourite(int content_id, String type, String title, String content) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TYPE_COLUMN_F_CONTENT_ID, content_id);
        values.put(TYPE_COLUMN_F_TYPE, type);
        values.put(TYPE_COLUMN_F_CONTENT_TITLE, title);
        values.put(TYPE_COLUMN_F_CONTENT, content);

        // Because content_id is the primary key, inserting an id already present breaks the
        // constraint; SQLiteDatabase.insert reports that by returning -1 instead of throwing, and
        // the existing row is kept.
        db.insert(TABLE_FAVORITES, null, values);
        db.close();
    }

    // Add mindful log
    public void addMindfulLog(Log_Mindfulness log) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TYPE_COLUMN_L_TYPE, TYPE_MINDFULNESS);
        // The whole log becomes one JSON string; if createMindfulLogJSON returns null, the content
        // column is stored as NULL.
        values.put(TYPE_COLUMN_L_CONTENT, createMindfulLogJSON(log));

        db.insert(TABLE_LOGS, null, values);
        db.close();
    }

    // Replace mindful log
    public void editMindfulLog(Log_Mindfulness new_log, int log_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TYPE_COLUMN_L_TYPE, TYPE_MINDFULNESS);
        values.put(TYPE_COLUMN_L_CONTENT, createMindfulLogJSON(new_log));

        // Rewrites the type as well as the content of the row whose _id is log_id, so the row ends
        // up tagged as mindfulness; if no row has that id, update changes nothing.
        db.update(TABLE_LOGS, values, TYPE_COLUMN_L_ID + " = " + Integer.toString(log_id), null);
        db.close();
    }

    // Replace coping strategy log
    public void editCopingLog(Log_CopingStrategies new_log, int log_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TYPE_COLUMN_L_TYPE, TYPE_COPING_STRATEGIES);
        values.put(TYPE_COLUMN_L_CONTENT, createCopingLogJSON(new_log));

        // Same as editMindfulLog, but the row is retagged as coping strategies.
        db.update(TABLE_LOGS, values, TYPE_COLUMN_L_ID + " = " + Integer.toString(log_id), null);
        db.close();
    }

    // Replace willingness log
    public void editWillingnessLog(Log_Willingness new_log, int log_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TYPE_COLUMN_L_TYPE, TYPE_WILLINGNESS);
        values.put(TYPE_COLUMN_L_CONTENT, createWillingnessLogJSON(new_log));

        // Same as editMindfulLog, but the row is retagged as willingness.
        db.update(TABLE_LOGS, values, TYPE_COLUMN_L_ID + " = " + Integer.toString(log_id), null);
        db.close();
    }


    // Replace value
    public void editValue(Value new_value, int domain_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TYPE_COLUMN_VALUES_DOMAIN_ID, domain_id);
        values.put(TYPE_COLUMN_VALUES_DATE, new_value.getDate());
        values.put(TYPE_COLUMN_VALUES_TITLE, new_value.getTitle());
        // Unlike addValue, actions are always written here: a null list becomes "[]" through
        // createActionsJSON, so the value reads back with an empty list instead of none.
        values.put(TYPE_COLUMN_VALUES_ACTIONS, createActionsJSON(new_value.getActions()));

        // The row is chosen by new_value.getId(), not by domain_id; because domain_id is written
        // into the row, this call can also move a value to another domain.
        db.update(TABLE_VALUES, values, TYPE_COLUMN_VALUES_ID + " = " + Integer.toString(new_value.getId()), null);
        db.close();

    }

    // Add Coping log
    public void addCopingLog(Log_CopingStrategies log) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(TYPE_COLUMN_L_TYPE, TYPE_COPING_STRATEGIES);
        values.put(TYPE_COLUMN_L_CONTENT, createCopingLogJSON(log));

        db.insert(TABLE_LOGS, null, values);
        db.close();
    }

    // Add Willingness log
    public void addWillingnessLog(Log_Willingness log) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(TYPE_COLUMN_L_TYPE, TYPE_WILLINGNESS);
        values.put(TYPE_COLUMN_L_CONTENT, createWillingnessLogJSON(log));

        db.insert(TABLE_LOGS, null, values);
        db.close();
    }

    // Add new Value
    public void addValue(Value value, int domain_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TYPE_COLUMN_VALUES_DOMAIN_ID, domain_id);
        values.put(TYPE_COLUMN_VALUES_DATE, value.getDate());
        values.put(TYPE_COLUMN_VALUES_TITLE, value.getTitle());
        // A null action list leaves the column NULL, which getSingleValue then skips, so the Value
        // read back has no actions set rather than an empty list.
        if (value.getActions() != null)
            values.put(TYPE_COLUMN_VALUES_ACTIONS, createActionsJSON(value.getActions()));

        db.insert(TABLE_VALUES, null, values);
        db.close();
    }


    /* =================================================
     *      Deleting items functions
     * =================================================
     */

    public void deleteFavourite(int fav_id, String fav_type) {

        SQLiteDatabase db = this.getWritableDatabase();
        // The row must match both the id and the type, so a favourite stored under another type is
        // left in place; the type goes in as a bound argument and is compared with LIKE.
        db.delete(TABLE_FAVORITES, TYPE_COLUMN_F_CONTENT_ID + " = " + Integer.toString(fav_id) +
                " AND " + TYPE_COLUMN_F_TYPE + " LIKE ?", new String[]{String.valueOf(fav_type)});
        db.close();
    }

    public void deleteLog(int log_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        // A log_id that matches no row removes nothing and raises no error.
        db.delete(TABLE_LOGS, TYPE_COLUMN_L_ID + " = " + Integer.toString(log_id), null);
        db.close();
    }

    /* =================================================
     *      Get Objects from Cursors functions
     * =================================================
     */

    private Favourite getSingleFavourite(Cursor cursor) {
        Favourite fav = new Favourite();
        // Indices follow the favs CREATE TABLE order: 0 content_id, 1 content_title, 2 type, 3
        // content; reordering those columns would shuffle these fields.
        fav.setContent_id(cursor.getInt(0));
        fav.setTitle(cursor.getString(1));
        fav.setType(cursor.getString(2));
        fav.setContent(cursor.getString(3));
        return fav;
    }

    private Object getSingleLog(Cursor cursor, String type) {
        // The class is chosen from the type argument, not from the row's stored type, and any tag
        // other than the first two builds a willingness log; column 0 is _id and column 2 is the
        // JSON content.
        if (type.equals(TYPE_MINDFULNESS)) {
            Log_Mindfulness log = new Log_Mindfulness();
            log.setId(cursor.getInt(0));
            parseMindfulLog(log, cursor.getString(2));
            return log;
        } else if (type.equals(TYPE_COPING_STRATEGIES)) {
            Log_CopingStrategies log = new Log_CopingStrategies();
            log.setId(cursor.getInt(0));
            parseCopingLog(log, cursor.getString(2));
            return log;
        } else {
            Log_Willingness log = new Log_Willingness();
            log.setId(cursor.getInt(0));
            parseWillingnessLog(log, cursor.getString(2));
            return log;
        }
    }

    private Value getSingleValue(Cursor cursor) {
        Value v = new Value();
        v.setId(cursor.getInt(0));
        // Column 1 (domain_id) is not read, so the returned Value carries no domain; both readers
        // filter on domain_id, so the domain is already known from the query.
        v.setDate(cursor.getLong(2));
        v.setTitle(cursor.getString(3));
        String actionsJson = cursor.getString(4);
        if (actionsJson != null)
            v.setActions(parseActions(actionsJson));
        return v;
    }

    /* =================================================
     *      JSON parsing functions
     * =================================================
     */

    public void parseMindfulLog(Log_Mindfulness l, String json) {
        try {
            // Each get call throws on a missing or mistyped key, and the catch only prints the
            // error; fields set before that key keep their values and later ones keep their
            // defaults, so a blob without "comments" still yields date, exercise, duration and
            // audio flag.
            JSONObject object = new JSONObject(json);
            l.setDate(object.getLong("date"));
            l.setExercise_id(object.getInt("exercise_id"));
            l.setDuration(object.getInt("duration"));
            l.setAudio_guided(object.getBoolean("audio_guided"));
            l.setComments(object.getString("comments"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseCopingLog(Log_CopingStrategies l, String json) {
        try {
            JSONObject object = new JSONObject(json);
            l.setDate(object.getLong("date"));
            l.setSituation(object.getString("situation"));
            l.setThoughts(object.getString("thoughts"));
            l.setResponse(object.getString("response"));
            l.setWhat_tried(object.getString("what_tried"));
            // The key "cost_escaped" must match the one createCopingLogJSON writes, even though
            // the accessor is named cost_escape.
            l.setCost_escape(object.getString("cost_escaped"));
            l.setOptions(object.getString("options"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void parseWillingnessLog(Log_Willingness l, String json) {
        try {
            JSONObject object = new JSONObject(json);
            l.setDate(object.getLong("date"));
            l.setSituation(object.getString("situation"));
            l.setReasons(object.getString("reasons"));
            l.setWilling_to_feel(object.getString("willing_to_feel"));
            // The key "what_would_do" pairs with the If_100_what_do accessor, and
            // createWillingnessLogJSON writes the same key.
            l.setIf_100_what_do(object.getString("what_would_do"));
            l.setWhat_did_do(object.getString("what_did_do"));
            l.setHow_it_worked(object.getString("how_it_worked"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public ArrayList<Action> parseActions(String json) {
        ArrayList<Action> actions = null;
        try {
            // The list is built inside the try and replaced by null on any error, so callers get
            // either every action or null, never a partial list; for example, an array with one
            // object of name "Walk", date 5 and checked true gives one Action.
            actions = new ArrayList<>();
            JSONArray action_array = new JSONArray(json);
            for (int i = 0; i < action_array.length(); i++) {
                JSONObject a_object = action_array.getJSONObject(i);
                String a_name = a_object.getString("name");
                long a_date = a_object.getLong("date");
                boolean a_checked = a_object.getBoolean("checked");
                actions.add(new Action(a_name, a_date, a_checked));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            actions = null;
        }
        return actions;
    }

    public String createMindfulLogJSON(Log_Mindfulness l) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            // The date goes in as a number, and parseMindfulLog reads it back with getLong.
            object.put("date", l.getDate());
            object.put("exercise_id", l.getExercise_id());
            object.put("duration", l.getDuration());
            object.put("audio_guided", l.isAudio_guided());
            // JSONObject.put with a null value removes the key instead of storing null, so a log
            // with null comments produces a blob that parseMindfulLog stops reading at "comments".
            object.put("comments", l.getComments());
            json = object.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // json stays null only when a put throws, and the add and edit methods then store NULL
        // content.
        return json;
    }

    public String createCopingLogJSON(Log_CopingStrategies l) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("date", l.getDate());
            object.put("situation", l.getSituation());
            object.put("thoughts", l.getThoughts());
            object.put("response", l.getResponse());
            object.put("what_tried", l.getWhat_tried());
            object.put("cost_escaped", l.getCost_escape());
            // As with the mindfulness blob, a null string removes its key, and parseCopingLog
            // stops at the first key it cannot find.
            object.put("options", l.getOptions());
            json = object.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String createWillingnessLogJSON(Log_Willingness l) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("date", l.getDate());
            object.put("situation", l.getSituation());
            object.put("reasons", l.getReasons());
            object.put("willing_to_feel", l.getWilling_to_feel());
            object.put("what_would_do", l.getIf_100_what_do());
            object.put("what_did_do", l.getWhat_did_do());
            // Key names here must match parseWillingnessLog one for one, or that field is lost on
            // reading.
            object.put("how_it_worked", l.getHow_it_worked());
            json = object.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String createActionsJSON(ArrayList<Action> a) {
        String json = null;
        try {
            JSONArray actions_array = new JSONArray();
            // A null list still produces "[]", so this method returns null only when a put throws.
            if (a != null) {
                for (int i = 0; i < a.size(); i++) {
                    JSONObject action_object = new JSONObject();
                    action_object.put("name", a.get(i).getName());
                    action_object.put("date", a.get(i).getDate());
                    action_object.put("checked", a.get(i).isChecked());
                    actions_array.put(action_object);
                }
            }
            // For one action named "Walk" with date 5 and checked true, this yields an array
            // holding one object with those three keys.
            json = actions_array.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /* =================================================
     *      SQL commands
     * =================================================
     */

    private static final String DATABASE_CREATE_LOG = "CREATE TABLE "
            + TABLE_LOGS
            + " ( "
            + TYPE_COLUMN_L_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + TYPE_COLUMN_L_TYPE + " TEXT, "
            + TYPE_COLUMN_L_CONTENT + " TEXT)";

    /**
     * Column positions matter: getSingleValue reads _id at 0, date at 2, title at 3 and actions at
     * 4, so new columns belong at the end.
     */
    private static final String DATABASE_CREATE_VALUES = "CREATE TABLE "
            + TABLE_VALUES
            + " ( "
            + TYPE_COLUMN_VALUES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + TYPE_COLUMN_VALUES_DOMAIN_ID + " INTEGER, "
            + TYPE_COLUMN_VALUES_DATE + " LONG, "
            + TYPE_COLUMN_VALUES_TITLE + " TEXT, "
            + TYPE_COLUMN_VALUES_ACTIONS + " TEXT)"; // Array of json action objects

    /**
     * content_id has no AUTOINCREMENT and comes from the caller; the order content_id,
     * content_title, type, content is the one getSingleFavourite reads by index.
     */
    private static final String DATABASE_CREATE_FAVS = "CREATE TABLE "
            + TABLE_FAVORITES
            + " ( "
            + TYPE_COLUMN_F_CONTENT_ID + " INTEGER PRIMARY KEY, "
            + TYPE_COLUMN_F_CONTENT_TITLE + " TEXT, "
            + TYPE_COLUMN_F_TYPE + " TEXT, "
            + TYPE_COLUMN_F_CONTENT + " TEXT)";
}
