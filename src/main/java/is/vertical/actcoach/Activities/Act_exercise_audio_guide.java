/*
 * Plays an exercise's guided audio from the app's assets, with a play/pause button, a seekbar
 * counted in whole seconds and subtitles. onCreate requires the "exercise" extra, sets up the
 * toolbar and sends an analytics event. onResume calls initialize whenever prepared is false, so a
 * failure is retried on the next resume. Only the prepared callback sets prepared, attaches the
 * subtitles and starts the once-per-second refresh. The shared prepared flag gates play/pause and
 * the refresh. onDestroy stops and releases the player and removes the pending refresh.
 */
package is.vertical.actcoach.Activities;

import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import is.vertical.actcoach.CC.CONF;
import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.CC.SubtitleView;
import is.vertical.actcoach.Data.Exercise;
import is.vertical.actcoach.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Act_exercise_audio_guide extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Set only by the prepared listener, and cleared by the error listener. Play/pause and the
     * refresh runnable do nothing while it is false.
     */
    private boolean prepared=false;

    private View toolbarPadding;
    private Toolbar toolbar;

    private FloatingActionButton fabPlayPause;
    private AppCompatSeekBar seekbarTime;
    private TextView textPassed, textRemaining;
    private ImageView image;
    private SubtitleView subtitleView;

    private Exercise exercise;
    private MediaPlayer mPlayer;

    private Handler handlerSeekbar;
    private Runnable runnableSeekbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras there is no exercise to play, so the activity returns before any view or
        // field is set.
        if (getIntent().getExtras()==null){
            finish();
            return;
        }

        exercise = (Exercise) getIntent().getSerializableExtra("exercise");

        setContentView(R.layout.act_exercise_audio_guide);

        toolbarPadding = findViewById(R.id.audio_guide_toolbar_padding);
        toolbar = findViewById(R.id.audio_guide_toolbar);
        image = findViewById(R.id.audio_guide_img);
        fabPlayPause = findViewById(R.id.audio_guide_fab_play_pause);
        seekbarTime = findViewById(R.id.audio_guide_seekbar);
        textPassed = findViewById(R.id.audio_guide_txt_time_passed);
        textRemaining = findViewById(R.id.audio_guide_txt_time_remaining);
        subtitleView = findViewById(R.id.audio_guide_subtitle_view);


        fabPlayPause.setOnClickListener(this);
        seekbarTime.setOnSeekBarChangeListener(this);

        // The padding view above the toolbar is collapsed to zero height.
        toolbarPadding.getLayoutParams().height = 0;


        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab!=null){
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
        }

        toolbar.setBackgroundColor(Color.parseColor(exercise.getColor_toolbar()));
        C_F_ACT.setActivityTitle(this, getString(R.string.audio_guided) + " " +  exercise.getTitle());

        Map<String,String> parameters = new HashMap<String, String>();
        parameters.put("mindfulness", exercise.getTitle());
        parameters.put("type", getString(R.string.audio_guided));
        C_F_ACT.sendFlurryAnalytics(this, getString(R.string.mindfulness_done), parameters);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        // Preparation starts before super.onResume. Resuming an already prepared screen keeps the
        // existing player and its position.
        if (!prepared){
            initialize();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // The player is stopped only if it is playing, then released, and the refresh loop is
        // removed so it no longer reads a released player.
        if (mPlayer!=null) {
            if (mPlayer.isPlaying()){
                mPlayer.stop();
            }
            mPlayer.release();

        }
        if (handlerSeekbar!=null && runnableSeekbar!=null){
            handlerSeekbar.removeCallbacks(runnableSeekbar);
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        if (v.getId()==fabPlayPause.getId()){
            // Taps before preparation finishes are ignored, because the player cannot start yet.
            if (!prepared)
            {
                return;
            }
            if (mPlayer.isPlaying()){
                mPlayer.pause();
                fabPlayPause.setImageResource(R.drawable.play);
                fabPlayPause.setContentDescription(getString(R.string.play_audio));
                fabPlayPause.announceForAccessibility(getString(R.string.play_audio));
            }
            else
            {
                mPlayer.start();
                fabPlayPause.setImageResource(R.drawable.pause);
                fabPlayPause.setContentDescription(getString(R.string.pause_audio));
                fabPlayPause.announceForAccessibility(getString(R.string.pause_audio));
            }
            // Subtitles stay hidden after preparation and are shown from the first play or pause
            // tap onward.
            subtitleView.setUserVisible(true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mPlayer!=null){
            if (fromUser){
                // Seekbar progress is in seconds and seekTo takes milliseconds, so progress 75
                // seeks to 75000. setProgress from the refresh arrives with fromUser false, which
                // prevents a seek loop.
                mPlayer.seekTo(progress*1000);
            }
        }
    }


    public void initialize(){
        try {
            image.setImageResource(exercise.getImage_resource_big());

            // A player left by an earlier failed preparation is released before it is replaced.
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Returning false makes MediaPlayer also call the completion listener, which resets
            // the button to play.
            mPlayer.setOnErrorListener((mp, what, extra) -> {
                Toast.makeText(this, R.string.this_file_cant_be_played, Toast.LENGTH_LONG).show();
                prepared =false;
                return false;
            });
            mPlayer.setOnCompletionListener(mp -> {
                fabPlayPause.setImageResource(R.drawable.play);
                fabPlayPause.setContentDescription(getString(R.string.play_audio));
                fabPlayPause.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
            });
            mPlayer.setOnPreparedListener(mp -> {
                // The seekbar maximum is the duration in whole seconds. For example, a 125400 ms
                // track gives 125 through integer division.
                seekbarTime.setMax(mPlayer.getDuration()/1000);
                subtitleView.setPlayer(mp);
                subtitleView.setSubSource(exercise.getSubtitle_resource(), "application/x-subrip");
                subtitleView.setUserVisible(false);
                prepared = true;
                initializeHandler();
            });

            // The asset path joins CONF.DIR_MINDFULNESS and the exercise's audio file name with
            // the platform separator.
            AssetFileDescriptor afd = C_F_ACT.getAudioFromAssets(this, CONF.DIR_MINDFULNESS + File.separator + exercise.getAudio_guide_file());
            if (mPlayer.isPlaying()){
                mPlayer.stop();
            }
            // The offset and length select this file's bytes within the descriptor. The descriptor
            // may be closed once setDataSource returns. prepareAsync then reports back through the
            // prepared or error listener.
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Called from the prepared listener on the UI thread, so runOnUiThread runs the first refresh
     * at once. The runnable is kept so onDestroy can remove it, and a later preparation removes
     * the earlier one before starting its own.
     */
    public void initializeHandler(){
        // Removing the earlier runnable keeps only one refresh loop running after a
        // re-preparation.
        if (handlerSeekbar != null) {
            handlerSeekbar.removeCallbacks(runnableSeekbar);
        }
        handlerSeekbar = new Handler();
        // Refreshes the time labels and seekbar once per second
        runOnUiThread(runnableSeekbar = new Runnable() {
            @Override
            public void run() {
                // The guard skips the refresh until preparation is done, and after an error.
                if (mPlayer != null && prepared) {
                    // Player getters can throw once the player is in an error state. Exceptions
                    // are ignored so the loop keeps running.
                    try {
                        textRemaining.setText(C_F_ACT.getTimeRemainingString(mPlayer.getDuration(), mPlayer.getCurrentPosition()));
                        textRemaining.setContentDescription(C_F_ACT.getTimeRemainingTalkback(getApplicationContext(), mPlayer.getDuration(), mPlayer.getCurrentPosition()));
                        textPassed.setText(C_F_ACT.getTimeString(mPlayer.getCurrentPosition()));
                        textPassed.setContentDescription(C_F_ACT.getTimeTalkback(getApplicationContext(), mPlayer.getCurrentPosition()));
                        seekbarTime.setContentDescription(getString(R.string.time_seekbar) + " " + getString(R.string.position) + " " + C_F_ACT.getTimeTalkback(getApplicationContext(), mPlayer.getCurrentPosition()));

                        // The position is converted from milliseconds to seconds to match the
                        // seekbar maximum set in the prepared listener.
                        int progress = mPlayer.getCurrentPosition() / 1000;
                        seekbarTime.setProgress(progress);
                    } catch (Exception e){

                    }

                }

                // The runnable is reposted even when the guard failed, so polling continues until
                // onDestroy or the next initializeHandler removes it.
                handlerSeekbar.postDelayed(this, 1000);
            }
        });
    }

}
