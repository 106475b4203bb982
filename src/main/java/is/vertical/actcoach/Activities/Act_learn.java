package is.vertical.actcoach.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.Data.Learn;
import is.vertical.actcoach.Fragments_learn.Frag_learn_content;
import is.vertical.actcoach.R;

/**
 * Shows one Learn item, passed in the extra "learn", in Frag_learn_content.
 */
public class Act_learn extends AppCompatActivity {
    private Toolbar toolbar;
    private FrameLayout container;
    private Learn learn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        learn = (Learn) getIntent().getSerializableExtra("learn");

        setContentView(R.layout.act_learn);
        toolbar = findViewById(R.id.learn_toolbar);
        container = findViewById(R.id.learn_container);

        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), Frag_learn_content.newInstance(learn))
                    .commit();
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(learn.getTitle());
        }
        C_F_ACT.setActivityTitle(this, learn.getTitle());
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
