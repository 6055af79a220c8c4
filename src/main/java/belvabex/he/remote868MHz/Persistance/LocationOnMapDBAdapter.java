/*
 * Stores named map locations in the locations table and reads them back as LocationOnMap objects.
 * The public insert, delete-all and read-all methods each open the database, do their work and
 * close it again. The private query helpers and UpdateRecordByID use whatever connection Open last
 * made, so the database must already be open when they run. Each Open builds a fresh helper, and
 * Close closes the most recent one.
 */
package belvabex.he.remote868MHz.Persistance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import belvabex.he.remote868MHz.Model.LocationOnMap;

public class LocationOnMapDBAdapter 
{
	private final Context m_Ctx; 
    private DatabaseHelper m_DbHelper;
    private SQLiteDatabase m_Db;
	
	 /**
	  * These column names match the table that DBAdapter creates.
	  */
	 public static final String LOC_ID    = "_id";
	 public static final String LOC_NAME  = "loc_name";
	 public static final String LOC_LAT   = "loc_lat";
	 public static final String LOC_LONG  = "loc_long";
	 
	 public  static final String TABLE_NAME = "locations";

    public LocationOnMapDBAdapter(Context ctx) 
    {
        this.m_Ctx = ctx;
    }
    
    //---opens the database---
    public LocationOnMapDBAdapter Open() throws SQLException 
    {
    	// Builds a new helper on every call. Calling Close before any Open throws
    	// NullPointerException, because m_DbHelper is still null.
    	m_DbHelper = new DatabaseHelper(m_Ctx);
    	m_Db = m_DbHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---    
    public void Close() 
    {
    	m_DbHelper.close();
    }
    
   
    //---insert a location into the database---
    public long CreateLocationOnMap(String locName, double latitude,double longtitude)
    {
    	// Returns the new row id, or -1 when SQLite rejects the insert. The transaction is marked
    	// successful either way, and the database is closed before returning.
    	ContentValues initialValues = new ContentValues();
        initialValues.put(LOC_NAME, locName);
        initialValues.put(LOC_LAT, latitude);
        initialValues.put(LOC_LONG, longtitude);
        
        this.Open();
        
        m_Db.beginTransaction();
        
        long nRetValue =  m_Db.insert(TABLE_NAME, null, initialValues);
        
        m_Db.setTransactionSuccessful();
        
        m_Db.endTransaction();
        
        this.Close();
        
        return nRetValue;
        
    }

    //---deletes all locations---
    public void  DeleteAll() 
    {
    	// Removes every row inside one transaction, then closes the database.
    	this.Open();
    	
    	m_Db.beginTransaction();
    	
    	m_Db.execSQL("delete from "+TABLE_NAME);
    	
    	m_Db.setTransactionSuccessful();
    	
    	m_Db.endTransaction();
    	
    	this.Close();
    }
    
    //---retrieves all the records---
    private Cursor GetAllRecords() 
    {
        // CursorToLocationOnMap reads columns by index, so it depends on the order of this
        // projection.
        return m_Db.query(TABLE_NAME, new String[] 
                {   LOC_ID,
        		    LOC_NAME,
        		    LOC_LAT,
        		    LOC_LONG},
                   null, 
                   null, 
                   null, 
                   null, 
                   null);
    }
    
   
    public List<LocationOnMap> GetAllLocationOnMap()
    {
    	// An empty table gives an empty list, because isAfterLast is already true after
    	// moveToFirst on an empty cursor.
    	List<LocationOnMap> allLocations = new ArrayList<LocationOnMap>();
		  
		  this.Open();
		  
		  Cursor dbCursor = GetAllRecords();
		  
		  dbCursor.moveToFirst();
		  
		  while (!dbCursor.isAfterLast()) 
		  {
			  allLocations.add(CursorToLocationOnMap(dbCursor));
			  
			  dbCursor.moveToNext();
		  }
		  
		  // Make sure we close the cursor
		  dbCursor.close();

		  this.Close();
		  
		 
		  
		  return allLocations;
    }

    //---retrieves a particular location---
    private Cursor GetRecordByID(long _rowIndex) throws SQLException 
    {
        // The id is joined into the SQL text and the query uses DISTINCT. The caller must have
        // opened the database and must close the returned cursor.
        Cursor dbCursor = m_Db.query(true, TABLE_NAME,
        		              new String[] {   LOC_ID,
        		    						   LOC_NAME,
        		                               LOC_LAT,
        		                               LOC_LONG},            
                              LOC_ID + "=" + _rowIndex, 
                              null,
                              null, 
                              null, 
                              null, 
                              null);
        return dbCursor;
    }


    //---updates a location---
    public boolean UpdateRecordByID(long _rowIndex, String locName, double latitude,double longtitude) 
    {
        // Does not open or close the database itself, so the caller must call Open first and Close
        // afterwards. Returns true when at least one row with that id changed, and false when no
        // row matched.
        ContentValues updateValues = new ContentValues();
        updateValues.put(LOC_NAME, locName);
        updateValues.put(LOC_LAT, latitude);
        updateValues.put(LOC_LONG, longtitude);
        
        return m_Db.update(TABLE_NAME, updateValues, LOC_ID + "=" + _rowIndex, null) > 0;
    }
    
    
    //-------------Helper Methods-----------------
    private LocationOnMap CursorToLocationOnMap (Cursor dbCursor)
    {
    	LocationOnMap locationOnMap = new LocationOnMap();
    	
    	// Indexes 0 to 3 follow the projection order _id, name, lat, long. Latitude and longitude
    	// are narrowed from double to float, which keeps about seven significant digits.
    	locationOnMap.m_ID         = dbCursor.getLong(0) ;         
    	locationOnMap.m_Name       = dbCursor.getString(1) ;       
    	locationOnMap.m_Lat        = (float)dbCursor.getDouble(2);        
    	locationOnMap.m_Long       = (float)dbCursor.getDouble(3);       
    	
    	return locationOnMap;
    }
    
    
    
  //--------------------------------------------------
  //-----DatabaseHelper. DO not to call this directly
  //--------------------------------------------------	
	private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) 
        {
           // Uses the name and version from DBAdapter, so it opens the same file. Its empty
           // onCreate and onUpgrade leave the schema entirely to DBAdapter.
           super(context, DBAdapter.DATABASE_NAME, null, DBAdapter.DATABASE_VERSION);
        }
  
        @Override
        public void onCreate(SQLiteDatabase db) 
        {
     	
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
        }
      
    }      
}
