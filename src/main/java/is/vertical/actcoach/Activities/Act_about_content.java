package is.vertical.actcoach.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.R;

/**
 * Shows one About page: the extra "title" names the screen and "file" is the HTML asset path.
 */
public class Act_about_content extends AppCompatActivity {
    private Toolbar toolbar;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        String title = getIntent().getStringExtra("title");
        String file = getIntent().getStringExtra("file");

        setContentView(R.layout.act_about_content);
        toolbar = findViewById(R.id.about_content_toolbar);
        webview = findViewById(R.id.about_content_webview);

        webview.loadUrl("file:///android_asset/" + file);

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
