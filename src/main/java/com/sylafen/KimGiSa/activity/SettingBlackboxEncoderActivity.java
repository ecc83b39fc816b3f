/*
 * Lets the user pick a blackbox encoder from three checkbox rows and a frame rate from a list, and
 * saves each choice to AppDataManager as soon as it is made. Encoder taps go through onClick,
 * which writes the new index and then calls checkStoredEncoder to redraw all three boxes from the
 * stored value. The frame-rate list starts empty and is filled by a background thread. That thread
 * reads the rate table, reverses it and marks the stored index, then hands the list to the adapter
 * on the UI thread. Tapping a row moves the single check mark and stores the row's position as the
 * new frame rate.
 */
package com.sylafen.KimGiSa.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.adapter.FrameRateAdapter;
import com.sylafen.KimGiSa.adapter.FrameRateItem;
import com.sylafen.KimGiSa.adapter.OnFrameRateItemClickListener;
import com.sylafen.KimGiSa.manager.AppDataManager;
import com.sylafen.KimGiSa.view.decoration.DividerItemDecoration;

import java.util.ArrayList;

public class SettingBlackboxEncoderActivity extends BaseNaviActivity implements View.OnClickListener{

    public static final String TAG = "SettingBlackboxEncoderActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_setting_blackbox_encoder);

