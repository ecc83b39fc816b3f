/*
 * Lets the user pick one of five blackbox size limits, shown as checkbox rows, and saves the
 * choice to AppDataManager. Each button tap in onClick toggles its own box and stores that row's
 * index, 0 to 4, when the box becomes checked. checkStoredMaxSize then redraws every box from the
 * stored value, so only the stored choice stays checked.
 */
package com.sylafen.KimGiSa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.manager.AppDataManager;

public class SettingBlackboxMaxActivity extends BaseNaviActivity implements View.OnClickListener{

    public static final String TAG = "SettingBlackboxMaxActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_setting_blackbox_max);

        setToolbarTitle(getString(R.string.title_setting_blackbox_max));
        setToolbarLeftImageButton(R.drawable.icon_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Button _500mb = findViewById(R.id.setting_blackbox_max_btn_500);
        Button _1gb = findViewById(R.id.setting_blackbox_max_btn_1);
        Button _2gb = findViewById(R.id.setting_blackbox_max_btn_2);
        Button _4gb = findViewById(R.id.setting_blackbox_max_btn_4);
        Button _max = findViewById(R.id.setting_blackbox_max_btn_max);

        _500mb.setOnClickListener(this);
        _1gb.setOnClickListener(this);
        _2gb.setOnClickListener(this);
        _4gb.setOnClickListener(this);
        _max.setOnClickListener(this);

        // The screen opens showing the saved limit before any tap.
        checkStoredMaxSize();
    }

    @Override
    public void onClick(View view) {

        // Index mapping: the _500mb box stores 0, _1gb stores 1, _2gb stores 2, _4gb stores 3 and
        // max stores 4. checkStoredMaxSize's id array must keep this same order.
        switch (view.getId()) {

            case R.id.setting_blackbox_max_btn_500:
                CheckBox _500mbCB = (CheckBox)findViewById(R.id.setting_blackbox_max_cb_500);
                _500mbCB.setChecked(!_500mbCB.isChecked());

                if(_500mbCB.isChecked())
                    AppDataManager.getInstance().setBlackboxMaxSize(0);

                break;

            case R.id.setting_blackbox_max_btn_1:
                CheckBox _1gbCB = (CheckBox)findViewById(R.id.setting_blackbox_max_cb_1);
                _1gbCB.setChecked(!_1gbCB.isChecked());

                if(_1gbCB.isChecked())
                    AppDataManager.getInstance().setBlackboxMaxSize(1);

                break;

            case R.id.setting_blackbox_max_btn_2:
                CheckBox _2gbCB = (CheckBox)findViewById(R.id.setting_blackbox_max_cb_2);
                _2gbCB.setChecked(!_2gbCB.isChecked());

                if(_2gbCB.isChecked())
                    AppDataManager.getInstance().setBlackboxMaxSize(2);

                break;

            case R.id.setting_blackbox_max_btn_4:
                CheckBox _4gbCB = (CheckBox)findViewById(R.id.setting_blackbox_max_cb_4);
                _4gbCB.setChecked(!_4gbCB.isChecked());

                if(_4gbCB.isChecked())
                    AppDataManager.getInstance().setBlackboxMaxSize(3);

                break;

            case R.id.setting_blackbox_max_btn_max:
                CheckBox maxCB = (CheckBox)findViewById(R.id.setting_blackbox_max_cb_max);
                maxCB.setChecked(!maxCB.isChecked());

                if(maxCB.isChecked())
                    AppDataManager.getInstance().setBlackboxMaxSize(4);

                break;

        }

        // This runs after every tap, including one that unchecks the current box. In that case
        // nothing was saved, so the stored box is checked again.
        checkStoredMaxSize();
    }

    /**
     * Clears all five boxes and checks the one at the stored index. The index must lie in 0 to 4,
     * matching the array order, or the lookup throws.
     */
    private void checkStoredMaxSize() {

        int[] checkboxIdArr = { R.id.setting_blackbox_max_cb_500, R.id.setting_blackbox_max_cb_1, R.id.setting_blackbox_max_cb_2, R.id.setting_blackbox_max_cb_4, R.id.setting_blackbox_max_cb_max };

        int nIndex = AppDataManager.getInstance().getBlackboxMaxSize();

        for(int id : checkboxIdArr) {
            CheckBox cb = findViewById(id);
            cb.setChecked(false);
        }

        CheckBox cb = findViewById(checkboxIdArr[nIndex]);
        cb.setChecked(true);
    }
}
