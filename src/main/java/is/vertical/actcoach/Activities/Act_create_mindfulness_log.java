/*
 * Runs a screen that records a mindfulness practice session, either as a new entry or by editing a
 * Log_Mindfulness passed in the intent under "log". onCreate fills the form from that log, or from
 * the current date and time. Taps on each field open a popup menu, date, time or duration picker,
 * and each picker writes its choice into the activity's fields and refreshes the label. save()
 * checks those fields, merges the chosen date with the chosen hour and minute, writes the record
 * through DBHelper and returns RESULT_OK. In edit mode the screen also offers delete and e-mail
 * sharing, and every field keeps a spoken description for screen readers in step with its text.
 */
package is.vertical.actcoach.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.CC.DBHelper;
import is.vertical.actcoach.Data.Exercise;
import is.vertical.actcoach.Data.Log_Mindfulness;
import is.vertical.actcoach.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener, so onClick tells the tapped view apart by comparing view
 * ids.
 */
public class Act_create_mindfulness_log extends AppCompatActivity implements View.OnClickListener {

    /**
     * View references are filled once in onCreate and read by every handler afterwards.
     */
    private Toolbar        toolbar;
    private TextView       txt_exercise, txt_date, txt_time_of_practice, txt_duration;
    private LinearLayout   layout_audio_guided;
    private EditText       edt_comments;
    private Button         btn_email_log;
    private SwitchCompat   switch_audio_guided;

    /**
     * -1 in selected_exercise, dateMillis and durationInMinutes means "not chosen yet". save()
     * refuses to store while any of them is still -1.
     */
    private int    selected_exercise = -1;
    private long   dateMillis        = -1;
    private int    durationInMinutes = -1;
    /**
     * Non-null only when editing. It switches on the edit title, the delete menu item, the e-mail
     * button and the update path in save().
     */
    private Log_Mindfulness edit_log;

    /**
     * Loaded once in onCreate. The popup menu uses list positions as item ids, so its order must
     * not change while the screen is open.
     */
    private ArrayList<Exercise> exercises;

    //Used date and time picker stuff
    private int mYear, mMonth, mDayOfMonth, chosenHour = 0, chosenMinute = 0;

