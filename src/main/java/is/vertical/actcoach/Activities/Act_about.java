/*
 * Shows an About menu of tappable rows and sends each tap to a screen. Five rows open
 * Act_about_content with a title string and a file path under CONF.DIR_ABOUT, passed as the extras
 * "title" and "file". The settings row opens Act_settings. The toolbar's home button closes the
 * screen.
 */
package is.vertical.actcoach.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import is.vertical.actcoach.CC.CONF;
import is.vertical.actcoach.R;

import java.io.File;

public class Act_about extends AppCompatActivity implements android.view.View.OnClickListener {

    private Toolbar toolbar;
    /**
     * Each row is given this activity as its click listener in onCreate, so onClick tells the rows
     * apart only by view id.
     */
    private LinearLayout layout_act, layout_team, layout_partners, layout_copyright, layout_settings,
            layout_privacy_policy, layout_contact_us;
    /**
     * Set to the most recently created instance at the end of onCreate; nothing in this class
     * clears it.
     */
    public static Act_about activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);

        toolbar = findViewById(R.id.about_toolbar);
        layout_act = findViewById(R.id.about_layout_act_coach);
        layout_team = findViewById(R.id.about_layout_team);
        layout_partners = findViewById(R.id.about_layout_partners);
        layout_copyright = findViewById(R.id.about_layout_copyright);
        layout_settings = findViewById(R.id.about_layout_settings);
        layout_privacy_policy = findViewById(R.id.about_layout_privacy_policy);
        layout_contact_us = findViewById(R.id.about_layout_contact_us);

        layout_act.setOnClickListener(this);
        layout_team.setOnClickListener(this);
        layout_partners.setOnClickListener(this);
        layout_copyright.setOnClickListener(this);
        layout_settings.setOnClickListener(this);
        layout_privacy_policy.setOnClickListener(this);
        layout_contact_us.setOnClickListener(this);

        // The toolbar is installed as the action bar first so the calls below configure it; the
        // replaced home icon also gets a spoken label for screen readers.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_home);
        toolbar.setNavigationContentDescription(getString(R.string.home));

        activity = this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // Home just finishes this activity, returning to whatever screen lies below it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // Separate if checks, not else-if: every row id is compared in turn, and with distinct row
        // ids at most one branch fires per click.
        if (v.getId() == layout_act.getId()) {
            startIntentForAbout(getString(R.string.app_name), CONF.FILE_ABOUT_ACT);
        }
        if (v.getId() == layout_team.getId()) {
            startIntentForAbout(getString(R.string.project_team), CONF.FILE_ABOUT_TEAM);
        }
        if (v.getId() == layout_partners.getId()) {
            startIntentForAbout(getString(R.string.project_partners), CONF.FILE_ABOUT_PARTNERS);
        }
        if (v.getId() == layout_privacy_policy.getId()) {
            startIntentForAbout(getString(R.string.privacy_policy), CONF.FILE_ABOUT_PRIVACY_POLICY);
        }
        if (v.getId() == layout_contact_us.getId()) {
            startIntentForAbout(getString(R.string.send_us_feedback), CONF.FILE_ABOUT_CONTACT_US);
        }
        if (v.getId() == layout_copyright.getId()) {
            startIntentForAbout(getString(R.string.copyright_notice), CONF.FILE_ABOUT_COPYRIGHT);
        }
        if (v.getId() == layout_settings.getId()) {
            Intent i = new Intent(getApplicationContext(), Act_settings.class);
            startActivity(i);
        }
    }

    /**
     * Joins CONF.DIR_ABOUT and filename with the platform separator, so a directory D and file F
     * become "D/F" on Android.
     */
    private void startIntentForAbout(String title, String filename) {

        Intent i = new Intent(getApplicationContext(), Act_about_content.class);
        i.putExtra("title", title);
        i.putExtra("file", CONF.DIR_ABOUT + File.separator + filename);
        startActivity(i);
    }
}
