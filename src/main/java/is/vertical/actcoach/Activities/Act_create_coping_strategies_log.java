/*
 * Lets the user write a coping strategies log entry, or edit, email or delete an existing one
 * passed in as the "log" extra. onCreate picks the mode from that extra and fills the form either
 * from the stored entry or with today's date, and the date picker keeps mYear, mMonth, mDayOfMonth
 * and dateMillis in step. Saving validates the required fields, writes through DBHelper with add
 * or edit, sends an analytics event and returns RESULT_OK. Emailing turns the current field text
 * into an HTML body and hands it to an ACTION_SEND intent.
 */
package is.vertical.actcoach.Activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;

import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.CC.DBHelper;
import is.vertical.actcoach.Data.Log_CopingStrategies;
import is.vertical.actcoach.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Act_create_coping_strategies_log extends
        AppCompatActivity implements android.view.View.OnClickListener {

    private Toolbar toolbar;
    private TextView txt_date;
    private EditText edt_situation, edt_thoughts, edt_response, edt_how_worked, edt_cost_escape,
            edt_other_options;
    private Button btn_email_log;
    /**
     * These follow Calendar conventions, with mMonth zero-based so January is 0; they seed the
     * date picker and are updated whenever a date is picked.
     */
    private int mYear, mMonth, mDayOfMonth;
    /**
     * Epoch milliseconds of the chosen date; -1 means no date, which save() rejects. onCreate
     * replaces it with now in create mode or with the stored date in edit mode.
     */
    private long dateMillis = -1;
    private Log_CopingStrategies edit_log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Edit mode is decided before the layout is built: a "log" extra holding a
        // Log_CopingStrategies switches to editing, while no extras, or extras without that key,
        // leave edit_log null and the screen creates a new entry.
        if (getIntent().getExtras() != null) {
            edit_log = (Log_CopingStrategies) getIntent().getSerializableExtra("log");
        }

        setContentView(R.layout.act_create_coping_strategies_log);

        toolbar = findViewById(R.id.create_coping_strategies_log_toolbar);
        txt_date = findViewById(R.id.create_coping_strategies_txt_date);
        edt_situation = findViewById(R.id.create_coping_strategies_edt_situation);
        edt_thoughts = findViewById(R.id.create_coping_strategies_edt_thoughts_feelings);
        edt_response = findViewById(R.id.create_coping_strategies_edt_response_control_move);
        edt_how_worked = findViewById(R.id.create_coping_strategies_edt_how_worked);
        edt_cost_escape = findViewById(R.id.create_coping_strategies_edt_cost_escape);
        edt_other_options = findViewById(R.id.create_coping_strategies_edt_other_options);
        btn_email_log = findViewById(R.id.create_coping_strategies_btn_email);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        txt_date.setOnClickListener(this);
        btn_email_log.setOnClickListener(this);

        // In edit mode the fields are filled from the stored entry and the email button stays
        // visible; in create mode the date defaults to now and the email button is hidden.
        if (edit_log != null) {
            updateUI();
            getSupportActionBar().setTitle(R.string.edit_coping_strategies_log);

        } else {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            dateMillis = c.getTimeInMillis();
            // Pads to two digits and adds one to the zero-based month: month index 2, day 5 and
            // year Y render as "03/05/Y". The content description wraps the same text with a
            // spoken prompt for screen readers.
            DecimalFormat formatter = new DecimalFormat("00");

            txt_date.setText(formatter.format(mMonth + 1) + "/" + formatter.format(mDayOfMonth)
                    + "/" + Integer.toString(mYear));
            txt_date.setContentDescription(getString(R.string.date) + " " +
                    formatter.format(mMonth + 1) + "/" + formatter.format(mDayOfMonth) + "/"
                    + Integer.toString(mYear) + " "
                    + getString(R.string.double_tap_to_change));

            btn_email_log.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == txt_date.getId()) {
            // Both branches show the same picker with identical listeners. They differ only in the
            // dialog context, which is wrapped in the Holo light dialog theme when C_F's device
            // check returns true.
            if (C_F.isBrokenSamsungDevice()) {
                Context contextThemeWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
                new DatePickerDialog(contextThemeWrapper, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        DecimalFormat formatter = new DecimalFormat("00");
                        mDayOfMonth = dayOfMonth;
                        mMonth = monthOfYear;
                        mYear = year;
                        // Calendar.getInstance() starts at the current moment and set() replaces
                        // only year, month and day, so dateMillis keeps the current time of day
                        // rather than midnight.
                        Calendar c = Calendar.getInstance();
                        c.set(mYear, mMonth, mDayOfMonth);
                        txt_date.setText(formatter.format(monthOfYear + 1) + "/" + formatter.format(dayOfMonth)
                                + "/" + Integer.toString(year));
                        txt_date.setContentDescription(getString(R.string.date) + " " +
                                formatter.format(monthOfYear + 1) + "/" + formatter.format(dayOfMonth)
                                + "/" + Integer.toString(year) + " " + getString(R.string.double_tap_to_change));
                        dateMillis = c.getTimeInMillis();
                    }
                }, mYear, mMonth, mDayOfMonth).show();
            } else {
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        DecimalFormat formatter = new DecimalFormat("00");
                        mDayOfMonth = dayOfMonth;
                        mMonth = monthOfYear;
                        mYear = year;
                        Calendar c = Calendar.getInstance();
                        c.set(mYear, mMonth, mDayOfMonth);
                        txt_date.setText(formatter.format(monthOfYear + 1) + "/" + formatter.format(dayOfMonth)
                                + "/" + Integer.toString(year));
                        txt_date.setContentDescription(getString(R.string.date) + " " +
                                formatter.format(monthOfYear + 1) + "/" + formatter.format(dayOfMonth)
                                + "/" + Integer.toString(year) + " " + getString(R.string.double_tap_to_change));
                        dateMillis = c.getTimeInMillis();
                    }
                }, mYear, mMonth, mDayOfMonth).show();
            }
        }

        if (v.getId() == btn_email_log.getId()) {
            showEmailAlert();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_log, menu);
        // Delete is hidden in create mode, so showReallyDeleteLog() only runs when edit_log is
        // non-null.
        if (edit_log == null) {
            menu.findItem(R.id.action_delete).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // Leaving by home discards unsaved edits and sets no result, so a caller that started
            // this screen for a result sees RESULT_CANCELED.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_delete:
                showReallyDeleteLog();
                return true;
            case R.id.action_save:
                save();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies edit_log into the views and date fields, so it needs the views bound in onCreate and
     * a non-null edit_log. The date shows as "MM/dd/yy" with a two-digit year. Line limits are
     * lifted so stored text shows in full, and other options is set only when the stored value is
     * non-null.
     */
    public void updateUI() {
        dateMillis = edit_log.getDate();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateMillis);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy");

        txt_date.setText(df.format(c.getTime()));
        txt_date.setContentDescription(getString(R.string.date) + " " + df.format(c.getTime()) + " "
                + getString(R.string.double_tap_to_change));
        edt_situation.setText(edit_log.getSituation());
        edt_cost_escape.setText(edit_log.getCost_escape());
        edt_how_worked.setText(edit_log.getWhat_tried());
        edt_response.setText(edit_log.getResponse());
        edt_thoughts.setText(edit_log.getThoughts());
        edt_situation.setMaxLines(Integer.MAX_VALUE);
        edt_situation.setMaxLines(Integer.MAX_VALUE);
        edt_cost_escape.setMaxLines(Integer.MAX_VALUE);
        edt_how_worked.setMaxLines(Integer.MAX_VALUE);
        edt_response.setMaxLines(Integer.MAX_VALUE);
        edt_thoughts.setMaxLines(Integer.MAX_VALUE);
        if (edit_log.getOptions() != null) {
            edt_other_options.setText(edit_log.getOptions());
        }
    }

    /**
     * Checks in a fixed order: date, situation, thoughts, response, how it worked, then cost or
     * escape. The first empty one shows its own error dialog and nothing is saved; other options
     * may be empty. On success the entry is added, or in edit mode written under edit_log's id,
     * then a toast and an analytics event follow and the activity finishes with RESULT_OK.
     */
    public void save() {
        String situation = edt_situation.getText().toString();
        String thoughts = edt_thoughts.getText().toString();
        String response = edt_response.getText().toString();
        String how_worked = edt_how_worked.getText().toString();
        String cost_escape = edt_cost_escape.getText().toString();
        String other_options = edt_other_options.getText().toString();

        if (dateMillis != -1) {// date is selected
            if (!situation.isEmpty()) {
                if (!thoughts.isEmpty()) {
                    if (!response.isEmpty()) {
                        if (!how_worked.isEmpty()) {
                            if (!cost_escape.isEmpty()) {
                                DBHelper db = new DBHelper(this);
                                if (edit_log != null) {
                                    // The new object carries id -1; the row to change is named
                                    // separately by edit_log.getId().
                                    db.editCopingLog(new Log_CopingStrategies(-1, dateMillis, situation,
                                            thoughts, response, how_worked, cost_escape, other_options), edit_log.getId());
                                    Toast.makeText(this, R.string.log_edited, Toast.LENGTH_LONG).show();
                                    Map<String, String> logParams = new HashMap<>();
                                    logParams.put("type", getString(R.string.coping_strategies));
                                    C_F_ACT.sendFlurryAnalytics(this, getString(R.string.log_edited),
                                            logParams);
                                } else {
                                    db.addCopingLog(new Log_CopingStrategies(-1, dateMillis, situation,
                                            thoughts, response, how_worked, cost_escape, other_options));
                                    Toast.makeText(this, R.string.log_saved, Toast.LENGTH_LONG).show();
                                    Map<String, String> logParams = new HashMap<>();
                                    logParams.put("type", getString(R.string.coping_strategies));
                                    C_F_ACT.sendFlurryAnalytics(this, getString(R.string.log_saved),
                                            logParams);
                                }
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                C_F.showAlertDialogForError(this, getString(R.string.plaese_write_the_cost_escape));
                            }
                        } else {
                            C_F.showAlertDialogForError(this, getString(R.string.plaese_write_how_worked));
                        }
                    } else {
                        C_F.showAlertDialogForError(this, getString(R.string.plaese_write_the_response));
                    }
                } else {
                    C_F.showAlertDialogForError(this, getString(R.string.plaese_write_the_thoughts));
                }
            } else {
                C_F.showAlertDialogForError(this, getString(R.string.plaese_write_the_situation));
            }
        } else {
            C_F.showAlertDialogForError(this, getString(R.string.please_select_date_to_save));
        }
    }

    /**
     * Shows a privacy warning first; only the positive button builds and starts the email intent,
     * and both buttons close the dialog.
     */
    public void showEmailAlert() {
        C_F.getAlertDialogBuilder(this,
                getString(R.string.protect_privacy_log_email))
                .setTitle(R.string.email_log_entry)
                .setPositiveButton(R.string.go_on, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        createEmailIntent();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Sends the current on-screen text, not the saved entry. "message/rfc822" is the MIME type of
     * an email message, and Html.fromHtml turns the HTML body into styled text for EXTRA_TEXT.
     */
    public void createEmailIntent() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.act_coach_log_entry));
        sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(createEmailContent()));
        startActivity(sendIntent);
    }

    /**
     * Builds labelled sections, each label prefixed by "*" and followed by a line break, with a
     * blank line between sections. Field text passes through C_F.toEmailHtml first, and the date
     * is the displayed text rather than dateMillis.
     */
    public String createEmailContent() {
        StringBuilder sb = new StringBuilder();
        String situation = C_F.toEmailHtml(edt_situation.getText().toString());
        String thoughts = C_F.toEmailHtml(edt_thoughts.getText().toString());
        String response = C_F.toEmailHtml(edt_response.getText().toString());
        String how_worked = C_F.toEmailHtml(edt_how_worked.getText().toString());
        String cost_escape = C_F.toEmailHtml(edt_cost_escape.getText().toString());
        String other_options = C_F.toEmailHtml(edt_other_options.getText().toString());

        sb.append("*" + getString(R.string.date) + ":<br>");
        sb.append(txt_date.getText() + "<br><br>");

        sb.append("*" + getString(R.string.situation) + ":<br>");
        sb.append(situation + "<br><br>");

        sb.append("*" + getString(R.string.thoughts_feelings_sensations_memories) + ":<br>");
        sb.append(thoughts + "<br><br>");

        sb.append("*" + getString(R.string.response_control_move) + ":<br>");
        sb.append(response + "<br><br>");

        sb.append("*" + getString(R.string.how_it_worked_better_worse) + ":<br>");
        sb.append(how_worked + "<br><br>");

        sb.append("*" + getString(R.string.if_cost_escape_what) + ":<br>");
        sb.append(cost_escape + "<br><br>");

        // Other options is the only optional section and appears only when its converted text is
        // non-empty.
        if (!other_options.isEmpty()) {
            sb.append("*" + getString(R.string.other_options_mights_support) + ":<br>");
            sb.append(other_options + "<br><br>");
        }
        return sb.toString();
    }

    /**
     * On "Yes" it deletes the row with edit_log's id through DBHelper.deleteLog, shows a toast,
     * sends an analytics event and finishes with RESULT_OK. On "No" it only closes the dialog.
     */
    public void showReallyDeleteLog() {
        C_F.getAlertDialogBuilder(this,
                getString(R.string.really_delete_log))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DBHelper db = new DBHelper(Act_create_coping_strategies_log.this);
                        db.deleteLog(edit_log.getId());
                        Toast.makeText(Act_create_coping_strategies_log.this,
                                R.string.log_deleted, Toast.LENGTH_LONG).show();
                        Map<String, String> logParams = new HashMap<>();
                        logParams.put("type", getString(R.string.coping_strategies));
                        C_F_ACT.sendFlurryAnalytics(Act_create_coping_strategies_log.this, getString(R.string.log_deleted),
                                logParams);
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
