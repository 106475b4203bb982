/*
 * Home screen with five section rows and a toolbar menu. Each row click starts Act_tabs with a
 * "cur_tab" extra naming one of the Act_tabs.SECTION_* values, so every section opens through the
 * same activity. The menu opens Act_favourites or Act_about. onCreate stores the instance in the
 * static field activity, and Act_settings reads that field to finish this screen after a full
 * reset.
 */
package is.vertical.actcoach.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import is.vertical.actcoach.R;

/**
 * This main page provides access to tabs, about and favourites.
 */
public class Act_home extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;

    private LinearLayout layout_learn;
    private LinearLayout layout_practice;
    private LinearLayout layout_live;
    private LinearLayout layout_track;
    private LinearLayout layout_action;

    /**
     * Assigned at the end of onCreate to the current instance. Act_settings reads it and finishes
     * it, and it checks for null first, since the field stays null until this screen has been
     * created once.
     */
    public static Act_home activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);

        toolbar = findViewById(R.id.home_toolbar);
        layout_learn = findViewById(R.id.home_layout_learn);
        layout_practice = findViewById(R.id.home_layout_practice_mindfulness);
        layout_live = findViewById(R.id.home_layout_live_values);
        layout_track = findViewById(R.id.home_layout_track_moments);
        layout_action = findViewById(R.id.home_layout_take_action);

        layout_learn.setOnClickListener(this);
        layout_practice.setOnClickListener(this);
        layout_live.setOnClickListener(this);
        layout_track.setOnClickListener(this);
        layout_action.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Assigned only after the views and toolbar are set up, so any code reading this field
        // finds a fully built screen.
        activity = this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_act_home, menu);
        return true;
    }

    /**
     * Both menu cases only start an activity and then fall through to the super call, so this
     * method returns whatever the superclass returns rather than true. Ids that match neither case
     * go straight to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_favorites:
                startActivity(new Intent(getApplicationContext(), Act_favourites.class));
                break;
            case R.id.action_about:
                startActivity(new Intent(getApplicationContext(), Act_about.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each row opens Act_tabs on its section, passed as one of the Act_tabs.SECTION_* values.
     */
    @Override
    public void onClick(View v) {
        /* A layout from the start page has been pressed so open tab with matching index */
        if(v.getId() == layout_learn.getId()){
            // Each branch compares the clicked view's id with one row's id. The rows come from
            // different resource ids, so one click opens one tab. Every branch uses the same
            // "cur_tab" key and differs only in the section value.
            Intent intent = new Intent(getApplicationContext(), Act_tabs.class);
            intent.putExtra("cur_tab", Act_tabs.SECTION_LEARN);
            startActivity(intent);
        }
        if(v.getId() == layout_practice.getId()){
            Intent intent = new Intent(getApplicationContext(), Act_tabs.class);
            intent.putExtra("cur_tab", Act_tabs.SECTION_MINDFULNESS);
            startActivity(intent);
        }
        if(v.getId() == layout_live.getId()){
            Intent intent = new Intent(getApplicationContext(), Act_tabs.class);
            intent.putExtra("cur_tab", Act_tabs.SECTION_VALUES);
            startActivity(intent);
        }
        if(v.getId() == layout_track.getId()){
            Intent intent = new Intent(getApplicationContext(), Act_tabs.class);
            intent.putExtra("cur_tab", Act_tabs.SECTION_TASKS);
            startActivity(intent);
        }
        if(v.getId() == layout_action.getId()){
            Intent intent = new Intent(getApplicationContext(), Act_tabs.class);
            intent.putExtra("cur_tab", Act_tabs.SECTION_TIPS);
            startActivity(intent);
        }
    }
}
