/*
 * Edits the night mode switch and its start and end times, saving each change to AppDataManager at
 * once. Times are stored in 24-hour form but held in the fields as a 12-hour hour plus a pm flag.
 * They are converted on load in onCreate and again after each TimePickerDialog pick.
 * setStartTimeText and setEndTimeText render those fields as a day or night label followed by a
 * two-digit hour and minute. updateTimeButtons enables and colours the time buttons only while
 * night mode is on.
 */
package com.sylafen.KimGiSa.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.manager.AppDataManager;

import java.text.DecimalFormat;

public class SettingNightModeActivity extends BaseNaviActivity implements View.OnClickListener{

    public static final String TAG = "SettingNightModeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_setting_night_mode);

        startHour = AppDataManager.getInstance().getNightModeStartHour();
        startMinute = AppDataManager.getInstance().getNightModeStartMin();

        endHour = AppDataManager.getInstance().getNightModeEndHour();
        endMinute = AppDataManager.getInstance().getNightModeEndMin();

        // Converts the stored 24-hour value: 13 becomes 1 with the pm flag set, 12 stays 12 with
        // the flag set, and 0 to 11 are kept with the flag left false.
        if(startHour >= 12){
            startIsPm = true;
            if(startHour > 12 )
                startHour -= 12;
        }

        if(endHour >= 12){
            endIsPm = true;
            if(endHour > 12) {
                endHour -= 12;
            }
        }

        setToolbarTitle(getString(R.string.title_setting_night_mode));
        setToolbarLeftImageButton(R.drawable.icon_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Button setBtn = findViewById(R.id.setting_night_mode_btn_set);
        Button startBtn = findViewById(R.id.setting_night_mode_btn_start_time);
        Button endBtn = findViewById(R.id.setting_night_mode_btn_end_time);

        // The labels are drawn from the converted fields, so the conversion above must run first.
        setStartTimeText(startIsPm, startHour, startMinute);
        setEndTimeText(endIsPm, endHour, endMinute);

        setBtn.setOnClickListener(this);
        startBtn.setOnClickListener(this);
        endBtn.setOnClickListener(this);

        CheckBox cb = (CheckBox)findViewById(R.id.setting_night_mode_cb_set);
        cb.setChecked(AppDataManager.getInstance().getNightMode());

        // The time buttons start disabled unless night mode is stored as on.
        updateTimeButtons(cb.isChecked());
    }

    @Override
    public void onClick(View view) {

        TimePickerDialog timePickerDialog;

        switch (view.getId()) {

            case R.id.setting_night_mode_btn_set:
                CheckBox cb = (CheckBox)findViewById(R.id.setting_night_mode_cb_set);
                cb.setChecked(!cb.isChecked());

                // The toggle is saved right away, and the time buttons follow its new state.
                AppDataManager.getInstance().setNightMode(cb.isChecked());

                updateTimeButtons(cb.isChecked());

                break;

            case R.id.setting_night_mode_btn_start_time:

                // The initial hour rebuilds the 24-hour value from the fields: 9 with pm gives 21,
                // while 12 with pm stays 12. The final false argument requests a 12-hour picker.
                timePickerDialog = new TimePickerDialog(this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int min) {

                                // The picker returns an hour from 0 to 23. It is saved in that
                                // form before being reduced, so storage keeps the 24-hour value.
                                startHour = hour;
                                startMinute = min;

                                AppDataManager.getInstance().setNightModeStartHour(startHour);
                                AppDataManager.getInstance().setNightModeStartMin(startMinute);

                                // Example: picking 21:30 saves 21 and 30, then sets startHour to 9
                                // with the pm flag, shown as the night label followed by 09:30.
                                if(startHour >= 12){
                                    startIsPm = true;
                                    if(startHour > 12 ){
                                        startHour -= 12;
                                    }
                                }else{
                                    startIsPm = false;
                                }

                                setStartTimeText(startIsPm, startHour, startMinute);
                            }
                        },
                        startIsPm && startHour < 12 ? startHour + 12 : startHour,
                        startMinute,
                        false);

                timePickerDialog.show();
                break;

            case R.id.setting_night_mode_btn_end_time:

                timePickerDialog = new TimePickerDialog(this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int min) {

                                // Uses the same save-then-convert order as the start time, applied
                                // to the end fields.
                                endHour = hour;
                                endMinute = min;

                                AppDataManager.getInstance().setNightModeEndHour(endHour);
                                AppDataManager.getInstance().setNightModeEndMin(endMinute);

                                if(endHour >= 12){
                                    endIsPm = true;
                                    if(endHour > 12 )
                                        endHour -= 12;
                                }else{
                                    endIsPm = false;
                                }

                                setEndTimeText(endIsPm, endHour, endMinute);
                            }
                        },
                        endIsPm && endHour < 12 ? endHour + 12 : endHour,
                        endMinute,
                        false);

                timePickerDialog.show();
                break;
        }
    }

    /**
     * When night mode is on, both time buttons are enabled and blue. When it is off, they are grey
     * and disabled, so they ignore taps.
     */
    public void updateTimeButtons(boolean isChecked){
        Button startBtn = findViewById(R.id.setting_night_mode_btn_start_time);
        Button endBtn = findViewById(R.id.setting_night_mode_btn_end_time);

        if(isChecked){
            startBtn.setTextColor(getResources().getColor(R.color.text_blue1));
            endBtn.setTextColor(getResources().getColor(R.color.text_blue1));
        }
        else{
            startBtn.setTextColor(getResources().getColor(R.color.text_grey11));
            endBtn.setTextColor(getResources().getColor(R.color.text_grey11));
        }

        startBtn.setEnabled(isChecked);
        endBtn.setEnabled(isChecked);
    }

    /**
     * Builds the label, a space, the two-digit hour, a colon and the two-digit minute, with
     * DecimalFormat "00" padding 5 to 05. The night label is used for pm and the day label
     * otherwise.
     */
    public void setStartTimeText(boolean isPm, int hour, int minute) {
        DecimalFormat df = new DecimalFormat("00");

        String amPmString;
        if(isPm){
            amPmString = getString(R.string.label_setting_night_mode_night);
        }else{
            amPmString = getString(R.string.label_setting_night_mode_day);
        }

        Button btn = findViewById(R.id.setting_night_mode_btn_start_time);

        String ampPmString = amPmString + " ";
        String hourString = ampPmString + df.format(hour);
        String asdf = hourString + ":";

        btn.setText(asdf + df.format(minute));
    }

    /**
     * Uses the same format as setStartTimeText, written to the end-time button.
     */
    public void setEndTimeText(boolean isPm, int hour, int minute) {
        DecimalFormat df = new DecimalFormat("00");

        String amPmString;
        if(isPm){
            amPmString = getString(R.string.label_setting_night_mode_night);
        }else{
            amPmString = getString(R.string.label_setting_night_mode_day);
        }

        Button btn = findViewById(R.id.setting_night_mode_btn_end_time);

        String ampPmString = amPmString + " ";
        String hourString = ampPmString + df.format(hour);
        String asdf = hourString + ":";

        btn.setText(asdf + df.format(minute));
    }

    /**
     * After onCreate's conversion, these hours are 12-hour values from 0 to 12, and the pm flag
     * records which half of the day applies.
     */
    int startHour;
    int startMinute;
    boolean startIsPm;

    int endHour;
    int endMinute;
    boolean endIsPm;
}
