/*
 * Headless activity that answers a caller that started it for a result, without setting any
 * layout. onCreate first loads the server address, device info and the local DB data into shared
 * state. It then needs two server steps, ServerInfo.ctnInfo and ServerInfo.sqlInsertSetting, to
 * report success before it reads the "Command" extra and dispatches on it. The four commands
 * handled are getServiceSub, getAutoresStatus, setAutores and getMannerListView. Answers go back
 * as extras on the launching intent with RESULT_OK, and failures are reported in the "Result" and
 * "ErrorMsg" extras rather than in the result code.
 */
package lgt.call.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.data.ListData;
import lgt.call.data.ServerInfo;
import lgt.call.databases.DatabaseHelper;
import lgt.call.util.DeviceInfo;
import lgt.call.util.LogUtil;
import lgt.call.util.Utils;
import lgt.jni.AES256Cipher;

public class VpaSenderActivity extends CallServiceBaseActivity {
    //  환경 설정 관련 
    private static final String CMD_GETSERVICESUB = "getServiceSub";

    /**
     * Value of the "Service" extra that, under getServiceSub, asks for the auto-response service
     * flag.
     */
    private static final String PAR_AUTORESSVC = "AutoresService";

    //  자동 응답 관련 
    /**
     * UI 연동 START
     */

    private static final String CMD_GETAUTORESSTATUS = "getAutoresStatus";

    /**
     * Command handled by setAutoAnswer, which changes the auto-response setting on the server.
     */
    private static final String CMD_SETAUTORES = "setAutores";

    /**
     * UI 연동 END
     */

    //  연속 발신 방지 리스트
    private static final String CMD_GETMANNERLISTVIEW = "getMannerListView";

    /**
     * Value of the "Service" extra that, under getServiceSub, asks for the manner call list
     * service flag.
     */
    private static final String PAR_MANNERLISTVIEWSVC = "MannerListViewService";

