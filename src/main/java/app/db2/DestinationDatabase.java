package app.db2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.koin.java.KoinJavaComponent;

/**
 * The database of the DAOs in this package: saved destinations (T_DESTINATION), tags (T_TAG),
 * the tags of each destination (T_TAG_MAPPING) and the search history (T_SEARCH_HISTORY).
 */
public class DestinationDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "destination.db";
    private static final int DB_VERSION = 1;

    private static volatile DestinationDatabase instance;

    public static DestinationDatabase getInstance() {
        if (instance == null) {
            synchronized (DestinationDatabase.class) {
                if (instance == null) {
                    instance = new DestinationDatabase(KoinJavaComponent.get(Context.class));
                }
            }
        }
        return instance;
    }

    public DestinationDatabase(Context context) {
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
