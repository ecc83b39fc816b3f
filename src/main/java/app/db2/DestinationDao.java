/*
 * Reads and writes destination rows with raw SQL, joining each destination to its tag-mapping rows
 * and folding the tag names into one comma-joined TAGS column. Each SELECT is built from the same
 * fragments in a fixed order: columns, tables, an optional WHERE, GROUP BY, an optional HAVING,
 * ORDER BY and an optional LIMIT. Placeholder arguments are added in the same order as the ?
 * marks, and every row is turned into a Destination2 by populateObject. Multi-step writes combine
 * the inherited insert and delete helpers with TagMappingDao and TagDao inside one transaction on
 * the database from getDB(), and getInstance hands out one lazily created shared instance.
 */
package app.db2;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.server.KatecPoint;
import app.destination.Destination2;
import timber.log.Timber;

public class DestinationDao extends BaseDao<Destination2> {

    /**
     * Passed to the base constructor; the queries refer to the table through the inherited
     * tableName.
     */
    public static final String TABLE_NAME = "T_DESTINATION";

    /**
     * volatile so that a thread reading this field without the lock sees a fully constructed
     * object, which double-checked locking needs.
     */
    private static volatile DestinationDao instance;

    public DestinationDao() {
        super(TABLE_NAME);
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both passed the outer check from each creating an instance.
     */
    public static DestinationDao getInstance() {
        if (instance == null) {
            synchronized (DestinationDao.class) {
                if (instance == null) {
                    instance = new DestinationDao();
                }
            }
        }

        return instance;
    }

    /**
     * Makes group_concat in the column list yield one row per destination. T.DESTINATION_ID is
     * either equal to D.DESTINATION_ID or NULL for untagged rows, so it does not split groups.
     * Without this clause the aggregate would collapse the whole result into a single row.
     */
    public void appendGroupBy(StringBuilder sb) {

        sb.append(" GROUP BY D.")
                .append("DESTINATION_ID")
                .append(", T.").append("DESTINATION_ID")
                .append(" ");
    }

    /**
     * Appends the primary sort key for the chosen mode, then always appends the name-based
     * tie-break. A null sortType is ordered like NEARBY.
     */
    public void appendOrderBy(StringBuilder sb, SortType sortType) {

        if (sortType == SortType.NAME) {
            sb.append(" ORDER BY ");
        } else if (sortType == SortType.RECENT_VISIT) {
            // VISIT_DATE is stored as a yyyyMMddHHmmss string, so descending string order is
            // newest-first.
            sb.append(" ORDER BY D.VISIT_DATE DESC , ");
        } else if (sortType == null || sortType == SortType.NEARBY) {
            // Squared planar distance to a point, with four placeholders bound in the order x, x,
            // y, y after any WHERE arguments. Example: for point (100,200) and row (103,196), the
            // value is 3*3 + 4*4 = 25. No square root is taken because squared distance sorts the
            // same way.
            sb.append(" ORDER BY ((ABS(D.").append("X").append(" - ?) * ABS(D.").append("X").append(" - ?))")
                    .append(" + (ABS(D.").append("Y").append(" - ?) * ABS(D.").append("Y").append(" - ?)))")
                    .append(" ASC , ");
        }
        // Buckets names by their first character: Hangul jamo first, then Hangul syllables,
        // uppercase Latin, lowercase Latin, digits, and all others last. Inside a bucket, names
        // sort with the device locale collation. For example, "9 Street" falls in bucket 5 and
        // sorts after every Latin-initial name.
        sb.append(" (CASE WHEN substr(")
                .append("D.")
                .append("POI_NAME")
                .append(" , 1, 1) BETWEEN \'ㄱ\' AND \'ㅎ\' THEN 1 ")
                .append(" WHEN substr(D.")
                .append("POI_NAME")
                .append(" , 1, 1) BETWEEN \'가\' AND \'힣\' THEN 2 ")
                .append(" WHEN substr(D.")
                .append("POI_NAME")
                .append(" , 1, 1) BETWEEN \'A\' AND \'Z\' THEN 3 ")
                .append(" WHEN substr(D.")
                .append("POI_NAME")
                .append(" , 1, 1) BETWEEN \'a\' AND \'z\' THEN 4 ")
                .append(" WHEN substr(D.")
                .append("POI_NAME")
                .append(" , 1, 1) BETWEEN \'0\' AND \'9\' THEN 5 ")
                .append(" ELSE 6 END), ")
                .append(" D.").append("POI_NAME")
                .append(" COLLATE LOCALIZED ASC ");
    }

    /**
     * Every name listed here is read back by name in populateObject, so renaming a column or alias
     * means changing both. TAGS is the comma-joined tag names of the group, and it is NULL when
     * the destination has no mapping rows.
     */
    public void appendSelectColumns(StringBuilder sb) {

        sb.append(" D.")
                .append("DESTINATION_ID")
                .append(", D.")
                .append("GUIDE_ID")
                .append(", D.")
                .append("POI_ORG")
                .append(", D.")
                .append("POI_NAME")
                .append(", D.")
                .append("ADDRESS")
                .append(", D.")
                .append("ROAD_ADDRESS")
                .append(", D.")
                .append("TEL")
                .append(", D.")
                .append("X")
                .append(", D.")
                .append("Y")
                .append(", D.")
                .append("RP_FLAG")
                .append(", D.")
                .append("RP_COUNT")
                .append(", D.")
                .append("IMAGE_URL")
                .append(", D.")
                .append("COLOR")
                .append(", D.")
                .append("VISIT_DATE")
                .append(", group_concat(T.").append("TAG_NAME").append(") AS ")
                .append("TAGS");
    }

    public void appendTables(StringBuilder sb) {
        // A LEFT JOIN keeps destinations that have no tags, with their T columns NULL.
        sb.append(tableName).append(" AS D ")
                .append(" LEFT JOIN ")
                .append("T_TAG_MAPPING").append(" AS T")
                .append(" on T.").append("DESTINATION_ID").append(" = D.").append("DESTINATION_ID")
                .append(" ");
    }

    /**
     * Bounds are inclusive and written into the SQL as literals rather than placeholders, so they
     * add no bind arguments. Example: minX 10.5 becomes "D.X >= 10.5".
     */
    public void appendWhereMbr(StringBuilder sb, Float minX, Float maxX, Float minY, Float maxY) {

        sb.append(" (")
                .append("(D.").append("X").append(" >= ").append(minX).append(" AND D.").append("X").append(" <= ").append(maxX).append(")")
                .append(" AND ")
                .append("(D.").append("Y").append(" >= ").append(minY).append(" AND D.").append("Y").append(" <= ").append(maxY).append(" )")
                .append(")");
    }

    /**
     * A null id is ignored. Otherwise the destination row is deleted first and its tag mappings
     * second.
     */
    public void deleteDestination(String destinationId) {

        if (destinationId == null) {
            return;
        }

        delete(destinationId);
        TagMappingDao.getInstance().deleteTagWhereDestinationId(destinationId);
    }

    /**
     * Returns the first matching row when several destinations share a POI_ORG. Returns null when
     * there is no match or no cursor.
     */
    public Destination2 getDestByPoi(String poiOrg) {

        StringBuilder sb = new StringBuilder(450);
        sb.append(" SELECT ");
        appendSelectColumns(sb);
        sb.append(" FROM ");
        appendTables(sb);
        sb.append(" WHERE D.").append("POI_ORG").append(" = ? ");
        appendGroupBy(sb);

        // The lint warning is suppressed because the cursor is closed by hand on every path below
        // that has one.
        @SuppressLint("Recycle") Cursor cursor = getDB().rawQuery(sb.toString(), new String[]{poiOrg});
        if (cursor == null) {
            return null;
        } else if (cursor.getCount() == 0) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }

        cursor.moveToFirst();
        Destination2 destination = populateObject(cursor);

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return destination;
    }

