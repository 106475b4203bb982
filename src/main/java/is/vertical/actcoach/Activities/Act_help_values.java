package is.vertical.actcoach.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.Fragments_values.Frag_values_help;
import is.vertical.actcoach.R;

/**
 * Shows the values help from the help menu item. The fragment is opened with fromHelp true, so
 * its continue button is hidden.
 */
public class Act_help_values extends AppCompatActivity {
    private Toolbar toolbar;
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help_values);

        toolbar = findViewById(R.id.help_values_toolbar);
        container = findViewById(R.id.help_values_container);

        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), Frag_values_help.newInstance(true))
                    .commit();
        }

        String title = getString(R.string.live_values) + " " + getString(R.string.help);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
        }
        C_F_ACT.setActivityTitle(this, title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
