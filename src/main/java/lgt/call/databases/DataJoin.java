/*
 * Sends supplementary-service on/off requests to the server and, when the server reports success,
 * copies the new settings into the local JoinCall table. Each toggle method follows the same path:
 * it clears the shared result state, builds the request from mServerData with a fixed index, posts
 * it through HttpPost, and parses the reply with JoinResult. On a success code it then updates the
 * one JoinCall row whose command matches that service. The values written come from the DataInfo
 * singleton, so callers must store the new settings there before calling. The returned string is
 * the connection outcome from HttpPost, while the server's own result code is left in
 * Common.result_code.
 */
package lgt.call.databases;

import android.content.ContentValues;
import android.content.Context;

import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.data.ServerData;
import lgt.call.ifp.HttpPost;
import lgt.call.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 부가서비스 설정및해지 class
 */
public class DataJoin
{

    /**
     * Connection outcome of the last post; starts as "Fail" and keeps its previous value if
     * HttpPost throws before assigning it.
     */
    private String mResult = "Fail";
    /**
     * Inner "CVASGW" JSON text taken from the reply; JoinResult wraps it in brackets and parses it
     * a second time.
     */
    private String mResultInfo = null;
    /**
     * Result code of the last parsed reply, which the toggle methods compare against
     * Common.RESULT_SUCCESS.
     */
    private String mResultNumber = null;
    /**
     * Error reason from the last non-success reply; the same text is copied into
     * Common.result_Msg.
     */
    private String mReasonErr = null;
    /**
     * Holds what JoinResult returns, which is the same string as mResultNumber, so checking either
     * field gives the same answer.
     */
    private String mReturnInfo = null;

    /**
     * Singleton whose current setting values the toggle methods copy into JoinCall after a
     * successful reply.
     */
    DataInfo mDataInfo = DataInfo.getInstance();

    /**
     * Builds the request strings. Its mMap holds extra parameters and is cleared at the start of
     * every request, so no entry carries over from an earlier call.
     */
    private ServerData mServerData;

    /**
     * The context is only passed on to ServerData.
     */
    public DataJoin(Context context) {
        this.mServerData = new ServerData(context);
    }

