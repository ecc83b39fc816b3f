package com.sylafen.KimGiSa.data.model;

import android.graphics.Point;

/** 주소 검색 결과 한 건: an address with its KATEC position. */
public class AddrSearchItemModel extends BaseModel {
    public String name;
    public String addr;
    public String rn_addr;
    public Point pos = new Point();
}
