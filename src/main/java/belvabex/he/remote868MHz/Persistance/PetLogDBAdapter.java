/*
 * Stores pet position records in the petlog table and reads them back as PetLocation objects: all
 * records, one pet's records, or one pet's records within a time range. Each public read, and the
 * batch insert, opens the database, works through a cursor or a transaction, and closes it again.
 * CreateLogEntry and the private cursor helpers use the connection that Open made, which lets the
 * batch insert reuse one open database for many rows. CursorToPetLocation maps rows back by column
 * position, so every query must return the columns in table order.
 */
package belvabex.he.remote868MHz.Persistance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import belvabex.he.remote868MHz.Model.PetLocation;

public class PetLogDBAdapter {

    public static  final String TABLE_NAME      = "petlog";

    public static  final String PETLOG_ID       = "_id";
    public static  final String PETLOG_PETNUM   = "pl_petnum";
    public static  final String PETLOG_DATE     = "pl_date";
    public static  final String PETLOG_LAT      = "pl_lat";
    public static  final String PETLOG_LONG     = "pl_long";
    public static  final String PETLOG_SATNUM   = "pl_satnum";
    public static  final String PETLOG_FIXQUALITY = "pl_fixquality";

    private static final String TAG = PetLogDBAdapter.class.getName();
    private final Context m_Ctx;
    private DatabaseHelper m_DbHelper;
    private SQLiteDatabase m_Db;

    public PetLogDBAdapter(Context ctx)
    {
        this.m_Ctx = ctx;
    }

    //opens the database
    public PetLogDBAdapter Open() throws SQLException
    {
        // Builds a new helper on every call, and Close closes only the latest one.
        m_DbHelper = new DatabaseHelper(m_Ctx);
        m_Db = m_DbHelper.getWritableDatabase();
        return this;
    }

    //closes the database
    public void Close()
    {
        m_DbHelper.close();
    }


    //insert a log entry into the open database
    public long CreateLogEntry(PetLocation petLocation)
    {
        // Needs an open database. Returns the row id, or -1 when SQLite rejects the row. The
        // timestamp is stored in pl_date as milliseconds.
        ContentValues initialValues = new ContentValues();
        initialValues.put(PETLOG_PETNUM,    petLocation.m_Petnumber);
        initialValues.put(PETLOG_LAT,       petLocation.m_Lat);
        initialValues.put(PETLOG_LONG,      petLocation.m_Long);
        initialValues.put(PETLOG_DATE, petLocation.m_TimeStampMS);
        initialValues.put(PETLOG_SATNUM, petLocation.m_SatsVisible);
        initialValues.put(PETLOG_FIXQUALITY, petLocation.m_FixQuality);

        long nRetValue =  m_Db.insert(TABLE_NAME, null, initialValues);

        return nRetValue;
    }

    /* insert all the points of the batch in one transaction, returns the number inserted*/
    public long CreateLogEntryInBatch(List<PetLocation>petLocationList)
    {
        // An empty list gives a count of 0 and commits an empty transaction.
        long nCount = 0;
        this.Open();

        m_Db.beginTransaction();

        for(PetLocation petLocation: petLocationList)
        {
            long nReturn = this.CreateLogEntry(petLocation);

            // A rejected row returns -1 and is left out of the count, but the other rows are still
            // committed together. For five points with one rejected, the result is 4.
            if (nReturn!=-1)
            {
                ++nCount;
            }
        }

        // Marking the transaction successful before endTransaction is what commits the batch;
        // without it, every insert would be rolled back.
        m_Db.setTransactionSuccessful();
        m_Db.endTransaction();

        this.Close();

        return nCount;
    }

    //deletes all log entries
    public void  DeleteAll()
    {
        this.Open();
        // Runs as one statement, so all rows are removed at once.
        m_Db.execSQL("delete from "+TABLE_NAME);
        this.Close();
    }

/*  Get Pet Logs Section*/
    //retrieves all the records
    private Cursor GetAllRecords()
    {
        // CursorToPetLocation reads columns by index, so it depends on the order of this
        // projection.
        return m_Db.query(TABLE_NAME, new String[]
                        {   PETLOG_ID,
                            PETLOG_PETNUM,
                            PETLOG_DATE,
                            PETLOG_LAT,
                            PETLOG_LONG,
                            PETLOG_SATNUM,
                            PETLOG_FIXQUALITY},
                null,
                null,
                null,
                null,
                null);
    }

