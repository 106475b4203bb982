/*
 * Settings screen with two controls. A switch stores the usage-data preference under
 * CONF.PROPERTY_FLURRY_ENABLED, and a tap on the whole row flips it. The reset text asks for
 * confirmation, then clears preferences and the database, finishes the home and about screens
 * through their static fields, and restarts at the license screen.
 */
package is.vertical.actcoach.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import is.vertical.actcoach.CC.CONF;
import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.CC.DBHelper;
import is.vertical.actcoach.R;

public class Act_settings extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout layout_usage;
    private TextView txt_reset;
    private SwitchCompat switch_usage;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_settings);
        toolbar = findViewById(R.id.settings_toolbar);
        layout_usage = findViewById(R.id.settings_layout_send_usage_data);
        txt_reset = findViewById(R.id.settings_txt_reset);
        switch_usage = findViewById(R.id.settings_switch_anonymous_data);
        layout_usage.setOnClickListener(this);
        txt_reset.setOnClickListener(this);

        // A missing key reads as true, so a fresh install or a cleared preference file shows the
        // switch as on. This initial content description ends with the word for button.
        if (C_F.getSharedPreferences(getApplicationContext()).getBoolean(CONF.PROPERTY_FLURRY_ENABLED, true)){
            switch_usage.setChecked(true);
            layout_usage.setContentDescription(
                    getString(R.string.provide_anonymouse_usage_data_switch_activated)+" "+getString(R.string.button));
        } else {
            switch_usage.setChecked(false);
            layout_usage.setContentDescription(
                    getString(R.string.provide_anonymouse_usage_data)+" "+getString(R.string.button));
        }

        // The listener is attached after the initial setChecked, so showing the stored state
        // neither writes the preference nor makes an announcement.
        switch_usage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit() writes synchronously, so the value is stored before the announcement
                // below.
                C_F.getSharedPreferencesEditor(getApplicationContext())
                        .putBoolean(CONF.PROPERTY_FLURRY_ENABLED, isChecked).commit();

                if (isChecked){
                    layout_usage.setContentDescription(getString(R.string.provide_anonymouse_usage_data_switch_activated));
                    layout_usage.announceForAccessibility(getString(R.string.provide_anonymouse_usage_data)
                            + " "+getString(R.string.enabled));
                } else {
                    layout_usage.setContentDescription(getString(R.string.provide_anonymouse_usage_data));
                    layout_usage.announceForAccessibility(getString(R.string.provide_anonymouse_usage_data)
                            + " "+getString(R.string.disabled));
                }
            }
        });

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the row only flips the switch. That fires the checked listener, so saving and
        // announcing happen in one place for both the row and the switch.
        if(v.getId() == layout_usage.getId()){
            switch_usage.setChecked(!switch_usage.isChecked());
        }
        if(v.getId() == txt_reset.getId()){
            showReallyDeleteAll();
        }
    }

    /**
     * Yes clears preferences and the database, finishes the other screens and opens the license
     * screen. No only dismisses the dialog.
     */
    public void showReallyDeleteAll(){
        C_F.getAlertDialogBuilder(Act_settings.this, getString(R.string.really_delete_all)).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Reset preferences
                C_F.getSharedPreferencesEditor(getApplicationContext()).clear().commit();

                // Remove database
                new DBHelper(getApplicationContext()).clearAll(getApplicationContext());

                // Ensure we do not have other activities up in memory
                if(Act_home.activity != null){
                    // These static fields are null if the screens were never created, hence the
                    // checks before finishing.
                    Act_home.activity.finish();
                }
                if(Act_about.activity != null){
                    Act_about.activity.finish();
                }

                // Go back to license screen
                Intent intent = new Intent(getApplicationContext(), Act_license_agreement.class);
                // Starting at the license screen matches a first launch. This settings screen is
                // finished right after.
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).create().show();
    }
}
