/*
 * Sends registration, cancellation and setting requests for call services to a server, and copies
 * each confirmed change into the DataInfo singleton and the local SQLite tables. Each request
 * method follows the same path. It fills mServerData.mMap, builds a request string with
 * getServerData(n) and posts it with HttpPost.postData. Only when the reply equals
 * Common.CONNECT_SUCCESS does it parse Common.SELECT_RESULT with a result helper, which stores the
 * service code in Common.result_code and any error text in Common.result_Msg. State is written
 * only when that code equals Common.RESULT_SUCCESS, and the methods return the connection status
 * held in mResult. Each call overwrites the same instance fields, so the values held after a call
 * belong only to the latest request.
 */
package lgt.call.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;

import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.data.ServerData;
import lgt.call.ifp.HttpPost;
import lgt.call.util.LogUtil;
import lgt.call.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request methods are independent of each other, but all of them share the fields below and
 * read their reply through the same two-level JSON parse.
 */
public class DataInsert {
    /**
     * Request builder whose mMap is cleared and refilled at the start of each request method, so
     * keys from one call never carry into the next.
     */
    private ServerData mServerData ;
    /**
     * Only FilterNumberCreate uses this, to test whether a Filtering row already exists. It is
     * closed in both branches of that method.
     */
    private Cursor mCursor;

    // this is what the server send back
    private String mResult = null;
    /**
     * Holds first the raw CVASGW JSON text and then, once a helper returns, the service result
     * code that the request methods compare with Common.RESULT_SUCCESS.
     */
    private String mResultInfo = null;
    /**
     * Value of the Common.RESULT key in the last parsed inner object. Every parser copies it into
     * Common.result_code and returns it.
     */
    private String mResultNumber = null;
    /**
     * Error text read from the Common.REASON_ERR key when the result is not a success. It is also
     * copied into Common.result_Msg.
     */
    private String mReasonErr = null;

    /**
     * Filled by switchJoinResult on a success reply and written to the CallSetting type column by
     * SwitchServiceReg. It stays null until the first such success.
     */
    private String mSwitchServiceSvcCode = null;

    /**
     * Request string built by getServerData for the current call. It is posted as is and logged by
     * some methods.
     */
    private String mRequest = null;

    /**
     * Shared DataInfo instance. The success branches update its flags so that in-memory state
     * matches the rows written to the database.
     */
    private DataInfo mDataInfo;

    /**
     * The context goes only to ServerData. DataInfo comes from its singleton, so every DataInsert
     * updates the same DataInfo.
     */
    public DataInsert(Context context){
        mServerData = new ServerData(context);
        mDataInfo = DataInfo.getInstance();
    }

    /**
     * Registers the switch service with request 1. On success it marks the CallSetting
     * SwitchServiceValue row Y with the server's svc code, and resets the JoinCall SwitchSetValue
     * row to N. It parses with switchJoinResult instead of callResult because only that helper
     * captures SwitchServiceSvcCode, which the type column needs.
     */
    public String SwitchServiceReg(String encry, String command){
        Utils.resultClear();

        // Clearing first keeps keys from an earlier request out of this one, so only encry is
        // sent.
        mServerData.mMap.clear();
        mServerData.mMap.put("encry", encry);
        mRequest = mServerData.getServerData(1);
        LogUtil.d("mRequest = " + mRequest);
        try {
            mResult = HttpPost.postData(mRequest, command);
            // mResult only says whether the exchange worked. The service outcome is decided by the
            // parsed result code below.
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                // Must run before the update below, because it fills mSwitchServiceSvcCode, which
                // the type column reads.
                mResultInfo = switchJoinResult();

                if(mResultInfo.equals(Common.RESULT_SUCCESS)){

                    ContentValues values = new ContentValues();
                    // DataInfo and the table get the same value, so readers of either see the
                    // service as registered.
                    mDataInfo.setSwitchServiceValue("Y");
                    values.put("status", "Y");
                    values.put("code", "10");
                    values.put("type", mSwitchServiceSvcCode);
                    // Updates only rows whose command column is SwitchServiceValue. If no such row
                    // exists, SQLite changes zero rows and nothing is inserted.
                    Common.mDBHelper.getWritableDatabase().update("CallSetting", values, "command=?", new String[] {"SwitchServiceValue"});

                    // Registering the service also turns the separate switch setting off, both in
                    // DataInfo and in the JoinCall row.
                    mDataInfo.setSwitchSetValue("N");
                    ContentValues values1 = new ContentValues();
                    values1.put("status", "N");
                    values1.put("code", "10");
                    Common.mDBHelper.getWritableDatabase().update("JoinCall", values1, "command=?", new String[] {"SwitchSetValue"});
                }
            }

        } catch(Exception e){
            // Network, JSON and database failures all end here and are printed, not rethrown. The
            // caller sees only mResult, which keeps its earlier value (null on a first call) if
            // postData itself threw.
            e.printStackTrace();
        }

