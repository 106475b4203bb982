/*
 * Robolectric tests open the mindfulness tab, tap one of its three exercise rows and follow the
 * exercise into the audio guide or the self-guided screen. Before each test the shadow media
 * player is set so every source reports a 6000 ms length, and every created player is recorded, so
 * tests can count players and check which one plays. openAudioGuide keeps the started intent and
 * the guide's activity controller, which later steps use to send a result back to the tabs screen
 * or to drive the guide's lifecycle. Timed behaviour is checked by idling the main looper for a
 * given number of milliseconds.
 */
package is.vertical.actcoach;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import is.vertical.actcoach.Activities.Act_create_mindfulness_log;
import is.vertical.actcoach.Activities.Act_exercise_audio_guide;
import is.vertical.actcoach.Activities.Act_exercise_self_guided;
import is.vertical.actcoach.Activities.Act_tabs;
import is.vertical.actcoach.CC.DBHelper;
import is.vertical.actcoach.Fragments_mindfulness.Frag_exercise;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Opens the exercises from the mindfulness tab and practises them with either guide.
 */
@RunWith(RobolectricTestRunner.class)
public class MindfulnessTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Players in creation order, so index 0 is the first one the screen made.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * A 6000 ms duration with no preparation delay; JUnit makes a new test instance per test, so
     * an error scheduled on it reaches only that test.
     */
    private ShadowMediaPlayer.MediaInfo audio = new ShadowMediaPlayer.MediaInfo(6000, 0);
    private Act_tabs tabs;
    private View exercise;
    private ActivityController<Act_exercise_audio_guide> guideScreen;

    @Before
    public void everyAudioLastsSixSeconds() {
        // Every source gets the same media info, so an error scheduled on it applies to any player
        // created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> audio);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Opens the mindfulness tab and taps the exercise row at the position. */
    private void openExercise(int position) {
        // Section 1 is mindfulness; idling lets its list attach before the lookup.
        tabs = Screens.open(Act_tabs.class, new Intent(context, Act_tabs.class).putExtra("cur_tab", 1));
        ShadowLooper.idleMainLooper();
        RecyclerView list = tabs.findViewById(R.id.list_rview);
        list.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // The list must hold exactly three exercises.
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // requireView throws if the exercise fragment has no view yet.
        exercise = ((Frag_exercise) tabs.getSupportFragmentManager().findFragmentById(R.id.tabs_container)).requireView();
    }

    /**
     * started is an out parameter that receives the intent the audio guide button started; setup
     * runs the guide through create, start and resume.
     */
    private Act_exercise_audio_guide openAudioGuide(Intent[] started) {
        openExercise(0);
        exercise.findViewById(R.id.exercise_btn_audio_guide).performClick();
        started[0] = shadowOf(tabs).getNextStartedActivity();
        guideScreen = Robolectric.buildActivity(Act_exercise_audio_guide.class, started[0]).setup();
        ShadowLooper.idleMainLooper();
        return guideScreen.get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int imageOf(ImageView view) {
        // Gives the resource id the image's drawable was made from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aTappedExerciseShowsAndItsStarTogglesTheFavourite() {
        // Row 1 is Body Scan, which the favourites table holds under id 2.
        openExercise(1);
        assertTrue(((TextView) exercise.findViewById(R.id.exercise_txt_description)).getText().toString()
                .startsWith("Move your attention slowly"));
        assertEquals(R.drawable.ex_body, imageOf(exercise.findViewById(R.id.exercise_img)));
        Toolbar toolbar = tabs.findViewById(R.id.tabs_toolbar);
        assertEquals("Body Scan", toolbar.getTitle().toString());
        MenuItem star = toolbar.getMenu().findItem(R.id.action_add_fav);
        assertTrue(star.isVisible());

        shadowOf(tabs).clickMenuItem(R.id.action_add_fav);
        ShadowLooper.idleMainLooper();
        assertTrue(new DBHelper(context).isFavouritePresent(2));
        assertEquals(context.getString(R.string.added_favourite), star.getTitle().toString());

        shadowOf(tabs).clickMenuItem(R.id.action_add_fav);
        ShadowLooper.idleMainLooper();
        assertFalse(new DBHelper(context).isFavouritePresent(2));
        assertEquals(context.getString(R.string.add_favourite), star.getTitle().toString());
    }

    @Test
    public void theAudioGuidePlaysWithTheSubtitleOfItsPosition() {
        Intent[] started = new Intent[1];
        Act_exercise_audio_guide guide = openAudioGuide(started);
        assertEquals(R.drawable.ex_breath_big, imageOf(guide.findViewById(R.id.audio_guide_img)));
        SeekBar seekbar = guide.findViewById(R.id.audio_guide_seekbar);
        // The seek bar counts whole seconds, so 6000 ms gives a maximum of 6 and a remaining time
        // of -00:06.
        assertEquals(6, seekbar.getMax());
        assertEquals("-00:06", text(guide, R.id.audio_guide_txt_time_remaining));
        View subtitle = guide.findViewById(R.id.audio_guide_subtitle_view);
        // No subtitle shows before playback starts.
        assertFalse(subtitle.isShown());

        View playPause = guide.findViewById(R.id.audio_guide_fab_play_pause);
        playPause.performClick();
        // After 2500 ms of play the time passed reads 00:02 and the progress is 2, whole seconds
        // only, with the subtitle for that position.
        ShadowLooper.idleMainLooper(2500, MILLISECONDS);
        assertTrue(subtitle.isShown());
        assertEquals("Notice the breath moving in and out.", text(guide, R.id.audio_guide_subtitle_view));
        assertEquals("00:02", text(guide, R.id.audio_guide_txt_time_passed));
        assertEquals(2, seekbar.getProgress());

        // Pausing and waiting 3000 ms leaves the player stopped and the time passed still at
        // 00:02.
        playPause.performClick();
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        assertFalse(players.get(0).isPlaying());
        assertEquals("00:02", text(guide, R.id.audio_guide_txt_time_passed));

        // Even a cancelled result from the guide makes the exercise's create-log button show.
        shadowOf(tabs).receiveResult(started[0], Activity.RESULT_CANCELED, null);
        assertTrue(exercise.findViewById(R.id.exercise_btn_create_log).isShown());
    }

    @Test
    public void aSeekMovesTheSubtitleAndTheEndTurnsBackToPlay() {
        Act_exercise_audio_guide guide = openAudioGuide(new Intent[1]);
        // Calls the seek callback directly as a user seek to second 4, which must change the
        // subtitle to the one for that position.
        guide.onProgressChanged(guide.findViewById(R.id.audio_guide_seekbar), 4, true);
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        assertEquals("When the mind wanders, gently come back.", text(guide, R.id.audio_guide_subtitle_view));

        View playPause = guide.findViewById(R.id.audio_guide_fab_play_pause);
        // Playing from second 4, 2500 ms reaches the 6 s end, so the button goes back to its play
        // description and the subtitle is cleared.
        playPause.performClick();
        assertEquals(context.getString(R.string.pause_audio), playPause.getContentDescription());
        ShadowLooper.idleMainLooper(2500, MILLISECONDS);
        assertEquals(context.getString(R.string.play_audio), playPause.getContentDescription());
        assertEquals("", text(guide, R.id.audio_guide_subtitle_view));
    }

    @Test
    public void aPlaybackErrorIsToldAndTapsNoLongerPlay() {
        // The error fires 1000 ms into playback, so the 1500 ms idle below passes it and a toast
        // reports the file can't be played.
        audio.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        Act_exercise_audio_guide guide = openAudioGuide(new Intent[1]);
        View playPause = guide.findViewById(R.id.audio_guide_fab_play_pause);
        playPause.performClick();
        ShadowLooper.idleMainLooper(1500, MILLISECONDS);
        assertEquals(context.getString(R.string.this_file_cant_be_played), ShadowToast.getTextOfLatestToast());
        // After the error a tap no longer starts the player.
        playPause.performClick();
        assertFalse(players.get(0).isPlaying());

        // Coming back to the screen prepares a new player in place of the failed one, and
        // leaving it stops the refresh of both.
        guideScreen.pause().resume();
        // The resume made a second player, and the first is in the END state.
        ShadowLooper.idleMainLooper();
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // Once the screen is destroyed and 2000 ms pass, the main looper has nothing scheduled, so
        // the refresh no longer posts itself.
        guideScreen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void selfGuidedPracticeChimesAtStartAndEndThenTheLogHasTheExercise() {
        // Row 2 is Noticing Thoughts; its create-log button stays hidden until a practice comes
        // back.
        openExercise(2);
        View log = exercise.findViewById(R.id.exercise_btn_create_log);
        assertFalse(log.isShown());
        exercise.findViewById(R.id.exercise_btn_self_guide).performClick();
        Intent started = shadowOf(tabs).getNextStartedActivity();
        Act_exercise_self_guided guide = Screens.open(Act_exercise_self_guided.class, started);
        LinearLayout texts = guide.findViewById(R.id.self_guided_layout_texts);
        // The self-guided screen lists four texts.
        assertEquals(4, texts.getChildCount());
        ShadowLooper.idleMainLooper();
        // Opening the screen plays one chime at once.
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());

        guide.findViewById(R.id.self_guided_btn_done).performClick();
        ShadowLooper.idleMainLooper();
        // Done plays a second chime on a new player and finishes the screen with RESULT_OK.
        assertEquals(2, players.size());
        assertTrue(players.get(1).isPlaying());
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());

        // The result is delivered to the tabs screen by hand, which makes the log button show.
        shadowOf(tabs).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(log.isShown());
        log.performClick();
        Act_create_mindfulness_log logScreen = Screens.next(tabs, Act_create_mindfulness_log.class);
        // The log screen opens with the practised exercise's name already filled in.
        assertEquals("Noticing Thoughts", text(logScreen, R.id.create_mindfulness_txt_exercise));
    }
}