    /**
     * Reads the extras before inflating the layout, because later steps branch on whether edit_log
     * was set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        if(getIntent().getExtras() != null){
            // Without a "log" extra this yields null, so an intent that only carries "exercise_id"
            // still opens in new-entry mode.
            edit_log = (Log_Mindfulness) getIntent().getSerializableExtra("log");
            // In edit mode this value is replaced by the log's own exercise id inside updateUI.
            selected_exercise = getIntent().getIntExtra("exercise_id", -1);
        }

        setContentView(R.layout.act_create_mindfulness_log);

        //Toolbar
        toolbar = findViewById(R.id.create_mindfulness_log_toolbar);

        txt_exercise = findViewById(R.id.create_mindfulness_txt_exercise);
        txt_date = findViewById(R.id.create_mindfulness_txt_date);
        txt_time_of_practice = findViewById(R.id.create_mindfulness_txt_time_of_practice);
        txt_duration = findViewById(R.id.create_mindfulness_txt_duration);
        layout_audio_guided = findViewById(R.id.create_mindfulness_layout_audio_guided);
        switch_audio_guided = findViewById(R.id.create_mindfulness_switch_audio_guided);
        edt_comments = findViewById(R.id.create_mindfulness_edt_comments);

        btn_email_log = findViewById(R.id.create_mindfulness_btn_email);

        // The action bar must be installed before getSupportActionBar() is called below, or those
        // calls get null.
        setSupportActionBar(toolbar);

        //Toolbar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        //Onclick stuff
        txt_exercise.setOnClickListener(this);
        txt_date.setOnClickListener(this);
        txt_time_of_practice.setOnClickListener(this);
        txt_duration.setOnClickListener(this);
        layout_audio_guided.setOnClickListener(this);
        btn_email_log.setOnClickListener(this);

        //Get exercises
        exercises = C_F_ACT.getExercises(Act_create_mindfulness_log.this);
        // Exercises are loaded before this branch because the new-entry path searches them to
        // preselect the exercise.
        if(edit_log != null){
            //Update UI
            updateUI();

            getSupportActionBar().setTitle(R.string.edit_mindfulness_log);
            setTitle(R.string.edit_mindfulness_log);
        } else {
            //Set up date
            Calendar calendar = Calendar.getInstance();
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            chosenHour = calendar.get(Calendar.HOUR_OF_DAY);
            chosenMinute= calendar.get(Calendar.MINUTE);

            // Keeps the current hour, minute and seconds. save() later overwrites hour and minute
            // but leaves the seconds and milliseconds as they are.
            dateMillis = calendar.getTimeInMillis();
            DecimalFormat decimalFormat = new DecimalFormat("00");
            // Calendar.MONTH is zero-based, hence the +1. For example, March 7 gives month 2,
            // which is shown as "03/07/2024"-style text with a four-digit year.
            txt_date.setText(decimalFormat.format(mMonth + 1) + "/" + decimalFormat.format(mDayOfMonth)
                    + "/" + Integer.toString(mYear));
            txt_date.setContentDescription(getString(R.string.date) + " "
                    + decimalFormat.format(mMonth + 1) + "/" + decimalFormat.format(mDayOfMonth)
                    + "/" + Integer.toString(mYear) + " " + getString(R.string.double_tap_to_change));

            // "hh:mm aa" is a 12-hour clock with an AM/PM marker, so 14:05 is shown as "02:05 PM".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa");

            String time = simpleDateFormat.format(calendar.getTime());
            txt_time_of_practice.setText(time);
            txt_time_of_practice.setContentDescription(getString(R.string.time_of_practice) + " " + time + " "
                    + getString(R.string.double_tap_to_change));

            // E-mailing is only offered for an existing log, so the button is removed from the
            // layout for new entries.
            btn_email_log.setVisibility(View.GONE);

            // Preselects the exercise whose id matches the "exercise_id" extra. If no id matches,
            // the label keeps its layout text while selected_exercise still holds the extra's
            // value.
            if(getIntent().getExtras() != null){
                for(int x = 0; x < exercises.size(); x++){
                    if(exercises.get(x).getId() == selected_exercise){
                        txt_exercise.setText(exercises.get(x).getTitle());
                        StringBuilder sb = new StringBuilder();
                        sb.append(exercises.get(x).getTitle() + " " + getString(R.string.exercise) + " "
                                + getString(R.string.button) + " " + getString(R.string.double_tap_to_change));
                        txt_exercise.setContentDescription(sb);
                        break;
                    }
                }
            }


        }

        // Sets the initial spoken state, because the listener below fires only on later changes.
        layout_audio_guided.setContentDescription(getString(R.string.audio_guided) + " "
                + getString(switch_audio_guided.isChecked() ? R.string.on : R.string.off));
        // Fires both for direct switch taps and for the row tap in onClick, which flips the switch
        // in code. Each change updates both descriptions and speaks the new state.
        switch_audio_guided.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    layout_audio_guided.setContentDescription(getString(R.string.audio_guided) + " " + getString(R.string.on));
                    switch_audio_guided.setContentDescription(getString(R.string.audio_guided_switch) + " " + getString(R.string.on));
                    switch_audio_guided.announceForAccessibility(getString(R.string.audio_guided) + " " + getString(R.string.on));
                } else {
                    layout_audio_guided.setContentDescription(getString(R.string.audio_guided) + " " + getString(R.string.off));
                    switch_audio_guided.setContentDescription(getString(R.string.audio_guided_switch) + " " + getString(R.string.off));
                    switch_audio_guided.announceForAccessibility(getString(R.string.audio_guided) + " " + getString(R.string.off));
                }
            }
        });


    }

    /**
     * The checks are separate ifs, not else-ifs, but each id matches only one view, so one action
     * runs per tap.
     */
    @Override
    public void onClick(View v){

        if(v.getId() == txt_exercise.getId()){
            // Each menu item gets its list index as its item id, and the selection listener maps
            // that index back to the Exercise.
            final PopupMenu popupMenu = new PopupMenu(Act_create_mindfulness_log.this, txt_exercise, Gravity.RIGHT);
            for(int x = 0; x < exercises.size(); x++){
                // The group is -1 and the order is x, so items appear in list order.
                popupMenu.getMenu().add(-1, x, x, exercises.get(x).getTitle());
            }

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // This description is overwritten a few lines down, so only the shorter one
                    // without the hint survives.
                    StringBuilder sb = new StringBuilder();
                    sb.append(item.getTitle() + " " + getString(R.string.exercise)  + " " + getString(R.string.double_tap_to_change));
                    txt_exercise.setContentDescription(sb);

                    // Stores the exercise's database id, not the menu index, so save() writes the
                    // real id.
                    selected_exercise = exercises.get(item.getItemId()).getId();
                    txt_exercise.setText(item.getTitle());
                    txt_exercise.setContentDescription(item.getTitle() + " " + getString(R.string.exercise));
                    txt_exercise.announceForAccessibility(getString(R.string.clicked) + " " + item.getTitle() + " " + getString(R.string.exercise));
                    return true;
                }
            });

            popupMenu.show();
        }

        if(v.getId() == txt_date.getId()) {
            // Both branches install the same date-set handling. The first wraps the context in a
            // Holo Light dialog theme when the C_F check returns true.
            if(C_F.isBrokenSamsungDevice()){
                Context contextThemeWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
                DatePickerDialog datePickerDialog = new DatePickerDialog(contextThemeWrapper, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        DecimalFormat decimalFormat = new DecimalFormat("00");
                        mDayOfMonth = dayOfMonth;
                        mMonth = monthOfYear;
                        mYear = year;

                        // A fresh Calendar keeps today's time of day. Only year, month and day are
                        // replaced, and save() sets the hour and minute separately.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(mYear, mMonth, mDayOfMonth);

                        // monthOfYear is zero-based, so picking December (11) is shown as "12".
                        txt_date.setText(decimalFormat.format(monthOfYear+1) + "/" + decimalFormat.format(dayOfMonth) + "/" + Integer.toString(year));
                        txt_date.setContentDescription(getString(R.string.date) + " " +
                                decimalFormat.format(monthOfYear+1) + "/" + decimalFormat.format(dayOfMonth)
                                + "/" + Integer.toString(year) + " " + getString(R.string.double_tap_to_change));

                        // dateMillis now holds the picked day. Because it is no longer -1, the
                        // date check in save() passes.
                        dateMillis = calendar.getTimeInMillis();

                    }
                }, mYear, mMonth, mDayOfMonth);
                datePickerDialog.show();
            } else {
                DatePickerDialog datePickerDialog = new DatePickerDialog(Act_create_mindfulness_log.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        DecimalFormat decimalFormat = new DecimalFormat("00");
                        mDayOfMonth = dayOfMonth;
                        mMonth = monthOfYear;
                        mYear = year;

                        // Same steps as the themed branch above. Changes to one should be mirrored
                        // in the other.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(mYear, mMonth, mDayOfMonth);

                        txt_date.setText(decimalFormat.format(monthOfYear+1) + "/" + decimalFormat.format(dayOfMonth) + "/" + Integer.toString(year));
                        txt_date.setContentDescription(getString(R.string.date) + " " +
                                decimalFormat.format(monthOfYear+1) + "/" + decimalFormat.format(dayOfMonth)
                                + "/" + Integer.toString(year) + " " + getString(R.string.double_tap_to_change));

                        dateMillis = calendar.getTimeInMillis();

                    }
                }, mYear, mMonth, mDayOfMonth);
                datePickerDialog.show();
            }
        }

        if(v.getId() == txt_time_of_practice.getId()){
            // The callback stores only hour and minute. The Calendar built inside it just formats
            // the label, so its date part does not matter.
            TimePickerDialog timePickerDialog = new TimePickerDialog(Act_create_mindfulness_log.this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hour, int minute) {
                    chosenHour = hour;
                    chosenMinute = minute;

                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, chosenHour);
                    calendar.set(Calendar.MINUTE, chosenMinute);

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa");

                    String time = simpleDateFormat.format(calendar.getTimeInMillis());
                    txt_time_of_practice.setText(time);
                    txt_time_of_practice.setContentDescription(getString(R.string.time_of_practice) + " " + time + " "
                            + getString(R.string.double_tap_to_change));
                }
            }, chosenHour, chosenMinute, false);
            timePickerDialog.show();
        }

        if(v.getId() == txt_duration.getId()){
            showDurationDialog();
        }

        if(v.getId() == layout_audio_guided.getId()){
            // Flipping the switch in code triggers its change listener, so the row tap gets the
            // same announcements as a direct toggle.
            switch_audio_guided.setChecked(!switch_audio_guided.isChecked());
        }

        if(v.getId() == btn_email_log.getId()){
            showEmailAlert();
        }

    }

    /**
     * The menu inflates save and delete items. Delete is hidden unless an existing log is open,
     * because the delete handler dereferences edit_log.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_log, menu);

        if(edit_log == null) {
            menu.findItem(R.id.action_delete).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch(id){
            // The toolbar up arrow closes the screen without saving and without setting a result.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_save:
                save();
                return true;
            case R.id.action_delete:
                showReallyDeleteLog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Copies the log being edited into both the fields and the views. It needs txt_* views and
     * exercises already set up, so it may only run after the findViewById calls in onCreate.
     */
    public void updateUI(){
        selected_exercise = edit_log.getExercise_id();
        // The stored date carries the time of day as well, so the hour and minute are read from it
        // below.
        dateMillis = edit_log.getDate();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateMillis);

        //Update date stuff
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        durationInMinutes = edit_log.getDuration();

        //Update exercise name
        txt_exercise.setText(C_F_ACT.getExercise(this, selected_exercise).getTitle());
        StringBuilder sb = new StringBuilder();
        sb.append(C_F_ACT.getExercise(this, selected_exercise).getTitle() + " " + getString(R.string.exercise) + " " +
                getString(R.string.button) + " " + getString(R.string.double_tap_to_change));
        txt_exercise.setContentDescription(sb);

        // "MM/dd/yy" gives a two-digit year here, such as "03/07/24", while the new-entry path
        // writes four digits.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yy");
        txt_date.setText(simpleDateFormat.format(calendar.getTime()));
        txt_date.setContentDescription(getString(R.string.date) + " " + simpleDateFormat.format(calendar.getTime()) + " " +
            getString(R.string.double_tap_to_change));



        // Seeds the time picker and save() with the logged time, so saving without touching the
        // time keeps it.
        chosenHour = calendar.get(Calendar.HOUR_OF_DAY);
        chosenMinute = calendar.get(Calendar.MINUTE);

        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
        String time = timeFormat.format(calendar.getTime());
        txt_time_of_practice.setText(time);
        txt_time_of_practice.setContentDescription(getString(R.string.time_of_practice) + " " + time + " "
            + getString(R.string.double_tap_to_change));

        durationInMinutes = edit_log.getDuration();
        // The visible text and the spoken text come from two different C_F_ACT helpers. This
        // branch and the duration dialog both set each of them.
        txt_duration.setText(C_F_ACT.getDurationFromMinutes(this, edit_log.getDuration()));
        txt_duration.setContentDescription(C_F_ACT.getDurationFromMinutesTalkback(getApplicationContext(), durationInMinutes));

        if(edit_log.getComments() != null){
            edt_comments.setText(edit_log.getComments());
        }

        // This runs before the switch listener is attached, so it changes the switch without any
        // announcement.
        if(edit_log.isAudio_guided()){
            switch_audio_guided.setChecked(true);
        } else {
            switch_audio_guided.setChecked(false);
        }
    }

    /**
     * Builds a custom hours-and-minutes picker dialog. It writes durationInMinutes only on
     * confirm, and cancel leaves it unchanged.
     */
    public void showDurationDialog(){
        final Dialog d = new Dialog(Act_create_mindfulness_log.this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        d.setContentView(R.layout.duration_picker_layout);
        // The dialog is sized to the screen width divided by 1.2, so a 1080-pixel screen gives a
        // 900-pixel dialog.
        d.getWindow().setLayout((int) (C_F.getScreenWidth(Act_create_mindfulness_log.this)/1.2), LinearLayout.LayoutParams.WRAP_CONTENT);

        final NumberPicker pickerHour = d.findViewById(R.id.duration_picker_picker_hour);
        final NumberPicker pickerMinutes = d.findViewById(R.id.duration_picker_picker_minute);
        // The maximum values allow up to 23 h 59 min, which is 1439 minutes. The minimums are left
        // at the NumberPicker default.
        pickerHour.setMaxValue(23);
        pickerMinutes.setMaxValue(59);

        // Splits a stored duration back into the pickers. For example, 85 minutes gives 85/60 = 1
        // hour and 85%60 = 25 minutes.
        if(durationInMinutes != -1){
            int hours = durationInMinutes/60;
            int minutes = durationInMinutes%60;

            pickerHour.setValue(hours);
            pickerMinutes.setValue(minutes);
        } else {
            // With no duration chosen yet, the dialog opens at 0 hours 10 minutes.
            pickerMinutes.setValue(10);
        }

        TextView txt_confirm = d.findViewById(R.id.duration_picker_txt_confirm);
        TextView txt_cancel = d.findViewById(R.id.duration_picker_txt_cancel);

        // These listeners only update spoken descriptions. The values are read once, when the user
        // confirms.
        pickerHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                pickerHour.setContentDescription(getString(R.string.hours_picker) + " " + Integer.toString(newVal) + getString(R.string.hours_text));
            }
        });

        pickerMinutes.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                pickerMinutes.setContentDescription(getString(R.string.minutes_picker) + " " + Integer.toString(newVal) + getString(R.string.minutes_text));
            }
        });

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int hours = pickerHour.getValue();
                int minutes = pickerMinutes.getValue();

                // Joins the pickers back into minutes. For example, 1 hour and 25 minutes gives 25
                // + 60 = 85. The value then passes the duration check in save().
                durationInMinutes = minutes + (hours *60);

                txt_duration.setText(C_F_ACT.getDurationFromMinutes(getApplicationContext(), durationInMinutes));
                txt_duration.announceForAccessibility(C_F_ACT.getDurationFromMinutesTalkback(getApplicationContext(), durationInMinutes));
                txt_duration.setContentDescription(C_F_ACT.getDurationFromMinutesTalkback(getApplicationContext(), durationInMinutes));

                d.dismiss();
            }
        });

        d.show();
    }

    /**
     * The nested checks run in order: exercise, date, time, duration. The first missing value
     * shows its own error dialog and nothing is stored.
     */
    public void save(){
        if(selected_exercise != -1){
            if(dateMillis != -1){
                // chosenMinute starts at 0 and is always set from a Calendar or a picker, so in
                // practice this check passes.
                if(chosenMinute != -1) {
                    if (durationInMinutes != -1) {
                        DBHelper dbHelper = new DBHelper(Act_create_mindfulness_log.this);

                        // Merges the picked day with the picked time. For example, a date picked
                        // at 09:31:12 on March 7 plus a chosen 14:05 gives March 7 14:05:12,
                        // because seconds are kept.
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(dateMillis);
                        c.set(Calendar.HOUR_OF_DAY, chosenHour);
                        c.set(Calendar.MINUTE, chosenMinute);

                        if(edit_log != null) {
                            // The new record is built with id -1, and the target row is named by
                            // edit_log's id, passed as the second argument.
                            dbHelper.editMindfulLog(new Log_Mindfulness(-1, c.getTimeInMillis(), selected_exercise, durationInMinutes,
                                    switch_audio_guided.isChecked(), edt_comments.getText().toString()), edit_log.getId());
                            Toast.makeText(Act_create_mindfulness_log.this, R.string.log_edited, Toast.LENGTH_LONG).show();

                            //Analytics
                            Map<String, String> flurryParams = new HashMap<>();
                            // Each analytics event is tagged with the mindfulness type so it can
                            // be told apart from other log kinds.
                            flurryParams.put("type", getString(R.string.mindfulness));
                            C_F_ACT.sendFlurryAnalytics(this, getString(R.string.log_edited), flurryParams);
                        } else {
                            dbHelper.addMindfulLog(new Log_Mindfulness(-1, c.getTimeInMillis(), selected_exercise, durationInMinutes,
                                    switch_audio_guided.isChecked(), edt_comments.getText().toString()));

                            Toast.makeText(Act_create_mindfulness_log.this, R.string.log_saved, Toast.LENGTH_LONG).show();

                            //Analytics
                            Map<String, String> flurryParams = new HashMap<>();
                            flurryParams.put("type", getString(R.string.mindfulness));
                            C_F_ACT.sendFlurryAnalytics(this, getString(R.string.added_log), flurryParams);
                        }
                        // RESULT_OK tells the launching activity, through onActivityResult, that
                        // stored logs changed. finish() then closes the form.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        C_F.showAlertDialogForError(Act_create_mindfulness_log.this, getString(R.string.please_select_duration_to_save));
                    }
                } else {
                    C_F.showAlertDialogForError(Act_create_mindfulness_log.this, getString(R.string.please_select_time_to_save));
                }
            } else {
                C_F.showAlertDialogForError(Act_create_mindfulness_log.this, getString(R.string.please_select_date_to_save));
            }
        } else {
            C_F.showAlertDialogForError(Act_create_mindfulness_log.this, getString(R.string.please_select_an_exercise_to_save));
        }
    }

    //Email
    public void showEmailAlert(){
        // Shows a privacy warning first. The e-mail intent is built only if the user confirms with
        // the positive button.
        C_F.getAlertDialogBuilder(Act_create_mindfulness_log.this, getString(R.string.protect_privacy_log_email))
                .setTitle(R.string.email_log_entry)
                .setPositiveButton(R.string.go_on, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        createEmailIntent();

                        dialog.dismiss();

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * ACTION_SEND with the "message/rfc822" type asks the system for apps that accept an e-mail
     * message. The subject and the HTML-rendered body go in as extras.
     */
    public void createEmailIntent(){
        Intent email = new Intent(android.content.Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.act_coach_log_entry));
        // Html.fromHtml turns the <br> tags from createEmailContent into line breaks in the text
        // that is sent.
        email.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(createEmailContent()));
        startActivity(email);
    }

    /**
     * Builds the body from the labels as currently shown, so it reflects unsaved edits and the
     * on-screen date format. Each section is a "*Label:" line, the value, and a blank line.
     */
    public String createEmailContent(){
        StringBuilder content = new StringBuilder();

        content.append("*" + getString(R.string.exercise) + ":<br>");
        content.append(txt_exercise.getText() + "<br><br>");
        content.append("*" + getString(R.string.date) + ":<br>");
        content.append(txt_date.getText() + "<br><br>");
        content.append("*" + getString(R.string.duration) + ":<br>");
        content.append(txt_duration.getText() + "<br><br>");
        content.append("*" + getString(R.string.audio) + ":<br>");
        // The audio section always has a value: audio-guided or self-guided, depending on the
        // switch.
        if(switch_audio_guided.isChecked()){
            content.append(getString(R.string.audio_guided) + "<br><br>");
        } else {
            content.append(getString(R.string.self_guided) + "<br><br>");
        }
        // The comments section is left out entirely when the text box is empty. Otherwise the text
        // passes through C_F.toEmailHtml before being added.
        if(edt_comments.getText().length() != 0){
            content.append("*" + getString(R.string.comments) + ":<br>");
            content.append(C_F.toEmailHtml(edt_comments.getText().toString()) + "<br><br>");
        }

        return content.toString();
    }

    //Popup if you really want to delete
    public void showReallyDeleteLog(){
        C_F.getAlertDialogBuilder(Act_create_mindfulness_log.this, getString(R.string.really_delete_log))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        DBHelper dbHelper = new DBHelper(Act_create_mindfulness_log.this);
                        // Deletes by the log's id alone, then sets RESULT_OK so the caller can
                        // refresh before finish() closes the screen.
                        dbHelper.deleteLog(edit_log.getId());
                        Toast.makeText(Act_create_mindfulness_log.this, R.string.log_deleted, Toast.LENGTH_LONG).show();
                        setResult(RESULT_OK);
                        Map<String, String> flurryParams = new HashMap<>();
                        flurryParams.put("type", getString(R.string.mindfulness));
                        C_F_ACT.sendFlurryAnalytics(Act_create_mindfulness_log.this,
                                getString(R.string.log_deleted),
                                flurryParams);
                        finish();

                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

}