    /**
     * Turns the switch service on. reqValue is sent as the "oldValue" parameter, and ctn is handed
     * to HttpPost.postData along with the request. On success the SwitchSetValue row gets its
     * status, method (trace flag), telno and guide from DataInfo, and its code is set to "10".
     */
    public String SwitchServiceSetOn(String cntRequest, String ctn, String reqValue) {

        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("oldValue", reqValue);

        String android_ServerRequest = mServerData.getServerData(3);

        try {
            // Service request
            mResult = HttpPost.postData(android_ServerRequest, ctn);
            // Only a successful connection leads to parsing; otherwise mResult is returned
            // unchanged and nothing is stored.
            if (mResult.equals(Common.CONNECT_SUCCESS)) {
                // JoinResult throws JSONException on a malformed reply. The catch below logs it,
                // and the method still returns the successful connection result without touching
                // the table.
                mReturnInfo = JoinResult();
                if (mResultNumber.equals(Common.RESULT_SUCCESS)) {
                    ContentValues values = new ContentValues();

                    values.put("status",mDataInfo.getSwitchSetValue());
                    values.put("code","10");
                    values.put("method",mDataInfo.getTraceFlag() );
                    values.put("telno",mDataInfo.getRecCTN() );
                    values.put("guide",mDataInfo.getSGuideMentFlag());
                    // update only changes an existing row whose command is SwitchSetValue. If no
                    // such row was inserted earlier, for example by DatabaseHelper.JoinInsert,
                    // zero rows change and no error is raised.
                    Common.mDBHelper.getWritableDatabase().update("JoinCall", values,   "command=?", new String[] {"SwitchSetValue"});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This says only whether the post went through; whether the server accepted the change is
        // in Common.result_code.
        return mResult;
    }

    /**
     * Turns the service off, building the request the same way as SwitchServiceSetOn but with
     * index 4. On success only status, code and telno are rewritten, so the stored method and
     * guide stay as they were.
     */
    public String SwitchServiceSetOff(String cntRequest, String ctn, String reqValue) {

        Utils.resultClear();

        mServerData.mMap.clear();
        mServerData.mMap.put("oldValue", reqValue);
        // 서비스 요청URL
        String android_ServerRequest = mServerData.getServerData(4);

        try {
            // Service request
            mResult = HttpPost.postData(android_ServerRequest, ctn);
            if (mResult.equals(Common.CONNECT_SUCCESS)) {
                mReturnInfo = JoinResult();
                if (mReturnInfo.equals(Common.RESULT_SUCCESS)) {
                    ContentValues values = new ContentValues();

                    values.put("code","10");
                    values.put("status",mDataInfo.getSwitchSetValue());
                    values.put("telno",mDataInfo.getRecCTN() );
                    Common.mDBHelper.getWritableDatabase().update("JoinCall", values,   "command=?", new String[] {"SwitchSetValue"});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * No extra parameters are sent, and reqValue goes to HttpPost.postData. On success the
     * AutoresSetValue row gets its status, code "30", the free option as method, and endTime.
     */
    public String AutoresToggleSet(String cntRequest, String reqValue)
    {
        Utils.resultClear();

        mServerData.mMap.clear();
        // 서비스 요청URL
        String android_ServerRequest = mServerData.getServerData(8);

        try {
            // Service request
            mResult = HttpPost.postData(android_ServerRequest, reqValue);
            if (mResult.equals(Common.CONNECT_SUCCESS)) {
                mReturnInfo = JoinResult();
                if (mResultNumber.equals(Common.RESULT_SUCCESS)) {
                    ContentValues values = new ContentValues();

                    values.put("status",mDataInfo.getAutoresSetValue());
                    values.put("code","30");
                    values.put("method",mDataInfo.getFreeOption() );
                    values.put("endTime",mDataInfo.getEndTime() );//종료일자

                    Common.mDBHelper.getWritableDatabase().update("JoinCall", values,   "command=?", new String[] {"AutoresSetValue"});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;

    }

    // 발신번호(수신번호 차단) 설정 ON/OFF
    public String FilterNumberServiceOnOff(String cntRequest, String reqValue) {

        Utils.resultClear();

        mServerData.mMap.clear();

        String android_ServerRequest = mServerData.getServerData(22);
        // Service request
        try {
            mResult = HttpPost.postData(android_ServerRequest, reqValue);
            if (mResult.equals(Common.CONNECT_SUCCESS)) {
                mReturnInfo = JoinResult();
                // On success only the status and code "60" of the FilteringSetValue row change.
                if (mReturnInfo.equals(Common.RESULT_SUCCESS)) {
                    ContentValues values = new ContentValues();

                    values.put("status",mDataInfo.getFilteringSetValue());
                    values.put("code","60");

                    Common.mDBHelper.getWritableDatabase().update("JoinCall", values,   "command=?", new String[] {"FilteringSetValue"});

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }


    /**
     * On success the CallWaitSetValue row gets the DataInfo status and code "80".
     */
    public String CallwaitingToggleSet(String cntRequest, String reqValue) {

        Utils.resultClear();
        mServerData.mMap.clear();
        // 서비스 요청URL
        String android_ServerRequest = mServerData.getServerData(26);

        try {
            // Service request
            mResult = HttpPost.postData(android_ServerRequest, reqValue);
            if (mResult.equals(Common.CONNECT_SUCCESS)) {
                mReturnInfo = JoinResult();
                if (mResultNumber.equals(Common.RESULT_SUCCESS)) {

                    ContentValues values = new ContentValues();
                    // Writing command with the same value used in the where clause leaves the
                    // row's key unchanged.
                    values.put("command","CallWaitSetValue");
                    values.put("status",mDataInfo.getCallWaitSetValue());
                    values.put("code","80");

                    Common.mDBHelper.getWritableDatabase().update("JoinCall", values,   "command=?", new String[] {"CallWaitSetValue"});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }


    /**
     * On success the FeelingSetValue row gets the DataInfo status and code "130".
     */
    public String FeelingToggleSet(String cntRequest, String reqValue) {

        Utils.resultClear();
        mServerData.mMap.clear();

        String android_ServerRequest = mServerData.getServerData(40);

        try {
            // Service request
            mResult = HttpPost.postData(android_ServerRequest, reqValue);
            if (mResult.equals(Common.CONNECT_SUCCESS)) {
                mReturnInfo = JoinResult();
                if (mResultNumber.equals(Common.RESULT_SUCCESS)) {
                    ContentValues values = new ContentValues();
                    values.put("command","FeelingSetValue");
                    values.put("status",mDataInfo.getFeelingSetValue());
                    values.put("code","130");

                    Common.mDBHelper.getWritableDatabase().update("JoinCall", values,   "command=?", new String[] {"FeelingSetValue"});

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;

    }

    /**
     * On success the CallBlockSetValue row gets the DataInfo status and code "90".
     */
    public String CallBlockToggleSet(String cntRequest, String reqValue) {

        Utils.resultClear();
        mServerData.mMap.clear();
        String android_ServerRequest = mServerData.getServerData(27);

        try {
            // Service request
            mResult = HttpPost.postData(android_ServerRequest, reqValue);
            if (mResult.equals(Common.CONNECT_SUCCESS)) {
                mReturnInfo = JoinResult();
                if (mResultNumber.equals(Common.RESULT_SUCCESS)) {
                    ContentValues values = new ContentValues();
                    values.put("command","CallBlockSetValue");
                    values.put("status",mDataInfo.getCallBlockSetValue());
                    values.put("code","90");

                    Common. mDBHelper.getWritableDatabase().update("JoinCall", values,   "command=?", new String[] {"CallBlockSetValue"});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mResult;
    }


    /**
     * On success the VoiceMailSetValue row gets status, absenceCall and allCall from DataInfo. No
     * code is written, so the stored code stays as it was.
     */
    public String VoiceMailToggleSet(String cntRequest, String reqValue) {

        Utils.resultClear();
        mServerData.mMap.clear();

         String android_ServerRequest = mServerData.getServerData(28);

        try {
            // Service request
            mResult = HttpPost.postData(android_ServerRequest, reqValue);
            if (mResult.equals(Common.CONNECT_SUCCESS)) {
                mReturnInfo = JoinResult();
                if (mReturnInfo.equals(Common.RESULT_SUCCESS)) {
                    ContentValues values = new ContentValues();
                    values.put("command","VoiceMailSetValue");
                    values.put("status",mDataInfo.getVoiceMailSetValue());
                    values.put("absenceCall",mDataInfo.getAbsenceCall());
                    values.put("allCall",mDataInfo.getAllCall());
                    Common.mDBHelper.getWritableDatabase().update("JoinCall", values,   "command=?", new String[] {"VoiceMailSetValue"});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * Parses Common.SELECT_RESULT in two stages. The raw text is wrapped in brackets so it parses
     * as a JSON array, and the "CVASGW" string of each element is read, with the last element
     * winning. That inner text is wrapped and parsed the same way, and its Common.RESULT field
     * becomes the result code. A missing key or bad JSON throws JSONException to the caller.
     */
    public String JoinResult() throws JSONException {

        String jsonTotal2 = "[" + Common.SELECT_RESULT + "]";
        JSONArray ja1 = new JSONArray(jsonTotal2);

        for (int j = 0; j < ja1.length(); j++) {

            JSONObject order1 = ja1.getJSONObject(j);

            // Get data received in order-of-arrival.
            mResultInfo = order1.getString("CVASGW");
        }

        // If SELECT_RESULT held no elements, the loop above never runs and mResultInfo keeps
        // whatever an earlier call left in it.
        mResultInfo = "[" + mResultInfo + "]";
        JSONArray ja2 = new JSONArray(mResultInfo);

        for (int j = 0; j < ja2.length(); j++) {

            JSONObject order1 = ja2.getJSONObject(j);

            // Get data received in order-of-arrival.
            mResultNumber = order1.getString(Common.RESULT);

            // Error text is read only for non-success codes, so after a success Common.result_Msg
            // keeps its earlier value.
            if (!mResultNumber.equals(Common.RESULT_SUCCESS)) {
                mReasonErr = order1.getString(Common.REASON_ERR);
                Common.result_Msg = mReasonErr;
            }

        }
        // Publishes the code globally. If the inner array held several objects, this is the last
        // one's code.
        Common.result_code = mResultNumber;
        return mResultNumber;
    }
}
