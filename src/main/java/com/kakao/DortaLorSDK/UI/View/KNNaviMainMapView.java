/*
 * Wraps the map component in a full-size layout and lays a floating popup over it, holding one
 * ListView that switches between two adapters: a plain POI list and a checkable remove list. Map
 * events reach the wrapper listener built in setMainMapListener, which opens the popup through
 * showPoiList or showRemoveList, hides it on selection and forwards each event to the outer
 * listener. Ticks in the remove list live in checkItems and are merged with the map's own checked
 * points when selectItemDelete runs. Many public methods hide the popup before acting.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Interface.DortaLorSDKDelegate;
import com.kakao.DortaLorSDK.Data.Interface.MainMapListener;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Activity.KNRouteInfoActivity;

import java.util.ArrayList;

//컨트롤 되는 컴포넌트 뷰.
public class KNNaviMainMapView extends RelativeLayout {
    Context context = null;
    KNNaviViewComponent_MainMapView mainMapView = null;
    RelativeLayout popupLayout = null;
    ListView listView = null;
    /**
     * Used at first only to size listView in setupViews; layoutPopup replaces it on each show and
     * gives it to popupLayout instead.
     */
    private RelativeLayout.LayoutParams popupParams = null;

    PoiListAdapter poiAdapter = null;
    RemoveListAdapter removeAdapter = null;
    MainMapListener listener = null;
    /**
     * Created on the first showRemoveList and refilled on each call after that. removeAdapter's
     * list holds the same CheckablePoi objects, so flipping mCheck here changes what the adapter
     * draws on its next refresh.
     */
    ArrayList<CheckablePoi> checkItems = null;

    public KNNaviMainMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupViews();
    }

    public KNNaviMainMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupViews();
    }

    /**
     * Builds the view tree once, from each constructor. The map fills this layout and the popup is
     * added after it, so the popup draws on top. The popup starts GONE and uses the POI adapter
     * until layoutPopup picks another one.
     */
    private void setupViews() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);

        mainMapView = new KNNaviViewComponent_MainMapView(context);
        mainMapView.setLayoutParams(params);
        addView(mainMapView);

        popupLayout = new RelativeLayout(context);
        // Initial popup size from dimensions; layoutPopup overrides it before the popup is shown.
        params = new LayoutParams((int) getResources().getDimension(R.dimen.layout_navi_margin_164), (int) getResources().getDimension(R.dimen.layout_navi_margin_160));
        popupLayout.setLayoutParams(params);
        popupLayout.setBackgroundResource(R.drawable.map_list_popup_bg);
        popupParams = new LayoutParams((int) getResources().getDimension(R.dimen.layout_navi_margin_164), LayoutParams.MATCH_PARENT);

        listView = new ListView(context);
        poiAdapter = new PoiListAdapter(this);
        removeAdapter = new RemoveListAdapter(this);

        listView.setAdapter(poiAdapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutParams(popupParams);
        listView.setSelector(android.R.color.transparent);
        // itemClickListener is a field initializer, so it is already set when a constructor body
        // calls setupViews.
        listView.setOnItemClickListener(itemClickListener);
        popupLayout.setVisibility(View.GONE);

        popupLayout.addView(listView);
        addView(popupLayout);
    }

    /**
     * Copies destList into the POI adapter, then places and shows the popup; the adapter switch
     * and the refresh happen in layoutPopup.
     */
    final void showPoiList(ArrayList<KNPOI> destList, Rect r) {
        poiAdapter.setItem(destList);
        layoutPopup(destList, r, false);
    }

    /**
     * Rebuilds checkItems from destList with every flag cleared, so ticks from an earlier popup do
     * not carry over. The adapter keeps its own list of the same objects.
     */
    final void showRemoveList(ArrayList<KNPOI> destList, Rect r) {
        if (checkItems == null) {
            checkItems = new ArrayList<>();
        }

        checkItems.clear();
        for (int i = 0; i < destList.size(); i++) {
            checkItems.add(new CheckablePoi(this, destList.get(i)));
        }

        removeAdapter.setItem(checkItems);
        layoutPopup(destList, r, true);
    }

    /**
     * Returns true as soon as any remove-list entry is ticked, and false when none are or the list
     * was never created.
     */
    final boolean getRemoveListCheck() {
        boolean isEnter = false;

        if (checkItems != null) {
            for (int i = 0; i < checkItems.size(); i++) {
                if (checkItems.get(i).mCheck == true) {
                    return true;
                }
            }
        } else {
            return isEnter;
        }

        return isEnter;
    }

    /**
     * Sizes the popup and places it next to the touched rectangle r, then points listView at the
     * right adapter and shows it. Remove mode uses the wider width dimension.
     */
    private void layoutPopup(ArrayList<KNPOI> destList, Rect r, boolean isDel) {
        int popupWidth = isDel ? (int) getResources().getDimension(R.dimen.layout_navi_margin_189) : (int) getResources().getDimension(R.dimen.layout_navi_margin_164);
        int popupHeight = 0;

        // Under five rows, the height is one row dimension per entry plus padding; for example, 3
        // entries give 3 × margin_51 + margin_6. Five or more entries use a fixed height.
        if (destList.size() < 5) {
            popupHeight = ((int) getResources().getDimension(R.dimen.layout_navi_margin_51)) * destList.size() + ((int) getResources().getDimension(R.dimen.layout_navi_margin_6));
        } else {
            popupHeight = (int) getResources().getDimension(R.dimen.layout_navi_margin_219);
        }

        popupParams = new LayoutParams(popupWidth, popupHeight);
        int gap = (int) getResources().getDimension(R.dimen.layout_navi_margin_5);

        int x = 0;
        int y = 0;

        // When getScreenOrientation returns 0, the popup is centred horizontally on r and placed
        // above it, or below it when there is no room above.
        if (KNGlobalDef.getScreenOrientation(getContext()) == 0) {
            // If centring would push the popup past the left edge, it is pinned gap pixels from
            // the left. Otherwise it is centred on r and pinned to the right edge when it would
            // overflow there. Example: width 1080, popup 400, centre of r at 1000; 1080 − 1000 =
            // 80 < 200, so x = 1080 − gap − 400.
            if (r.left + (r.width() / 2) < popupWidth / 2) {
                x = gap;
            } else {
                x = r.left + (r.width() / 2) - popupWidth / 2;
                int maxWidth = context.getResources().getDisplayMetrics().widthPixels;

                if (maxWidth - (r.left + (r.width() / 2)) < popupWidth / 2) {
                    x = maxWidth - gap - popupWidth;
                }
            }

            // If r's top is closer to the screen top than the popup is tall, the popup goes gap
            // below r's bottom; otherwise it goes gap above r's top.
            if (r.top < popupHeight) {
                y = r.bottom + gap;
            } else {
                y = r.top - popupHeight - gap;
            }
        } else {
            // In the other orientation the popup sits beside r, on the side with more room, and is
            // centred vertically on r, clamped to the screen.
            int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
            int maxHeight = context.getResources().getDisplayMetrics().heightPixels;

            if (r.left > maxWidth - r.right) { //왼쪽 공간이 여유로우면.
                x = r.left - gap - popupWidth;
            } else {
                x = r.right + gap;
            }

            // In the lower half, the popup is centred on r. If its bottom would pass the screen,
            // it is pinned up from the bottom by gap plus the status bar height dimension.
            // Example: height 1000, popup 300, centre 900; 900 > 1000 − 150, so y = 1000 − 300 −
            // gap − status bar.
            if (r.top + (r.height() / 2) > maxHeight / 2) {
                y = r.top + (r.height() / 2) - popupHeight / 2;

                if (r.top + (r.height() / 2) > maxHeight - popupHeight / 2) {
                    y = maxHeight - popupHeight - gap - (int) context.getResources().getDimension(R.dimen.status_bar_height);
                }
            } else {
                y = r.top + (r.height() / 2) - popupHeight / 2;

                // In the upper half, the popup is pinned gap from the top when centring would put
                // it above 0.
                if (r.top + (r.height() / 2) < popupHeight / 2) {
                    y = gap;
                }
            }
        }

        // Only the left and top margins place the popup inside this RelativeLayout.
        popupParams.setMargins(x, y, 0, 0);

        popupLayout.setLayoutParams(popupParams);

        // listView now fills the popup, because the popup itself carries the computed size.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(params);

        // The adapter is swapped only when it differs, then refreshed. Neither adapter's setItem
        // notifies on its own, so skipping this refresh would show stale rows.
        if (!isDel) {
            if (listView.getAdapter() != poiAdapter) {
                listView.setAdapter(poiAdapter);
            }

            poiAdapter.notifyDataSetChanged();
        } else {
            if (listView.getAdapter() != removeAdapter) {
                listView.setAdapter(removeAdapter);
            }

            removeAdapter.notifyDataSetChanged();
        }

        // Scrolls back to the first row so a reopened popup does not keep the old scroll position.
        listView.setSelection(0);
        popupLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the outer listener and installs a wrapper on the map component that updates the popup
     * first and then forwards the event. The wrapper reads the outer field on each call, so a null
     * listener only stops the forwarding. In this class the popup is opened only from this
     * wrapper.
     */
    public void setMainMapListener(MainMapListener listener) {
        this.listener = listener;
        mainMapView.setMainMapListener(new MainMapListener() {
            @Override
            public void mainMapPointSelect(KNPOI poi) {
                popupLayout.setVisibility(View.GONE);
                if (KNNaviMainMapView.this.listener != null) {
                    KNNaviMainMapView.this.listener.mainMapPointSelect(poi);
                }
            }

            @Override
            public void mainMapPointSelectList(ArrayList<KNPOI> destList, Rect r) {
                showPoiList(destList, r);
                if (KNNaviMainMapView.this.listener != null) {
                    KNNaviMainMapView.this.listener.mainMapPointSelectList(destList, r);
                }
            }

            @Override
            public void mainMapPointSelectAfter(KNPOI poi) {
                popupLayout.setVisibility(View.GONE);
                if (KNNaviMainMapView.this.listener != null) {
                    KNNaviMainMapView.this.listener.mainMapPointSelectAfter(poi);
                }
            }

            @Override
            public void mainMapPointNonSelect() {
                popupLayout.setVisibility(View.GONE);
                // Tapping empty map clears every tick, so getRemoveListCheck reports false
                // afterwards.
                if (KNNaviMainMapView.this.checkItems != null) {
                    for (CheckablePoi poi : checkItems) {
                        poi.mCheck = false;
                    }
                }

                if (KNNaviMainMapView.this.listener != null) {
                    KNNaviMainMapView.this.listener.mainMapPointNonSelect();
                }
            }

            @Override
            public void mainMapEditMode(boolean isEdit) {
                if (KNNaviMainMapView.this.listener != null) {
                    KNNaviMainMapView.this.listener.mainMapEditMode(isEdit);
                }
            }

            @Override
            public void mainMapPointDelete(KNPOI poi, Rect r) {

            }

            @Override
            public void mainMapPointDeleteEnable(boolean isEnter) {
                // A false from the map is recomputed from the remove-list ticks; true is forwarded
                // unchanged.
                if (KNNaviMainMapView.this.listener != null) {
                    if (isEnter == false) {
                        KNNaviMainMapView.this.listener.mainMapPointDeleteEnable(getRemoveListCheck());
                    } else {
                        KNNaviMainMapView.this.listener.mainMapPointDeleteEnable(true);
                    }
                }
            }

            @Override
            public void mainMapPointDeleteList(ArrayList<KNPOI> destList, Rect r) {
                showRemoveList(destList, r);

                // Delete is enabled when the map has its own checked points. Otherwise it depends
                // on the list just rebuilt, which reports false because every flag was cleared.
                int selectPointSize = mainMapView.getCheckRemovePoint().size();
                if (KNNaviMainMapView.this.listener != null) {
                    if (selectPointSize > 0) {
                        KNNaviMainMapView.this.listener.mainMapPointDeleteEnable(true);
                    } else {
                        KNNaviMainMapView.this.listener.mainMapPointDeleteEnable(getRemoveListCheck());
                    }
                }
            }

            @Override
            public void mainMapDeletePoint(KNPOI poi) {

            }

            @Override
            public void mainMapDeleteList(ArrayList<KNPOI> destList) {

            }

            @Override
            public void mainMapDoubleTab() {
                // moveCurLocation also hides the popup before recentring.
                moveCurLocation();
            }

            @Override
            public void longTouchEvent() {
                if (KNNaviMainMapView.this.listener != null) {
                    KNNaviMainMapView.this.listener.longTouchEvent();
                }
            }
        });
    }

    public void moveCurLocation() {
        if (popupLayout != null) {
            popupLayout.setVisibility(View.GONE);
        }

        mainMapView.moveCurLocation();
    }

    /**
     * Hides the popup, gives the delegate to KNRouteInfoActivity through its static field, clears
     * the shared routeInfo and starts that activity for a result with both extras false. The
     * result returns to the caller's activity under requestCode.
     */
    public void setSaveMode(DortaLorSDKDelegate delegate, Activity activity, int requestCode) {
        if (popupLayout != null) {
            popupLayout.setVisibility(View.GONE);
        }

        KNRouteInfoActivity.delegate = delegate;
        KNSdkInstance.getInstance().getKNCommonRefer().routeInfo = null;
        Intent intent = new Intent(activity, KNRouteInfoActivity.class);
        intent.putExtra("SIMUL", false);
        intent.putExtra("DESTROUTEINFO", false);
        activity.startActivityForResult(intent, requestCode);
    }

    public void setEditMode(boolean isEdit) {
        if (popupLayout != null) {
            popupLayout.setVisibility(View.GONE);
        }

        // Switches the map's edit mode, then asks for a redraw.
        mainMapView.setEditMode(isEdit);
        requestMap();
    }

    /**
     * Collects the ticked popup entries and the map's own checked points into one list and hands
     * it to mainMapDeleteList. It then clears both selections and hides the popup. Without a
     * listener nothing happens, so both selections stay as they are.
     */
    public void selectItemDelete() {
        if (listener != null) {
            ArrayList<KNPOI> allPoints = new ArrayList<KNPOI>();

            if (checkItems != null) {
                for (int i = 0; i < checkItems.size(); i++) {
                    if (checkItems.get(i).mCheck == true) {
                        allPoints.add(checkItems.get(i).mPoi);
                    }
                }
            }

            // Popup ticks come first in the list, and map-checked points follow.
            allPoints.addAll(mainMapView.getCheckRemovePoint());
            listener.mainMapDeleteList(allPoints);

            if (checkItems != null) {
                checkItems.clear();
            }

            mainMapView.initEditArrayList();
            if (popupLayout != null) {
                popupLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setNightMode(boolean isNight) {
        if (popupLayout != null) {
            popupLayout.setVisibility(View.GONE);
        }

        mainMapView.setNightMode(isNight);
    }

    public void setTrafficMode(boolean isTraffic) {
        if (popupLayout != null) {
            popupLayout.setVisibility(View.GONE);
        }

        mainMapView.setTrafficMode(isTraffic);
    }

    public void setBeehiveListSetting(ArrayList<KNPOI> beehiveList) {
        if (popupLayout != null) {
            popupLayout.setVisibility(View.GONE);
        }

        mainMapView.setBeehiveListSetting(beehiveList);
    }

    public void requestMap() {
        mainMapView.requestMap();
    }

    public void oneShotScale() {
        mainMapView.setOneShotScale();
    }

    /**
     * In POI mode, a tap confirms the point through the map and the outer listener. In remove
     * mode, it flips the row's tick, redraws, and recomputes the delete state the same way
     * mainMapPointDeleteList does.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (listView.getAdapter() == poiAdapter) {
                if (listener != null) {
                    // The map's selectItem runs only when a listener is set.
                    mainMapView.selectItem();
                    listener.mainMapPointSelectAfter(poiAdapter.getItem(position));
                }
            } else {
                // The position indexes checkItems directly, because removeAdapter holds the same
                // objects in the same order.
                checkItems.get(position).mCheck = !checkItems.get(position).mCheck;
                removeAdapter.notifyDataSetChanged();

                int selectPointSize = mainMapView.getCheckRemovePoint().size();

                if (listener != null) {
                    if (selectPointSize > 0) {
                        listener.mainMapPointDeleteEnable(true);
                    } else {
                        listener.mainMapPointDeleteEnable(getRemoveListCheck());
                    }
                }
            }
        }
    };
}
