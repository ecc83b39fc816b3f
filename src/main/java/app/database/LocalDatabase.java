package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.koin.java.KoinJavaComponent;

/**
 * The database of the DAOs in app.db2: saved destinations (T_DESTINATION), tags (T_TAG),
 * the tags of each destination (T_TAG_MAPPING) and the search history (T_SEARCH_HISTORY).
 */
public class LocalDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "local.db";
    private static final int DB_VERSION = 1;

    private static volatile LocalDatabase instance;

    public static LocalDatabase getInstance() {
        if (instance == null) {
            synchronized (LocalDatabase.class) {
                if (instance == null) {
                    instance = new LocalDatabase(KoinJavaComponent.get(Context.class));
                }
            }
        }
        return instance;
    }

    public LocalDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE T_DESTINATION (DESTINATION_ID TEXT PRIMARY KEY, GUIDE_ID INTEGER, POI_ORG TEXT, "
                + "POI_NAME TEXT, ADDRESS TEXT, ROAD_ADDRESS TEXT, TEL TEXT, X INTEGER, Y INTEGER, RP_FLAG TEXT, "
                + "RP_COUNT INTEGER DEFAULT 0, IMAGE_URL TEXT, COLOR INTEGER, VISIT_DATE TEXT)");
        db.execSQL("CREATE TABLE T_TAG (TAG_NAME TEXT PRIMARY KEY, DATE TEXT)");
        db.execSQL("CREATE TABLE T_TAG_MAPPING (DESTINATION_ID TEXT, TAG_NAME TEXT, PRIMARY KEY (DESTINATION_ID, TAG_NAME))");
        db.execSQL("CREATE TABLE T_SEARCH_HISTORY (SEARCH_TERM TEXT PRIMARY KEY, DATE TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