    /**
     * Does all of its work inside onCreate and finishes on every handled branch, so no screen
     * stays open.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (Common.ORIENTATION_FIX)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("APP_EXIT");
        registerReceiver(mAppInfosUpdatedListener, filter);

        if (mDataInfo == null) {
            mDataInfo = DataInfo.getInstance();
        }

        // An empty Common.gServer means the address has not been loaded yet; it is read from the
        // "PopupFlag" preferences, falling back to Common.URL.
        if (Common.gServer.equals("")) {
            Common.pref = getSharedPreferences("PopupFlag", 0);
            Common.gServer = Common.pref.getString("serverIp", Common.URL);
        }

        DeviceInfo.getDeviceInfo(this);

        //  DB생성
        if (Common.mDBHelper == null) {
            // The helper is created once and shared through Common; the three selects below load
            // the account, settings and absence data before any server step.
            Common.mDBHelper = new DatabaseHelper(this);
        }

        // account 조회
        Common.mDBHelper.SqlSelectAcount();

        // setting 조회
        Common.mDBHelper.SqlSelectSetting();

        // 부재 조회
        Common.mDBHelper.SqlSelectCall();

        // Each server step must return CONNECT_SUCCESS and leave Common.result_code at
        // RESULT_SUCCESS; a server-side failure returns its code and message to the caller.
        String resultCtnInfo = ServerInfo.ctnInfo();

        LogUtil.d("resultCtnInfo = " + resultCtnInfo);

        if (resultCtnInfo != null && resultCtnInfo.equals(Common.CONNECT_SUCCESS)) {
            if (!Common.result_code.equals(Common.RESULT_SUCCESS)) {
                // The launching intent itself is reused as the result data, so the caller's own
                // extras come back along with Result and ErrorMsg.
                Intent resultIntent = getIntent();
                resultIntent.putExtra("Result", Common.result_code);
                resultIntent.putExtra("ErrorMsg", Common.result_Msg);
                setResult(RESULT_OK, resultIntent);
                finish();
            } else {
                String resultSqlInsertSetting = "";
                resultSqlInsertSetting = ServerInfo.sqlInsertSetting(this);
                LogUtil.d("resultSqlInsertSetting = " + resultSqlInsertSetting);

                if (resultSqlInsertSetting != null
                        && resultSqlInsertSetting.equals(Common.CONNECT_SUCCESS)) {
                    if (!Common.result_code.equals(Common.RESULT_SUCCESS)) {
                        Intent resultIntent = getIntent();
                        resultIntent.putExtra("Result", Common.result_code);
                        resultIntent.putExtra("ErrorMsg", Common.result_Msg);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    } else {
                        String cmd = null;

                        Intent getIntent = getIntent();

                        /*
                         * 인텐트로부터 Bundle 객체를 추출한다.
                         */
                        if (getIntent.getExtras() == null) {
                            // With no extras at all, the activity finishes without setResult, so
                            // the caller gets Android's default cancelled result.
                            finish();
                        } else {
                            cmd = getIntent.getExtras().getString("Command");

                            LogUtil.d("cmd = " + cmd);

                            // A missing or unknown command returns RESULT_OK with no Result extra,
                            // which the caller has to treat as not handled.
                            if (cmd == null) {
                                Intent resultIntent = getIntent();
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            } else if (cmd.equals(CMD_GETSERVICESUB)) {
                                String svc = null;
                                svc = getIntent.getExtras().getString("Service");
                                LogUtil.d("svc =  " + svc);

                                if (svc == null) {
                                    Intent resultIntent = getIntent();
                                    setResult(RESULT_OK, resultIntent);
                                    finish();
                                } else if (svc.equals(PAR_AUTORESSVC)) { //  자동 응답
                                    // Answered from the DataInfo already loaded, with no further
                                    // server request.
                                    String value = mDataInfo.getAutoresServiceValue();

                                    Intent resultIntent = getIntent();
                                    resultIntent.putExtra("Result", Common.RESULT_SUCCESS);
                                    resultIntent.putExtra("Service", value);

                                    setResult(RESULT_OK, resultIntent);
                                    finish();
                                } else if (svc.equals(PAR_MANNERLISTVIEWSVC)) {
                                    String value = mDataInfo.getMannerCallListServiceValue();

                                    Intent resultIntent = getIntent();
                                    resultIntent.putExtra("Result", Common.RESULT_SUCCESS);
                                    resultIntent.putExtra("Service", value);

                                    setResult(RESULT_OK, resultIntent);
                                    finish();
                                } else {
                                    Intent resultIntent = getIntent();
                                    setResult(RESULT_OK, resultIntent);
                                    finish();
                                }
                            } else if (cmd.equals(CMD_GETAUTORESSTATUS)) {
                                Intent resultIntent = getIntent();

                                // Status and Result are added only when the auto-response service
                                // is "Y"; otherwise the reply carries neither.
                                if (mDataInfo.getAutoresServiceValue().equals("Y")) {
                                    String value = mDataInfo.getAutoresSetValue();
                                    resultIntent.putExtra("Result", Common.RESULT_SUCCESS);
                                    resultIntent.putExtra("Status", value);
                                }
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            } else if (cmd.equals(CMD_SETAUTORES)) {
                                setAutoAnswer();
                            } else if (cmd.equals(CMD_GETMANNERLISTVIEW)) {
                                getMannerListView();
                            } else {
                                Intent resultIntent = getIntent();
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            }
                        }
                    }
                } else {
                    Intent resultIntent = getIntent();
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }

        } else {
            Intent resultIntent = getIntent();
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * Needs both SetYn and FreeOption, and an auto-response service value other than "N". A
     * FreeOption of 1 or less gives option "1" with a twelve-zero end time; a larger one, e.g. 3,
     * gives option "2" with end time Utils.TimeSplit(3). The server call runs right here on the
     * thread that runs onCreate.
     */
    private void setAutoAnswer() {
        String setYn = null;
        String freeOption = null;

        setYn = getIntent().getExtras().getString("SetYn");
        freeOption = getIntent().getExtras().getString("FreeOption");

        if (setYn != null && freeOption != null
                && !mDataInfo.getAutoresServiceValue().equals("N")) {
            String freeOptValue = "";
            String endTime = null;

            if (Integer.parseInt(freeOption) <= 1) {
                freeOptValue = "1";
                endTime = "000000000000";
            } else {
                freeOptValue = "2";
                endTime = Utils.TimeSplit(Integer.parseInt(freeOption));
            }

            // Kept so the three values can be put back if the server rejects the change, keeping
            // DataInfo in line with the server.
            String oldAutoresSetValue = mDataInfo.getAutoresSetValue();
            String oldFreeOption = mDataInfo.getFreeOption();
            String oldEndTime = mDataInfo.getEndTime();

            mDataInfo.setAutoresSetValue(setYn);
            mDataInfo.setFreeOption(freeOptValue);
            mDataInfo.setEndTime(endTime);

            String autoresToggleSetResult = mDataJoin.AutoresToggleSet(null,
                    Common.AUTORESTOGGLESET);

            Intent resultIntent = getIntent();

            if (autoresToggleSetResult.equals(Common.CONNECT_SUCCESS)
                    && Common.result_code.equals(Common.RESULT_SUCCESS)) {
                resultIntent.putExtra("Result", Common.RESULT_SUCCESS);
            } else {
                mDataInfo.setAutoresSetValue(oldAutoresSetValue);
                mDataInfo.setFreeOption(oldFreeOption);
                mDataInfo.setEndTime(oldEndTime);
                resultIntent.putExtra("Result", Common.result_code);
                resultIntent.putExtra("ErrorMsg", Common.result_Msg);
            }

            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            Intent resultIntent = getIntent();
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * Only served when the manner list service is "Y". FromCnt goes into DataInfo and ReqCnt into
     * Common.ReqCntForVpa before the request. Any exception, such as a missing or non-numeric
     * ReqCnt, ends with a bare RESULT_OK and no Result extra.
     */
    private void getMannerListView() {
        if (mDataInfo.getMannerCallListServiceValue().equals("Y")) {
            try {
                mDataInfo.setFromcnt(getIntent().getExtras().getString("FromCnt"));

                Common.ReqCntForVpa = Integer.parseInt(getIntent().getExtras().getString("ReqCnt"));

                String result = mDataSelect.MannerListViewForVpa("", Common.MANNERLISTVIEW);
                Intent intent = getIntent();
                if (result.equals(Common.CONNECT_SUCCESS)
                        && Common.result_code.equals(Common.RESULT_SUCCESS)) {

                    intent.putExtra("Result", Common.RESULT_SUCCESS);
                    intent.putExtra("TotalDataCnt", mDataInfo.getMannerTot());

                    // Each entry is written as "number|subData;", so two entries give
                    // "n1|t1;n2|t2;". The whole string is then encrypted with
                    // AES256Cipher.EncodeForVpa, and an empty list encrypts an empty string.
                    StringBuffer strList = new StringBuffer();
                    strList.append("");

                    // A null list leaves out MannerList while Result still reports success, so the
                    // caller gets only TotalDataCnt.
                    if (mDataInfo.getMannerlist() != null) {

                        for (int i = 0; i < mDataInfo.getMannerlist().size(); i++) {

                            ListData listdataTmp = (ListData) mDataInfo.getMannerlist().get(i);

                            String num = listdataTmp.getPhoneNum();
                            String time = listdataTmp.getSubData();

                            strList.append(num + "|" + time + ";");
                        }

                        String strEnc = AES256Cipher.EncodeForVpa(strList.toString());
                        LogUtil.d("EncodeForVpa = " + strEnc);

                        intent.putExtra("MannerList", strEnc);
                    }

                } else {
                    intent.putExtra("Result", Common.result_code);
                    intent.putExtra("ErrorMsg", Common.result_Msg);
                }
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                Intent resultIntent = getIntent();
                setResult(RESULT_OK, resultIntent);
                finish();
            }

        } else {
            Intent resultIntent = getIntent();
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }
}
