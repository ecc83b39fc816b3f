/*
 * Lists the blackbox record sizes from AppDataManager, marks the stored size as checked, and saves
 * a new size when the user taps a row. The item list is built once in onCreate and matched to the
 * stored size with equals. It is shared by the adapter and by the click listener, which flips
 * mIsChecked directly on its items.
 */
package com.sylafen.KimGiSa.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.kakao.DortaLorSDK.Data.Data.KNCameraSize;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.adapter.OnSizeItemClickListener;
import com.sylafen.KimGiSa.adapter.SizeAdapter;
import com.sylafen.KimGiSa.adapter.SizeItem;
import com.sylafen.KimGiSa.manager.AppDataManager;
import com.sylafen.KimGiSa.view.decoration.DividerItemDecoration;

import java.util.ArrayList;

public class SettingBlackboxSizeActivity extends BaseNaviActivity{
    public static final String TAG = "SettingBlackboxSizeActivity";

    RecyclerView recyclerView;
    SizeAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    ArrayList<SizeItem> sizeItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_setting_blackbox_size);

        ArrayList<KNCameraSize> listSize = AppDataManager.getInstance().getBlackboxRecordSizeList();
        KNCameraSize currentSize = null;
        // If no size list is available, sizeItems stays null and the adapter is built with null.
        if(listSize != null){
             currentSize = AppDataManager.getInstance().getBlackboxSize();
             sizeItems = new ArrayList<>();

            for(KNCameraSize knCameraSize : listSize){
                // An item is checked only when its size equals the stored one, so no item is
                // checked if the stored size matches none of the list entries.
                sizeItems.add(new SizeItem(knCameraSize, knCameraSize.equals(currentSize)));
            }
        }

        setToolbarTitle(getString(R.string.title_setting_blackbox_size));
        setToolbarLeftImageButton(R.drawable.icon_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.more_setting_blackbox_size_rv_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SizeAdapter(sizeItems);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnSizeItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The row view is the parent of the tapped view, and its layout position is the
                // index into sizeItems.
                View parent = (View) view.getParent();

                int pos = recyclerView.getChildLayoutPosition(parent);
                if(pos == RecyclerView.NO_POSITION){
                    return;
                }
                //enforce 'unchecking' of previously checked item
                int beforeCheckedIndex = 0;
                for(SizeItem sizeItem : sizeItems){
                    if(sizeItem.mIsChecked){
                        sizeItem.mIsChecked = false;
                        beforeCheckedIndex = sizeItems.indexOf(sizeItem);
                        break;
                    }
                }

                // The tapped row's size is read before the row is marked checked and saved. If no
                // row was checked before, beforeCheckedIndex stays 0 and row 0 is merely redrawn.
                KNCameraSize cameraSize = sizeItems.get(pos).mCameraSize;

                sizeItems.get(pos).mIsChecked = true;
                AppDataManager.getInstance().setBlackboxSize(cameraSize);

                adapter.notifyItemChanged(beforeCheckedIndex);
                adapter.notifyItemChanged(pos);
            }
        });
        DividerItemDecoration itemDecorator = new DividerItemDecoration(this, 1);
        itemDecorator.addExcludeViewType(2);
        recyclerView.addItemDecoration(itemDecorator);
    }
}
