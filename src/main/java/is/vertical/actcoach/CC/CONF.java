/*
 * Holds the app's shared constants: platform tags, the splash time, a broadcast action name,
 * preference keys, date patterns, and the asset directory and file names that C_F_ACT joins into
 * asset paths. The final fields are compile-time constants. The directory, file and favourite-type
 * names are non-final statics, so any code can reassign them at runtime, and every later reader
 * then sees the new value.
 */
package is.vertical.actcoach.CC;

@SuppressWarnings("SpellCheckingInspection")
public class CONF {
	
	/**
	 * A compile-time constant, so Java can drop any code guarded by an if on it while it stays
	 * false.
	 */
	public static final boolean LOG = false;

	// OS
	public static final String OS = "android";
	public static final String OS_DEBUG = "android_debug";

	// SETTINGS
	public static final long SPLASHTIME = 1500;

	public static final long SHITDEVICE = 550214400;
	public static final long REALLYSHITDEVICE = 390214400;

	/**
	 * Carries the app package as a prefix, so this custom action string stays distinct from
	 * actions defined by other packages.
	 */
	public static final String ACTION_PUSHED_FAV = "is.vertical.actcoach.ACTION_PUSHED_FAV";

	//USER PROPERTY KEYS

	public static final String PROPERTY_FIRST_TIME = "firsttime";
	public static final String PROPERTY_FLURRY_ENABLED= "flurryenabled";
    public static final String PROPERTY_FIRST_TIME_VALUES = "firsttime_values";
	/**
	 * The stored key string is "acq_id", not the field name. Changing any key string here means
	 * values written under the old string are no longer found through this constant.
	 */
	public static final String PROPERTY_USER_ID = "acq_id";
	public static final String PROPERTY_ACCESS_TOKEN = "access_token";
	public static final String PROPERTY_REFRESH_TOKEN = "refresh_token";
	public static final String PROPERTY_ACCESSES = "accesses";

	//DATES
	public static final String DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZ";
	/**
	 * Date-only pattern: four-digit year, then two-digit month and day.
	 */
	public static final String DATETIME_BASIC_FORMAT = "yyyy-MM-dd";

	//FILES and DIRECTORIES

	//DIRS
	public static String DIR_ACTIONS = "action";
	/**
	 * Asset subfolder names. C_F_ACT joins one with File.separator and a file name; for example,
	 * DIR_LEARN and FILE_LEARN give learn/learn.json.
	 */
	public static String DIR_VALUES = "values";
	public static String DIR_MINDFULNESS = "mindfulness";
	public static String DIR_LEARN = "learn";
    public static String DIR_HELP = "helps";
	public static String DIR_ABOUT  = "about";

	//FILES
	public static String FILE_BARRIERS = "overcome_barriers.json";
	/**
	 * Read together with FILE_BARRIERS. Each barrier's content lists ids, which C_F_ACT matches
	 * against the "id" field of the objects in this file; both files live under DIR_ACTIONS.
	 */
	public static String FILE_BARRIERS_BREAKS = "overcome_barriers_texts.json";
	public static String FILE_TIPS = "tips.json";
	public static String FILE_METAPHORS = "metaphors.json";

	/**
	 * Loaded from DIR_MINDFULNESS, while FILE_VALUES and FILE_LEARN are loaded from DIR_VALUES and
	 * DIR_LEARN.
	 */
	public static String FILE_EXERCISES = "exercises.json";
	public static String FILE_VALUES = "values.json";
	public static String FILE_LEARN = "learn.json";

	public static String FILE_HELP_OVERCOME_BARRIERS = "overcome_barriers_help.json";
	public static String FILE_HELP_VALUES = "values_help.json";
	public static String FILE_HELP_WILLINGNESS_LOG = "willingness_log_help.json";
	public static String FILE_HELP_COPING_STRATEGIES = "coping_log_help.json";
	public static String FILE_HELP_MINDFULNESS_LOG = "mindfulness_log_help.json";
	public static String FILE_HELP_MINDFULNESS = "mindfulness_help.json";
	public static String FILE_HELP_TASKS = "track_help.json";

	/**
	 * Opened from the assets root with no directory prefix, by C_F_ACT.soundChime.
	 */
	public static String FILE_CALM_CHIME = "calm_chime.mp3";

	public static String FILE_WELCOME = "welcome.html";
    public static String FILE_LICENSE = "license.txt";

	public static String FILE_ABOUT_PARTNERS = "aboutProjectPartners.html";
	public static String FILE_ABOUT_TEAM = "aboutProjectTeam.html";
	public static String FILE_ABOUT_COPYRIGHT = "aboutCopyrightNotice.html";
	public static String FILE_ABOUT_CONTACT_US = "contactUs.html";
	public static String FILE_ABOUT_PRIVACY_POLICY = "aboutPrivacyPolicy.html";
	public static String FILE_ABOUT_ACT = "aboutACTCoach.html";

	
	public static String TYPE_FAVOURITE_TIPS = "tips";
	public static String TYPE_FAVOURITE_METAPHORS = "metaphors";
	public static String TYPE_FAVOURITE_BARRIER_BREAK = "barrierbreak";
	public static String TYPE_FAVOURITE_EXERCISES = "exercises";


	//FLURRY

	public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

	
}
