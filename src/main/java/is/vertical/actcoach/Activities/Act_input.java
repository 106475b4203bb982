/*
 * Generic one-line text prompt. The caller puts a title, a hint and optional start text in the
 * intent extras. When a non-empty text is confirmed, the same extras come back through setResult
 * with RESULT_OK, plus the text under KEY_TEXT. Confirming can happen from the button or from the
 * keyboard's Done or Enter key. A start without extras closes the screen at once.
 */
package is.vertical.actcoach.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.R;

/**
 * Activity which asks for user input.
 */
public class Act_input extends AppCompatActivity {
    /**
     * Keys for the intent extras. KEY_TEXT is only ever written into the result. Keys this class
     * never reads, such as KEY_EDITING, still reach the caller because the whole extras bundle is
     * returned.
     */
    public static final String KEY_EDITING = "editing";
    public static final String KEY_TITLE = "title";
    public static final String KEY_HINT = "hint";
    public static final String KEY_START_TEXT = "start_text";
    public static final String KEY_TEXT = "text";

    /**
     * The starting intent's extras, kept so returnResults can send them back with the entered text
     * added.
     */
    private Bundle extras;

    private TextView txt;
    private EditText edt;
    private Button btn_confirm;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras there is nothing to show. The return skips setContentView, so no later
        // line touches views that were never inflated.
        if(getIntent().getExtras() == null){
            finish();
            return;
        }

        this.extras = getIntent().getExtras();
        String title = extras.getString(Act_input.KEY_TITLE);
        String hint = extras.getString(Act_input.KEY_HINT);
        String startText = extras.getString(Act_input.KEY_START_TEXT);

        setContentView(R.layout.act_input);

        toolbar = findViewById(R.id.input_toolbar);
        txt = findViewById(R.id.input_txt);
        edt = findViewById(R.id.input_edt);
        btn_confirm = findViewById(R.id.input_btn_confirm);

        // Fires on the IME Done action, or on an Enter key event. The event argument can be null
        // when the callback comes from an IME action, hence the null check.
        edt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                returnResults();
                return true;
            }
            return false;
        });

        if(startText != null){
            edt.setText(startText);
        }

        // The hint is shown in a separate TextView
        txt.setText(hint);

        // The button and the keyboard action share returnResults, so both follow the same
        // validation.
        btn_confirm.setOnClickListener(v -> returnResults());

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
        }
        // Sets the title on the activity as well as on the action bar. The null check above guards
        // only the action bar.
        C_F_ACT.setActivityTitle(this, title);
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

    /**
     * An empty field ("") does nothing: no result is set and the screen stays open. A text of only
     * spaces, such as "  ", is not empty and is accepted as is. On success, the keyboard is closed
     * before finish.
     */
    public void returnResults(){
        String text = edt.getText().toString();

        // Check if valid result
        if(!text.isEmpty()){
            Intent intent = new Intent();
            extras.putString(Act_input.KEY_TEXT, text);
            intent.putExtras(extras);
            setResult(RESULT_OK, intent);
            C_F.closeKeyboard(this, edt);
            finish();
        }
    }
}