        setToolbarTitle(getString(R.string.title_setting_blackbox_encoder));
        setToolbarLeftImageButton(R.drawable.icon_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Button mp4 = findViewById(R.id.setting_blackbox_encoder_btn_mp4);
        Button h264 = findViewById(R.id.setting_blackbox_encoder_btn_h264);
        Button h263 = findViewById(R.id.setting_blackbox_encoder_btn_h263);

        // Focus goes to the container that holds the mp4 button when the screen opens.
        View focusView = (View)mp4.getParent();
        focusView.requestFocus();

        mp4.setOnClickListener(this);
        h264.setOnClickListener(this);
        h263.setOnClickListener(this);

        // The boxes are synced from the stored encoder before any tap, so the screen opens showing
        // the saved choice.
        checkStoredEncoder();

        recyclerView = findViewById(R.id.more_setting_blackbox_encoder_rv);
        // The adapter starts without data, because the list arrives later from the loader thread
        // below. The click handler therefore has to cope with a null list.
        adapter = new FrameRateAdapter(null);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnFrameRateItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The click comes from a child of the row, so its parent is the row view, and that
                // row's layout position is the list index.
                View parent = (View) view.getParent();

                ArrayList<FrameRateItem> frameRateItems = adapter.getFrameRateList();
                // Taps that arrive before the loader thread has delivered the list are ignored.
                if (frameRateItems == null) {
                    return;
                }

                int pos = recyclerView.getChildLayoutPosition(parent);
                // NO_POSITION means the row has no current layout position, so the tap is dropped.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }

                // Clears the one checked item and remembers where it was. If no item is checked, 0
                // is kept, which only causes an extra redraw of the first row.
                int beforeCheckedIndex = 0;
                for (FrameRateItem item : frameRateItems) {
                    if (item.isChecked()) {
                        item.setChecked(false);
                        beforeCheckedIndex = frameRateItems.indexOf(item);
                        break;
                    }
                }

                frameRateItems.get(pos).setChecked(true);

                // The stored frame rate is the display position, not the index in the source
                // table. The loader mirrors it back when it rebuilds the list, so both ends must
                // change together.
                AppDataManager.getInstance().setBlackboxFrameRate(pos);

                // Only the old and new rows are redrawn. If pos equals the old index, the same row
                // is simply notified twice.
                adapter.notifyItemChanged(beforeCheckedIndex);
                adapter.notifyItemChanged(pos);
            }
        });

        DividerItemDecoration itemDecorator = new DividerItemDecoration(this, 1);
        itemDecorator.addExcludeViewType(1);
        recyclerView.addItemDecoration(itemDecorator);

        // Reads the rate table off the UI thread, then posts the built list back through
        // runOnUiThread, because adapter and view changes must happen on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<FrameRateItem> frameRateItems = null;
                ArrayList<int[]> dataList = AppDataManager.getInstance().getBlackboxFrameRateList();
                if (dataList != null && !dataList.isEmpty()) {
                    frameRateItems = new ArrayList<>();

                    int currentFps = AppDataManager.getInstance().getBlackboxFrameRate();
                    // A stored value outside the table, such as a negative value or an index left
                    // over from a longer table, is reset to the last index and saved. With three
                    // entries, 5 becomes 2.
                    if (currentFps < 0 || currentFps >= dataList.size()) {
                        currentFps = dataList.size() - 1;
                        AppDataManager.getInstance().setBlackboxFrameRate(currentFps);
                    }

                    // items are inserted at the front, so the checked index is mirrored
                    int currentIndex = dataList.size() - 1 - currentFps;

                    // Trace with three rates and a stored value of 0: currentIndex is 2, and
                    // entries are pushed to the front in the order d0, d1, d2, giving [d2, d1,
                    // d0]. d2, now at position 0, is the checked one, so the stored value equals
                    // its display position. A null entry is left out but still advances index.
                    int index = 0;
                    for(int[] data : dataList) {
                        if(data != null) {
                            frameRateItems.add(0, new FrameRateItem(data, index == currentIndex));
                        }

                        index++;
                    }
                }

                // If the table was empty or every entry was null, the list stays unset and the
                // divider stays hidden.
                if (frameRateItems != null && !frameRateItems.isEmpty()) {
                    final ArrayList<FrameRateItem> loadedItems = frameRateItems;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setFrameRateList(loadedItems);
                            findViewById(R.id.more_setting_blackbox_encoder_rv_divider).setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {

        // Each case flips its own box and saves the encoder index only when the box ends up
        // checked. If the tap unchecks the current choice, nothing is saved, and
        // checkStoredEncoder checks the stored box again.
        switch (view.getId()) {

            case R.id.setting_blackbox_encoder_btn_mp4:
                CheckBox mp4CB = (CheckBox)findViewById(R.id.setting_blackbox_encoder_cb_mp4);
                mp4CB.setChecked(!mp4CB.isChecked());

                if(mp4CB.isChecked())
                    AppDataManager.getInstance().setBlackboxEncorder(0);

                checkStoredEncoder();

                break;

            case R.id.setting_blackbox_encoder_btn_h264:
                CheckBox h264CB = (CheckBox)findViewById(R.id.setting_blackbox_encoder_cb_h264);
                h264CB.setChecked(!h264CB.isChecked());

                if(h264CB.isChecked())
                    AppDataManager.getInstance().setBlackboxEncorder(1);

                checkStoredEncoder();

                break;

            case R.id.setting_blackbox_encoder_btn_h263:
                CheckBox h263CB = (CheckBox)findViewById(R.id.setting_blackbox_encoder_cb_h263);
                h263CB.setChecked(!h263CB.isChecked());

                if(h263CB.isChecked())
                    AppDataManager.getInstance().setBlackboxEncorder(2);

                checkStoredEncoder();

                break;

        }
    }

    /**
     * Shows the stored encoder by clearing all three boxes and checking the one at the stored
     * index. The array order mp4, h264, h263 must match the values 0, 1, 2 passed in onClick, and
     * the stored index must lie in 0 to 2 or the array lookup throws.
     */
    private void checkStoredEncoder() {

        int[] checkboxIdArr = { R.id.setting_blackbox_encoder_cb_mp4, R.id.setting_blackbox_encoder_cb_h264, R.id.setting_blackbox_encoder_cb_h263 };

        int nIndex = AppDataManager.getInstance().getBlackboxEncorder();

        for(int id : checkboxIdArr) {
            CheckBox cb = findViewById(id);
            cb.setChecked(false);
        }

        CheckBox cb = findViewById(checkboxIdArr[nIndex]);
        cb.setChecked(true);
    }

    /**
     * recyclerView and adapter are read by the click listener and by the loader thread's UI
     * runnable. Both are assigned in onCreate before the listener is attached and before the
     * thread starts.
     */
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    FrameRateAdapter adapter;
}
