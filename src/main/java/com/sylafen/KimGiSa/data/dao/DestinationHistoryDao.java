/*
 * Stores and reads destination-history rows in table T_DESTINATION_HISTORY through the database
 * handle from BaseDao. populateObject maps each row to a DestinationHistoryModel. Lists come back
 * sorted either by visit date or by distance from the SDK's last GPS fix, with the fix's
 * coordinates bound into the ORDER BY expression. Single rows are looked up by destination ID.
 * Updates match rows by that same ID, either one model at a time or in batches of up to 200 IDs
 * per UPDATE statement. Column names come from DestinationModel's constants.
 */
package com.sylafen.KimGiSa.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.data.model.DestinationHistoryModel;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.util.AppLog;
import com.sylafen.KimGiSa.util.DateUtil;

import java.util.ArrayList;

/**
 * 최근 경유지(목적지 검색했던 정보) DB 관련 클래스
 */
public final class DestinationHistoryDao extends BaseDao<DestinationHistoryModel> {
    public static final String TABLE_NAME = "T_DESTINATION_HISTORY";

    /**
     * volatile so that the double-checked locking in getInstance hands a fully built instance to
     * threads that read it without taking the lock.
     */
    private static volatile DestinationHistoryDao instance;

    /**
     * Creates the shared instance lazily. The first null check skips the lock once the instance
     * exists, and the second check inside the lock stops two racing threads from each building
     * one.
     */
    public static DestinationHistoryDao getInstance() {
        if (null == instance) {
            synchronized (DestinationHistoryDao.class) {
                if (null == instance) {
                    instance = new DestinationHistoryDao();
                }
            }
        }

        return instance;
    }

    public DestinationHistoryDao() {
        super(TABLE_NAME);
    }

    @Override
    public String getPrimaryColumnName() {
        // Must match the "KEY" column that populateObject reads back.
        return "KEY";
    }

    @Override
    public DestinationHistoryModel populateObject(Cursor cursor) {
        DestinationHistoryModel model = new DestinationHistoryModel();

        model.key = cursor.getString(cursor.getColumnIndex("KEY"));
        model.destinationId = cursor.getString(cursor.getColumnIndex(DestinationModel.COLUMN_DESTINATION_ID));
        model.guideId = cursor.getInt(cursor.getColumnIndex(DestinationModel.COLUMN_GUIDE_ID));
        model.poiOrg = cursor.getString(cursor.getColumnIndex(DestinationModel.COLUMN_POI_ORG));
        model.poiName = cursor.getString(cursor.getColumnIndex(DestinationModel.COLUMN_POI_NAME));
        model.address = cursor.getString(cursor.getColumnIndex(DestinationModel.COLUMN_ADDRESS));
        model.roadAddress = cursor.getString(cursor.getColumnIndex(DestinationModel.COLUMN_ROAD_ADDRESS));
        model.tel = cursor.getString(cursor.getColumnIndex(DestinationModel.COLUMN_TEL));
        model.x = cursor.getInt(cursor.getColumnIndex(DestinationModel.COLUMN_X));
        model.y = cursor.getInt(cursor.getColumnIndex(DestinationModel.COLUMN_Y));
        model.rpFlag = cursor.getString(cursor.getColumnIndex(DestinationModel.COLUMN_RP_FLAG));
        model.visitDate = DateUtil.dateFormat(cursor.getString(cursor.getColumnIndex(DestinationModel.COLUMN_VISIT_DATE)));

        return model;
    }

    public enum OrderType {
        RECENT_VISIT, // 최근 방문 순
        NEARBY // 근접 순
    }

