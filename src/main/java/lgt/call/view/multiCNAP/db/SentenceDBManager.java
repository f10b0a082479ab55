/*
 * Keeps a list of text sentences in one SQLite table through a single process-wide helper.
 * getInstance must run first, because it opens the writable database into the static mDb that
 * every read and write goes through, static or not. Opening the database runs onCreate or
 * onUpgrade, and their createTable sets mTableCreated so getInstance knows to seed the defaults.
 * No method here passes an order, so reads return rows in whatever order the query yields.
 */
package lgt.call.view.multiCNAP.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import lgt.call.R;

public class SentenceDBManager extends SQLiteOpenHelper {


    public static final String DB_NAME = "SentenceList.db";
    public static final String TABLE_NAME = "sentenceList";
    public static final String ID = "_id";
    public static final String DATA = "data";
    public static final int DB_VERSION = 3;
    private static SentenceDBManager mInstance;
    private static SQLiteDatabase mDb;
    /**
     * True only when createTable ran while this helper opened the database, which happens on a
     * fresh database or a version change; nothing sets it back to false.
     */
    private boolean mTableCreated;

    public static SentenceDBManager getInstance(Context context)
    {
        // Only the first call in a process builds the helper. A table it has just created is
        // seeded; later calls return the same instance unchanged.
        if (mInstance == null)
        {
            // The lock is the caller's context object, so calls that pass different contexts don't
            // exclude each other.
            synchronized (context) {
                mInstance = new SentenceDBManager(context);
                mDb = mInstance.getWritableDatabase();
                // A new table (first run or upgrade) is emptied and gets the ten default
                // sentences; one kept from an earlier run keeps the user's sentences.
                if (mInstance.mTableCreated) {
                    clear();
                    initDB(context);
                }

            }
        }

        return mInstance;
    }

    private SentenceDBManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change throws away every stored sentence; getInstance then refills the new
        // table with the defaults.
        dropTable(db);
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        // AUTOINCREMENT stops SQLite from handing out the id of a deleted row again, so an id read
        // earlier never comes to mean a different sentence.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "(" +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                DATA + " TEXT not null" + ");");
        mTableCreated = true;
    }

    private void dropTable(SQLiteDatabase db) {
        db.execSQL("drop table " + TABLE_NAME);
    }

    public static void initDB(Context context)
    {

        int[] initData = {R.string.multimedia_sentence_init_01,
                R.string.multimedia_sentence_init_02,
                R.string.multimedia_sentence_init_03,
                R.string.multimedia_sentence_init_04,
                R.string.multimedia_sentence_init_05,
                R.string.multimedia_sentence_init_06,
                R.string.multimedia_sentence_init_07,
                R.string.multimedia_sentence_init_08,
                R.string.multimedia_sentence_init_09,
                R.string.multimedia_sentence_init_10};

        // Rows are inserted in list order, so the defaults get ascending ids.
        for(int i = 0 ; i < initData.length; i++)
        {
            insert(context.getString(initData[i]));

        }
    }

    public Cursor get(String[] columns, String whereClause, String[] selectionArgs, String orderBy){
        return mDb.query(TABLE_NAME, columns, whereClause, selectionArgs, null, null, orderBy);
    }

    /**
     * Static like insert so getInstance can call it before it returns; returns the number of rows
     * removed.
     */
    public static long clear() {
        return mDb.delete(TABLE_NAME, null, null);
    }

    public long delete(String whereClause, String[] selectionArgs) {
        return mDb.delete(TABLE_NAME, whereClause, selectionArgs);
    }

    public long delete(int id) {
        // The id is an int, so concatenating it into the clause gives a plain number; returns 0
        // when no row has that id.
        return mDb.delete(TABLE_NAME, ID + "=" + id, null);
    }

    public static long insert(String data) {
        ContentValues v = new ContentValues();
        v.put(DATA, data);
        // Returns the new row id, or -1 when the insert fails, for example when data is null and
        // the not-null column rejects it.
        return mDb.insert(TABLE_NAME, null, v);
    }

    public long update(String data, int id) {
        ContentValues v = new ContentValues();
        v.put(DATA, data);
        // Returns the number of rows changed: 1 for an existing id, 0 otherwise.
        return mDb.update(TABLE_NAME, v, ID + "=" + id, null);
    }

    public int getId(String data) {

        int result = -1;
        // Exact match on the text. If the same sentence is stored twice, the id of whichever
        // matching row the cursor yields first is returned, and -1 means no match.
        Cursor c = get(new String[] {DATA, ID},  DATA + " = ?", new String[] {data}, null);
        c.moveToFirst();
        if(c.getCount() > 0) {
            result = c.getInt(c.getColumnIndex(ID));
        }
        c.close();

        return result;
    }

    public int getSize() {
        // Loads every row only to count them.
        Cursor c = get(null, null, null, null);
        int size = c.getCount();
        c.close();
        return size;
    }

    public ArrayList<String> getData() {

        ArrayList<String> result = new ArrayList<String>();
        Cursor c = get(null, null, null, null);

        // With no rows the list comes back empty rather than null, and the cursor is closed on
        // both paths.
        if(c != null && c.getCount() > 0) {
            while(c.moveToNext()) {
                String data = c.getString(c.getColumnIndex(DATA));
                result.add(data);
            }
            c.close();
            return result;
        }

        if (c != null) c.close();
        return result;
    }

}
