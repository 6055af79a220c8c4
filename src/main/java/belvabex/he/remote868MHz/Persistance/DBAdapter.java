/*
 * Owns the schema of the shared SQLite database. Its helper creates the locations and petlog
 * tables when the database is first created, and drops and rebuilds them on a version change.
 * LocationOnMapDBAdapter and PetLogDBAdapter open the same name and version through helpers that
 * create nothing, so their tables exist only if this helper created the database.
 */
package belvabex.he.remote868MHz.Persistance;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter 
{
	
	 public static final String DATABASE_NAME = "HunterRemoteDB";
	 /**
	  * Raising this number runs onUpgrade on existing installs, which drops both tables and every
	  * stored row.
	  */
	 public static final int DATABASE_VERSION = 2;
	
	private static final String CREATE_TABLE_LOCATIONS =
		        "create table locations(_id integer primary key autoincrement, "
		        + "loc_name TEXT,"
		        + "loc_lat REAL,"
		        + "loc_long REAL);";
	
	/**
	 * PetLogDBAdapter gets the columns back in this order when it queries with no column list, and
	 * it reads them by position.
	 */
	private static final String CREATE_TABLE_PETLOG =
	        "create table petlog(_id integer primary key autoincrement, "
	        + "pl_petnum INTEGER,pl_date INTEGER,pl_lat REAL,pl_long REAL,pl_satnum INTEGER,pl_fixquality INTEGER);";
		
    private final Context context; 
    
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    public DBAdapter(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
     
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) 
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) 
        {
        	
            db.execSQL(CREATE_TABLE_LOCATIONS);
            db.execSQL(CREATE_TABLE_PETLOG);
        }

     
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
            Log.i("DBAdapter", "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            
            db.execSQL("DROP TABLE IF EXISTS locations");
            db.execSQL("DROP TABLE IF EXISTS petlog");
            // Recreates the tables from the current definitions after dropping them.
            onCreate(db);
        }
    }    
     
    //---opens the database---
    public DBAdapter Open() throws SQLException 
    {
        // Runs onCreate if the database does not exist yet. Returns this so that calls can be
        // chained.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---    
    public void Close() 
    {
        DBHelper.close();
    }
 
     
}