    /**
     * 정렬 기준에 따라 목적지 히스토리 List 얻기.
     */
    @Nullable
    public ArrayList<DestinationHistoryModel> getDestinationHistoryList(OrderType orderType) {
        // Stays null when the table has no rows, so callers get null rather than an empty list.
        ArrayList<DestinationHistoryModel> result = null;

        StringBuilder builder = new StringBuilder();

        // 쿼리
        builder.append("SELECT * FROM ")
                .append(TABLE_NAME);

        String[] whereArgs = null;

        // With a null orderType no ORDER BY is appended, and rows come back in whatever order
        // SQLite returns them.
        if (orderType != null) {
            builder.append(" ORDER BY ");
        }

        // The last GPS fix is read on every call, but its position is used only for NEARBY
        // ordering.
        KNGPSData data = GlobalApplication.getDortaLorSDK().getKNGPSManager().lastGpsData;

        if (orderType == OrderType.RECENT_VISIT) {
            builder.append(DestinationModel.COLUMN_VISIT_DATE)
                    .append(" DESC, ")
                    .append(DestinationModel.COLUMN_POI_NAME)
                    .append(" ASC ");
        } else if (orderType == OrderType.NEARBY) {
            // Sorts by squared straight-line distance from the GPS fix, (|X-px|·|X-px|) +
            // (|Y-py|·|Y-py|), which ranks rows the same as true distance without a square root.
            // For example, with the fix at (100, 200), a row at (103, 196) scores 9 + 16 = 25 and
            // a row at (105, 200) also scores 25, so POI_NAME descending breaks the tie.
            builder.append("((ABS(")
                    .append(DestinationModel.COLUMN_X)
                    .append(" - ?) * ABS(")
                    .append(DestinationModel.COLUMN_X)
                    .append(" - ?)) + (ABS(")
                    .append(DestinationModel.COLUMN_Y)
                    .append(" - ?) * ABS(")
                    .append(DestinationModel.COLUMN_Y)
                    .append(" - ?))) ASC, ")
                    .append(DestinationModel.COLUMN_POI_NAME)
                    .append(" DESC ");
            // These placeholders sit in ORDER BY, not in a WHERE clause. rawQuery binds them in
            // order, so the values must follow the expression's x, x, y, y sequence.
            whereArgs = new String[]{
                    String.valueOf(data.pos.x),
                    String.valueOf(data.pos.x),
                    String.valueOf(data.pos.y),
                    String.valueOf(data.pos.y),
            };
        }

        AppLog.Logger.debug("===" + builder.toString());

        Cursor cursor = getDB().rawQuery(builder.toString(), whereArgs);
        if (null != cursor) {
            // moveToFirst places the cursor on the first row before the count check, so the
            // do-while below can read that row without calling moveToNext first.
            cursor.moveToFirst();

            if (0 == cursor.getCount()) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            } else {
                result = new ArrayList<>();

                // A do-while fits because the cursor already sits on row one; each pass adds one
                // model until moveToNext returns false past the last row.
                do {
                    result.add(populateObject(cursor));
                } while (cursor.moveToNext());
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return result;
    }

    /**
     * 히스토리에 있으면 얻어오기.
     *
     * @param destinationId 목적지 고유 ID
     * @return 대상이 있으면 목적지, 없으면 null
     */
    @Nullable
    public DestinationHistoryModel getDestinationHistory(String destinationId) {
        DestinationHistoryModel result = null;

        // A null or empty ID returns null without touching the database.
        if (TextUtils.isEmpty(destinationId)) {
            return result;
        }

        StringBuilder selection = new StringBuilder();
        selection.append(DestinationModel.COLUMN_DESTINATION_ID)
                .append("=?");

        Cursor cursor = getDB().query(tableName, null, selection.toString(), new String[]{destinationId}, null, null, null);
        if (null != cursor) {
            if (0 == cursor.getCount()) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            } else {
                // If several rows share the ID, only the first row returned is used.
                cursor.moveToFirst();

                result = populateObject(cursor);

                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return result;
    }

    /**
     * DESTINATION ID 삭제 처리 하기.
     *
     * @param destinationIds 대상 목록
     */
    public void updateHistoryDestinationIds(ArrayList<String> destinationIds) {
        // A null or empty list does nothing.
        if (null == destinationIds || 0 == destinationIds.size()) {
            return;
        }

        ContentValues contentValues = DestinationHistoryModel.toRemoveDestinationIdContentValues();
        int count = destinationIds.size();
        // Each UPDATE binds at most 200 IDs, which keeps the number of ? parameters per statement
        // well below SQLite's limit on host parameters.
        int pageSize = 200;
        int lastPageSize = count % pageSize;

        // The page count rounds up. 450 IDs give lastPageSize 50 and 3 pages of 200, 200 and 50;
        // 400 IDs give lastPageSize 0 and 2 full pages.
        int pageCount;
        if (lastPageSize > 0) {
            pageCount = (count / pageSize) + 1;
        } else {
            pageCount = count / pageSize;
        }

        StringBuilder queryBuilder;
        int realIndex;
        int fillSize;
        String[] deleteIds;
        for (int page = 0; page < pageCount; ++page) {
            fillSize = pageSize;
            // Only the final page can be short, and only when count is not a multiple of 200.
            if (page == pageCount - 1) {
                if (lastPageSize != 0) {
                    fillSize = lastPageSize;
                }
            }

            queryBuilder = new StringBuilder();
            queryBuilder.append("?");

            deleteIds = new String[fillSize];

            realIndex = 0;
            // index walks this page's slice of destinationIds while realIndex fills deleteIds from
            // 0. On the third page of 450 IDs, index runs 400..449 and realIndex runs 0..49. One
            // placeholder is added per ID, so the IN list and the argument array always have the
            // same length.
            for (int index = page * pageSize; index < (page * pageSize) + fillSize; ++index) {
                // 첫 번째 자리표시자는 이미 들어 있음
                if (realIndex > 0) {
                    queryBuilder.append(", ?");
                }

                deleteIds[realIndex] = destinationIds.get(index);

                ++realIndex;
            }

            String whereClause = DestinationModel.COLUMN_DESTINATION_ID + " IN(" + queryBuilder.toString() + ") ";
            // Every row whose DESTINATION_ID is in this page gets the same ContentValues; an ID
            // with no row simply matches nothing.
            getDB().update(tableName, contentValues, whereClause, deleteIds);
        }
    }

    /**
     * 목적지 정보로 히스토리 update
     *
     * @param model
     */
    public void updateDestinationHistory(DestinationModel model) {
        // Converts the destination into a history model and updates every row whose DESTINATION_ID
        // equals its ID. If no row matches, nothing is written, because update does not insert.
        DestinationHistoryModel historyModel = DestinationHistoryModel.createFromDestination(model);

        final ContentValues contentValues = historyModel.toUpdateContentValues();
        final String[] args = new String[]{historyModel.destinationId};

        getDB().update(tableName, contentValues, DestinationModel.COLUMN_DESTINATION_ID + " = ? ", args);
    }
}
