package is.vertical.actcoach.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.R;

/**
 * Shows a help file: the extra "file" is an asset holding a JSON array of HTML strings, and
 * "title" names the screen.
 */
public class Act_show_text extends AppCompatActivity {
    private Toolbar toolbar;
    private LinearLayout layout_texts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        String title = getIntent().getStringExtra("title");
        String file = getIntent().getStringExtra("file");

        setContentView(R.layout.act_show_text);
        toolbar = findViewById(R.id.show_text_toolbar);
        layout_texts = findViewById(R.id.show_text_layout_texts);

        String content = C_F.readAssetsFile(this, file);
        C_F_ACT.setTextsInLayout(getApplicationContext(), layout_texts, content,
                R.dimen.txt_xnormal, R.dimen.padding_medium);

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
