package com.sylafen.KimGiSa.data.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 검색 결과: the places and addresses that a search found (result_type 0 addresses, 1 both,
 * 2 places), with the suggested replace_word and city index; also a suggested keyword (name).
 */
public class PoiSearchResult extends BaseModel {
    public String name;
    public int result_type;
    public String replace_word;
    public int cidx;
    /** The region and keyword that a "keyword in region" search was split into. */
    public String region;
    public String keyword;
    public ArrayList<PoiSearchItem> poiSearchDatas = new ArrayList<>();
    public ArrayList<AddrSearchItemModel> poiSearchAddrDatas = new ArrayList<>();

    /** The suggested keywords, each a result with only its name. */
    public static ArrayList<PoiSearchResult> createFromJsonArray(JSONArray array) {
        ArrayList<PoiSearchResult> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            PoiSearchResult keyword = new PoiSearchResult();
            JSONObject item = array.optJSONObject(i);
            keyword.name = item != null ? getString(item, "name") : array.optString(i);
            list.add(keyword);
        }
        return list;
    }

    public PoiSearchItem createPoiSearchData() {
        return new PoiSearchItem();
    }

    /** This result filled from a search answer; lists left empty when the answer has none. */
    public PoiSearchResult createPoiSearchDataFromJson(JSONObject json) {
        if (json == null) return this;
        result_type = json.optInt("result_type", 2);
        replace_word = getString(json, "replace_word");
        cidx = json.optInt("cidx");
        region = getString(json, "region");
        keyword = getString(json, "keyword");

        JSONArray pois = json.optJSONArray("poi_list");
        if (pois != null) {
            for (int i = 0; i < pois.length(); i++) {
                JSONObject p = pois.optJSONObject(i);
                if (p == null) continue;
                PoiSearchItem item = createPoiSearchData();
                item.poi_id = getString(p, "poi_id");
                item.guide_id = p.optInt("guide_id", -1);
                item.name = getString(p, "name");
                item.addr = getString(p, "addr");
                item.rn_addr = getString(p, "rn_addr");
                item.pos.set(p.optInt("x"), p.optInt("y"));
                item.naviPos.set(p.optInt("x"), p.optInt("y"));
                item.rpflag = getString(p, "rpflag");
                item.reg_count = p.optInt("reg_count");
                item.chk_in_count = p.optInt("chk_in_count");
                item.add_info = getString(p, "add_info");
                item.ccode = p.optString("ccode", "-1");
                item.tel = getString(p, "tel");
                item.detail_info = p.optBoolean("detail_info");
                item.place_url = getString(p, "place_url");
                item.distance = p.optInt("distance");
                item.pop_up_info = getString(p, "pop_up_info");
                JSONArray guides = p.optJSONArray("guide_info");
                if (guides != null) {
                    for (int j = 0; j < guides.length(); j++) {
                        JSONObject g = guides.optJSONObject(j);
                        if (g == null) continue;
                        PoiSearchItem.GuideInfoData guide = new PoiSearchItem.GuideInfoData();
                        guide.guide_id = g.optInt("guide_id", -1);
                        guide.guide_name = getString(g, "guide_name");
                        guide.naviPos.set(g.optInt("x"), g.optInt("y"));
                        guide.rpflag = getString(g, "rpflag");
                        item.guideInfoDatas.add(guide);
                    }
                }
                poiSearchDatas.add(item);
            }
        }

        JSONArray addrs = json.optJSONArray("addr_list");
        if (addrs != null) {
            for (int i = 0; i < addrs.length(); i++) {
                JSONObject a = addrs.optJSONObject(i);
                if (a == null) continue;
                AddrSearchItemModel item = new AddrSearchItemModel();
                item.name = getString(a, "name");
                item.addr = getString(a, "addr");
                item.rn_addr = getString(a, "rn_addr");
                item.pos.set(a.optInt("x"), a.optInt("y"));
                poiSearchAddrDatas.add(item);
            }
        }
        return this;
    }
}
