/*
 * Stores links between destinations and tag names through a lazily created singleton, and reads
 * each tag with the number of destinations that use it. Writes either replace one destination's
 * tags, replace or extend one tag's destinations, or delete rows by tag or by destination. Methods
 * that span several steps or tables wrap them in one transaction on the shared database, calling
 * TagDao and DestinationDao for the other tables.
 */
package app.db2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import app.destination.DestinationTag;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TagMappingDao extends BaseDao<DestinationTag> {

	private static volatile TagMappingDao instance = null;

	public static final String TABLE_NAME = "T_TAG_MAPPING";

	public static TagMappingDao getInstance() {
		if (instance == null) {
			synchronized (TagMappingDao.class) {
				if (instance == null) {
					instance = new TagMappingDao();
				}
			}
		}
		return instance;
	}

	public TagMappingDao() {
		super(TABLE_NAME);
	}

	@Override
	public String getPrimaryColumnName() {
		// Returns null. This class's own deletes and updates name DESTINATION_ID or TAG_NAME
		// directly instead.
		return null;
	}

	@Override
	public DestinationTag populateObject(Cursor cursor) {
		DestinationTag tm = new DestinationTag();
		tm.destinationId = cursor.getString(cursor.getColumnIndex("DESTINATION_ID"));
		tm.tagName = cursor.getString(cursor.getColumnIndex("TAG_NAME"));
		// DESTINATION_COUNT is filled from the COUNT alias in the getTagList query.
		tm.destinationCount = cursor.getInt(cursor.getColumnIndex("DESTINATION_COUNT"));
		return tm;
	}

	@NonNull
	public List<DestinationTag> getTagList() {

		final StringBuilder sb = new StringBuilder(450);
		// Starting from the tag table with a LEFT JOIN keeps tags that have no mappings. COUNT
		// over TM.TAG_NAME skips the null join columns, so such a tag gets a count of 0 and a null
		// DESTINATION_ID. For a tag with several mappings, DESTINATION_ID holds one of the group's
		// values.
		sb.append("SELECT TM.").append("DESTINATION_ID")
				.append(", T.").append("TAG_NAME")
				.append(", COUNT(TM.").append("TAG_NAME").append(") AS ")
				.append("DESTINATION_COUNT")
				.append(" FROM ").append(TagDao.TABLE_NAME).append(" AS T ")
				.append(" LEFT JOIN ").append(TagMappingDao.TABLE_NAME).append(" AS TM ")
				.append(" ON T.").append("TAG_NAME").append(" = TM.").append("TAG_NAME")
				.append(" GROUP BY T.").append("TAG_NAME")
				.append(" ORDER BY (CASE")

				// '한글'
				.append(" WHEN substr(T.").append("TAG_NAME")
				.append(" , 1, 1) BETWEEN '\u3131' AND '\uD7A3' THEN 1 ")
				// 'A-Z' 또는 'a-z'
				.append(" WHEN substr(T.").append("TAG_NAME")
				.append(" , 1, 1) BETWEEN 'A' AND 'Z' THEN 2 ")
				.append(" WHEN substr(T.").append("TAG_NAME")
				.append(" , 1, 1) BETWEEN 'a' AND 'z' THEN 2 ")
				// 0-9
				.append(" WHEN substr(T.").append("TAG_NAME")
				.append(" , 1, 1) BETWEEN '0' AND '9' THEN 3 ")
				.append(" ELSE 4 END), ")
				.append(" T.").append("TAG_NAME")
				.append(" COLLATE LOCALIZED ASC ").append(";");

		// The sort puts names that start with a Hangul character first, Latin letters second,
		// digits third and anything else last, then orders names within each group by the
		// LOCALIZED collation. For example, #tag, 7up, Zoo and 가방 come out as 가방, Zoo, 7up, #tag.
		Timber.d("getTagList - query : " + sb.toString());
		final List<DestinationTag> dtList = new ArrayList<>();

		final Cursor cursor = getDB().rawQuery(sb.toString(), null);
		// An empty result gives an empty list, never null, as the @NonNull return promises.
		if (cursor.getCount() == 0) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
			return dtList;
		}
		cursor.moveToFirst();

		do {
			final DestinationTag dt = populateObject(cursor);
			dtList.add(dt);
		} while (cursor.moveToNext());

		if (!cursor.isClosed()) {
			cursor.close();
		}
		return dtList;
	}

	public void registTagMappings(String destinationId, String[] tags) {
		// All mappings of this destination are dropped first, so the given tags replace its set,
		// and null tags just clears it. The delete and the inserts run without a transaction of
		// their own.
		getDB().delete(tableName, "DESTINATION_ID" + " = ?", new String[]{destinationId});

		if (tags != null) {
			final int length = tags.length;
			for (int i = 0; i < length; i++) {
				DestinationTag tm = new DestinationTag();
				tm.destinationId = destinationId;
				tm.tagName = tags[i];
				insertOrReplace(tm);
			}
		}
	}

	public void registDestinationsTag(String tagName, List<String> destinationIds, boolean isRemoveRelations) {

		Timber.d(" ======= registDestinationsTag =======\n" + tagName + " / " + destinationIds);
		final DestinationTag destinationTag = new DestinationTag();
		destinationTag.tagName = tagName;

		final SQLiteDatabase db = getDB();
		db.beginTransaction();
		try {
			// remove the existing mappings of this tag
			if (isRemoveRelations) {
				final ArrayList<String> tags = new ArrayList<>();
				tags.add(tagName);
				TagMappingDao.getInstance().deleteTagWhereTagName(tags);
			}
			final int len = destinationIds.size();
			for (int i = 0; i < len; i++) {
				destinationTag.destinationId = destinationIds.get(i);
				Timber.d(" ===== registDestinationsTag (item) - tag : " + destinationTag);
				insertOrReplace(destinationTag);
			}
			// If any insert throws, the earlier removal is rolled back with it.
			db.setTransactionSuccessful();

		} catch (Exception e) {
			Timber.e(e);
		} finally {
			db.endTransaction();
		}
	}

	public void deleteTagWhereDestinationId(String id) {
		getDB().delete(tableName, "DESTINATION_ID" + " = ? ", new String[]{id});
	}

	public void deleteTag(String tagName, boolean containDestination) {
		final ArrayList<String> tags = new ArrayList<>();
		tags.add(tagName);
		deleteTags(tags, containDestination);
	}

	public void deleteTags(ArrayList<String> tags, boolean containDestination) {
		final SQLiteDatabase db = getDB();
		// Destinations are deleted first when asked, then the tag rows, then their mappings, all
		// in one transaction. A failure at any step is logged and undoes every step.
		db.beginTransaction();
		try {
			if (containDestination) {
				DestinationDao.getInstance().deleteDestination(tags, 1);
			}
			TagDao.getInstance().deleteTagWhereTagName(tags);
			TagMappingDao.getInstance().deleteTagWhereTagName(tags);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Timber.e(e);
		} finally {
			db.endTransaction();
		}
	}

	public void deleteTagWhereDestinationId(List<String> ids) {
		// Uses the same placeholder scheme as deleteTagWhereTagName: two ids give DESTINATION_ID
		// IN(?, ?).
		StringBuilder sb = new StringBuilder("?");
		int listSize = ids.size() - 1;

		for (int i = 0; i < listSize; i++) {
			sb.append(", ?");
		}

		final String where = "DESTINATION_ID" + " IN(" + sb.toString() + ") ";
		getDB().delete(tableName, where, ids.toArray(new String[ids.size()]));
	}

	public void deleteTagWhereTagName(ArrayList<String> tags) {
		StringBuilder sb = new StringBuilder("?");
		int listSize = tags.size() - 1;

		for (int i = 0; i < listSize; i++) {
			sb.append(", ?");
		}

		final String where = "TAG_NAME" + " IN(" + sb.toString() + ") ";
		getDB().delete(tableName, where, tags.toArray(new String[tags.size()]));
	}

	public void renameTagMapping(String oldTag, String newTag) {
		DestinationTag dt = new DestinationTag();
		dt.tagName = newTag;
		// updateCount is the number of mapping rows renamed. It is only logged, and
		// TagDao.renameTag gets no result back.
		final int updateCount = getDB().update(tableName, dt.toUpdateContentValues(), "TAG_NAME" + " = ?", new String[]{oldTag});
		Timber.d("===== renameTagMapping updateCount : " + updateCount);
	}

}
