package com.sylafen.KimGiSa.data.model;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * 장소 검색 결과 한 건: a place with its KATEC position (pos) and, per entrance or guide point, the
 * position guidance goes to (naviPos, in guideInfoDatas). A list row holds one guide point.
 */
public class PoiSearchItem extends BaseModel {
    public String poi_id;
    public int guide_id = -1;
    public String name;
    public String addr;
    public String rn_addr;
    public Point pos = new Point();
    public Point naviPos = new Point();
    public String rpflag;
    public int reg_count;
    public int chk_in_count;
    public String add_info;
    public String ccode;
    public String tel;
    public boolean detail_info;
    public String place_url;
    public int distance;
    public String pop_up_info;
    public ArrayList<GuideInfoData> guideInfoDatas = new ArrayList<>();

    /** A guide point of the place: where guidance ends for it. */
    public static class GuideInfoData {
        public int guide_id = -1;
        public String guide_name;
        public Point naviPos = new Point();
        public String rpflag;
    }
}
