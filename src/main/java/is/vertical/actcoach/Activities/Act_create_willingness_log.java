/*
 * Creates or edits a willingness log entry, made of a date and six free-text answers. onCreate
 * reads an optional Log_Willingness from the "log" extra, and whether it is null decides the mode.
 * An entry fills the form through updateUI and keeps delete and email available; without one the
 * form starts on the current date and the email button is hidden. The date-picker callbacks keep
 * the date fields and the label in step. save checks the date and each field in turn, then adds or
 * edits through DBHelper, sends an analytics event, sets RESULT_OK and finishes. Delete ends the
 * same way after a confirmation dialog.
 */
package is.vertical.actcoach.Activities;

import android.app.DatePickerDialog;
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
import is.vertical.actcoach.Data.Log_Willingness;
import is.vertical.actcoach.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Act_create_willingness_log extends AppCompatActivity implements View.OnClickListener {


    private Toolbar toolbar;
    /**
     * Entry passed in for editing, or null when creating. Its nullness picks the title, whether
     * the delete item and email button show, and whether save calls editWillingnessLog or
     * addWillingnessLog.
     */
    private Log_Willingness edit_log;

    private TextView txt_date;
    private EditText edt_situation, edt_reasons, edt_willing_to_feel, edt_what_would_do, edt_what_did_you_do, edt_how_worked;
    private Button btn_email_log;


    /**
     * -1 is the value save rejects as "no date chosen". Both onCreate paths overwrite it, with the
     * current time or with the stored entry's date.
     */
    private long dateMillis = -1;
    /**
     * mYear, mMonth and mDayOfMonth seed the date picker. mMonth is zero-based as in
     * Calendar.MONTH, so every displayed month adds 1.
     */
    private int mYear;
    private int mMonth;
    private int mDayOfMonth;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When extras exist but hold no "log" key, getSerializableExtra returns null and the
        // screen stays in create mode.
        if (getIntent().getExtras()!=null){
            edit_log = (Log_Willingness) getIntent().getSerializableExtra("log");
        }

        setContentView(R.layout.act_create_willingness_log);

        toolbar = findViewById(R.id.create_willingness_log_toolbar);
        txt_date = findViewById(R.id.create_willingness_txt_date);
        edt_situation = findViewById(R.id.create_willingness_edt_situation);
        edt_reasons = findViewById(R.id.create_willingness_edt_reasons_not_to_avoid);
        edt_willing_to_feel = findViewById(R.id.create_willingness_edt_what_willing_feel);
        edt_what_would_do = findViewById(R.id.create_willingness_edt_what_if_100_discomfort);
        edt_what_did_you_do = findViewById(R.id.create_willingness_edt_what_did_you_do);
        edt_how_worked = findViewById(R.id.create_willingness_edt_how_did_that_work);
        btn_email_log = findViewById(R.id.create_willingness_btn_email);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        txt_date.setOnClickListener(this);
        btn_email_log.setOnClickListener(this);


        // updateUI runs after every view is looked up, because it writes into all of them.
        if (edit_log!=null)
        {
            updateUI();
            getSupportActionBar().setTitle(R.string.edit_willingness_log);
        }
        else
        {
            // dateMillis keeps the current time of day, not midnight, because the Calendar is
            // never cleared.
            Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            dateMillis = c.getTimeInMillis();


            DecimalFormat df = new DecimalFormat("00");
            // DecimalFormat("00") pads to two digits. For example, mMonth 2 and mDayOfMonth 5 give
            // "03/05/" followed by the four-digit year.
            txt_date.setText( df.format((mMonth+1)) +  "/" +df.format(mDayOfMonth)  + "/" + Integer.toString(mYear));
            // The content description repeats the date for screen readers and adds the double-tap
            // hint, because the label acts as a button.
            txt_date.setContentDescription(getString(R.string.date) + " " + df.format((mMonth+1)) +  "/" +df.format(mDayOfMonth)  + "/" + Integer.toString(mYear) + " " + getString(R.string.double_tap_to_change));

            // Email is hidden while creating; it appears only when an existing entry is opened.
            btn_email_log.setVisibility(View.GONE);
        }

    }




    @Override
    public void onClick(View v) {
        // The date label works as the date button. Its text and the three date fields change only
        // inside the picker callback, when the user confirms a date.
        if (v.getId()==txt_date.getId()){
            // When C_F.isBrokenSamsungDevice() is true, the dialog is built on a Holo light dialog
            // theme wrapper instead of the activity's theme. The two listeners do the same work.
            if (C_F.isBrokenSamsungDevice()){
                final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this,  android.R.style.Theme_Holo_Light_Dialog);
                DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        DecimalFormat df = new DecimalFormat("00");
                        mDayOfMonth = dayOfMonth;
                        mMonth = monthOfYear;
                        mYear = year;

                        Calendar c = Calendar.getInstance();
                        // c.set changes only the year, month and day. dateMillis therefore carries
                        // the present clock time on the picked day.
                        c.set(mYear, mMonth, mDayOfMonth);
                        txt_date.setText( df.format((monthOfYear+1)) +  "/" +df.format(dayOfMonth)  + "/" + Integer.toString(year));
                        txt_date.setContentDescription(getString(R.string.date) + " " + df.format((monthOfYear+1)) +  "/" +df.format(dayOfMonth)  + "/" + Integer.toString(year) + " " + getString(R.string.double_tap_to_change));
                        dateMillis=c.getTimeInMillis();




                    }
                };
                // The picker opens on the last chosen or loaded date, because it reads the three
                // fields the callback updates.
                DatePickerDialog mDialog = new DatePickerDialog(contextThemeWrapper,  myDateListener,  mYear, mMonth, mDayOfMonth);
                mDialog.show();
            } else {
                DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        DecimalFormat df = new DecimalFormat("00");
                        mDayOfMonth = dayOfMonth;
                        mMonth = monthOfYear;
                        mYear = year;

                        Calendar c = Calendar.getInstance();
                        c.set(mYear, mMonth, mDayOfMonth);
                        txt_date.setText( df.format((monthOfYear+1)) +  "/" +df.format(dayOfMonth)  + "/" + Integer.toString(year));
                        txt_date.setContentDescription(getString(R.string.date) + " " + df.format((monthOfYear+1)) +  "/" +df.format(dayOfMonth)  + "/" + Integer.toString(year) + " " + getString(R.string.double_tap_to_change));
                        dateMillis=c.getTimeInMillis();

                    }
                };

                DatePickerDialog mDialog = new DatePickerDialog(this,  myDateListener,  mYear, mMonth, mDayOfMonth);

                mDialog.show();
            }
        }
        // This is a separate if rather than else-if. The two views have different ids, so at most
        // one branch runs per click.
        if (v.getId()==btn_email_log.getId()){
            showEmailAlert();

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_log, menu);
        // Delete is offered only in edit mode. This also ensures that showReallyDeleteLog is
        // reached only with a non-null edit_log.
        if (edit_log==null){
            MenuItem item = menu.findItem(R.id.action_delete);
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();



        switch (id) {
            case android.R.id.home:
            {
                finish();
                return true;
            }
            case R.id.action_save:
            {
                save();
                return true;
            }
            case R.id.action_delete:
            {
                showReallyDeleteLog();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads edit_log into the form. It sets dateMillis and the three picker fields from the stored
     * millis, so saving without touching the date keeps the stored value. Its "MM/dd/yy" pattern
     * shows a two-digit year, while the create path and the pickers show four digits. The label
     * text is also what the email carries.
     */
    public void updateUI(){
        dateMillis = edit_log.getDate();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateMillis);

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDayOfMonth = c.get(Calendar.DAY_OF_MONTH);


        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy");

        txt_date.setText(df.format(c.getTime()));
        txt_date.setContentDescription(getString(R.string.date) + " " + df.format(c.getTime()) + " " + getString(R.string.double_tap_to_change));
        edt_situation.setText(edit_log.getSituation());
        edt_reasons.setText(edit_log.getReasons());
        edt_willing_to_feel.setText(edit_log.getWilling_to_feel());
        edt_what_would_do.setText(edit_log.getIf_100_what_do());
        edt_what_did_you_do.setText(edit_log.getWhat_did_do());
        edt_how_worked.setText(edit_log.getHow_it_worked());
    }

    /**
     * Reads all six fields, then checks the date and the fields in form order. The first check
     * that fails shows its message and nothing is written. For example, if every field is filled
     * except how it worked, only the please_write_how_worked alert appears. Text made only of
     * spaces passes isEmpty.
     */
    public void save(){

        String situation = edt_situation.getText().toString();
        String reasons = edt_reasons.getText().toString();
        String willingToFeel = edt_willing_to_feel.getText().toString();
        String whatWouldDo = edt_what_would_do.getText().toString();
        String whatDidYouDo = edt_what_did_you_do.getText().toString();
        String howWorked = edt_how_worked.getText().toString();


        if (dateMillis!=-1){

            if (!situation.isEmpty()){
                if (!reasons.isEmpty()){
                    if (!willingToFeel.isEmpty()){
                        if (!whatWouldDo.isEmpty()){
                            if (!whatDidYouDo.isEmpty()){
                                if (!howWorked.isEmpty()){
                                    DBHelper db = new DBHelper(this);
                                    if (edit_log!=null){
                                        // The new object's id of -1 is not used for the update;
                                        // the row to change is identified by edit_log.getId(),
                                        // passed separately.
                                        db.editWillingnessLog(new Log_Willingness(-1, dateMillis, situation, reasons, willingToFeel, whatWouldDo, whatDidYouDo, howWorked), edit_log.getId());
                                        Toast.makeText(this, R.string.log_edited, Toast.LENGTH_LONG).show();
                                        Map<String, String> parameters = new HashMap<String, String>();
                                        parameters.put("type", getString(R.string.willingness));
                                        C_F_ACT.sendFlurryAnalytics(this, getString(R.string.log_edited), parameters);
                                    }
                                    else
                                    {
                                        db.addWillingnessLog(new Log_Willingness(-1, dateMillis, situation, reasons, willingToFeel, whatWouldDo, whatDidYouDo, howWorked));
                                        Toast.makeText(this, R.string.log_saved, Toast.LENGTH_LONG).show();
                                        Map<String, String> parameters = new HashMap<String, String>();
                                        parameters.put("type", getString(R.string.willingness));
                                        C_F_ACT.sendFlurryAnalytics(this, getString(R.string.log_saved), parameters);
                                    }
                                    // RESULT_OK is set only after a successful write. Leaving by
                                    // the home button or back leaves the default canceled result
                                    // for the caller.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                                else
                                {
                                    C_F.showAlertDialogForError(this, getString(R.string.please_write_how_worked));
                                }
                            }
                            else
                            {
                                C_F.showAlertDialogForError(this, getString(R.string.please_write_what_did_you_do));
                            }
                        }
                        else
                        {
                            C_F.showAlertDialogForError(this, getString(R.string.please_write_what_would_do_if_100));
                        }

                    }
                    else
                    {
                        C_F.showAlertDialogForError(this, getString(R.string.please_write_willing_to_feel));
                    }
                }
                else
                {
                    C_F.showAlertDialogForError(this, getString(R.string.plaese_write_reasons));
                }
            }
            else
            {
                C_F.showAlertDialogForError(this, getString(R.string.plaese_write_the_situation));
            }
        }
        else
        {
            C_F.showAlertDialogForError(this, getString(R.string.please_select_date_to_save));
        }
    }


    /**
     * Shows a privacy warning before anything leaves the app. Only the positive button goes on to
     * build and send the email intent.
     */
    public void showEmailAlert(){
        C_F.getAlertDialogBuilder(this, getString(R.string.protect_privacy_log_email))
                .setTitle(R.string.email_log_entry)
                .setPositiveButton(R.string.go_on, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                createEmailIntent();
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }


    public void createEmailIntent(){
        Intent email = new Intent(Intent.ACTION_SEND);
        // The "message/rfc822" type limits the choice to apps that handle email messages.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.act_coach_log_entry));
        // Html.fromHtml turns the <br> tags from createEmailContent into real line breaks in the
        // body text.
        email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(createEmailContent()));
        startActivity(email);
    }


    /**
     * Builds the body from what is currently in the form, not from the stored entry, so unsaved
     * edits are sent too. Each answer goes through C_F.toEmailHtml. Each section is an
     * asterisk-prefixed heading, a line break, the value and a blank line. The date comes from the
     * label text, not from dateMillis.
     */
    public String createEmailContent(){

        String situation = C_F.toEmailHtml(edt_situation.getText().toString());
        String reasons = C_F.toEmailHtml(edt_reasons.getText().toString());
        String willingToFeel = C_F.toEmailHtml(edt_willing_to_feel.getText().toString());
        String whatWouldDo = C_F.toEmailHtml(edt_what_would_do.getText().toString());
        String whatDidYouDo = C_F.toEmailHtml(edt_what_did_you_do.getText().toString());
        String howWorked = C_F.toEmailHtml(edt_how_worked.getText().toString());


        String date = "*" + getString(R.string.date) + ":<br>" + txt_date.getText() + "<br><br>";
        String situationS = "*" + getString(R.string.situation) + ":<br>" + situation+ "<br><br>";
        String reasonsS = "*" + getString(R.string.reasons_not_to_avoid) + ":<br>" + reasons+ "<br><br>";
        String willingToFeelS = "*" + getString(R.string.what_willing_to_feel_or_experience) + ":<br>" + willingToFeel + "<br><br>";
        String whatWouldDoS = "*" + getString(R.string.what_if_100_discomfort) + ":<br>" + whatWouldDo + "<br><br>";
        String whatDidYouDoS = "*" + getString(R.string.what_did_you_do) + ":<br>"+ whatDidYouDo + "<br><br>";
        String howWorkedS = "*" + getString(R.string.how_did_that_work) + ":<br>"+ howWorked + "<br><br>";

        return date + situationS + reasonsS + willingToFeelS + whatWouldDoS + whatDidYouDoS + howWorkedS;

    }



    /**
     * Asks before deleting by edit_log.getId(). On confirmation it reports the event, sets
     * RESULT_OK and finishes, matching how save ends.
     */
    public void showReallyDeleteLog(){
        C_F.getAlertDialogBuilder(this, getString(R.string.really_delete_log))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DBHelper db = new DBHelper(Act_create_willingness_log.this);
                db.deleteLog(edit_log.getId());

                Toast.makeText(Act_create_willingness_log.this, R.string.log_deleted, Toast.LENGTH_LONG).show();
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("type", getString(R.string.willingness));
                C_F_ACT.sendFlurryAnalytics(Act_create_willingness_log.this, getString(R.string.log_deleted), parameters);
                setResult(RESULT_OK);
                finish();
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }



}
