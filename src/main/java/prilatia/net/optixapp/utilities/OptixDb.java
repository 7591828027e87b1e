package prilatia.net.optixapp.utilities;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import prilatia.net.optixapp.PrilatiaApplication;

/** The app's local SQLite database; each part of the app adds the tables it stores. */
public class OptixDb extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public OptixDb(PrilatiaApplication app) {
        super(app, "optix.db", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
