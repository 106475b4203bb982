package is.vertical.actcoach.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import is.vertical.actcoach.CC.CONF;
import is.vertical.actcoach.R;

/**
 * Shown once, after the license agreement is accepted. Going on opens Act_home and closes both
 * this screen and the license screen below it.
 */
public class Act_welcome extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private WebView webview;
    private Button btn_continue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcome);

        toolbar = findViewById(R.id.welcome_toolbar);
        webview = findViewById(R.id.welcome_webview);
        btn_continue = findViewById(R.id.welcome_btn_continue);
        btn_continue.setOnClickListener(this);

        webview.loadUrl("file:///android_asset/" + CONF.FILE_WELCOME);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btn_continue.getId()) {
            startActivity(new Intent(this, Act_home.class));
            if (Act_license_agreement.act != null) {
                Act_license_agreement.act.finish();
            }
            finish();
        }
    }
}
