package com.sylafen.KimGiSa.data.model;

import android.content.ContentValues;

import com.sylafen.KimGiSa.data.db.DbEntity;

/**
 * 최근 목적지 기록: a place that guidance went to, keyed by its destination id, or by its position
 * when it is not a saved destination.
 */
public class DestinationHistoryModel extends BaseModel implements DbEntity<DestinationHistoryModel> {
    public static final String COLUMN_KEY = "KEY";

    public String key;
    public String destinationId;
    public int guideId = -1;
    public String poiOrg;
    public String poiName;
    public String address;
    public String roadAddress;
    public String tel;
    public int x;
    public int y;
    public String rpFlag;
    public String visitDate;

    public static DestinationHistoryModel createFromDestination(DestinationModel destination) {
        DestinationHistoryModel model = new DestinationHistoryModel();
        model.destinationId = destination.destinationId;
        model.guideId = destination.guideId;
        model.poiOrg = destination.poiOrg;
        model.poiName = destination.poiName;
        model.address = destination.address;
        model.roadAddress = destination.roadAddress;
        model.tel = destination.tel;
        model.x = destination.x;
        model.y = destination.y;
        model.rpFlag = destination.rpFlag;
        model.key = model.destinationId != null ? model.destinationId : model.x + "_" + model.y;
        return model;
    }

    /** Unlinks history rows from a destination that no longer exists. */
    public static ContentValues toRemoveDestinationIdContentValues() {
        ContentValues values = new ContentValues();
        values.putNull(DestinationModel.COLUMN_DESTINATION_ID);
        return values;
    }

    @Override
    public ContentValues toInsertContentValues() {
        ContentValues values = toUpdateContentValues();
        values.put(COLUMN_KEY, key);
        return values;
    }

    @Override
    public ContentValues toUpdateContentValues() {
        ContentValues values = new ContentValues();
        values.put(DestinationModel.COLUMN_DESTINATION_ID, destinationId);
        values.put(DestinationModel.COLUMN_GUIDE_ID, guideId);
        values.put(DestinationModel.COLUMN_POI_ORG, poiOrg);
        values.put(DestinationModel.COLUMN_POI_NAME, poiName);
        values.put(DestinationModel.COLUMN_ADDRESS, address);
        values.put(DestinationModel.COLUMN_ROAD_ADDRESS, roadAddress);
        values.put(DestinationModel.COLUMN_TEL, tel);
        values.put(DestinationModel.COLUMN_X, x);
        values.put(DestinationModel.COLUMN_Y, y);
        values.put(DestinationModel.COLUMN_RP_FLAG, rpFlag);
        return values;
    }

    @Override
    public String getPrimaryKey() {
        return key;
    }
}