    public List<PetLocation> GetAllPetLogs()
    {
        List<PetLocation> allPetLogs = new ArrayList<PetLocation>();

        this.Open();
        Cursor dbCursor = GetAllRecords();
        // On an empty table, moveToFirst leaves the cursor past the last row, so the loop adds
        // nothing and an empty list is returned.
        dbCursor.moveToFirst();

        while (!dbCursor.isAfterLast())
        {
            allPetLogs.add(CursorToPetLocation(dbCursor));
            dbCursor.moveToNext();
        }

        // Make sure we close the cursor
        dbCursor.close();
        this.Close();

        return allPetLogs;
    }

    //---Helper Methods-----------------
    private PetLocation CursorToPetLocation (Cursor dbCursor)
    {
        // Index 2 is pl_date in milliseconds. It fills both the Date and the raw timestamp, so the
        // two always agree.
        long nTimeInMS =  dbCursor.getLong(2);

        PetLocation petLocation = new PetLocation();

        petLocation.m_ID            = (int)dbCursor.getLong(0);
        petLocation.m_Petnumber     = (int)dbCursor.getLong(1);
        petLocation.m_Date          = new Date(nTimeInMS);
        petLocation.m_TimeStampMS   = nTimeInMS;
        petLocation.m_Lat           = (float)dbCursor.getDouble(3);
        petLocation.m_Long          = (float)dbCursor.getDouble(4);
        // A cast to byte keeps only the low 8 bits, so a stored 200 reads back as -56. Values from
        // 0 to 127 come back unchanged.
        petLocation.m_SatsVisible   = (byte)dbCursor.getLong(5);
        petLocation.m_FixQuality    = (byte)dbCursor.getLong(6);

        return petLocation;
    }

    private Cursor GetPetLogEntryByperiod(int nPetNumber,long nStartTime,long nEndTime)
    {
        // Both bounds are inclusive: with start 1000 and end 2000, rows dated 1000 and 2000 are
        // included. The numbers are joined into the SQL text, and a start later than the end
        // matches nothing.
        String whereClause =  PETLOG_PETNUM+"="+ nPetNumber +
                " AND (" + PETLOG_DATE+" >= " + nStartTime
                +" AND " +PETLOG_DATE+"<="+nEndTime+")";

             // A null column list returns every column in table order, which matches the DBAdapter
             // definition that CursorToPetLocation relies on. No ordering is given, so SQLite
             // decides the row order.
             Cursor cursor =  m_Db.query(TABLE_NAME,
        		                         null,
        		                     whereClause,
        		                     null,
        		                     null,
        		                     null,
        		                     null,
        		                     null);

        return cursor;
    }

    /**
     * The times use the same milliseconds that CreateLogEntry stores from m_TimeStampMS.
     */
    public List<PetLocation> GetAllPetLogsByNumberPeriod(int nPetNumber,long nStartTime,long nEndTime)
    {
        List<PetLocation> allLocationByPetNumberAndPeriod = new ArrayList<PetLocation>();
        this.Open();
        Cursor dbCursor = GetPetLogEntryByperiod(nPetNumber, nStartTime, nEndTime);
        dbCursor.moveToFirst();

        while (!dbCursor.isAfterLast())
        {
            allLocationByPetNumberAndPeriod.add(CursorToPetLocation(dbCursor));
            dbCursor.moveToNext();
        }

        // Make sure we close the cursor
        dbCursor.close();
        this.Close();

        return allLocationByPetNumberAndPeriod;

    }

    private Cursor GetPetLogEntry(int nPetNumber)
    {
        // Selects every row for one pet. A pet number with no rows gives an empty cursor.
        String whereClause =  PETLOG_PETNUM+"="+ nPetNumber ;

        Cursor cursor =  m_Db.query(TABLE_NAME,
        		 new String[]
                         {   PETLOG_ID,
                             PETLOG_PETNUM,
                             PETLOG_DATE,
                             PETLOG_LAT,
                             PETLOG_LONG,
                             PETLOG_SATNUM,
                             PETLOG_FIXQUALITY},
        		 whereClause,
        		 null,
        		 null,
        		 null,
        		 null);

        return cursor;
    }

    public List<PetLocation> GetAllPetLogsByNumber(int nPetNumber)
    {
        // A pet with no logged points gives an empty list.
        List<PetLocation> allLocationByPetNumber = new ArrayList<PetLocation>();
        this.Open();
        Cursor dbCursor = GetPetLogEntry(nPetNumber);
        dbCursor.moveToFirst();

        while (!dbCursor.isAfterLast())
        {
            allLocationByPetNumber.add(CursorToPetLocation(dbCursor));
            dbCursor.moveToNext();
        }

        // Make sure we close the cursor
        dbCursor.close();
        this.Close();

        return allLocationByPetNumber;
    }



    //-----DatabaseHelper. DO not to call this directly---
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            // Uses the same name and version as DBAdapter, so it opens the same file. The empty
            // callbacks leave table creation and upgrades to DBAdapter.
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