    public Destination2 getDestination(String destinationId) {

        // Null or empty ids return null without running a query.
        if (TextUtils.isEmpty(destinationId)) {
            return null;
        }

        StringBuilder sb = new StringBuilder(450);
        sb.append(" SELECT ");
        appendSelectColumns(sb);
        sb.append(" FROM ");
        appendTables(sb);
        sb.append(" WHERE D.").append("DESTINATION_ID").append(" = ? ");
        appendGroupBy(sb);

        @SuppressLint("Recycle") Cursor cursor = getDB().rawQuery(sb.toString(), new String[]{destinationId});
        if (cursor == null) {
            return null;
        } else if (cursor.getCount() == 0) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }

        cursor.moveToFirst();
        Destination2 destination = populateObject(cursor);

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return destination;
    }

    /**
     * Counts every row of the destination table, tagged or not. The count and column checks make
     * an empty cursor yield 0.
     */
    public int getDestinationCount() {

        @SuppressLint("Recycle") Cursor cursor = getDB().rawQuery("SELECT COUNT(*) FROM " + tableName, null);
        if (cursor == null) {
            return 0;
        }

        cursor.moveToFirst();

        int result = 0;

        if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
            result = cursor.getInt(0);
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return result;
    }

    /**
     * Applies the filters in this order: an optional tag, then an optional bounding box, then an
     * optional maximum tag count. The tag filter works through a subquery on D, so a matching
     * destination still reports all of its tags in TAGS, not only the searched one. page is used
     * directly as the OFFSET, so it is a row offset: page 20 with limit 10 returns rows 21 to 30,
     * and -1 disables paging.
     */
    public List<Destination2> getDestinationList(String tagName, int tagCount, SortType sortType, Float minX, Float maxX, Float minY, Float maxY, int page, int limit, final KatecPoint point) {

        StringBuilder sb = new StringBuilder(450);
        sb.append(" SELECT ");
        appendSelectColumns(sb);
        sb.append(" FROM ");
        appendTables(sb);

        if (!TextUtils.isEmpty(tagName)) {
            sb.append(" WHERE D.")
                    .append("DESTINATION_ID")
                    .append(" IN (SELECT ")
                    .append("DESTINATION_ID")
                    .append(" FROM ")
                    .append("T_TAG_MAPPING")
                    .append(" WHERE ")
                    .append("TAG_NAME")
                    .append(" = ?) ");
        }

        // Only minX is checked, so the other three bounds are expected whenever minX is set.
        if (minX != null) {
            if (!TextUtils.isEmpty(tagName)) {
                sb.append(" AND ");
            } else {
                sb.append(" WHERE ");
            }
            appendWhereMbr(sb, minX, maxX, minY, maxY);
        }

        appendGroupBy(sb);

        // An empty tag name with tagCount -1 selects untagged destinations. tagCount becomes 0,
        // and with HAVING COUNT <= 0 only rows with no mapped tag are kept.
        if (tagName != null && "".equals(tagName) && tagCount == -1) {
            tagCount = 0;
        }

        // COUNT(T.TAG_NAME) skips NULLs, so a destination with no tags counts as 0. For example,
        // tagCount 2 keeps destinations that have at most two tags.
        if (tagCount >= 0) {
            sb.append(" HAVING ")
                    .append("COUNT(T.").append("TAG_NAME")
                    .append(") <= ").append(tagCount);
        }

        appendOrderBy(sb, sortType);

        if (page != -1) {
            sb.append(" LIMIT ")
                    .append(limit)
                    .append(" OFFSET ")
                    .append(page);
        }

        // Arguments must follow the ? order in the SQL: the tag name first, then the four point
        // values from the ORDER BY.
        List<String> args = new ArrayList<>();
        if (!TextUtils.isEmpty(tagName)) {
            args.add(tagName);
        }

        // NEARBY requires a non-null point, because getX and getY are called on it here.
        if (sortType == SortType.NEARBY || (sortType == null && point != null)) {
            args.add(String.valueOf(point.getX()));
            args.add(String.valueOf(point.getX()));
            args.add(String.valueOf(point.getY()));
            args.add(String.valueOf(point.getY()));
        }

        Timber.d("getDestinationList query : " + sb.toString() + "\n" + args);

        @SuppressLint("Recycle") Cursor cursor = getDB().rawQuery(sb.toString(), args.toArray(new String[args.size()]));
        // No rows gives null rather than an empty list, so callers must check for null.
        if (cursor == null) {
            return null;
        } else if (cursor.getCount() == 0) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }

        cursor.moveToFirst();

        List<Destination2> destinations = new ArrayList<>();
        do {
            Destination2 destination = populateObject(cursor);
            // Rows whose getPrimaryKey() is null are dropped from the result.
            if (destination.getPrimaryKey() != null) {
                destinations.add(destination);
            }
        } while (cursor.moveToNext());

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return destinations;
    }

    /**
     * The inner query builds one group per destination. group_concat over only NULL tag names
     * yields NULL, so the HAVING clause keeps exactly the untagged destinations, and the outer
     * COUNT(*) counts those groups.
     */
    public int getDestinationNoTagCount() {

        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT COUNT(*) FROM ")
                .append(" ( SELECT GROUP_CONCAT(T.")
                .append("TAG_NAME")
                .append(") AS ")
                .append("TAGS")
                .append(" FROM ");

        appendTables(sb);
        appendGroupBy(sb);
        sb.append(" HAVING ").append("TAGS").append(" IS NULL );");

        @SuppressLint("Recycle") Cursor cursor = getDB().rawQuery(sb.toString(), null);
        if (cursor == null) {
            return 0;
        }

        cursor.moveToFirst();
        int result = 0;
        if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
            result = cursor.getInt(0);
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return result;
    }

    public ArrayList<Destination2> getDestinations(String[] destinationIds) {

        // Null or empty input returns null before any SQL is built.
        if (destinationIds == null || destinationIds.length == 0) {
            return null;
        }

        // One placeholder per id. For example, three ids give "?, ?, ?", and the id array itself
        // is passed as the bind arguments.
        StringBuilder idsBuilder = new StringBuilder();
        idsBuilder.append("?");
        for (int idx = 0, count = destinationIds.length - 1; idx < count; idx++) {
            idsBuilder.append(", ?");
        }

        StringBuilder sb = new StringBuilder(450);
        sb.append(" SELECT ");
        appendSelectColumns(sb);
        sb.append(" FROM ");
        appendTables(sb);
        sb.append(" WHERE D.")
                .append("DESTINATION_ID")
                .append(" IN(")
                .append(idsBuilder.toString())
                .append(") ");
        // There is no ORDER BY, so the result order is not tied to the order of the input ids.
        appendGroupBy(sb);

        @SuppressLint("Recycle") Cursor cursor = getDB().rawQuery(sb.toString(), destinationIds);

        if (cursor == null) {
            return null;
        } else if (cursor.getCount() == 0) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }

        cursor.moveToFirst();

        ArrayList<Destination2> destinations = new ArrayList<>();
        do {
            Destination2 destination = populateObject(cursor);
            if (destination.getPrimaryKey() != null) {
                destinations.add(destination);
            }
        } while (cursor.moveToNext());

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return destinations;
    }

    /**
     * Chooses one lookup key in priority order: the id if present, then a non-blank POI_ORG, then
     * the exact name plus integer coordinates.
     */
    public Destination2 getExistDestination(Destination2 destination) {

        if (destination == null) {
            return null;
        }

        Destination2 existDestination;
        String destinationId = destination.destinationId;

        if (destinationId != null) {
            existDestination = getDestination(destinationId);
        } else if (destination.poiOrg != null && !destination.poiOrg.isBlank()) {
            existDestination = getDestByPoi(destination.poiOrg);
        } else {
            existDestination = getExistDestination(destination.poiName, destination.x, destination.y);
        }

        return existDestination;
    }

    /**
     * Returns every destination whose name and coordinates match exactly, or null when none match.
     * The values are bound as strings.
     */
    public List<Destination2> getExistDestinations(String poiName, int x, int y) {
        StringBuilder sb = new StringBuilder(450);
        sb.append(" SELECT ");
        appendSelectColumns(sb);
        sb.append(" FROM ");
        appendTables(sb);
        sb.append(" WHERE ").append("POI_NAME = ? AND X = ? AND Y = ? ");
        appendGroupBy(sb);

        @SuppressLint("Recycle") Cursor cursor = getDB().rawQuery(sb.toString(), new String[]{String.valueOf(poiName), String.valueOf(x), String.valueOf(y)});
        if (cursor == null) {
            return null;
        } else if (cursor.getCount() == 0) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }

        cursor.moveToFirst();

        List<Destination2> destinations = new ArrayList<>();
        do {
            Destination2 destination = populateObject(cursor);
            if (destination.getPrimaryKey() != null) {
                destinations.add(destination);
            }
        } while (cursor.moveToNext());

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return destinations;
    }

    @Override
    public String getPrimaryColumnName() {
        return "DESTINATION_ID";
    }

    /**
     * Runs inside one transaction: replace the row, remove all of its old tag mappings, then add
     * any new tags to the tag table and map them. With null tags, the old mappings are still
     * removed, so the destination ends up untagged.
     */
    public void registOrUpdateDestination(Destination2 destination) {

        SQLiteDatabase db = this.getDB();

        db.beginTransaction();
        try {

            insertOrReplace(destination);

            String[] tagNames = destination.tags;

            TagMappingDao.getInstance().deleteTagWhereDestinationId(destination.destinationId);

            // tag 와 destination 및 tag 매핑
            if (tagNames != null) {
                TagDao.getInstance().addTagList(tagNames);
                TagMappingDao.getInstance().registTagMappings(destination.destinationId, destination.tags);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the ids of destinations mapped to the bound tag name whose total tag count equals
     * tagCount. For example, tagCount 1 picks destinations whose only tag is that one. Returns
     * null when none match.
     */
    public ArrayList<String> selectDeleteDestinationIds(ArrayList<String> tagNames, int tagCount) {

        StringBuilder sb = new StringBuilder(450);
        sb.append("SELECT ")
                .append("D.").append("DESTINATION_ID")
                .append(" FROM ");
        appendTables(sb);
        sb.append(" WHERE D.").append("DESTINATION_ID")
                .append(" IN (SELECT ")
                .append("DESTINATION_ID")
                .append(" FROM ")
                .append("T_TAG_MAPPING")
                .append(" WHERE ")
                .append("TAG_NAME")
                .append(" = ?)");
        appendGroupBy(sb);
        sb.append(" HAVING ").append("count(").append("T.").append("TAG_NAME").append(")").append(" = ").append(tagCount).append(" ; ");

        @SuppressLint("Recycle") Cursor cursor = getDB().rawQuery(sb.toString(), tagNames.toArray(new String[tagNames.size()]));
        if (cursor == null) {
            return null;
        } else if (cursor.getCount() == 0) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }

        cursor.moveToFirst();

        ArrayList<String> destinationIds = new ArrayList<>();
        do {
            destinationIds.add(cursor.getString(cursor.getColumnIndex("DESTINATION_ID")));
        } while (cursor.moveToNext());

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return destinationIds;
    }

    /**
     * Reads the "beehive_list" array into Destination2 objects and syncs them into the table. It
     * returns the parsed list, or null when the key is missing or the array is empty.
     */
    public ArrayList<Destination2> syncDestinationFromJson(JSONObject destJsonObject) {

        if (destJsonObject == null) {
            return null;
        }

        ArrayList<Destination2> desinationList = null;

        JSONArray beehiveJsonArray = destJsonObject.optJSONArray("beehive_list");
        if (beehiveJsonArray != null && beehiveJsonArray.length() != 0) {
            desinationList = new ArrayList<>();
            for (int idx = 0, count = beehiveJsonArray.length(); idx < count; idx++) {
                Destination2 destination = null;

                try {
                    JSONObject beehiveJsonObject = (JSONObject) beehiveJsonArray.get(idx);
                    destination = Destination2.createFromDownloadBeehiveJson(beehiveJsonObject);
                } catch (JSONException e) {
                    Timber.e(e);
                }

                if (destination != null) {
                    desinationList.add(destination);
                }
            }
        }

        if (desinationList != null) {
            syncDestinationList(desinationList);
        }

        return desinationList;
    }

    /**
     * Processes the whole batch in one transaction, so the delete calls nested inside also commit
     * or roll back with it. Entries flagged isSyncDelete lose their row and mappings. All others
     * are inserted or updated and their tags registered. Any exception is logged and rolls back
     * the entire batch.
     */
    public void syncDestinationList(final List<Destination2> destinations) {

        SQLiteDatabase db = getDB();

        db.beginTransaction();
        try {

            if (destinations != null) {
                for (int idx = 0, ei = destinations.size(); idx < ei; idx++) {
                    Destination2 destination = destinations.get(idx);
                    // 삭제될 항목은 삭제
                    if (destination.isSyncDelete) {
                        deleteDestination(destination.destinationId);
                    } else {
                        insertOrUpdate(destination);
                        if (destination.tags != null) {
                            TagMappingDao.getInstance().registTagMappings(destination.destinationId, destination.tags);
                        }
                    }
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores rpCount + 1 and the current local time as a 14-digit year-to-second string. String
     * order of that value matches time order, which the RECENT_VISIT sort relies on.
     */
    public ContentValues toUpdateHistoryContentValues(int rpCount) {
        String tmpDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());

        ContentValues cv = new ContentValues();
        cv.put("RP_COUNT", rpCount + 1);
        cv.put("VISIT_DATE", tmpDate);

        return cv;
    }

    /**
     * A destination without an id is first resolved by name and coordinates, and nothing happens
     * if no row matches. The new count is based on the rpCount held by the object, not re-read
     * from the table.
     */
    public void updateVisitDateAndRpCount(Destination2 destination) {
        if (destination == null) {
            return;
        }

        if (destination.destinationId == null) {
            destination = getExistDestination(destination.poiName, destination.x, destination.y);
        }

        if (destination == null) {
            return;
        }

        SQLiteDatabase db = getDB();

        db.beginTransaction();

        try {
            ContentValues cv = toUpdateHistoryContentValues(destination.rpCount);
            db.update(tableName, cv, "DESTINATION_ID = ? ", new String[]{destination.destinationId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reads columns by name, so the cursor must come from a query that uses appendSelectColumns.
     * TAGS is split on the comma separator that group_concat inserts. When TAGS is NULL, the tags
     * field keeps whatever value Destination2 starts with.
     */
    @Override
    public Destination2 populateObject(Cursor cursor) {

        Destination2 destination = new Destination2();

        int index;
        destination.destinationId = cursor.getString(cursor.getColumnIndex("DESTINATION_ID"));
        destination.guideId = cursor.getInt(cursor.getColumnIndex("GUIDE_ID"));
        destination.poiOrg = cursor.getString(cursor.getColumnIndex("POI_ORG"));
        destination.poiName = cursor.getString(cursor.getColumnIndex("POI_NAME"));
        destination.address = cursor.getString(cursor.getColumnIndex("ADDRESS"));
        destination.roadAddress = cursor.getString(cursor.getColumnIndex("ROAD_ADDRESS"));
        destination.tel = cursor.getString(cursor.getColumnIndex("TEL"));

        destination.x = cursor.getInt(cursor.getColumnIndex("X"));
        destination.y = cursor.getInt(cursor.getColumnIndex("Y"));

        destination.rpFlag = cursor.getString(cursor.getColumnIndex("RP_FLAG"));
        destination.rpCount = cursor.getInt(cursor.getColumnIndex("RP_COUNT"));
        destination.imageUrl = cursor.getString(cursor.getColumnIndex("IMAGE_URL"));

        destination.color = cursor.getInt(cursor.getColumnIndex("COLOR"));

        index = cursor.getColumnIndex("VISIT_DATE");
        destination.visitDate = cursor.getString(index);

        index = cursor.getColumnIndex("TAGS");
        String tags = cursor.getString(index);
        if (tags != null) {
            destination.tags = tags.split(",");
        }

        return destination;
    }

    /**
     * A null sort type is handled like NEARBY by appendOrderBy.
     */
    public enum SortType {
        NAME,
        RECENT_VISIT,
        NEARBY
    }

    /**
     * Null or empty input returns false without touching the database. Otherwise the rows and then
     * their mappings are deleted, and true is returned whatever the number of rows removed.
     */
    public boolean deleteDestination(List<String> destinationIds) {

        if (destinationIds == null || destinationIds.size() == 0) {
            return false;
        }

        delete(destinationIds.toArray(new String[destinationIds.size()]));
        TagMappingDao.getInstance().deleteTagWhereDestinationId(destinationIds);
        return true;
    }

    /**
     * Single-result form of getExistDestinations: returns the first matching row, or null when
     * nothing matches.
     */
    public Destination2 getExistDestination(String poiName, int x, int y) {

        StringBuilder sb = new StringBuilder(450);
        sb.append(" SELECT ");
        appendSelectColumns(sb);
        sb.append(" FROM ");
        appendTables(sb);
        sb.append(" WHERE ").append("POI_NAME = ? AND X = ? AND Y = ? ");
        appendGroupBy(sb);

        @SuppressLint("Recycle") Cursor cursor = getDB().rawQuery(sb.toString(), new String[]{String.valueOf(poiName), String.valueOf(x), String.valueOf(y)});
        if (cursor == null) {
            return null;
        } else if (cursor.getCount() == 0) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }

        cursor.moveToFirst();
        Destination2 destination = populateObject(cursor);

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return destination;
    }

    /**
     * Uses the same subquery as selectDeleteDestinationIds inside a DELETE, run once per tag name.
     * Only destination rows are removed here; their tag-mapping rows are not. The statements run
     * outside a transaction, so if one fails, the deletes already done stay and the remaining tags
     * are skipped.
     */
    public void deleteDestination(ArrayList<String> tagNames, int tagCount) {

        StringBuilder sb = new StringBuilder(450);
        sb.append("DELETE FROM ").append(tableName)
                .append(" WHERE ").append("DESTINATION_ID")
                .append(" IN (SELECT D.").append("DESTINATION_ID")
                .append(" FROM ");
        appendTables(sb);
        sb.append(" WHERE D.").append("DESTINATION_ID")
                .append(" IN (SELECT ")
                .append("DESTINATION_ID")
                .append(" FROM ")
                .append("T_TAG_MAPPING")
                .append(" WHERE ")
                .append("TAG_NAME")
                .append(" = ?)");
        appendGroupBy(sb);
        sb.append(" HAVING ").append("count(").append("T.").append("TAG_NAME").append(")").append(" = ").append(tagCount).append(" ); ");

        SQLiteDatabase db = getDB();
        try {
            for (int idx = 0, count = tagNames.size(); idx < count; idx++) {
                Timber.d("deleteDestination - tagNames : " + tagNames.get(idx));
                db.execSQL(sb.toString(), new String[]{tagNames.get(idx)});
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * A null tag counts all destinations, and an empty tag counts untagged ones. Any other tag
     * counts its mapping rows in T_TAG_MAPPING.
     */
    public int getDestinationCount(String tagName) {

        String query;
        String[] selectionArgs = null;
        if (tagName == null) {
            query = "SELECT COUNT(*) FROM " + tableName;
        } else if ("".equals(tagName)) {
            return getDestinationNoTagCount();
        } else {
            query = "SELECT COUNT(*) FROM T_TAG_MAPPING WHERE TAG_NAME = ? ";
            selectionArgs = new String[] {tagName};
        }

        @SuppressLint("Recycle") Cursor cursor = getDB().rawQuery(query, selectionArgs);
        if (cursor == null) {
            return 0;
        }

        cursor.moveToFirst();

        int result = 0;

        if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
            result = cursor.getInt(0);
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return result;
    }

    /**
     * Spaces are stripped from both the key and POI_NAME, so a key of "a b" becomes "%ab%" and
     * matches "xa bx". page is a row offset with a fixed limit of 1000.
     */
    public List<Destination2> getDestinationList(String searchKey, SortType sortType, int page, final KatecPoint point) {

        if (!TextUtils.isEmpty(searchKey)) {
            searchKey = searchKey.replaceAll(" ", "");
        }

        StringBuilder sb = new StringBuilder(450);
        sb.append(" SELECT ");
        appendSelectColumns(sb);
        sb.append(" FROM ");
        appendTables(sb);

        // An empty key skips the replace but still adds LIKE '%%', which matches every non-null
        // name.
        if (searchKey != null) {
            sb.append(" WHERE REPLACE(D.POI_NAME, ' ', '') LIKE ? ");
        }

        appendGroupBy(sb);
        appendOrderBy(sb, sortType);

        if (page != -1) {
            sb.append(" LIMIT ")
                    .append(1000)
                    .append(" OFFSET ")
                    .append(page);
        }

        List<String> args = new ArrayList<>();
        if (searchKey != null) {
            args.add("%" + searchKey + "%");
        }

        if (sortType == SortType.NEARBY || (sortType == null && point != null)) {
            args.add(String.valueOf(point.getX()));
            args.add(String.valueOf(point.getX()));
            args.add(String.valueOf(point.getY()));
            args.add(String.valueOf(point.getY()));
        }

        Timber.d("getDestinationList query : " + sb.toString() + "\n" + args);

        @SuppressLint("Recycle") Cursor cursor = getDB().rawQuery(sb.toString(), args.toArray(new String[args.size()]));
        if (cursor == null) {
            return null;
        } else if (cursor.getCount() == 0) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }

        cursor.moveToFirst();

        List<Destination2> destinations = new ArrayList<>();
        do {
            Destination2 destination = populateObject(cursor);
            if (destination.getPrimaryKey() != null) {
                destinations.add(destination);
            }
        } while (cursor.moveToNext());

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return destinations;
    }

    /**
     * Keeps only rows whose name, X and Y each differ from searchKey's, so a row that shares just
     * its X value is also left out. There is no LIMIT, so every remaining row is returned.
     */
    public List<Destination2> getDestinationList(Destination2 searchKey, SortType sortType, final KatecPoint point) {

        StringBuilder sb = new StringBuilder(450);
        sb.append(" SELECT ");
        appendSelectColumns(sb);
        sb.append(" FROM ");
        appendTables(sb);

        if (searchKey != null) {
            sb.append(" WHERE D.").append("POI_NAME").append(" != ? ")
                    .append(" AND D.").append("X").append(" != ? ")
                    .append(" AND D.").append("Y").append(" != ? ");
        }

        appendGroupBy(sb);
        appendOrderBy(sb, sortType);

        List<String> args = new ArrayList<>();
        if (searchKey != null) {
            args.add(searchKey.poiName);
            args.add(String.valueOf(searchKey.x));
            args.add(String.valueOf(searchKey.y));
        }

        if (sortType == SortType.NEARBY || (sortType == null && point != null)) {
            args.add(String.valueOf(point.getX()));
            args.add(String.valueOf(point.getX()));
            args.add(String.valueOf(point.getY()));
            args.add(String.valueOf(point.getY()));
        }

        Timber.d("getDestinationList query : " + sb.toString() + "\n" + args);

        @SuppressLint("Recycle") Cursor cursor = getDB().rawQuery(sb.toString(), args.toArray(new String[args.size()]));
        if (cursor == null) {
            return null;
        } else if (cursor.getCount() == 0) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }

        cursor.moveToFirst();

        List<Destination2> destinations = new ArrayList<>();
        do {
            Destination2 destination = populateObject(cursor);
            if (destination.getPrimaryKey() != null) {
                destinations.add(destination);
            }
        } while (cursor.moveToNext());

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return destinations;
    }
}
