/*
 * Walks the user down an address hierarchy one page at a time. Each tap on a list or grid item
 * fetches that item's children from the address API by code and type: street-name ("N") or
 * lot-number ("J"). Each response is appended to pageMap, while selectedPositions records which
 * item was picked on each page. The page shown and tapped is read from key pageMap.size()-1, and
 * the back button pops a pick and drops pages to return a level. When the chain ends, a detail
 * field collects the rest of the address and the joined text goes to SearchActivity; with the
 * region_filter extra set, a region id and name go instead. A shared requestInProgress flag keeps
 * taps from overlapping, and a fast-scroll strip jumps the list to the first name with the chosen
 * Hangul initial.
 */
package com.sylafen.KimGiSa.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.adapter.AddressAdapter;
import com.sylafen.KimGiSa.adapter.OnItemClickListener;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeKey;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeValue;
import com.sylafen.KimGiSa.constants.kinsight.KInsightEvent;
import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.data.model.SearchAddressModel;
import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.network.api.NaviApiCallback;
import com.sylafen.KimGiSa.network.api.NaviApiResponse;
import com.sylafen.KimGiSa.network.api.address.SearchAddressRequest;
import com.sylafen.KimGiSa.util.AppLog.Logger;
import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.ToastUtil;
import com.sylafen.KimGiSa.view.FastScrollListener;
import com.sylafen.KimGiSa.view.FastScrollView;
import com.sylafen.KimGiSa.view.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SearchAddressActivity extends BaseNaviActivity {

    /**
     * Values of searchMode; street-name mode requests with type "N", lot-number mode with "J".
     */
    public static final int MODE_LOT_NUMBER_ADDRESS         = 0;
    public static final int MODE_STREET_NAME_ADDRESS =1;
    /**
     * Nineteen letters indexed by the initial-consonant number computed from a Hangul syllable in
     * the fast-scroll handler; entries 1, 4, 8, 10 and 13 are never matched because those numbers
     * are folded into the entry before them.
     */
    static final char[] CHOSUNG_JAMO = { 0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e };
    /* 컨텐츠 레이아웃 */
    RecyclerView addressList;
    /**
     * Starts in mode 1 (grid cells); applyLayoutManager switches it to mode 0 for the vertical
     * list.
     */
    AddressAdapter adapter;
    RelativeLayout detailLayout;
    EditText selectAddressEdit;
    EditText detailAddressEdit;
    ImageButton backButton;
    private ImageButton detailSearchButton;
    Button streetButton;
    Button lotButton;
    FastScrollView  fastScrollView;
    LinearLayoutManager linearLayoutManager;
    private DividerItemDecoration itemDecoration;

    /* 데이터 */
    ArrayList<SearchAddressModel> models;
    /**
     * Fetched pages keyed by depth as a decimal string: "0" for the root, "1" for the children of
     * the first pick, and so on; a new page is stored under the current size, so keys stay
     * contiguous from "0".
     */
    HashMap<String,ArrayList<SearchAddressModel>> pageMap;
    /**
     * Index tapped on each page, in order; normally one shorter than pageMap, until a pick that
     * opens the detail panel or ends the chain adds one without a new page.
     */
    ArrayList<Integer> selectedPositions;

    /**
     * Configuration orientation value, read in onCreate and updated on configuration change, that
     * decides between four and six grid columns.
     */
    private int orientation;
    /**
     * 1 : 거리명 주소
     * 0 : 지번명 주소
     */
    int searchMode = 1;
    /**
     * Passed unchanged from the launching intent to SearchActivity in region mode, together with
     * categoryIndex.
     */
    String keyword;

    /**
     * Read from the region_filter extra on every resume; when set, picks end in a region hand-off
     * and the Apply button appears once anything is selected.
     */
    boolean regionFilter = false;
    int categoryIndex = -1;
    /**
     * Set before a fetch or screen change starts and cleared when it ends (response, failure,
     * setDepthState, back button), so taps arriving in between are ignored.
     */
    boolean requestInProgress = false;

    /**
     * Pending hide of the fast-scroll letter bubble; replaced on every selection, so the bubble
     * stays until 500 ms after the last one.
     */
    Timer hideTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 화면 방향
        orientation = getResources().getConfiguration().orientation;

        // 콘텐츠 영역 구성
        inflateContentLayout(R.layout.activity_search_address);


        // 데이터 객체 생성
        models = new ArrayList<>();
        pageMap = new HashMap<>();
        selectedPositions = new ArrayList<>();

        // 상세주소 영역, 뒤로 버튼, 도로명/지번 버튼, 상세 주소 검색 버튼, 주소 입력창
        detailLayout = (RelativeLayout)findViewById(R.id.search_address_rl_detail);
        backButton = (ImageButton)findViewById(R.id.search_address_btn_back);
        streetButton = (Button)findViewById(R.id.search_address_btn_street);
        lotButton = (Button)findViewById(R.id.search_address_btn_lot);
        detailSearchButton = (ImageButton)findViewById(R.id.search_address_btn_detail_search);
        selectAddressEdit = (EditText)findViewById(R.id.search_address_et_select_address);
        detailAddressEdit = (EditText)findViewById(R.id.search_address_et_detail_address);
        // The keyboard search action on the detail field does the same hand-off as the detail
        // search button, but without checking or setting requestInProgress.
        detailAddressEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other IME actions fall through; returning false leaves the event unconsumed, so
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (detailAddressEdit.getText().length()>0) {
                        // Joins the picked address and the detail text with one space, e.g. a
                        // chosen full_name and "12-3" give "<full_name> 12-3".
                        String searchAddress = selectAddressEdit.getText()+" "+detailAddressEdit.getText().toString();
                        // Analytics records a road-address search for street mode (1) and a
                        // lot-address search otherwise, then adds the search event.
                        if(searchMode ==1){
                            KInsightManager.getInstance().addAttribute(KInsightAttributeKey.SEARCH_TYPE, KInsightAttributeValue.SEARCH_TYPE_ADDR_ROAD);
                            KInsightManager.getInstance().addEvent(KInsightEvent.SEARCH);
                        }else{
                            KInsightManager.getInstance().addAttribute(KInsightAttributeKey.SEARCH_TYPE, KInsightAttributeValue.SEARCH_TYPE_ADDR);
                            KInsightManager.getInstance().addEvent(KInsightEvent.SEARCH);
                        }
                        Intent intent = new Intent(SearchAddressActivity.this,SearchActivity.class);
                        // CLEAR_TOP reuses an existing SearchActivity in the back stack and
                        // removes screens above it; finish() also closes this screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("addr",searchAddress);
                        startActivity(intent);
                        hideKeyboard(detailAddressEdit);
                        finish();
                    }else {
                        ToastUtil.toast(getString(R.string.msg_search_addr_detail_input));
                    }
                }
                return false;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail panel hid the list, so it is shown again before the previous
                // page is rebound.
                if(addressList.getVisibility() != View.VISIBLE) {
                    addressList.setVisibility(View.VISIBLE);
                }
                // Releases the flag unconditionally, so back works even while a fetch is pending.
                requestInProgress = false;
                // Click callbacks already run on the UI thread, so runOnUiThread executes this
                // body right away.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Pops the most recent pick; the remaining count then chooses how far to
                        // unwind.
                        if (selectedPositions.size() > 0){ selectedPositions.remove(selectedPositions.size() - 1);}
                        int selectPos = selectedPositions.size();
                        String key = String.valueOf(pageMap.size() - 1);
                        // Two or more picks left means the user is leaving the detail panel: no
                        // page is dropped and the last page stays bound. Example: picks [3,5,7]
                        // become [3,5], setDepthState(2) hides the panel, and the field shows page
                        // "1" item 5.
                        if (selectPos >= 2) {
                            int itemPos = selectedPositions.get(selectPos - 1);
                            String depthKey = String.valueOf(selectPos - 1);
                            setDepthState(selectPos);
                            adapter.setData(pageMap.get(key));
                            adapter.notifyDataSetChanged();
                            selectAddressEdit.setText(pageMap.get(depthKey).get(itemPos).full_name);
                        }else if(selectPos < 2 && selectPos > 0) {
                            int itemPos = selectedPositions.get(selectPos - 1);
                            if (pageMap.containsKey(key)) { pageMap.remove(key); }
                            key = String.valueOf(pageMap.size() - 1);
                            String depthKey = String.valueOf(selectPos - 1);
                            adapter.setData(pageMap.get(key));
                            adapter.notifyDataSetChanged();
                            selectAddressEdit.setText(pageMap.get(depthKey).get(itemPos).full_name);
                        } else {
                            selectedPositions.clear();
                            backButton.setVisibility(View.GONE);
                            selectAddressEdit.setHint(getString(R.string.hint_address_select));
                            if(pageMap.containsKey(key)) {
                                pageMap.remove(key);
                            }
                            String mapKey = String.valueOf(pageMap.size() - 1);
                            adapter.setData(pageMap.get(mapKey));
                            adapter.notifyDataSetChanged();
                            selectAddressEdit.setText("");
                        }
                        hideKeyboard(detailAddressEdit);
                        // Rebuilds the layout manager because the remaining pick count may switch
                        // between grid and list.
                        applyLayoutManager(true);
                    }
                });
            }
        });

        streetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while another request runs; choosing the mode already active just
                // releases the flag.
                if(!requestInProgress) {
                    requestInProgress = true;
                    if (searchMode != MODE_STREET_NAME_ADDRESS) {
                        hideKeyboard(detailAddressEdit);
                        resetPages();
                        searchMode = MODE_STREET_NAME_ADDRESS;
                        // 버튼 선택
                        if (searchMode == MODE_STREET_NAME_ADDRESS) {
                            streetButton.setTextColor(getResources().getColor(R.color.text_blue1));
                            lotButton.setTextColor(getResources().getColor(R.color.text_grey1));
                        } else {
                            lotButton.setTextColor(getResources().getColor(R.color.text_blue1));
                            streetButton.setTextColor(getResources().getColor(R.color.text_grey1));
                        }
                        // 화면 정리
                        if (detailLayout.getVisibility() != View.GONE) {
                            detailLayout.setVisibility(View.GONE);
                            addressList.setVisibility(View.VISIBLE);
                        }
                        selectAddressEdit.setText("");
                        selectAddressEdit.setHint(getText(R.string.hint_address_select));
                        backButton.setVisibility(View.GONE);
                        // 주소 데이터 가져오기
                        resetPages();
                        // Restarts from the root page of the street-name hierarchy; the flag stays
                        // set until the response or failure callback clears it.
                        requestAddresses("0", "N", "");
                    } else {
                        requestInProgress = false;
                    }
                }
            }
        });

        lotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!requestInProgress) {
                    requestInProgress = true;
                    hideKeyboard(detailAddressEdit);
                    if (searchMode != MODE_LOT_NUMBER_ADDRESS) {
                        resetPages();
                        searchMode = MODE_LOT_NUMBER_ADDRESS;
                        // 버튼 선택
                        if (searchMode == MODE_STREET_NAME_ADDRESS){
                            streetButton.setTextColor(getResources().getColor(R.color.text_blue1));
                            lotButton.setTextColor(getResources().getColor(R.color.text_grey1));
                        }else{
                            lotButton.setTextColor(getResources().getColor(R.color.text_blue1));
                            streetButton.setTextColor(getResources().getColor(R.color.text_grey1));
                        }
                        // 화면 정리
                        if (detailLayout.getVisibility() != View.GONE) {
                            detailLayout.setVisibility(View.GONE);
                            addressList.setVisibility(View.VISIBLE);
                        }
                        selectAddressEdit.setText("");
                        selectAddressEdit.setHint(getText(R.string.hint_address_select));
                        backButton.setVisibility(View.GONE);
                        // 주소 데이터 가져오기
                        resetPages();
                        // Same as the street button, but fetches the root of the lot-number
                        // hierarchy with type "J".
                        requestAddresses("0", "J", "");
                    }else{
                        requestInProgress = false;
                    }
                }
            }
        });


        detailSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!requestInProgress) {
                    requestInProgress = true;
                    // Empty detail text shows a toast and performs no search; either way the flag
                    // is released at the end.
                    if(detailAddressEdit.getText().length()>0) {
                        if(searchMode ==1){
                            KInsightManager.getInstance().addAttribute(KInsightAttributeKey.SEARCH_TYPE, KInsightAttributeValue.SEARCH_TYPE_ADDR_ROAD);
                            KInsightManager.getInstance().addEvent(KInsightEvent.SEARCH);
                        }else{
                            KInsightManager.getInstance().addAttribute(KInsightAttributeKey.SEARCH_TYPE, KInsightAttributeValue.SEARCH_TYPE_ADDR);
                            KInsightManager.getInstance().addEvent(KInsightEvent.SEARCH);
                        }
                        String searchAddress = selectAddressEdit.getText()+" "+detailAddressEdit.getText().toString();
                        Intent intent = new Intent(SearchAddressActivity.this,SearchActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("addr",searchAddress);
                        startActivity(intent);
                        hideKeyboard(detailAddressEdit);
                        finish();
                    }else {
                        ToastUtil.toast(getString(R.string.msg_search_addr_detail_input));
                    }
                    requestInProgress = false;
                }
            }
        });

        // 주소 리스트
        addressList = (RecyclerView)findViewById(R.id.search_address_rv);

        // 고정크기
        addressList.setHasFixedSize(true);
        // 기본 애니메이션 설정
        addressList.setItemAnimator(new DefaultItemAnimator());
        // 어댑터 생성
        adapter = new AddressAdapter();
        adapter.setMode(1);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            // 주소 클릭
            @Override
            public void onItemClick(View view) {
                // Adapter position of the tapped view, or a negative value when the view is not
                // bound to one, which the check below rejects.
                int pos = addressList.getChildLayoutPosition(view);
                if (!requestInProgress && pos >= 0){
                    requestInProgress = true;
                    // The visible page is the last one stored, and the tapped item is looked up
                    // there by position.
                    String key = String.valueOf(pageMap.size()-1);
                    if(pageMap.size()>0) {
                        selectAddressEdit.setText(pageMap.get(key).get(pos).full_name);
                    }
                    // Children are requested in the same hierarchy type as the current mode.
                    String mode = "";
                    if (searchMode ==  MODE_LOT_NUMBER_ADDRESS) {
                        mode = "J";
                    } else {
                        mode = "N";
                    }
                    // Only taps on the item root view act here.
                    switch (view.getId()) {
                        case R.id.list_search_address_rl_item: {
                            // pageKey is the number of stored pages, which is the tapped page's
                            // depth plus one, e.g. 3 for a tap on page "2".
                            int pageKey = pageMap.size();
                            int child_count = pageMap.get(key).get(pos).child_count;
                            // Picks are recorded only while fewer than three exist.
                            if( selectedPositions.size() < 3)
                            {
                                selectedPositions.add(pos);
                                if(regionFilter) {
                                    // In region selection, a pick on the second page ends the flow
                                    // and hands the region to SearchActivity instead of fetching
                                    // children.
                                    if (pageKey >= 2) {
                                        Intent intent = new Intent(SearchAddressActivity.this,SearchActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("regionId", pageMap.get(key).get(pos).region_id);
                                        intent.putExtra("regionName", pageMap.get(key).get(pos).full_name);
                                        intent.putExtra("keyword", keyword);
                                        intent.putExtra("cidx", categoryIndex);
                                        startActivity(intent);
                                        requestInProgress = false;
                                    }else {
                                        // Taps on the root page in region mode still drill down
                                        // one level.
                                        requestAddresses(pageMap.get(key).get(pos).code, mode, pageMap.get(key).get(pos).name);
                                    }
                                } else {
                                    // Without region mode, a pick drills down only from pages "0"
                                    // and "1" and only for items with children; otherwise the list
                                    // is hidden and setDepthState(pageKey) decides the panel.
                                    // Example: a tap on page "2" gives pageKey 3, opening the
                                    // detail panel and keyboard; a childless item on the root
                                    // gives pageKey 1, showing only the back button.
                                    if(pageKey < 3 && child_count != 0 )
                                    {
                                        requestAddresses(pageMap.get(key).get(pos).code, mode, pageMap.get(key).get(pos).name);
                                    }else{
                                        detailAddressEdit.setText("");
                                        setDepthState(pageKey);
                                        addressList.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        });
        addressList.setAdapter(adapter);


        // 상단바 타이블
        setToolbarTitle(getString(R.string.title_address_search));
        // 상단바 좌측 버튼
        setToolbarLeftImageButton(R.drawable.icon_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored pages and picks before leaving.
                resetPages();
                finish();
            }
        });
        // 상단바 우측버튼
        setToolbarRightTextButton(getString(R.string.label_apply), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply acts only in region mode, which is also the only mode that shows the
                // button.
                if(regionFilter) {
                    finish();
                    if (pageMap.size() > 1) {
                        // The last pick was made on the page below the newest one, since that pick
                        // fetched the newest page. Example: one pick at position 4 on the root
                        // fetched page "1", so the size is 2 and the region comes from page "0"
                        // item 4.
                        String key = String.valueOf(pageMap.size() - 2);
                        int pos = selectedPositions.get(selectedPositions.size() - 1);
                        Intent intent = new Intent(SearchAddressActivity.this, SearchActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("regionId", pageMap.get(key).get(pos).region_id);
                        intent.putExtra("regionName", pageMap.get(key).get(pos).full_name);
                        intent.putExtra("keyword", keyword);
                        intent.putExtra("cidx", categoryIndex);
                        startActivity(intent);
                        requestInProgress = false;
                    }
                }
            }
        });
        // Hidden until applyLayoutManager shows it in region mode after a pick.
        getToolbarRightButton().setVisibility(View.GONE);

        fastScrollView = (FastScrollView)findViewById(R.id.search_address_fastscroll);
        fastScrollView.setOnListener(new FastScrollListener() {
            @Override
            public void getTextSelected(String value) {
                // Cancels the pending hide so the 500 ms delay restarts from this selection.
                if (hideTimer != null) {
                    try {
                        hideTimer.cancel();
                        hideTimer = null;
                    }catch (Exception e) {
                        hideTimer=null;
                    }
                }
                if (fastScrollView.getTextViewSelected().getVisibility() != View.GONE) {
                    hideTimer =new Timer();
                    // Timer tasks run on the timer's own thread, so the view change is posted to
                    // the UI thread.
                    hideTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fastScrollView.getTextViewSelected().setVisibility(View.GONE);
                                }
                            });
                        }
                    },500);
                }
                // Looks for the first item in models, the copy of the latest fetched page, whose
                // first character is a Hangul syllable with the chosen initial; if none matches,
                // it retries with earlier letters so the list lands on the nearest preceding
                // group.
                int startPos = 0;
                int index = CHOSUNG_JAMO.length -1;
                // value must be non-empty or charAt throws; each model name must be non-empty too.
                char cho = value.charAt(0);
                boolean find = false;
                int foundIndex = -1;
                // index counts down from 18 to 0, so there are at most 19 passes over models.
                while(find == false && index>=0) {
                    for (int i = startPos; i < models.size(); i++) {
                        char val = models.get(i).name.charAt(0);
                        // Only characters in the Hangul syllables block take part; names starting
                        // with anything else are skipped.
                        boolean isKorean = (0xAC00 <= val && val <= 0xD7A3);
                        if (isKorean) {
                            int cutCho = 0;
                            // Each initial consonant spans 21 vowels × 28 finals = 588 syllables,
                            // so dividing the offset gives the initial's number, 0 to 18. Example:
                            // 0xAC00 + 1200 gives 1200 / 588 = 2.
                            cutCho = (val - 0xAC00) / (21*28);
                            // 쌍자음은 기본 자음으로 묶는다
                            switch(cutCho) {
                                case 1: cutCho = 0; break;
                                case 4: cutCho = 3; break;
                                case 8: cutCho = 7; break;
                                case 10: cutCho = 9; break;
                                case 13: cutCho = 12; break;
                                default: break;
                            }

                            // Because folded numbers never equal 1, 4, 8, 10 or 13, a letter at
                            // one of those entries cannot match.
                            if (cho == CHOSUNG_JAMO[cutCho]) {
                                startPos = i;
                                find = true;
                                break;
                            }
                        }
                    }
                    // This only lowers cho once index has reached the entry of the selected
                    // letter; until then the pass repeats with the same cho.
                    cho = (index > 0 && cho > CHOSUNG_JAMO[index - 1])?CHOSUNG_JAMO[index - 1]:cho;
                    if ( find == true) {
                        foundIndex = startPos;
                        break;
                    }
                    // Fallback example: if no name matches entry 5, passes at index 18 down to 5
                    // search entry 5. The pass at index 5 then lowers cho to entry 4, which cannot
                    // match. Index 4 lowers it to entry 3, which the pass at index 3 searches.
                    index--;

                }
                // No match in any pass leaves foundIndex at -1 and the list where it was.
                if (foundIndex >= 0) {
                    addressList.scrollToPosition(foundIndex);
                    if (linearLayoutManager != null) {
                        // An offset of 0 pins the found item to the top, which scrollToPosition
                        // alone does not guarantee.
                        linearLayoutManager.scrollToPositionWithOffset(foundIndex, 0);
                    }
                }
            }
        });
        // 데이터 요청
        requestAddresses("0","N","");
    }

    @Override
    protected void onResume() {
        // Zero animations suppress the transition when this screen appears or leaves.
        overridePendingTransition(0,0);
        super.onResume();

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            // getBoolean returns false when the extra is missing.
            regionFilter = intent.getExtras().getBoolean("region_filter");

            if (regionFilter) {
                setToolbarTitle(getString(R.string.label_search_region_select));
            }

            if(false == regionFilter){
                ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.ADDRESS);
            }

            keyword = intent.getExtras().getString("keyword");
            // getInt yields 0 when cidx is absent, replacing the initial -1 whenever any extras
            // exist.
            categoryIndex = intent.getExtras().getInt("cidx");
        }else{
            ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.ADDRESS);
        }

    }

    @Override
    protected void onPause() {
        overridePendingTransition(0,0);
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        // Passing false keeps an active list layout as it is; only the grid is rebuilt with the
        // new column count.
        applyLayoutManager(false);
    }

    /**
     * 선택된 주소 Depth에 따른 화면 상태 처리
     * @param depth
     */
    final void setDepthState(int depth) {
        // Depth 0 hides the back button; only depth 3 shows the detail panel and opens the
        // keyboard, and every call releases requestInProgress.
        backButton.setVisibility(depth == 0 ? View.GONE:View.VISIBLE);
        detailLayout.setVisibility(depth == 3?View.VISIBLE:View.GONE);
        if (detailLayout.getVisibility() == View.VISIBLE) {
            showKeyboard(detailAddressEdit);
        }
        requestInProgress = false;
    }

    private void applyLayoutManager(boolean callLayoutRequest) {
        // The grid is used on the first two levels and for every level in lot-number mode; the
        // vertical list with fast scroll is used only in street-name mode once two picks exist.
        if(selectedPositions.size() < 2 || searchMode != MODE_STREET_NAME_ADDRESS) {
            GridLayoutManager manager;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait uses four columns, any other orientation six.
                manager = new GridLayoutManager(this, 4);
            } else {
                manager = new GridLayoutManager(this, 6);
            }
            addressList.removeItemDecoration(itemDecoration);
            itemDecoration = new DividerItemDecoration(this, 3);
            addressList.addItemDecoration(itemDecoration);
            addressList.setLayoutManager(manager);
            adapter.setMode(1);
            adapter.notifyDataSetChanged();
            fastScrollView.setVisibility(View.GONE);
        } else {
            // With false, as on a configuration change, an active list keeps its current manager.
            if (callLayoutRequest) {
                linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                addressList.removeItemDecoration(itemDecoration);
                itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
                addressList.addItemDecoration(itemDecoration);
                addressList.setLayoutManager(linearLayoutManager);
                addressList.setItemAnimator(new DefaultItemAnimator());
                adapter.setMode(0);
                adapter.notifyDataSetChanged();
                fastScrollView.setVisibility(View.VISIBLE);
            }
        }
        // 지역선택 모드
        if(regionFilter){
            // In region mode Apply appears once at least one pick exists.
            getToolbarRightButton().setVisibility(selectedPositions.size()>0?View.VISIBLE:View.GONE);
        }
    }

    // 데이터 요청
    final void requestAddresses(String addrno, String addrType, String addrName) {
        // The dialog is dismissed in both the success and the failure callback.
        showProgressDialog();
        SearchAddressRequest request = new SearchAddressRequest(addrno, addrType, addrName);
        request.execute(new NaviApiCallback() {
            @Override
            public void onResponseOK(NaviApiResponse response) {
                hideProgressDialog();

                // 데이터 추출
                ArrayList<SearchAddressModel> list = SearchAddressModel.createFromJsonArray(response.json.optJSONArray("addr_list"));
                // The new page goes under the next free key: an empty map gives "0", and two
                // stored pages give "2".
                String key = String.valueOf(pageMap.size());

                // models holds field-by-field copies of the latest page for the fast-scroll
                // search, while pageMap and the adapter keep the parsed list itself.
                models.clear();
                for(int i=0; i<list.size(); i++){
                    SearchAddressModel addressData = new SearchAddressModel();
                    addressData.code = list.get(i).code;
                    addressData.region_id = list.get(i).region_id;
                    addressData.name = list.get(i).name;
                    addressData.full_name = list.get(i).full_name;
                    addressData.type = list.get(i).type;
                    addressData.child_count = list.get(i).child_count;
                    addressData.rpFlag = list.get(i).rpFlag;
                    models.add(addressData);
                }

                pageMap.put(key, list);
                // 하위 단계면 뒤로 버튼 표시
                if (pageMap.size()  - 1 > 0) {
                    selectAddressEdit.setHint("");
                    backButton.setVisibility(View.VISIBLE);
                }
                // 리스트 표시
                applyLayoutManager(true); // 지번명 주소 검색시에는 리스트 대신 그리드 표시한다.

                adapter.setData(list);
                adapter.notifyDataSetChanged();

                // 주소 요청 상태를 완료로 처리
                requestInProgress = false;
            }

            @Override
            public boolean onResponseFail(NaviApiResponse response) {
                Logger.debug(response.toString());
                // A failure drops all pages and picks, and confirming the non-cancelable alert
                // closes the screen.
                resetPages();
                hideProgressDialog();
                DialogUtil.showAlertDialog(SearchAddressActivity.this, getString(R.string.label_search_error), getString(R.string.msg_error_temporary_fail), getString(R.string.label_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false);
                // 주소 요청 상태를 완료로 처리
                requestInProgress = false;
                return true;
            }
        });
    }



    // 주소 페이지와 선택 위치 초기화
    final void resetPages() {
        pageMap.clear();
        selectedPositions.clear();
    }

}
