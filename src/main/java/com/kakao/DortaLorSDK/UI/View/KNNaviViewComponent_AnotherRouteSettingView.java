/*
 * Shows a side panel that lists route-search options, marks the one currently in use and reports a
 * new choice to a listener. initComponent builds the option list, inflates the layout and binds
 * the close button and the list, with the list adapter reading the same option objects. Each time
 * the panel is shown, the selection is reloaded from the guidance manager, the check marks are
 * recomputed and the list scrolls to the checked row. Touches on the list are forwarded to the
 * listener, and tapping a row changes the selection and sends an analytics event. initWithListener
 * must be called for any callbacks to reach a listener.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentShowCompletion;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_AnotherRouteSettingViewListener;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNDGuidanceManager;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KNNaviViewComponent_AnotherRouteSettingView extends KNNaviViewComponent {

    private TextView        closeButton = null;
    private ListView        listView    = null;
    RouteListAdapter        adapter     = null;

    ArrayList<RouteOptionItem> items    = null;

    /**
     * Defaults to the fast option; refreshSelection overwrites it with the guidance manager's
     * current option each time the panel is shown.
     */
    KNNaviProperty.KNNaviRPOption selectedOption = KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Fast;

    KNNaviViewComponent_AnotherRouteSettingViewListener listener;

    public KNNaviViewComponent_AnotherRouteSettingView(Context context) {
        super(context);
    }

    public KNNaviViewComponent_AnotherRouteSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Row order here is the on-screen order. mIndex is matched against selectedOption, and the
     * last argument is the label sent with the analytics event.
     */
    private void initItems() {

        items = new ArrayList<>();

        items.add(new RouteOptionItem(this, "빠른길안내", KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Fast, "빠른길"));
        items.add(new RouteOptionItem(this, "무료도로", KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Free, "무료"));
        items.add(new RouteOptionItem(this, "일반도로우선", KNNaviProperty.KNNaviRPOption.KNNaviRPOption_General, "일반도로"));
        items.add(new RouteOptionItem(this, "고속도로우선", KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Expressway, "고속도로"));
        items.add(new RouteOptionItem(this, "최단거리", KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Short, "최단거리"));
        items.add(new RouteOptionItem(this, "큰길우선", KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Easy, "큰길우선"));
        items.add(new RouteOptionItem(this, "자동차전용제외", KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Bike, "자동차전용제외"));

    }

    /**
     * Calls updateCheckState before notifyDataSetChanged so that redrawn rows already carry the
     * new check flags. The adapter check covers a call made before bindListView.
     */
    private void refreshSelection() {
        selectedOption = KNDGuidanceManager.getInstance().getRpOption();
        updateCheckState();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requires initItems to have run. At most one item is checked, because the options are
     * distinct; if selectedOption matches none of them, no item is checked and getSelectPosition
     * falls back to row 0.
     */
    final void updateCheckState() {
        for (int i = 0; i < items.size(); i++) {

            if (selectedOption == items.get(i).mIndex) {
                items.get(i).mCheck = true;
            } else {
                items.get(i).mCheck = false;
            }
        }
    }

    private void bindCloseButton(View contentView) {
        closeButton = contentView.findViewById(R.id.kn_navi_another_route_setting_txt_close);
        KNGlobalDef.setTypeFont(closeButton, this.getContext());
        // Closing passes a null completion, so nothing runs after the hide.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                show(false, null);
            }
        });
    }

    private void bindListView(View contentView) {

        listView = contentView.findViewById(R.id.kn_navi_another_route_setting_list_view);
        adapter = new RouteListAdapter(this);
        // The adapter copies the element references into its own list, so check flags changed on
        // these items show up in the adapter. Adding or removing items here later would not.
        adapter.setItem(items);
        listView.setAdapter(adapter);

        // item 선택
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions line up with items because the adapter holds the same elements in the
                // same order.
                selectedOption = items.get(position).mIndex;

                updateCheckState();
                adapter.notifyDataSetChanged();
                // The local check state is refreshed before the listener is told, so the list
                // reflects the choice even when no listener is set.
                if (listener != null) {
                    listener.changeAnotherRoute(selectedOption);
                }

                Map<String, Object> params = new HashMap<>();
                params.put("길안내옵션변경", items.get(position).mKin); // 길안내변경

                KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", params);
            }
        });

        // DOWN and MOVE report that the user is choosing, and UP reports that the choice is done.
        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (listener != null) {
                        listener.selectingAnotherRoute();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (listener != null) {
                        listener.selectedAnotherRoute();
                    }
                }
                // Returning false leaves the event unconsumed, so the ListView still scrolls and
                // fires item clicks.
                return false;
            }
        });
    }

    public void initWithListener(KNNaviViewComponent_AnotherRouteSettingViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initComponent(Context context, KNNaviViewComponentDelegate delegate) {

        super.initComponent(context, delegate);

        appearActionPortrait = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromRight;
        appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromRight;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot false gives the content layout params from this view
        // without attaching it. It is attached explicitly by addView below.
        View contentView = inflater.inflate(R.layout.kn_navi_another_route_setting, this, false);

        // initItems must run before bindListView, because setItem reads items and getView later
        // reads the same list.
        initItems();
        bindCloseButton(contentView);
        bindListView(contentView);

        addView(contentView);

        onOrientationChanged();
    }

    @Override
    protected void onOrientationChanged() {
    }

    @Override
    public void show(boolean shouldShow, KNNaviViewComponentShowCompletion completion) {

        // For example, if the guidance manager reports the shortest-distance option, row 4 is
        // checked and the list scrolls to it.
        if (shouldShow) {
            refreshSelection();
            if (listView != null && adapter != null) {
                listView.setSelection(adapter.getSelectPosition());
            }
        }

        super.show(shouldShow, completion);

    }

}
