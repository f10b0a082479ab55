/*
 * Stores supplementary-service settings in a local SQLite database and loads them into the
 * DataInfo singleton. The upsert methods write one row per key into CallSetting, JoinCall,
 * AcountCall or VersionInfo: each first queries for the key, then updates the row if found or
 * inserts it if not. The SqlSelect methods read a whole table and copy rows with known command
 * names into DataInfo by column position. Each query method reuses the single mCursor field and
 * closes it before returning.
 */
package lgt.call.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;

import lgt.call.config.ServiceCode;
import lgt.call.data.DataInfo;
import lgt.call.util.LogUtil;
import lgt.call.util.Utils;

/**
 * @Description : 부가서비스 설정값 데이터베이스 클래스
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "CallService.db";
    /**
     * Raising this number makes onUpgrade drop and recreate every table, which discards all stored
     * settings.
     */
    public static final int VERSION = 6;

    /**
     * Shared by every query method; each one assigns a new cursor to it and closes it at the end.
     */
    private Cursor mCursor;

    public DatabaseHelper(Context context){
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase mDatabase) {
        // None of the tables has a primary key. The upsert methods below keep command (or version)
        // values unique by looking a key up before inserting it.
        String execSQL =
                "Create Table IF NOT EXISTS CallSetting("+
                "        command text not null,"+
                "        status  text not null,"+
                "        code    text,"+
                "        type    text)";
        mDatabase.execSQL(execSQL);
         // JoinCall holds one row per service, and some columns are used only by certain services,
         // e.g. guide for SwitchSetValue and endTime for AutoresSetValue.
         execSQL =
         "Create Table IF NOT EXISTS JoinCall("+
         "     command text not null,"+
         "     status  text not null,"+
         "     code    text,"+
         "     method  text,"+
         "     telno   text,"+
         "     guide   text,"+
         "     endTime   text,"+
         "     absenceCall    text,"+
         "     allCall    text)";
         mDatabase.execSQL(execSQL);

         execSQL =
         "Create Table IF NOT EXISTS AcountCall("+
         "       command text not null,"+
         "       amt     text not null,"+
         "       sale    text         ,"+
         "       code    text)";
         mDatabase.execSQL(execSQL);
        execSQL =
                "Create Table IF NOT EXISTS Manner ("+
                        "     telno   integer  not null,"+
                        "     time    date not null,"+
                        "     status  text ,"+
                        "     code    text)";
        mDatabase.execSQL(execSQL);

        execSQL =
                "Create Table IF NOT EXISTS Filtering("+
                        "       telno  text not null,"+
                        "       status text not null,"+
                        "       time   text,"+
                        "       code   text)";
        mDatabase.execSQL(execSQL);

        execSQL =
                "Create Table IF NOT EXISTS VersionInfo("+
        "       version text not null,"+
        "       dt date)";
        mDatabase.execSQL(execSQL);

    }

    /**
     * Any version change rebuilds the schema from scratch instead of migrating the existing rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase mDatabase, int oldVer, int newVer) {
        mDatabase.execSQL("DROP TABLE IF EXISTS CallSetting");
        mDatabase.execSQL("DROP TABLE IF EXISTS JoinCall");
        mDatabase.execSQL("DROP TABLE IF EXISTS AcountCall");
        mDatabase.execSQL("DROP TABLE IF EXISTS Manner");
        mDatabase.execSQL("DROP TABLE IF EXISTS Filtering");
        mDatabase.execSQL("DROP TABLE IF EXISTS VersionInfo");
        onCreate(mDatabase);
    }

    //부가서비스 설정 정보저장
    public void CallSettingInsert(String cmd, String yn ,String type){
        // Upserts the CallSetting row for cmd, deriving its code from cmd through
        // ServiceCode.CallServiceCode.
        LogUtil.d("CallSettingInsert");
        ContentValues values = new ContentValues();

        values.put("command",cmd);
        values.put("status",yn);
        values.put("code", ServiceCode.CallServiceCode(cmd));
        // When type is null it is left out of values. An update then keeps the row's existing
        // type, and an insert leaves it NULL.
        if(type !=null)
            values.put("type",type);

        String CallSQL = "SELECT command, status, type FROM CallSetting where command = ?";

        // The row count decides between update and insert, so repeated calls with the same cmd
        // never add a second row.
        mCursor = getReadableDatabase().rawQuery(CallSQL, new String[] {String.valueOf(cmd)});
        if( mCursor.getCount() > 0 ) {
            getWritableDatabase().update("CallSetting", values,   "command=?", new String[] {cmd});
        } else {
            getWritableDatabase().insert("CallSetting", null, values);
        }
        mCursor.close();
    }

    //부가서비스 설정 정보저장
    public void JoinInsert(String cmd, String yn ){

        // Only command and status are written. On an existing row, method, telno, guide and the
        // other columns keep their values; on a new row they start as NULL until a DataJoin toggle
        // fills them.
        ContentValues values = new ContentValues();

        values.put("command",cmd);
        values.put("status",yn);

        String CallSQL = "SELECT command, status FROM JoinCall where command = ?";

        mCursor = getReadableDatabase().rawQuery(CallSQL, new String[] {String.valueOf(cmd)});
        if( mCursor.getCount() > 0 ) {
            getWritableDatabase().update("JoinCall", values,   "command=?", new String[] {cmd});
        } else {
            getWritableDatabase().insert("JoinCall", null, values);
        }
        mCursor.close();


    }

    /**
     * Upserts the fee amount and sale value for cmd in AcountCall, with the code derived from cmd
     * as in CallSettingInsert.
     */
    public void AcountCallInsert(String cmd, String amt ,String sale){

        ContentValues values = new ContentValues();

        values.put("command",cmd);
        values.put("amt", amt);
        values.put("sale",sale);
        values.put("code", ServiceCode.CallServiceCode(cmd));

        String CallSQL = "SELECT command,amt, sale FROM AcountCall where command = ?";

        mCursor = getWritableDatabase().rawQuery(CallSQL, new String[] {String.valueOf(cmd)});
        if( mCursor.getCount() > 0 ) {
            getWritableDatabase().update("AcountCall", values,   "command=?", new String[] {cmd});
        } else {
            getWritableDatabase().insert("AcountCall", null, values);
        }
        mCursor.close();
    }


    /**
     * Records the version string with the current day. The row is keyed by the version string, so
     * calling again for the same version only refreshes dt.
     */
    public void SqlInsertVersion(int ver, String id, String version){

        ContentValues values = new ContentValues();
        Calendar cal = new GregorianCalendar();
        Date dt;
        dt = new Date(cal.getTimeInMillis());

        values.put("version",version  );
        // java.sql.Date.toString gives the yyyy-mm-dd form, so dt holds the day without a time.
        values.put("dt",  dt.toString() );

        String CallSQL = "SELECT version FROM VersionInfo where version = ?";

        mCursor = getReadableDatabase().rawQuery(CallSQL, new String[] {String.valueOf(version)});
        if (mCursor.getCount() > 0) {
            getWritableDatabase().update("VersionInfo", values, "version=?", new String[]{version});
        } else {
            getWritableDatabase().insert("VersionInfo", null, values);
        }
        mCursor.close();
    }


    /**
     * Loads JoinCall into DataInfo. Column positions follow the select list: 0 command, 1 status,
     * 3 method, 4 telno, 5 guide, 6 endTime, 7 absenceCall, 8 allCall. These match the columns
     * DataJoin writes for each command, and rows with any other command are ignored.
     */
    public void SqlSelectSetting(){
        //디비 조회
        String SELECT_SQL = "SELECT command, status, code, method," +
                             " telno, guide, endTime, absenceCall, allCall " +
                             "FROM JoinCall";
        mCursor = getReadableDatabase().rawQuery(SELECT_SQL, null);

        if (mCursor != null && mCursor.getCount() > 0) {

            while(mCursor.moveToNext()) {
                DataInfo dataInfo = DataInfo.getInstance();

                if (mCursor.getString(0).equals("SwitchSetValue")) {
                    dataInfo.setSwitchSetValue(mCursor.getString(1));
                    dataInfo.setTraceFlag(mCursor.getString(3));
                    dataInfo.setRecCTN(mCursor.getString(4));
                    dataInfo.setSGuideMentFlag(mCursor.getString(5));

                } else if (mCursor.getString(0).equals("AutoresSetValue")) {
                    dataInfo.setAutoresSetValue(mCursor.getString(1));
                    dataInfo.setFreeOption(mCursor.getString(3));
                    dataInfo.setEndTime(mCursor.getString(6));
                }

                else if (mCursor.getString(0).equals("FilteringSetValue")) {
                    dataInfo.setFilteringSetValue(mCursor.getString(1));
                } else if (mCursor.getString(0).equals("CallBlockSetValue")) {
                    dataInfo.setCallBlockSetValue(mCursor.getString(1));
                } else if (mCursor.getString(0).equals("CallWaitSetValue")) {
                    dataInfo.setCallWaitSetValue(mCursor.getString(1));
                } else if (mCursor.getString(0).equals("VoiceMailSetValue")) {
                    dataInfo.setVoiceMailSetValue(mCursor.getString(1));
                    // A column that was never filled comes back as null and is passed to DataInfo
                    // as is.
                    dataInfo.setAbsenceCall(mCursor.getString(7));
                    dataInfo.setAllCall(mCursor.getString(8));
                } else if (mCursor.getString(0).equals("DualServiceValue")) {
                    dataInfo.setDualServiceValue(mCursor.getString(1));
                } else if (mCursor.getString(0).equals("FeelingSetValue")) {
                    dataInfo.setFeelingSetValue(mCursor.getString(1));
                }

            }
        }
        mCursor.close();
    }

    /**
     * Loads CallSetting into DataInfo, using column 0 for command, 1 for status and 3 for type.
     */
    public void SqlSelectCall(){
        //디비 조회
        String SELECT_SQL = "SELECT command, status, code ,type FROM CallSetting";
        mCursor = getReadableDatabase().rawQuery(SELECT_SQL, null);

        DataInfo dataInfo = DataInfo.getInstance();

        if (mCursor != null && mCursor.getCount() > 0) {

            while(mCursor.moveToNext()) {

                if (mCursor.getString(0).equals("SwitchServiceValue")) {
                    dataInfo.setSwitchServiceValue(mCursor.getString(1));
                    // The type column is copied as the switch service code only when
                    // Utils.changeFromYToTrue accepts the stored status; otherwise the code
                    // already in DataInfo is left as it was.
                    if(Utils.changeFromYToTrue( dataInfo.getSwitchServiceValue() ) )
                        dataInfo.setSwitchServiceSvcCode(mCursor.getString(3));
                } else if (mCursor.getString(0).equals("AutoresServiceValue")) {

                    dataInfo.setAutoresServiceValue( mCursor.getString(1) );
                } else if (mCursor.getString(0).equals("MannerCallServiceValue")) {
                    dataInfo.setMannerCallServiceValue( mCursor.getString(1) );
                } else if (mCursor.getString(0).equals("MannerCallListServiceValue")) {
                    dataInfo.setMannerCallListServiceValue( mCursor.getString(1) );
                } else if (mCursor.getString(0).equals("FilteringServiceValue")) {
                    dataInfo.setFilteringServiceValue( mCursor.getString(1) );
                }
            }

        }
        mCursor.close();
    }

    /**
     * Loads the stored fees, with column 1 as the amount and column 2 as the sale value.
     */
    public void SqlSelectAcount(){
        //디비 조회
        String SELECT_SQL = "SELECT command,amt, sale FROM AcountCall";
        mCursor = getReadableDatabase().rawQuery(SELECT_SQL, null);

        DataInfo dataInfo = DataInfo.getInstance();

        if (mCursor != null && mCursor.getCount() > 0) {

            while(mCursor.moveToNext()) {

                // SwitchFee and AutoresFee rows also set a sale fee, while MannerFee and FilterFee
                // rows set only the amount.
                if (mCursor.getString(0).equals("SwitchFee")) {
                    dataInfo.setSwitchFee(mCursor.getString(1));
                    dataInfo.setSwitchSaleFee(mCursor.getString(2));
                } else if (mCursor.getString(0).equals("AutoresFee")) {
                    dataInfo.setAutoresFee(mCursor.getString(1));
                    dataInfo.setAutoresSaleFee(mCursor.getString(2));
                } else if (mCursor.getString(0).equals("MannerFee")) {
                    dataInfo.setMannerFee(mCursor.getString(1));
                } else if (mCursor.getString(0).equals("FilterFee")) {
                    dataInfo.setFilterFee(mCursor.getString(1));
                }
            }

        }
        mCursor.close();
    }

}
