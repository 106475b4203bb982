package is.vertical.actcoach.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import is.vertical.actcoach.CC.CONF;
import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.Data.Exercise;
import is.vertical.actcoach.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows an exercise's self-guide texts. The calm chime marks the start of practice when the
 * screen opens and its end when Done is pressed, which returns RESULT_OK.
 */
public class Act_exercise_self_guided extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private LinearLayout layout_texts;
    private Button btn_done;

    private Exercise exercise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        exercise = (Exercise) getIntent().getSerializableExtra("exercise");

        setContentView(R.layout.act_exercise_self_guided);
        toolbar = findViewById(R.id.self_guided_toolbar);
        layout_texts = findViewById(R.id.self_guided_layout_texts);
        btn_done = findViewById(R.id.self_guided_btn_done);
        btn_done.setOnClickListener(this);

        String content = C_F.readAssetsFile(this, CONF.DIR_MINDFULNESS + File.separator + exercise.getSelf_guide_file());
        C_F_ACT.setTextsInLayout(getApplicationContext(), layout_texts, content,
                R.dimen.txt_xnormal, R.dimen.padding_medium);

        String title = getString(R.string.self_guided) + " " + exercise.getTitle();
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
            ab.setTitle(title);
        }

        toolbar.setBackgroundColor(Color.parseColor(exercise.getColor_toolbar()));
        C_F_ACT.setActivityTitle(this, title);

        // Only on the first creation, so a rotation neither rings nor counts the practice again.
        if (savedInstanceState == null) {
            C_F_ACT.soundChime(this);

            Map<String,String> parameters = new HashMap<String, String>();
            parameters.put("mindfulness", exercise.getTitle());
            parameters.put("type", getString(R.string.self_guided));
            C_F_ACT.sendFlurryAnalytics(this, getString(R.string.mindfulness_done), parameters);
        }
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

    @Override
    public void onClick(View v) {
        if (v.getId() == btn_done.getId()) {
            C_F_ACT.soundChime(this);
            setResult(RESULT_OK);
            finish();
        }
    }
}