        return mResult;
    }


    /**
     * Cancels the switch service with request 2. On success it sets CallSetting SwitchServiceValue
     * to N and resets the JoinCall SwitchSetValue row to its default values.
     */
    public String SwitchServiceCancel(String encry, String command){
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("encry", encry);
        mRequest = mServerData.getServerData(2);
        try {
            mResult = HttpPost.postData(mRequest, command);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                // Cancel writes no type column, so CallSetting keeps the svc code from the last
                // registration.
                mResultInfo = callResult();

                if(mResultInfo.equals(Common.RESULT_SUCCESS)){

                    ContentValues values = new ContentValues();
                    mDataInfo.setSwitchServiceValue("N");
                    values.put("status", "N");
                    values.put("code", "10");
                    // update 수행
                    Common.mDBHelper.getWritableDatabase().update("CallSetting", values, "command=?", new String[]{"SwitchServiceValue"});

                    ContentValues values1 = new ContentValues();
                    // DataInfo is set first so that the getters below read back the reset values:
                    // trace flag 1, empty number and guide flag 0. Moving the puts above these
                    // setters would store the old values instead.
                    mDataInfo.setSwitchSetValue("N");
                    mDataInfo.setRecCTN("");
                    mDataInfo.setTraceFlag("1");
                    mDataInfo.setSGuideMentFlag("0");
                    values1.put("status", "N");
                    values1.put("code", "10");
                    values1.put("method", mDataInfo.getTraceFlag());
                    values1.put("telno", mDataInfo.getRecCTN());
                    values1.put("guide", mDataInfo.getSGuideMentFlag());
                    // update 수행
                    Common.mDBHelper.getWritableDatabase().update("JoinCall", values1, "command=?", new String[]{"SwitchSetValue"});
                }
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }

    /**
     * Same pattern as SwitchServiceReg, using request 6 and code 30. It parses with callResult and
     * writes no type column, and the JoinCall AutoresSetValue row is reset to N.
     */
    public String AutoresServiceReg(String encry, String command){
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("encry", encry);
        mRequest = mServerData.getServerData(6);
        try {
            mResult = HttpPost.postData(mRequest, command);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                // callResult throws JSONException on a malformed reply. That jumps to the catch,
                // so no state is written.
                mResultInfo = callResult();

                if(mResultInfo.equals(Common.RESULT_SUCCESS)){

                    ContentValues values = new ContentValues();
                    mDataInfo.setAutoresServiceValue("Y");
                    values.put("status", "Y");
                    values.put("code", "30");
                    // update 수행
                    Common.mDBHelper.getWritableDatabase().update("CallSetting", values, "command=?", new String[]{"AutoresServiceValue"});

                    ContentValues values1 = new ContentValues();
                    mDataInfo.setAutoresSetValue("N");
                    values1.put("status", "N");
                    values1.put("code", "30");
                    // update 수행
                    Common.mDBHelper.getWritableDatabase().update("JoinCall", values1, "command=?", new String[]{"AutoresSetValue"});
                }
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }


    /**
     * Request 7. On success, both the CallSetting AutoresServiceValue row and the JoinCall
     * AutoresSetValue row become N, so cancel and register differ only in the CallSetting status.
     */
    public String AutoresServiceCancel(String encry, String command){
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("encry", encry);
        mRequest = mServerData.getServerData(7);
        try {

            mResult = HttpPost.postData(mRequest, command);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                mResultInfo = callResult();

                if(mResultInfo.equals(Common.RESULT_SUCCESS)){

                    mDataInfo.setAutoresServiceValue("N");
                    ContentValues values = new ContentValues();
                    values.put("status", "N");
                    values.put("code", "30");
                    // update 수행
                    Common.mDBHelper.getWritableDatabase().update("CallSetting", values, "command=?", new String[]{"AutoresServiceValue"});

                    ContentValues values1 = new ContentValues();
                    mDataInfo.setAutoresSetValue("N");
                    values1.put("status", "N");
                    values1.put("code", "30");
                    // update 수행
                    Common.mDBHelper.getWritableDatabase().update("JoinCall", values1, "command=?", new String[]{"AutoresSetValue"});
                }
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }


    /**
     * Request 10. On success, only the CallSetting MannerCallServiceValue row changes, and no
     * JoinCall row is touched.
     */
    public String MannerServiceReg(String encry, String command){
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("encry", encry);
        mRequest = mServerData.getServerData(10);
        try {

            mResult = HttpPost.postData(mRequest, command);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                mResultInfo = callResult();

                if(mResultInfo.equals(Common.RESULT_SUCCESS)){

                    ContentValues values = new ContentValues();
                    mDataInfo.setMannerCallServiceValue("Y");
                    values.put("status", "Y");
                    values.put("code", "40");
                    // update 수행
                    Common.mDBHelper.getWritableDatabase().update("CallSetting", values, "command=?", new String[]{"MannerCallServiceValue"});
                }
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }

    /**
     * Request 11. Success sets MannerCallListServiceValue to Y in DataInfo and in CallSetting,
     * with code 50.
     */
    public String MannerListServiceReg(String encry, String command){
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("encry", encry);
        mRequest = mServerData.getServerData(11);
        try {

            mResult = HttpPost.postData(mRequest, command);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                mResultInfo = callResult();

                if(mResultInfo.equals(Common.RESULT_SUCCESS)){

                    ContentValues values = new ContentValues();
                    mDataInfo.setMannerCallListServiceValue("Y");
                    values.put("status", "Y");
                    values.put("code", "50");
                    // update 수행
                    Common.mDBHelper.getWritableDatabase().update("CallSetting", values, "command=?", new String[] {"MannerCallListServiceValue"});
                }
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }

    /**
     * Builds the same request 11 as MannerListServiceReg. The two differ only in the command
     * string handed to postData and in the N status written on success.
     */
    public String MannerListServiceCancel(String encry, String command){
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("encry", encry);
        mRequest = mServerData.getServerData(11);
        try {

            mResult = HttpPost.postData(mRequest, command);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                mResultInfo = callResult();

                if(mResultInfo.equals(Common.RESULT_SUCCESS)){

                    ContentValues values = new ContentValues();
                    mDataInfo.setMannerCallListServiceValue("N");
                    values.put("status", "N");
                    values.put("code", "50");
                    // update 수행
                    Common.mDBHelper.getWritableDatabase().update("CallSetting", values, "command=?", new String[] {"MannerCallListServiceValue"});
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }

    /**
     * Shares request 10 with MannerServiceReg. The command argument is what tells the two apart,
     * and success writes N with the same code 40.
     */
    public String MannerServiceCancel(String encry, String command){
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("encry", encry);
        mRequest = mServerData.getServerData(10);
        try {

            mResult = HttpPost.postData(mRequest, command);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                mResultInfo = callResult();

                if(mResultInfo.equals(Common.RESULT_SUCCESS)){

                    ContentValues values = new ContentValues();
                    mDataInfo.setMannerCallServiceValue("N");
                    values.put("status", "N");
                    values.put("code", "40");
                    // update 수행
                    Common.mDBHelper.getWritableDatabase().update("CallSetting", values, "command=?", new String[] {"MannerCallServiceValue"});
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }

    /**
     * Sends number and lastNumber with request 13 and returns the connection status. The reply is
     * not parsed and no state changes here, so any reading of it is left to the caller.
     */
    public String DualNumberSearch(String command, String number, String lastNumber){
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("number", number);
        mServerData.mMap.put("lastNumber", lastNumber);
        mRequest = mServerData.getServerData(13);
        try {

            mResult = HttpPost.postData(mRequest, command);

        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }

    /**
     * Request 15. On success it sets DualServiceValue to N in DataInfo and in the JoinCall table
     * (not CallSetting), with code 70.
     */
    public String DualNumberServiceCancel(String encry, String command){
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("encry", encry);
        mRequest = mServerData.getServerData(15);
        try {

            mResult = HttpPost.postData(mRequest, command);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                mResultInfo = callResult();

                if(mResultInfo.equals(Common.RESULT_SUCCESS)){

                    ContentValues values = new ContentValues();
                    mDataInfo.setDualServiceValue("N");
                    values.put("status", "N");
                    values.put("code", "70");
                    // update 수행
                    Common.mDBHelper.getWritableDatabase().update("JoinCall", values, "command=?", new String[] {"DualServiceValue"});

                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }

    /**
     * Request 16 with number, date and stemp. Success only replaces the dual number held in
     * DataInfo and writes nothing to the database.
     */
    public String DualNumberServiceChange(String number, String date, String stemp, String command){
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("number", number);
        mServerData.mMap.put("date", date);
        mServerData.mMap.put("stemp", stemp);
        mRequest = mServerData.getServerData(16);
        try {

            mResult = HttpPost.postData(mRequest, command);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                mResultInfo = callResult();

                if(mResultInfo.equals(Common.RESULT_SUCCESS)){
                    mDataInfo.setDualNum(number);
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }

    /**
     * Request 14 with encry, date, stemp and ctn. Success stores ctn as the dual number and marks
     * the JoinCall DualServiceValue row Y with code 70.
     */
    public String DualNumberServiceReg(String encry, String date, String stemp, String ctn, String command){
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("encry", encry);
        mServerData.mMap.put("date", date);
        mServerData.mMap.put("stemp", stemp);
        mServerData.mMap.put("ctn", ctn);
        mRequest = mServerData.getServerData(14);
        LogUtil.d("reg start : " + mRequest);
        try {

            mResult = HttpPost.postData(mRequest, command);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                mResultInfo = callResult();

                if(mResultInfo.equals(Common.RESULT_SUCCESS)){

                    ContentValues values = new ContentValues();
                    mDataInfo.setDualServiceValue("Y");
                    mDataInfo.setDualNum(ctn);
                    values.put("status", "Y");
                    values.put("code", "70");
                    // update 수행
                    Common.mDBHelper.getWritableDatabase().update("JoinCall", values, "command=?", new String[] {"DualServiceValue"});
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }

    /**
     * Request 17. Success sets FilteringServiceValue to Y in DataInfo and in CallSetting, with
     * code 60.
     */
    public String FilterServiceReg(String encry, String command){
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("encry", encry);
        mRequest = mServerData.getServerData(17);
        try {

            mResult = HttpPost.postData(mRequest, command);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                mResultInfo = callResult();

                if(mResultInfo.equals(Common.RESULT_SUCCESS)){

                    ContentValues values = new ContentValues();
                    mDataInfo.setFilteringServiceValue("Y");
                    values.put("status", "Y");
                    values.put("code", "60");
                    // update 수행
                    Common.mDBHelper.getWritableDatabase().update("CallSetting", values, "command=?", new String[] {"FilteringServiceValue"});
                }
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }


    /**
     * Adds or refreshes one filtered number. The number and guide flag come from DataInfo rather
     * than from the parameters. encry is not put into the map, so the map is empty when request 18
     * is built.
     */
    public String FilterNumberCreate(String encry, String command){
        Utils.resultClear();
        // Taken before the request, so the time column records when the call began. It is stored
        // as Date.toString() text, not as a number.
        Date dt = new Date();

        mServerData.mMap.clear();
        mRequest = mServerData.getServerData(18);
        try {
            mResult = HttpPost.postData(mRequest, command);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                mResultInfo = callResult();

                if (mResultInfo.equals(Common.RESULT_SUCCESS)) {

                    // Looking the number up first lets this method act as an upsert: an existing
                    // row is updated, otherwise a new row is inserted.
                    String sql = "SELECT telno, time ,status FROM Filtering where telno = ?";
                    mCursor = Common.mDBHelper.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(mDataInfo.getFilterCTN())});

                    ContentValues values = new ContentValues();
                    values.put("telno", mDataInfo.getFilterCTN());
                    // The status column holds the guide message flag, not a Y/N service status.
                    values.put("status", mDataInfo.getGuideMentFlag());
                    values.put("time", String.valueOf(dt));
                    values.put("code", "60");

                    // Example: if DataInfo's filter number already has a row, getCount is 1 and
                    // that row's status, time and code are overwritten. With 0 rows, a fresh row
                    // is inserted.
                    if (mCursor.getCount() > 0) {
                        Common.mDBHelper.getWritableDatabase().update("Filtering", values, "telno=?", new String[]{mDataInfo.getFilterCTN()});
                        mCursor.close();
                    } else {

                        // insert returns the new row id, or -1 when SQLite rejects the row. The
                        // value is only printed.
                        long resultInsert = Common.mDBHelper.getWritableDatabase().insert("Filtering", null, values);

                        System.out.println("Insert resultInsert :: " + resultInsert);
                        mCursor.close();
                    }
                }
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }

    /**
     * Replaces a filtered number or changes its guide setting. beforeNumber (getDelFilterCTN) is
     * the number being replaced and nowNumber (getFilterCTN) the current one. Both are read before
     * the request is sent.
     */
    public String FilterNumberChange(String encry, String command){
        Utils.resultClear();
        Date dt = new Date();

        String beforeNumber = mDataInfo.getDelFilterCTN();
        String nowNumber = mDataInfo.getFilterCTN();

        mServerData.mMap.clear();
        mServerData.mMap.put("beforeNumber", beforeNumber);
        mServerData.mMap.put("nowNumber", nowNumber);
        // Common.FILTERNUMBERGUIDESET selects request 20; any other command selects request 19.
        if(command.equals(Common.FILTERNUMBERGUIDESET)) {
            mRequest = mServerData.getServerData(20);
        }else{
            mRequest = mServerData.getServerData(19);
        }
        try {
            mResult = HttpPost.postData(mRequest, command);
            if(mResult.equals(Common.CONNECT_SUCCESS)){

                mResultInfo = callResult();

                if(mResultInfo.equals(Common.RESULT_SUCCESS)){

                    String filterNum = mDataInfo.getFilterCTN();
                    String filterMent = mDataInfo.getGuideMentFlag();

                    ContentValues values = new ContentValues();
                    values.put("telno", filterNum);
                    values.put("status", filterMent);
                    values.put("time", String.valueOf(dt));
                    values.put("code", "60");

                    // The row key depends on the command. A guide change updates the row already
                    // keyed by the current number, while a number change finds the row by the old
                    // number and rewrites its telno. Example: old A, new B. A number change turns
                    // the A row into a B row, and a guide change updates the B row in place.
                    Common.mDBHelper.getWritableDatabase().update("Filtering", values,"telno=?",new String[]{command.equals(Common.FILTERNUMBERGUIDESET) ? filterNum : mDataInfo.getDelFilterCTN()});

                }
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }

    /**
     * Request 21 with an empty map. On success it deletes the Filtering row whose telno equals
     * DataInfo's delete number as read at that moment.
     */
    public String FilterNumberDelete(String encry, String command){
        Utils.resultClear();
        mServerData.mMap.clear();
        mRequest = mServerData.getServerData(21);
        try {


            mResult = HttpPost.postData(mRequest, command);
            if(mResult.equals(Common.CONNECT_SUCCESS)){

                mResultInfo = callResult();

                if(mResultInfo.equals(Common.RESULT_SUCCESS)){
                    Common.mDBHelper.getWritableDatabase().delete("Filtering","telno=?",new String[]{mDataInfo.getDelFilterCTN()});

                }
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }

    /**
     * Shares request 17 with FilterServiceReg; only the command and the N status differ. Rows
     * already in the Filtering table are left as they are.
     */
    public String FilterNumberServiceCancel(String encry, String command){
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("encry", encry);
        mRequest = mServerData.getServerData(17);
        try {

            mResult = HttpPost.postData(mRequest, command);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                mResultInfo = callResult();

                if(mResultInfo.equals(Common.RESULT_SUCCESS)){

                    ContentValues values = new ContentValues();
                    mDataInfo.setFilteringServiceValue("N");
                    values.put("status", "N");
                    values.put("code", "60");
                    // update 수행
                    Common.mDBHelper.getWritableDatabase().update("CallSetting", values, "command=?", new String[] {"FilteringServiceValue"});
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }


    /**
     * Request 31 with encry, number and savePswd. State is updated inside remoteControlRegResult
     * rather than here, and no database row is written.
     */
    public String remoteControlServiceReg(String encry, String number, String savePswd, String command){
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("encry", encry);
        mServerData.mMap.put("number", number);
        mServerData.mMap.put("savePswd", savePswd);
        mRequest = mServerData.getServerData(31);
        try {
            mResult = HttpPost.postData(mRequest, command);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                // savePswd is passed through so that the helper can store it as the remote control
                // set value on success.
                mResultInfo = remoteControlRegResult(savePswd);
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }

    /**
     * Request 32, posted under the fixed command Common.REMOTECONTROLCANCEL.
     * remoteControlCancelResult resets the DataInfo flags on success.
     */
    public String remoteControlServiceCancel(String encry){
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("encry", encry);
        mRequest = mServerData.getServerData(32);
        try {
            mResult = HttpPost.postData(mRequest, Common.REMOTECONTROLCANCEL);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                mResultInfo = remoteControlCancelResult();
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }

    /**
     * Sends the previous, new and saved password fields with request 34. The result helper only
     * records the result code, so no local state changes.
     */
    public String remoteControlPasswdChange(String prePswd, String chngPswd, String savePswd){
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("prePswd", prePswd);
        mServerData.mMap.put("chngPswd", chngPswd);
        mServerData.mMap.put("savePswd", savePswd);
        mRequest = mServerData.getServerData(34);

        try {
            mResult = HttpPost.postData(mRequest, Common.REMOTECONTROLPWCHANGE);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                mResultInfo = remoteControlPWChangeResult();
            }

        } catch(Exception e){
            e.printStackTrace();
        }
        return mResult;
    }


    /**
     * Request 35 with savePswd alone. As with the password change, success only sets
     * Common.result_code and leaves DataInfo untouched.
     */
    public String remoteControlSavePassword(String savePswd){
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("savePswd", savePswd);
        mRequest = mServerData.getServerData(35);

        try {
            mResult = HttpPost.postData(mRequest, Common.REMOTECONTROLSAVEPASSWORD);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                mResultInfo = remoteControlSavePasswordResult();
            }

        } catch(Exception e){
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * Handles both registering and cancelling the secret call service with request 36; the
     * parameter named common is the command. On success, the service flag follows the command, and
     * the option, password and receiver number are reset in either case.
     */
    public String secretCallRegCancel(String encry, String common){
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("encry", encry);
        mRequest = mServerData.getServerData(36);
        try {

            mResult = HttpPost.postData(mRequest, common);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                mResultInfo = callResult();

                if(mResultInfo.equals(Common.RESULT_SUCCESS)){

                    // Common.SECRETCALLSERVICEREG gives Y. Any other command is treated as a
                    // cancel and gives N.
                    if (common.equals(Common.SECRETCALLSERVICEREG)) {
                        mDataInfo.setSecretCallServiceValue("Y");
                    } else {
                        mDataInfo.setSecretCallServiceValue("N");
                    }
                    // The reset runs for both outcomes, so a fresh registration also starts with
                    // option 3 and an empty password and receiver.
                    mDataInfo.setSecretCallOptionValue(3);
                    mDataInfo.setSecretCallPasswordValue("");
                    mDataInfo.setSecretCallReceverPhoneNumber("");

                }
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }


    /**
     * Registers or cancels the call message service with request 41. A successful register also
     * sets the media variant to N, so the two are never both Y right after a register. Cancelling
     * leaves the media flag alone.
     */
    public String callMessageRegCancel(String encry, String command) {
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("encry", encry);
        mRequest = mServerData.getServerData(41);

        try {
            mResult = HttpPost.postData(mRequest, command);
            if (mResult.equals(Common.CONNECT_SUCCESS)) {
                mResultInfo = callResult();

                if (mResultInfo.equals(Common.RESULT_SUCCESS)) {
                    if (command.equals(Common.CALLMESSAGESERVICEREG)) {
                        mDataInfo.setCallMessageServiceValue("Y");
                        mDataInfo.setCallMessageServiceMediaValue("N");
                    } else {
                        mDataInfo.setCallMessageServiceValue("N");
                    }
                }
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;

    }




    /**
     * Counterpart of callMessageRegCancel for the media variant, using request 47. It also treats
     * Common.CALLMESSAGESERVICEREG as the register command, and a successful register sets the
     * plain service flag to N.
     */
    public String callMessageMediaRegCancel(String encry, String command) {
        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("encry", encry);
        mRequest = mServerData.getServerData(47);

        try {
            mResult = HttpPost.postData(mRequest, command);
            if (mResult.equals(Common.CONNECT_SUCCESS)) {
                mResultInfo = callResult();

                if (mResultInfo.equals(Common.RESULT_SUCCESS)) {
                    if (command.equals(Common.CALLMESSAGESERVICEREG)) {
                        mDataInfo.setCallMessageServiceMediaValue("Y");
                        mDataInfo.setCallMessageServiceValue("N");
                    } else {
                        mDataInfo.setCallMessageServiceMediaValue("N");
                    }
                }
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;

    }

    /**
     * Sends the switch as Y or N with request 48. On success it stores the same letter as the
     * toggle flag, so true becomes Y and false becomes N.
     */
    public String callMessageServiceOnOffSet(boolean OnOff) {
        Utils.resultClear();

        mServerData.mMap.clear();
        // The boolean is turned into a letter once here and again when stored, so the server and
        // DataInfo get the same value.
        mServerData.mMap.put("switch", OnOff?"Y":"N");
        mRequest = mServerData.getServerData(48);

        try {
            mResult = HttpPost.postData(mRequest, Common.CALLMESSAGESERVICEONOFFSET);
            if (mResult.equals(Common.CONNECT_SUCCESS)) {
                mResultInfo = callResult();

                if (mResultInfo.equals(Common.RESULT_SUCCESS)) {
                    mDataInfo.setCallMessageServiceStatusToggleFlagYnValue(OnOff?"Y":"N");
                }
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;


    }

    /**
     * Queries request 49 and parses the reply twice. callResult decides success, then
     * callStatusReqult reads the subscription and toggle flags, and only the toggle flag (index 1)
     * is stored.
     */
    public String callMessageServiceStatus() {
        Utils.resultClear();

        mServerData.mMap.clear();
        mRequest = mServerData.getServerData(49);

        try {
            mResult = HttpPost.postData(mRequest, Common.CALLMESSAGESERVICESTATUS);
            if (mResult.equals(Common.CONNECT_SUCCESS)) {
                mResultInfo = callResult();

                if (mResultInfo.equals(Common.RESULT_SUCCESS)) {
                    // The second parse works because callResult only reads Common.SELECT_RESULT
                    // and does not rewrite it.
                    String[] msg = callStatusReqult();
                    LogUtil.d("콜메시지 서비스 가입여부/콜메시지 서비스 설정여부:"+msg[0]+"/"+msg[1]);
                    if (msg != null) {
                        mDataInfo.setCallMessageServiceStatusToggleFlagYnValue(msg[1]);
                    }
                }
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;

    }



    /**
     * Parses Common.SELECT_RESULT like callResult, and also reads the subscription flag and the
     * toggle flag into a two-element array. Both start as N and stay N if the inner array is
     * empty. With several inner objects the last one wins, and a missing key throws JSONException
     * to the caller.
     */
    public String[] callStatusReqult() throws JSONException{
        String[] retString = {"N", "N"};
        // Wrapping the reply in brackets lets a single JSON object be read as a one-element array.
        // The loop keeps the CVASGW value of the last element.
        String info= "[" + Common.SELECT_RESULT + "]";
        JSONArray ja = new JSONArray(info);
        for(int i=0; i<ja.length(); i++) {
            JSONObject order = ja.getJSONObject(i);
            mResultInfo = order.getString("CVASGW");
        }
        // CVASGW holds JSON as a string, so it is wrapped and parsed a second time.
        mResultInfo= "[" + mResultInfo + "]";
        JSONArray ja1 = new JSONArray(mResultInfo);

        for(int j=0; j<ja1.length(); j++) {
            JSONObject order1 = ja1.getJSONObject(j);
            mResultNumber = order1.getString(Common.RESULT);
            retString[0] =order1.getString(Common.CALLMESSAGESERVICEENTRTN);
            retString[1] =order1.getString(Common.CALLMESSAGESERVICETOOTLEFLAGTN);
            // retString is filled before this check, so the flags are returned even for a failure
            // result.
            if(!mResultNumber.equals(Common.RESULT_SUCCESS)){
                mReasonErr = order1.getString(Common.REASON_ERR);
                Common.result_Msg = mReasonErr;
            }
        }

        Common.result_code = mResultNumber;

        return retString;

    }








    /**
     * Shared reply parser for most request methods. Example: if the CVASGW text is an object whose
     * Common.RESULT key equals RESULT_SUCCESS, that code is returned and result_Msg is left alone;
     * any other code also copies REASON_ERR into result_Msg. If the inner array is empty, the code
     * from the previous parse is returned, because mResultNumber is a field.
     */
    public String callResult() throws JSONException{
        String info= "[" + Common.SELECT_RESULT + "]";
        JSONArray ja = new JSONArray(info);

        for(int i=0; i<ja.length(); i++) {
            JSONObject order = ja.getJSONObject(i);
            mResultInfo = order.getString("CVASGW");
        }
        mResultInfo= "[" + mResultInfo + "]";
        JSONArray ja1 = new JSONArray(mResultInfo);

        for(int j=0; j<ja1.length(); j++) {
            JSONObject order1 = ja1.getJSONObject(j);
            mResultNumber = order1.getString(Common.RESULT);
            if(!mResultNumber.equals(Common.RESULT_SUCCESS)){
                mReasonErr = order1.getString(Common.REASON_ERR);
                Common.result_Msg = mReasonErr;
            }
        }

        Common.result_code = mResultNumber;

        return mResultNumber;

    }

    /**
     * Same as callResult, except that a success object also has SwitchServiceSvcCode read into
     * mSwitchServiceSvcCode and DataInfo. A success reply without that key throws JSONException,
     * so SwitchServiceReg then skips its database updates.
     */
    public String switchJoinResult() throws JSONException{
        String info= "[" + Common.SELECT_RESULT + "]";
        JSONArray ja = new JSONArray(info);

        for(int i=0; i<ja.length(); i++) {
            JSONObject order = ja.getJSONObject(i);
            mResultInfo = order.getString("CVASGW");
        }
        mResultInfo= "[" + mResultInfo + "]";
        JSONArray ja1 = new JSONArray(mResultInfo);

        for(int j=0; j<ja1.length(); j++) {
            JSONObject order1 = ja1.getJSONObject(j);
            mResultNumber = order1.getString(Common.RESULT);
            if(!mResultNumber.equals(Common.RESULT_SUCCESS)){
                mReasonErr = order1.getString(Common.REASON_ERR);
                Common.result_Msg = mReasonErr;
            } else {
                mSwitchServiceSvcCode = order1.getString("SwitchServiceSvcCode");
                mDataInfo.setSwitchServiceSvcCode(mSwitchServiceSvcCode);
            }
        }

        Common.result_code = mResultNumber;

        return mResultNumber;

    }

    /**
     * Same parse as callResult, but the state update happens here. A success object whose
     * RemoteControlServiceCode equals the literal below sets the service flag to Y and stores
     * savePswd. A success without that key, or with another code, still returns the success code
     * but changes nothing.
     */
    public String remoteControlRegResult(String savePswd) throws JSONException{
        String info= "[" + Common.SELECT_RESULT + "]";
        JSONArray ja = new JSONArray(info);

        for(int i=0; i<ja.length(); i++) {
            JSONObject order = ja.getJSONObject(i);
            mResultInfo = order.getString("CVASGW");
        }
        mResultInfo= "[" + mResultInfo + "]";
        JSONArray ja1 = new JSONArray(mResultInfo);

        for(int j=0; j<ja1.length(); j++) {
            JSONObject order1 = ja1.getJSONObject(j);
            mResultNumber = order1.getString(Common.RESULT);
            if(!mResultNumber.equals(Common.RESULT_SUCCESS)){
                mReasonErr = order1.getString(Common.REASON_ERR);
                Common.result_Msg = mReasonErr;
            } else {
                // has() is checked first because getString throws on a missing key, which would
                // abort the whole parse.
                if(order1.has("RemoteControlServiceCode")){
                    if(order1.getString("RemoteControlServiceCode").equals("LRZ0000039")){
                        mDataInfo.setRemoteControlServiceValue("Y");
                        mDataInfo.setRemoteControlSetValue(savePswd);
                    }
                }

            }
        }

        Common.result_code = mResultNumber;

        return mResultNumber;

    }

    /**
     * On a success object, both remote control flags in DataInfo become N. Otherwise only the
     * error text is recorded.
     */
    public String remoteControlCancelResult() throws JSONException{
        String info= "[" + Common.SELECT_RESULT + "]";
        JSONArray ja = new JSONArray(info);

        for(int i=0; i<ja.length(); i++) {
            JSONObject order = ja.getJSONObject(i);
            mResultInfo = order.getString("CVASGW");
        }
        mResultInfo= "[" + mResultInfo + "]";
        JSONArray ja1 = new JSONArray(mResultInfo);

        for(int j=0; j<ja1.length(); j++) {
            JSONObject order1 = ja1.getJSONObject(j);
            mResultNumber = order1.getString(Common.RESULT);
            if(!mResultNumber.equals(Common.RESULT_SUCCESS)){
                mReasonErr = order1.getString(Common.REASON_ERR);
                Common.result_Msg = mReasonErr;
            } else {
                mDataInfo.setRemoteControlServiceValue("N");
                mDataInfo.setRemoteControlSetValue("N");
            }
        }

        Common.result_code = mResultNumber;

        return mResultNumber;

    }

    /**
     * Same steps as callResult: it records the result code and error text and changes no other
     * state.
     */
    public String remoteControlPWChangeResult() throws JSONException{
        String info= "[" + Common.SELECT_RESULT + "]";
        JSONArray ja = new JSONArray(info);

        for(int i=0; i<ja.length(); i++) {
            JSONObject order = ja.getJSONObject(i);
            mResultInfo = order.getString("CVASGW");
        }
        mResultInfo= "[" + mResultInfo + "]";
        JSONArray ja1 = new JSONArray(mResultInfo);

        for(int j=0; j<ja1.length(); j++) {
            JSONObject order1 = ja1.getJSONObject(j);
            mResultNumber = order1.getString(Common.RESULT);
            if(!mResultNumber.equals(Common.RESULT_SUCCESS)){
                mReasonErr = order1.getString(Common.REASON_ERR);
                Common.result_Msg = mReasonErr;
            }
        }

        Common.result_code = mResultNumber;

        return mResultNumber;

    }
    /**
     * Same steps as callResult, used for the saved-password request. It only records the result
     * code and error text.
     */
    public String remoteControlSavePasswordResult() throws JSONException{
        String info= "[" + Common.SELECT_RESULT + "]";
        JSONArray ja = new JSONArray(info);

        for(int i=0; i<ja.length(); i++) {
            JSONObject order = ja.getJSONObject(i);
            mResultInfo = order.getString("CVASGW");
        }
        mResultInfo= "[" + mResultInfo + "]";
        JSONArray ja1 = new JSONArray(mResultInfo);

        for(int j=0; j<ja1.length(); j++) {
            JSONObject order1 = ja1.getJSONObject(j);
            mResultNumber = order1.getString(Common.RESULT);
            if(!mResultNumber.equals(Common.RESULT_SUCCESS)){
                mReasonErr = order1.getString(Common.REASON_ERR);
                Common.result_Msg = mReasonErr;
            }
        }

        Common.result_code = mResultNumber;

        return mResultNumber;

    }

    /**
     * Sends the default and long profile with request 43 under Common.CALLMESSAGESERVICESETGET and
     * parses the reply inline rather than through callResult. The local named encry holds the
     * built request string.
     */
    public String callMessageSetProfile(String defaultProfile, String longProfile) {
        Utils.resultClear();
        mServerData.mMap.clear();
        mServerData.mMap.put("defaultProfile", defaultProfile);
        mServerData.mMap.put("longProfile", longProfile);
        String encry = mServerData.getServerData(43);
        try{
            mResult = HttpPost.postData(encry, Common.CALLMESSAGESERVICESETGET);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                // Unlike the helpers, this writes the bracketed text back into
                // Common.SELECT_RESULT, so after the call that static holds the wrapped form and a
                // later parse of it would wrap it again.
                Common.SELECT_RESULT = "[" + Common.SELECT_RESULT + "]";
                JSONArray ja = new JSONArray(Common.SELECT_RESULT);

                for(int i=0; i<ja.length(); i++) {
                    JSONObject order = ja.getJSONObject(i);
                    mResultInfo = order.getString("CVASGW");
                }
                mResultInfo= "[" + mResultInfo + "]";
                JSONArray ja1 = new JSONArray(mResultInfo);
                for(int j=0; j<ja1.length(); j++) {
                    JSONObject order1 = ja1.getJSONObject(j);
                    mResultNumber = order1.getString(Common.RESULT);
                    if(!mResultNumber.equals(Common.RESULT_SUCCESS)){
                        mReasonErr = order1.getString(Common.REASON_ERR);
                        Common.result_Msg = mReasonErr;
                    }
                }
                // Only the result code and error text are recorded; no DataInfo or database state
                // changes.
                Common.result_code = mResultNumber;
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }

    /**
     * Joins the numbers into one string with a semicolon after each one and sends it as blocklist
     * with request 45 under Common.CALLMESSAGESERVICEHIDDENSET. Example: A and B become "A;B;",
     * and an empty list sends an empty string.
     */
    public String callMessageSetBlockList(ArrayList<String> blocklist) {
        Utils.resultClear();
        mServerData.mMap.clear();
        StringBuffer sb = new StringBuffer();
        for(String number : blocklist) {
            sb.append(number).append(";");
        }

        mServerData.mMap.put("blocklist", sb.toString());
        String encry = mServerData.getServerData(45);
        try{
            mResult = HttpPost.postData(encry, Common.CALLMESSAGESERVICEHIDDENSET);
            if(mResult.equals(Common.CONNECT_SUCCESS)){
                // Same inline parse as callMessageSetProfile, including the rewrite of
                // Common.SELECT_RESULT. Only the result code and error text are recorded.
                Common.SELECT_RESULT = "[" + Common.SELECT_RESULT + "]";
                JSONArray ja = new JSONArray(Common.SELECT_RESULT);

                for(int i=0; i<ja.length(); i++) {
                    JSONObject order = ja.getJSONObject(i);
                    mResultInfo = order.getString("CVASGW");
                }
                mResultInfo= "[" + mResultInfo + "]";
                JSONArray ja1 = new JSONArray(mResultInfo);
                for(int j=0; j<ja1.length(); j++) {
                    JSONObject order1 = ja1.getJSONObject(j);
                    mResultNumber = order1.getString(Common.RESULT);
                    if(!mResultNumber.equals(Common.RESULT_SUCCESS)){
                        mReasonErr = order1.getString(Common.REASON_ERR);
                        Common.result_Msg = mReasonErr;
                    }
                }
                Common.result_code = mResultNumber;
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }

}
