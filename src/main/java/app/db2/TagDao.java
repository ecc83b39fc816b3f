/*
 * Manages the tag table, whose rows hold only a tag name, through a lazily created singleton.
 * Reads return Tag2 objects built by populateObject. Writes that change tag names also update the
 * mapping table through TagMappingDao. renameTag and syncTagList run their steps inside one
 * database transaction.
 */
package app.db2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.destination.Tag2;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TagDao extends BaseDao<Tag2> {

	private static volatile TagDao instance = null;

	public static final String TABLE_NAME = "T_TAG";

	public static TagDao getInstance() {
		if (instance == null) {
			synchronized (TagDao.class) {
				if (instance == null) {
					instance = new TagDao();
				}
			}
		}

		return instance;
	}

	public TagDao() {
		super(TABLE_NAME);
	}

	@Override
	public String getPrimaryColumnName() {
		return "TAG_NAME";
	}

	@Override
	public Tag2 populateObject(Cursor cursor) {
		Tag2 td = new Tag2();
		td.tagName = cursor.getString(cursor.getColumnIndex("TAG_NAME"));
		return td;
	}

	/**
	 * TAG_NAME 으로 DB 검색하여 Return
	 */

	public List<Tag2> getTagList(String query) {
		String selection = null;
		String[] selectionArgs = null;

		// A null or empty query reads every tag. Otherwise the term is wrapped for a substring
		// match, so "ab" matches both "cab" and "abc".
		if (!TextUtils.isEmpty(query)) {
			selectionArgs = new String[]{"%" + query + "%"};
			selection = "TAG_NAME" + " LIKE ? ";
		}

		final Cursor cursor = getDB().query(tableName, null, selection, selectionArgs, null, null, null, null);
		if (cursor == null) {
			return null;
		}
		// No matching rows yields null, not an empty list, and rows with a null TAG_NAME are left
		// out.
		if (cursor.getCount() == 0) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
			return null;
		}
		cursor.moveToFirst();
		final ArrayList<Tag2> tagList = new ArrayList<>();

		do {
			final Tag2 dt = populateObject(cursor);
			if (dt.tagName != null) {
				tagList.add(dt);
			}
		} while (cursor.moveToNext());

		if (!cursor.isClosed()) {
			cursor.close();
		}

		return tagList;
	}

	public long registTag(String tagName) {
		Tag2 tag = new Tag2();
		tag.tagName = tagName;

		ArrayList<String> list = new ArrayList<>();
		list.add(tagName);

		// Mappings already using this name are removed before the tag row is inserted, so a newly
		// registered tag starts with no destinations.
		TagMappingDao.getInstance().deleteTagWhereTagName(list);
		return insertOrThrowIgnore(tag);
	}


	/**
	 * Replaces the whole table with the given names; null or empty input leaves it unchanged.
	 * deleteAll runs inside the transaction, so a failed insert keeps the old tags.
	 */
	public void syncTagList(List<String> tagList) {
		if (tagList == null || tagList.isEmpty()) {
			return;
		}

		final SQLiteDatabase db = getDB();
		db.beginTransaction();

		Tag2 tagObj = new Tag2();
		int listSize = tagList.size();
		try {
			deleteAll();
			for (int i = 0; i < listSize; i++) {
				tagObj.tagName = tagList.get(i);
				insertOrReplace(tagObj);
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			Timber.e(e);
		} finally {
			db.endTransaction();
		}
	}

	public void renameTag(String oldTag, String newTag) {
		Tag2 tag = new Tag2();
		tag.tagName = newTag;

		SQLiteDatabase db = getDB();
		// The tag row and every mapping that used oldTag are renamed in one transaction. If either
		// step throws, the error is logged and endTransaction rolls both back, because
		// setTransactionSuccessful was never reached.
		db.beginTransaction();
		try {
			getDB().update(tableName, tag.toUpdateContentValues(), "TAG_NAME" + " = ?", new String[]{oldTag});
			TagMappingDao.getInstance().renameTagMapping(oldTag, newTag);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			Timber.e(e);
		} finally {
			db.endTransaction();
		}
	}

	public void deleteTagWhereTagName(ArrayList<String> ids) {
		// Builds one placeholder per id, bound in order: three ids give TAG_NAME IN(?, ?, ?).
		StringBuilder sb = new StringBuilder("?");
		int listSize = ids.size() - 1;

		for (int i = 0; i < listSize; i++) {
			sb.append(", ?");
		}

		final String where = getPrimaryColumnName() + " IN(" + sb.toString() + ") ";
		getDB().delete(tableName, where, ids.toArray(new String[ids.size()]));
	}

	public boolean isExistTagName(String tagName) {
		final String query = "SELECT " + "TAG_NAME" + " FROM " + tableName
				+ " WHERE " + "TAG_NAME" + " = ? ";
		final Cursor cursor = getDB().rawQuery(query, new String[]{tagName});
		if (cursor == null) {
			return false;
		}
		int cnt = cursor.getCount();
		if (!cursor.isClosed()) {
			cursor.close();
		}
		// Any row with exactly this name counts as present. The comparison is plain equality, not
		// the substring match used by getTagList.
		if (cnt > 0) {
			return true;
		} else {
			return false;
		}
	}

	public void addTagList(String[] tagList) {

		if (tagList == null) {
			return;
		}

		final Tag2 tag = new Tag2();

		// One Tag2 is reused for every name, and there is no transaction. An exception ends the
		// loop at that name, while earlier inserts stay in place.
		try {
			for (String s : tagList) {
				tag.tagName = s;
				insertOrThrowIgnore(tag);
			}
		} catch (Exception e) {
			Timber.e(e);
		}
	}
}
