/*
 * Keeps saved destinations in the T_DESTINATION SQLite table, with each destination's tags held in
 * T_TAG_MAPPING rows keyed by DESTINATION_ID and joined back in on reads. Every read builds its
 * SQL from the same fragments (select list, LEFT JOIN, GROUP BY, ORDER BY) and turns rows into
 * models through populateObject, so the select list and that method must name the same columns.
 * Writes pair an upsert of the destination with changes to its tag mappings inside one
 * transaction, fed either by single edits or by a server sync list parsed from JSON. Nearby
 * ordering binds the last GPS fix as four trailing placeholders, after any filter arguments.
 */
package com.sylafen.KimGiSa.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.kakao.DortaLorSDK.Util.MBR;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.preference.SyncPreference;
import com.sylafen.KimGiSa.util.AppLog;
import com.sylafen.KimGiSa.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestinationDao extends BaseDao<DestinationModel>
{
    /**
     * Shared instance for getInstance; volatile so the double-checked lock below never hands out a
     * reference before the constructor has finished.
     */
    private static volatile DestinationDao instance;
    public static final String TABLE_NAME = "T_DESTINATION";

    /**
     * Lazily creates one shared DAO; the second null check inside the lock stops two threads that
     * both passed the first check from each building an instance.
     */
    public static DestinationDao getInstance()
    {
        if(instance == null)
        {
            synchronized(DestinationDao.class)
            {
                if(instance == null)
                    instance = new DestinationDao();
            }
        }

        return instance;
    }

    public DestinationDao()
    {
        super(TABLE_NAME);
    }

    @Override
    public String getPrimaryColumnName()
    {
        return "DESTINATION_ID";
    }

    /**
     * Maps one row shaped by appendSelectColumns to a model; getColumnIndex returns -1 for a
     * column the query did not select, so every name read here must appear in that select list,
     * including the TAGS alias.
     */
    @Override
    public DestinationModel populateObject(Cursor cursor)
    {
        DestinationModel dest = new DestinationModel();

        dest.destinationId = cursor.getString(cursor.getColumnIndex("DESTINATION_ID"));
        dest.guideId = cursor.getInt(cursor.getColumnIndex("GUIDE_ID"));
        dest.poiOrg = cursor.getString(cursor.getColumnIndex("POI_ORG"));
        dest.poiName = cursor.getString(cursor.getColumnIndex("POI_NAME"));
        dest.address = cursor.getString(cursor.getColumnIndex("ADDRESS"));
        dest.roadAddress = cursor.getString(cursor.getColumnIndex("ROAD_ADDRESS"));
        dest.tel = cursor.getString(cursor.getColumnIndex("TEL"));
        dest.x = cursor.getInt(cursor.getColumnIndex("X"));
        dest.y = cursor.getInt(cursor.getColumnIndex("Y"));
        dest.rpFlag = cursor.getString(cursor.getColumnIndex("RP_FLAG"));
        dest.rpCount = cursor.getInt(cursor.getColumnIndex("RP_COUNT"));
        dest.imageUrl = cursor.getString(cursor.getColumnIndex("IMAGE_URL"));
        dest.color = cursor.getInt(cursor.getColumnIndex("COLOR"));


        dest.visitDate = cursor.getString(cursor.getColumnIndex("VISIT_DATE"));

        // TAGS is the comma-joined result of group_concat; a destination with no mapping rows
        // yields NULL, so tags is left unset rather than becoming an empty array.
        String tagStr = cursor.getString(cursor.getColumnIndex("TAGS"));

        if(tagStr != null)
        	dest.tags = tagStr.split(",");

        return dest;
    }

    /**
     * Saves a destination received from the server: the id comes from "beehive_id" (null when
     * absent) and the sync time is stored first, outside the transaction, so it is kept even if
     * the insert then fails. Unlike the other overload, old tag mappings are not removed and the
     * tag table is not touched.
     */
    public void registOrUpdateDestination(JSONObject jsonObj, DestinationModel dest)
    {
        dest.destinationId = jsonObj.optString("beehive_id", null);

        // optLong yields 0 when "sync_time" is missing, and that 0 is stored as the sync time.
        SyncPreference.getInstance().setSyncTime(jsonObj.optLong("sync_time"));

        SQLiteDatabase db = getDB();
        // If anything throws before setTransactionSuccessful, endTransaction rolls back both the
        // row and the mappings; the error is only logged and the caller is not told.
        db.beginTransaction();
        try
        {
            insertOrReplace(dest);

            if(dest.tags != null)
            TagMappingDao.getInstance().registTagMappings(dest.destinationId, dest.tags);

            db.setTransactionSuccessful();
        }
        catch(Exception e)
        {
            AppLog.Logger.error(e);
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Saves a locally edited destination and rebuilds its tags: old mappings are always deleted,
     * so passing null tags leaves the destination untagged, while non-null tags are first added to
     * the tag table and then mapped.
     */
    public void registOrUpdateDestination(DestinationModel dest)
    {
        SQLiteDatabase db = getDB();
        db.beginTransaction();
        try
        {
        	insertOrReplace(dest);

            String[] tags = dest.tags;

            	TagMappingDao.getInstance().deleteTagWhereDestinationId(dest.destinationId);
            	
            	if(tags != null)
            	{
            		// 새로운 태그를 추가한다.
            		TagDao.getInstance().addTagList(tags);
            		TagMappingDao.getInstance().registTagMappings(dest.destinationId, dest.tags);
            	}

            db.setTransactionSuccessful();
        }
        catch(Exception e)
        {
            AppLog.Logger.error(e);
        }
        finally
        {
            db.endTransaction();
        }
    }

    /*
     * 목적지 전체 동기화
     */
    public ArrayList<DestinationModel> syncDestinationFromJson(JSONObject json)
    {
        // Returns null when the JSON is null or "beehive_list" is missing or empty, so callers
        // must treat null as "nothing to sync" rather than expect an empty list.
        if(json == null)
            return null;

        ArrayList<DestinationModel> destList = null;
        JSONArray jsonArray = json.optJSONArray("beehive_list");
        if(jsonArray != null && jsonArray.length() != 0)
        {
            destList = new ArrayList<DestinationModel>();

            int size = jsonArray.length();
            for(int i=0; i<size; i++)
            {
                JSONObject item = null;
                DestinationModel dest = null;
                try
                {
                    // An item that fails to parse is logged and skipped, so one bad entry does not
                    // stop the rest; if every item fails, an empty list is still passed to
                    // syncDestinationList.
                    item = (JSONObject) jsonArray.get(i);
                    dest = DestinationModel.createFromDownloadBeehiveJson(item);
                }
                catch(JSONException e)
                {
                    AppLog.Logger.error(e);
                }

                if(dest != null)
                    destList.add(dest);
            }
        }

        if(destList != null)
        {
        	syncDestinationList(destList);
        }

        return destList;
    }

    /*
     * 목적지 전체 동기화
     */
    public void syncDestinationList(ArrayList<DestinationModel> destList)
    {
        // The whole batch runs in one transaction, so any exception rolls back every upsert and
        // delete in it. Unlike registOrUpdateDestination(dest), an item with null tags keeps its
        // existing mappings untouched.
        SQLiteDatabase db = getDB();
        db.beginTransaction();
        try
        {
            if(destList != null)
            {
                for(int i=0, size=destList.size(); i<size; i++)
                {
                    DestinationModel destItem = destList.get(i);
                    // Entries flagged isSyncDelete are removed together with their mappings. The
                    // rest are upserted, and when tags are given their older mappings are replaced.
                    if(destItem.isSyncDelete)
                        deleteDestination(destItem.destinationId);
                    else
                    {
                    	insertOrReplace(destItem);

                    	if(destItem.tags != null)
                    	{
                    		TagMappingDao.getInstance().deleteTagWhereDestinationId(destItem.destinationId);
                    		TagMappingDao.getInstance().registTagMappings(destItem.destinationId, destItem.tags);
                    	}
                    }
                }
            }
            db.setTransactionSuccessful();
        }
        catch(Exception e)
        {
            AppLog.Logger.error(e);
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Column list shared by the list and single-row reads; group_concat gathers the joined tag
     * names into one comma-separated TAGS value per destination, which needs appendGroupBy in the
     * same query.
     */
    public void appendSelectColumns(StringBuilder sql)
    {
        sql.append(" D.DESTINATION_ID");
        sql.append(", D.GUIDE_ID");
        sql.append(", D.POI_ORG");
        sql.append(", D.POI_NAME");
        sql.append(", D.ADDRESS");
        sql.append(", D.ROAD_ADDRESS");
        sql.append(", D.TEL");
        sql.append(", D.X");
        sql.append(", D.Y");
        sql.append(", D.RP_FLAG");
        sql.append(", D.RP_COUNT");
        sql.append(", D.IMAGE_URL");
        sql.append(", D.COLOR");
        sql.append(", D.VISIT_DATE");
        sql.append(", group_concat(T.TAG_NAME) AS TAGS");
    }

    /**
     * LEFT JOIN keeps destinations that have no tag mappings, giving them one row with a NULL
     * T.TAG_NAME; an inner join would drop untagged destinations from every list.
     */
    public void appendTables(StringBuilder sql)
    {
        sql.append(tableName).append(" AS D ");
        sql.append(" LEFT JOIN T_TAG_MAPPING AS T");
        sql.append(" on T.DESTINATION_ID");
        sql.append(" = D.DESTINATION_ID ");
    }

    /**
     * Inclusive bounding-box filter on the stored X/Y, with the MBR bounds written straight into
     * the SQL as numbers instead of bound as arguments.
     */
    public void appendWhereMbr(StringBuilder sql, MBR mbr)
    {
        sql.append(" ((D.X");
        sql.append(" >= ").append(mbr.minX).append(" AND D.X");
        sql.append(" <= ").append(mbr.maxX).append(") AND (D.Y");
        sql.append(" >= ").append(mbr.minY).append(" AND D.Y");
        sql.append(" <= ").append(mbr.maxY).append(" ))");
    }

    /**
     * Grouping by the destination key folds the one-row-per-tag join back into one row per
     * destination; T.DESTINATION_ID within a group is either that same key or NULL, so it does not
     * split groups.
     */
    public void appendGroupBy(StringBuilder sql)
    {
        sql.append(" GROUP BY D.DESTINATION_ID");
        sql.append(", T.DESTINATION_ID ");
    }

    /**
     * Adds the main sort key, then always ends with a tie-break on the first character's script
     * group and the localized name. NEARBY and a null order both add four '?' placeholders that
     * callers fill with the GPS x, x, y, y in that order.
     */
    public void appendOrderBy(StringBuilder sql, OrderType orderType)
    {
        if(orderType == OrderType.NAME)
            sql.append(" ORDER BY ");
        else if(orderType == OrderType.RECENT_VISIT)
            sql.append(" ORDER BY D.VISIT_DATE DESC , ");
        else if(orderType == null || orderType == OrderType.NEARBY)
            sql.append(" ORDER BY ((ABS(D.X - ?) * ABS(D.X - ?)) + (ABS(D.Y - ?) * ABS(D.Y - ?))) ASC , ");

        // Rows are bucketed by the first character of the name: Hangul 1, Latin letters 2, digits
        // 3, anything else 4, so names sort in that group order before the localized name
        // comparison.
        sql.append(" (CASE WHEN substr(D.POI_NAME , 1, 1) BETWEEN '\u3131' AND '\uD7A3' THEN 1 ");   // 한글
        sql.append(" WHEN substr(D.POI_NAME , 1, 1) BETWEEN 'A' AND 'Z' THEN 2 ");  // 영문 대문자
        sql.append(" WHEN substr(D.POI_NAME , 1, 1) BETWEEN 'a' AND 'z' THEN 2 "); // 영문 소문자
        sql.append(" WHEN substr(D.POI_NAME , 1, 1) BETWEEN '0' AND '9' THEN 3 ");    // 숫자
        sql.append(" ELSE 4 END), ");   // 대문자 , 소문자 구분 안함
        sql.append(" D.POI_NAME COLLATE LOCALIZED ASC ");
    }

    /**
     * Lists destinations filtered by tag and map box, ordered by orderType and paged; returns null
     * rather than an empty list when nothing matches. tagCount caps the number of tags a row may
     * have, and -1 means no cap.
     */
    @Nullable
    public ArrayList<DestinationModel> getDestinationList(String tagName, int tagCount, OrderType orderType, MBR mbr, int page)
    {
        // Last GPS fix, read once here and used only for NEARBY or null ordering.
        final KNGPSData KNGPSData = GlobalApplication.getDortaLorSDK().getKNGPSManager().lastGpsData;

        ArrayList<DestinationModel> list = null;

        StringBuilder sql = new StringBuilder(450);

        sql.append(" SELECT ");
        appendSelectColumns(sql);
        sql.append(" FROM ");
        appendTables(sql);

        // An empty tag name adds no tag filter here; paired with tagCount -1 it is turned into the
        // untagged-only case below.
        if(!TextUtils.isEmpty(tagName))
        {
            sql.append(" WHERE D.DESTINATION_ID");
            sql.append(" IN (SELECT DESTINATION_ID");
            sql.append(" FROM T_TAG_MAPPING");
            sql.append(" WHERE TAG_NAME = ?) ");
        }

        if(mbr != null)
        {
            if(!TextUtils.isEmpty(tagName))
                sql.append(" AND ");
            else
                sql.append(" WHERE ");
            appendWhereMbr(sql, mbr);
        }

        appendGroupBy(sql);

        /*
         * 태그가 없을때
         */
        if(tagName != null && "".equals(tagName) && tagCount == -1)
        	tagCount = 0;

        if(tagCount >= 0)
        {
            sql.append(" HAVING COUNT(T.TAG_NAME) <= ").append(tagCount);
        }

        appendOrderBy(sql, orderType);

        // page is written straight in as the OFFSET row count with a fixed limit of 1000, so page
        // 1000 starts at the 1001st row; -1 turns paging off.
        if(page != -1)
        {
            sql.append(" LIMIT 1000");
            sql.append(" OFFSET ").append(page);
        }

        // Arguments are positional: the tag name belongs to the WHERE placeholder, which comes
        // earlier in the SQL text than the ORDER BY placeholders, so it must be added first.
        List<String> args = new ArrayList<String>();

        if(!TextUtils.isEmpty(tagName))
            args.add(tagName);

        if(orderType == null || orderType == OrderType.NEARBY)
        {
            args.add(String.valueOf(KNGPSData.pos.x));
            args.add(String.valueOf(KNGPSData.pos.x));
            args.add(String.valueOf(KNGPSData.pos.y));
            args.add(String.valueOf(KNGPSData.pos.y));
        }

        AppLog.Logger.debug("getDestinationList query : ", sql.toString() + "\n" + args);

        Cursor cursor = getDB().rawQuery(sql.toString(), args.toArray(new String[args.size()]));

        if(cursor == null) return list;

        if(cursor.getCount() == 0)
        {
            if(!cursor.isClosed())
                cursor.close();
            return list;
        }

        cursor.moveToFirst();
        list = new ArrayList<DestinationModel>();

        do
        {
            DestinationModel destModel = populateObject(cursor);
            // Rows whose key reads back null are left out of the result.
            if(destModel.getPrimaryKey()  != null)
            {
            	AppLog.Logger.debug("DestinationModel : " + destModel.toString());
                list.add(destModel);
            }
        }while(cursor.moveToNext());

        if(!cursor.isClosed())
            cursor.close();

        return list;
    }

    /**
     * Name search: a non-null pointName matches anywhere in POI_NAME through LIKE '%name%', while
     * null lists all destinations; ordering and paging work as in the tag overload.
     */
    @Nullable
    public ArrayList<DestinationModel> getDestinationList(String pointName, OrderType orderType, int page)
    {
        final KNGPSData KNGPSData = GlobalApplication.getDortaLorSDK().getKNGPSManager().lastGpsData;

        ArrayList<DestinationModel> list = null;

        StringBuilder sql = new StringBuilder(450);

        sql.append(" SELECT ");
        appendSelectColumns(sql);
        sql.append(" FROM ");
        appendTables(sql);

        if(pointName != null)
        {
            sql.append(" WHERE D.POI_NAME LIKE ? ");
        }

        appendGroupBy(sql);

        appendOrderBy(sql, orderType);

        if(page != -1)
        {
            sql.append(" LIMIT 1000");
            sql.append(" OFFSET ").append(page);
        }

        List<String> args = new ArrayList<String>();

        // The wildcards are added to the bound value rather than the SQL, so the user text stays a
        // bind argument; '%' or '_' typed by the user still act as LIKE wildcards.
        if(pointName != null)
            args.add("%" + pointName + "%");

        if(orderType == null || orderType == OrderType.NEARBY)
        {
            args.add(String.valueOf(KNGPSData.pos.x));
            args.add(String.valueOf(KNGPSData.pos.x));
            args.add(String.valueOf(KNGPSData.pos.y));
            args.add(String.valueOf(KNGPSData.pos.y));
        }

        AppLog.Logger.debug("getDestinationList query : ", sql.toString() + "\n" + args);

        Cursor cursor = getDB().rawQuery(sql.toString(), args.toArray(new String[args.size()]));

        if(cursor == null) return list;

        if(cursor.getCount() == 0)
        {
            if(!cursor.isClosed())
                cursor.close();

            return list;
        }

        cursor.moveToFirst();
        list = new ArrayList<DestinationModel>();

        do
        {
            DestinationModel destModel = populateObject(cursor);
            if(destModel.getPrimaryKey()  != null)
            {
            	AppLog.Logger.debug("===== DestinationModel : " + destModel.toString());

                list.add(destModel);
            }
        }while(cursor.moveToNext());

        if(!cursor.isClosed())
            cursor.close();

        return list;
    }

    /**
     * Lists destinations other than the given one, with no paging. All three conditions must hold,
     * so a row is also left out when it shares only its name, or only its X, or only its Y, with
     * destModel; a NULL POI_NAME also fails the != test and is left out.
     */
    @Nullable
    public ArrayList<DestinationModel> getDestinationList(DestinationModel destModel, OrderType orderType)
    {
        final KNGPSData KNGPSData = GlobalApplication.getDortaLorSDK().getKNGPSManager().lastGpsData;

        ArrayList<DestinationModel> list = null;

        StringBuilder sql = new StringBuilder(450);

        sql.append(" SELECT ");
        appendSelectColumns(sql);
        sql.append(" FROM ");
        appendTables(sql);

        if(destModel != null)
        {
            sql.append(" WHERE D.POI_NAME != ? ");
            sql.append(" AND D.X != ? ");
            sql.append(" AND D.Y != ? ");
        }

        appendGroupBy(sql);

        appendOrderBy(sql, orderType);

        List<String> args = new ArrayList<String>();

        if(destModel != null)
        {
            args.add(destModel.poiName);
            args.add(String.valueOf(destModel.x));
            args.add(String.valueOf(destModel.y));
        }

        if(orderType == null || orderType == OrderType.NEARBY)
        {
            args.add(String.valueOf(KNGPSData.pos.x));
            args.add(String.valueOf(KNGPSData.pos.x));
            args.add(String.valueOf(KNGPSData.pos.y));
            args.add(String.valueOf(KNGPSData.pos.y));
        }

        AppLog.Logger.debug("getDestinationList query : ", sql.toString() + "\n" + args);

        Cursor cursor = getDB().rawQuery(sql.toString(), args.toArray(new String[args.size()]));

        if(cursor == null) return list;

        if(cursor.getCount() == 0)
        {
            if(!cursor.isClosed())
                cursor.close();

            return list;
        }

        cursor.moveToFirst();
        list = new ArrayList<DestinationModel>();

        do
        {
            DestinationModel destModel2 = populateObject(cursor);
            if(destModel2.getPrimaryKey()  != null)
            {
            	AppLog.Logger.debug("DestinationModel : " + destModel2.toString());
                list.add(destModel2);
            }
        }while(cursor.moveToNext());

        if(!cursor.isClosed())
            cursor.close();

        return list;
    }

    /**
     * 하나의 목적지 DB 정보를 { @link DestinationModel } 로 가져온다.
     * @param destinationId 목적지 고유키.
     * @return { @link DestinationModel };
     */
    @Nullable
    public DestinationModel getDestination(String destinationId)
    {
        DestinationModel destModel = null;

        if(TextUtils.isEmpty(destinationId))
            return destModel;

        String[] selectionArgs = new String[]{destinationId};

        StringBuilder sql = new StringBuilder(450);

        sql.append(" SELECT ");
        appendSelectColumns(sql);
        sql.append(" FROM ");
        appendTables(sql);
        sql.append(" WHERE D.DESTINATION_ID = ? ");
        appendGroupBy(sql);

        Cursor cursor = getDB().rawQuery(sql.toString(), selectionArgs);

        if(cursor == null) return destModel;

        if(cursor.getCount() == 0)
        {
            if(!cursor.isClosed())
                cursor.close();
            return destModel;
        }

        cursor.moveToFirst();
        destModel = populateObject(cursor);

        if(!cursor.isClosed())
            cursor.close();

        return destModel;
    }

    /**
     * 이미 받은 목적지가 디비에 존재하는지 확인한다.
     * @param destModel { @link DestinationModel } 목적지 모델.
     * @return { @link DestinationModel } 디비에 존재하는 목적지 모델. 없을 경우 null.
     */
    @Nullable
    public DestinationModel getExistDestination(DestinationModel destModel)
    {
        // Finds a stored destination with the same name and coordinates, matched as bound strings;
        // a null poiName becomes the text "null" through String.valueOf.
        DestinationModel tempModel = null;

        if(destModel == null)
            return tempModel;

        String[] selectionArgs = new String[]{String.valueOf(destModel.poiName), String.valueOf(destModel.x), String.valueOf(destModel.y)};

        StringBuilder sql = new StringBuilder(450);
        sql.append(" SELECT ");
        appendSelectColumns(sql);
        sql.append(" FROM ");
        appendTables(sql);
        sql.append(" WHERE ").append("POI_NAME = ? AND X = ? AND Y = ? ");
        appendGroupBy(sql);

        Cursor cursor = getDB().rawQuery(sql.toString(), selectionArgs);

        if(cursor == null) return tempModel;

        if(cursor.getCount() == 0)
        {
            if(!cursor.isClosed())
                cursor.close();

            return tempModel;
        }

        cursor.moveToFirst();
        tempModel = populateObject(cursor);

        if(!cursor.isClosed())
            cursor.close();

        return tempModel;
    }

    /**
     * Removes the row through BaseDao.delete and then its tag mappings; there is no transaction
     * here, so atomicity comes only from a caller's transaction such as syncDestinationList.
     */
    public void deleteDestination(String key)
    {
        if(key != null)
        {
        	delete(key);

            TagMappingDao.getInstance().deleteTagWhereDestinationId(key);
    		}
	}

    /**
     * Bulk form of the single-key delete; a null or empty list does nothing.
     */
    public void deleteDestination(ArrayList<String> keys)
    {
        if(keys != null && keys.size() != 0)
        {
        	delete(keys.toArray(new String[keys.size()]));

            TagMappingDao.getInstance().deleteTagWhereDestinationId(keys);
        }
    }

    /**
     * For each tag name in turn, deletes destinations that carry that tag and whose total mapping
     * count equals tagCount. With tagCount 1 and tag "cafe", only destinations tagged solely
     * "cafe" go; their mapping rows are not deleted here.
     */
    public void deleteDestination(ArrayList<String> tagNames, int tagCount)
    {
        StringBuilder sql = new StringBuilder(450);

        sql.append("DELETE FROM ").append(tableName);
        sql.append(" WHERE DESTINATION_ID");
        sql.append(" IN (SELECT D.DESTINATION_ID");
        sql.append(" FROM ");

        appendTables(sql);

        sql.append(" WHERE D.DESTINATION_ID");
        sql.append(" IN (SELECT DESTINATION_ID");
        sql.append(" FROM T_TAG_MAPPING");
        sql.append(" WHERE TAG_NAME = ?)");

        appendGroupBy(sql);

        sql.append(" HAVING count(T.TAG_NAME) = ").append(tagCount);
        sql.append(" ); ");

        SQLiteDatabase db = getDB();
        // Runs without a transaction, so if one statement throws, the deletions already run for
        // earlier tag names stay and the later names are skipped.
        try
        {
            String[] sqlSelectionArgs = null;

            for(int i=0, size=tagNames.size(); i<size; i++)
            {
                AppLog.Logger.debug("deleteDestination - tagNames : " + tagNames.get(i));

                sqlSelectionArgs = new String[]{tagNames.get(i)};

                db.execSQL(sql.toString(), sqlSelectionArgs);
            }
        }
        catch(Exception e)
        {
            AppLog.Logger.error(e);
        }
    }

    /**
     * Selects the ids the tag-based delete above would remove, with tagNames given as the bind
     * arguments; returns null rather than an empty list when none match.
     */
    @Nullable
    public ArrayList<String> selectDeleteDestinationIds(ArrayList<String> tagNames, int tagCount)
    {
        StringBuilder sql = new StringBuilder(450);

        sql.append("SELECT D.DESTINATION_ID");
        sql.append(" FROM ");

        appendTables(sql);

        sql.append(" WHERE D.DESTINATION_ID");
        sql.append(" IN (SELECT DESTINATION_ID");
        sql.append(" FROM T_TAG_MAPPING");
        sql.append(" WHERE TAG_NAME = ?)");

        appendGroupBy(sql);

        sql.append(" HAVING count(T.TAG_NAME) = ").append(tagCount);
        sql.append(" ; ");

        

        ArrayList<String> destinationIds = null;

        Cursor cursor = getDB().rawQuery(sql.toString(), tagNames.toArray(new String[tagNames.size()]));

        if(cursor == null) return destinationIds;

        if(cursor.getCount() == 0)
        {
            if(!cursor.isClosed())
                cursor.close();

            return destinationIds;
        }

        cursor.moveToFirst();

        do
        {
            String id = cursor.getString(cursor.getColumnIndex("DESTINATION_ID"));

            if(destinationIds == null)
                destinationIds = new ArrayList<String>();

            destinationIds.add(id);
        }while(cursor.moveToNext());

        if(!cursor.isClosed())
            cursor.close();

        return destinationIds;
    }

    /**
     * Total number of destination rows, 0 if the cursor is null.
     */
    public int getDestinationCount()
    {
        int count = 0;

        String sql = "SELECT COUNT(*) FROM " + tableName;

        Cursor cursor = getDB().rawQuery(sql, null);

        if(cursor != null)
        {
            cursor.moveToFirst();

            if(cursor.getCount() > 0 && cursor.getColumnCount() > 0)
                count = cursor.getInt(0);

            if(!cursor.isClosed())
                cursor.close();
        }

        return count;
    }

    /**
     * Null counts all destinations, "" counts untagged ones, and any other name counts mapping
     * rows with that tag name rather than distinct destinations.
     */
    public int getDestinationCount(String tagName)
    {
        int count = 0;

        String sql = null;
        String[] selectionArgs = null;

        if(tagName == null)
        {
            sql = "SELECT COUNT(*) FROM " + tableName;
        }
        else if("".equals(tagName))
            return getDestinationNoTagCount();
        else
        {
            sql = "SELECT COUNT(*) FROM T_TAG_MAPPING WHERE TAG_NAME = ? ";
            selectionArgs = new String[]{tagName};
        }

        Cursor cursor = getDB().rawQuery(sql, selectionArgs);

        if(cursor != null)
        {
            cursor.moveToFirst();

            if(cursor.getCount() > 0 && cursor.getColumnCount() > 0)
                count = cursor.getInt(0);

            if(!cursor.isClosed())
                cursor.close();
        }

        return count;
    }

    /**
     * 태그가 0개인 목적지 목록의 개수를 리턴한다.
     * @return 태그가 0개인 목적지 목록의 개수.
     */
    public int getDestinationNoTagCount()
    {
        // The inner query gives one row per destination with its joined tags; HAVING TAGS IS NULL
        // keeps those with no mappings, and the outer COUNT counts them.
        int count = 0;

        StringBuilder sql = new StringBuilder();

        sql.append(" SELECT COUNT(*) FROM ");
        sql.append(" ( SELECT GROUP_CONCAT(T.TAG_NAME");
        sql.append(") AS TAGS");
        sql.append(" FROM ");

        appendTables(sql);
        appendGroupBy(sql);

        sql.append(" HAVING TAGS IS NULL );");

        Cursor cursor = getDB().rawQuery(sql.toString(), null);

        if(cursor != null)
        {
            cursor.moveToFirst();

            if(cursor.getCount() > 0 && cursor.getColumnCount() > 0)
                count = cursor.getInt(0);

            if(!cursor.isClosed())
                cursor.close();
        }

        return count;
    }

    /**
     * 목적지 모델의 {@link DestinationModel#visitDate} 과 {@link DestinationModel#rpCount} 를 업데이트 한다.
     * @param dest { @link DestinationModel }
     */
    public void updateVisitDateAndCount(DestinationModel dest)
    {
        if(dest == null || dest.destinationId == null)
            return;

        // The count is raised inside SQL as RP_COUNT + 1, so no read is needed first; the passed
        // model's own rpCount and visitDate fields are not changed.
        StringBuilder sql = new StringBuilder(450);

        sql.append("UPDATE ").append(tableName);
        sql.append(" SET RP_COUNT = ");
        sql.append("RP_COUNT + 1 ,");
        sql.append("VISIT_DATE = ? ");
        sql.append(" WHERE ").append(getPrimaryColumnName()).append(" = ? ");

        try
        {
            // Visit date is stored as the text DateUtil returns; RECENT_VISIT ordering sorts this
            // column DESC as stored.
            String date = DateUtil.getDate();

            getDB().execSQL(sql.toString(), new String[]{date, dest.destinationId});
        }
        catch(Exception e)
        {
            AppLog.Logger.error(e);
        }
    }

    /*
     * 정렬 기준
     */
    public enum OrderType
    {
        /*
         * 가나다순
         */
        NAME,
        /*
         * 최근 방문 순
         */
        RECENT_VISIT,
        /*
         * 근거리순
         */
        NEARBY;
    }
}
