/*
 * License screen shown on first launch. It reads the license text from an assets file and fills
 * the layout with it. Accepting records that the app has been opened, which Act_splash checks on
 * later starts to skip this screen, and then opens Act_welcome.
 */
package is.vertical.actcoach.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import is.vertical.actcoach.CC.CONF;
import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.R;

/**
 * When first time this user has opened app he has to accept the license agreement.
 */
public class Act_license_agreement extends AppCompatActivity implements View.OnClickListener{
    private Toolbar toolbar;
    private LinearLayout layout_texts;
    private Button btn_accept;

    /**
     * Assigned to this instance at the end of onCreate.
     */
    public static Activity act;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_license_agreement);

        toolbar = findViewById(R.id.license_toolbar);
        layout_texts = findViewById(R.id.license_layout_texts);
        btn_accept = findViewById(R.id.license_btn_accept);
        btn_accept.setOnClickListener(this);

        // The license is read as a single string from the asset named by CONF.FILE_LICENSE. It is
        // then handed to C_F_ACT.setTextsInLayout with a text size and a padding dimension
        // resource.
        String license = C_F.readAssetsFile(this, CONF.FILE_LICENSE);
        C_F_ACT.setTextsInLayout(getApplicationContext(), layout_texts, license,
                R.dimen.txt_xnormal, R.dimen.padding_medium);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        act = this;
    }

    @Override
    public void onClick(View v) {
        // The first-time flag is set before Act_welcome starts. This screen is not finished here.
        if(v.getId() == btn_accept.getId()){
            /* We accept this app agreement so continue */
            C_F.setFirstTimeApp(this);
            startActivity(new Intent(this, Act_welcome.class));
        }
    }
}
