/*
 * Shows one group of call services as rows of icon, name and description, and sends a tap on a row
 * to the matching settings, join or guide screen. onCreate reads the "position" extra, which picks
 * one row of the parallel mServiceList* tables, and initData turns that row into ServiceMenu items
 * behind MenuListAdapter. onItemClick branches on each item's service code. It may open a screen
 * at once from values cached in mDataInfo, or show a popup when checkServiceCorrelation returns 0.
 * It may also show a progress dialog and call statusProcessing, whose background Runnable queries
 * the server and posts its results through mHandler.
 */
package lgt.call.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.data.ServiceMenu;
import lgt.call.util.LogUtil;

/**
 * 서비스 아이콘 리스트
 * 
 */
public class ServiceIconListActivity extends CallServiceBaseActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Rows built from the selected table row; MenuListAdapter holds this same list object rather
     * than its own copy.
     */
    private ArrayList<ServiceMenu> mItemList;
    private MenuListAdapter mAdapter;
    /**
     * Outer index into every mServiceList* table, taken from the "position" extra; the tables have
     * four rows, so only 0 to 3 are usable.
     */
    private int mPosition;

    /** 전체 서비스 아이콘 **/
    public int[][] mServiceListIcon = { { R.drawable.menu_icon_03, R.drawable.menu_icon_02,
            R.drawable.menu_icon_07, R.drawable.menu_icon_06 },
            { R.drawable.menu_icon_01 },
            { R.drawable.menu_icon_04, R.drawable.menu_icon_05 },
            { R.drawable.menu_icon_08 
                }};

    /** 전체 서비스 이름 **/
    public int[][] mServiceListName = { { R.string.manner_title,
            R.string.autoAnswer_title, R.string.voiceBox_title,
            R.string.callWaiting_title }, { R.string.receive_title },
            { R.string.filtering_title, R.string.filtering_noNumTitle }, { R.string.dualNum_title 
        } };

    /** 전체 서비스 멘트 **/
    public int[][] mServiceListMent = { { R.string.service_manner_ment,
            R.string.service_autoAnswer_ment, R.string.service_voiceBox_ment,
            R.string.service_callWaiting_ment }, { R.string.service_receive_ment },
            { R.string.service_filtering_ment, R.string.service_filtering_noNum_ment },
            { R.string.dualNum_ment 
        } };

    /** 전체 서비스 구분값 (클릭 시 분기에 사용) **/
    public int[][] mServiceListPosition = {
            { 6, 4, 5, 7 }, 
            { 3 },
            { 9, 10 },
            {1} };

    /** 전체 서비스 구성값 **/
    public String[][] mServiceListValue = { { "X", "X", "X", "X" }, { "X" },
            { "X", "X" }, { "X" } };

    /**
     * Order matters: the layout must be set before initData looks up service_list, and mDataInfo
     * and mItemList must exist before initData fills and reads them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 종료시 모두 종료하기 위함
        IntentFilter f = new IntentFilter();
        f.addAction("APP_EXIT");
        // Listens for the APP_EXIT action with mAppInfosUpdatedListener; onActivityResult below
        // sends that same action when a child screen returns result code 900.
        registerReceiver(mAppInfosUpdatedListener, f);

        setContentView(R.layout.service_list);

        // Falls back to the DataInfo singleton when mDataInfo is not yet set, since every click
        // branch reads cached service flags from it.
        if (mDataInfo == null) {
            mDataInfo = DataInfo.getInstance();
        }

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, the first table row.
            mPosition = intent.getIntExtra("position", 0);
        }

        ((TextView) findViewById(R.id.subTitleText)).setText(R.string.service_serch_title);

        if (mItemList == null) {
            mItemList = new ArrayList<ServiceMenu>();
        }
        initData();
    }

    private void initData() {
        // The five tables are parallel: entry [mPosition][i] of each describes the same service,
        // so each row must have the same length in all of them. Example: mPosition 2 builds two
        // items, filtering with code 9 and no-number filtering with code 10.
        for (int i = 0; i < mServiceListIcon[mPosition].length; i++) {
            mItemList.add(new ServiceMenu(mServiceListIcon[mPosition][i],
                    mServiceListName[mPosition][i], getResources().getString(
                            mServiceListMent[mPosition][i]), mServiceListValue[mPosition][i],
                    mServiceListPosition[mPosition][i]));
        }

        ListView list = (ListView) findViewById(R.id.service_list);
        mAdapter = new MenuListAdapter(getApplicationContext(), R.layout.icon_list_onoff_item,
                mItemList);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
    }

    /**
     * 각각의 서비스 상태 확인 다이얼로그 진행
     * 
     * @param position_service
     */
    private void statusProcessing(int position_service) {
        Thread th;
        // Starts a thread so the network query in the chosen Runnable does not block the UI
        // thread; codes 9, 4, 5 and 3 pick the filtering, auto-answer, voice mailbox and
        // receive-control queries, and any other code starts no thread.
        switch (position_service) {

            case 9:
                th = new Thread(null, filteringStatusProcessing, "Background");
                th.start();
                break;
            case 4:
                th = new Thread(null, autoanswerStatusProcessing, "Background");
                th.start();
                break;
            case 5:
                th = new Thread(null, boxStatusProcessing, "Background");
                th.start();
                break;
            case 3:
                th = new Thread(null, receiveStatusProcessing, "Background");
                th.start();
                break;
                default:
                    break;
        }
    }

    /**
     * 스팸차단 상태 확인 중
     */
    private Runnable filteringStatusProcessing = new Runnable() {
        // Runs on the thread from statusProcessing, so dialog work is posted to mHandler rather
        // than done here. A request counts as successful only when the returned string equals
        // Common.CONNECT_SUCCESS and the shared Common.result_code equals Common.RESULT_SUCCESS,
        // so both are checked right after each call.
        public void run() {
            try {
                /** 스팸차단 설정 확인 */
                String result = mDataSelect.FilterNumberServiceEnable("",
                        Common.FILTERNUMBERSETYN);
                // The first request checks whether spam filtering is enabled; on failure the
                // dialog is closed, both values are logged, the error dialog is shown and the list
                // is never requested.
                if (!result.equals(Common.CONNECT_SUCCESS)
                        || !Common.result_code.equals(Common.RESULT_SUCCESS)) {
                    mHandler.post(closeDialog);
                    LogUtil.e("show ErrorDialog, result = " + result);
                    LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
                    mHandler.post(showErorrDial);
                    return;
                }

                /** 스팸차단 리스트 요청 */
                mDataInfo.setFromcnt(String.valueOf(Common.STARTCNT));

                // The list request uses the start count Common.STARTCNT, stored in mDataInfo just
                // before this call.
                result = mDataSelect.FilterNumberList("", Common.FILTERNUMBERLIST);
                if (result.equals(Common.CONNECT_SUCCESS)
                        && Common.result_code.equals(Common.RESULT_SUCCESS)) {
                    mHandler.post(closeDialog);// 다이얼로그 종료

                    /** 스팸차단 리스트 출력 페이지로 이동 */
                    Intent next_intent = new Intent(getApplicationContext(),
                            FilteringListActivity.class);
                    // Reached only when both the enable check and the list request succeeded.
                    startActivity(next_intent);

                } else {
                    mHandler.post(closeDialog);// 다이얼로그 종료
                    LogUtil.e("show ErrorDialog, result = " + result);
                    LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
                    mHandler.post(showErorrDial);
                    return;
                }

            } catch (Exception e) {
                // Any exception, including the NullPointerException from a null result reaching
                // equals, ends the same way as a failed result: dialog closed, message logged,
                // error dialog shown.
                mHandler.post(closeDialog);// 다이얼로그 종료
                LogUtil.e("show ErrorDialog, exception = " + e.getLocalizedMessage());
                mHandler.post(showErorrDial);
                return;
            }

        }
    };

    /**
     * 음성사서함 상태 확인 중
     */
    private Runnable boxStatusProcessing = new Runnable() {
        // Same pattern as the filtering query but with one status request; success opens
        // VoiceMailBoxActivity with Screen 5, the same extra onItemClick passes when it opens that
        // screen directly.
        public void run() {
            try {

                /** 음성사서함 부가서비스 상태 요청 */
                String result = mDataSelect.VoiceMailServiceStatus(null,
                        Common.VOICEMAILSERVICESTATUS);
                if (result.equals(Common.CONNECT_SUCCESS)
                        && Common.result_code.equals(Common.RESULT_SUCCESS)) {
                    mHandler.post(closeDialog);// 다이얼로그 종료

                    /** 음성사서함 설정 페이지로 이동 */
                    Intent next_intent = new Intent(getApplicationContext(),
                            VoiceMailBoxActivity.class);
                    next_intent.putExtra("Screen", 5);// 음성사서함
                    startActivity(next_intent);
                    mHandler.post(closeDialog);// 다이얼로그 종료
                } else {
                    mHandler.post(closeDialog);// 다이얼로그 종료
                    LogUtil.e("show ErrorDialog, result = " + result);
                    LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
                    mHandler.post(showErorrDial);
                    return;
                }

            } catch (Exception e) {
                mHandler.post(closeDialog);// 다이얼로그 종료
                LogUtil.e("show ErrorDialog, exception = " + e.getLocalizedMessage());
                mHandler.post(showErorrDial);
                return;
            }

        }
    };

    /**
     * 자동응답 상태 확인 중
     */
    private Runnable autoanswerStatusProcessing = new Runnable() {
        // One auto-answer toggle status request; success opens AutoAnswerActivity, and a failed
        // result or an exception closes the dialog and shows the error dialog.
        public void run() {
            try {

                /** 자동응답 토글 상태 요청 */
                String result = mDataSelect.AutoresToggleStatus(null,
                        Common.AUTORESTOGGLESTATUS);
                if (result.equals(Common.CONNECT_SUCCESS)
                        && Common.result_code.equals(Common.RESULT_SUCCESS)) {
                    mHandler.post(closeDialog);// 다이얼로그 종료

                    /** 자동응답 설정 페이지로 이동 */
                    Intent next_intent = new Intent(getApplicationContext(),
                            AutoAnswerActivity.class);
                    startActivity(next_intent);
                } else {
                    mHandler.post(closeDialog);// 다이얼로그 종료
                    LogUtil.e("show ErrorDialog, result = " + result);
                    LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
                    mHandler.post(showErorrDial);
                    return;
                }

            } catch (Exception e) {
                mHandler.post(closeDialog);// 다이얼로그 종료
                LogUtil.e("show ErrorDialog, exception = " + e.getLocalizedMessage());
                mHandler.post(showErorrDial);
                return;
            }

        }
    };

    /**
     * 수신제어 상태 확인 중
     */
    private Runnable receiveStatusProcessing = new Runnable() {
        // One receive-control status request; success opens CallForwardingActivity, the screen
        // onItemClick opens directly when no fresh status is needed.
        public void run() {
            try {
                /** 수신제어 상태 요청 */
                String result = mDataSelect.SwitchServiceStatus(null, Common.SWITCHSERVICESTATUS);
                if (result.equals(Common.CONNECT_SUCCESS)
                        && Common.result_code.equals(Common.RESULT_SUCCESS)) {
                    mHandler.post(closeDialog);// 다이얼로그 종료

                    /** 수신제어 설정 페이지로 이동 */
                    Intent next_intent = new Intent(getApplicationContext(),
                            CallForwardingActivity.class);
                    startActivity(next_intent);
                } else {
                    mHandler.post(closeDialog);// 다이얼로그 종료
                    LogUtil.e("show ErrorDialog, result = " + result);
                    LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
                    mHandler.post(showErorrDial);
                    return;
                }

            } catch (Exception e) {
                mHandler.post(closeDialog);// 다이얼로그 종료
                LogUtil.e("show ErrorDialog, exception = " + e.getLocalizedMessage());
                mHandler.post(showErorrDial);
                return;
            }

        }
    };

    /**
     * 수신제어와 자동응답,음성 사서함 서비스 관계에 따른 객체 코드
     * 
     * @return 0 : 설정 제한
     * @return 1 : 설정 가능
     */
    public int checkServiceCorrelation(int position_service) {

        // 서비스 관계 객체코드
        int serviceCorrelationObjCode = 1;

        // 서비스 값 확인용 변수
        String objAutoresValue;// 자동응답 확인용
        String objVoiceMailValue;// 음성사서함 확인용
        String objTraceflag;// 음성사서함 자동응답 확인용
        String objSwitchValue;// 수신제어 확인용
        String objAllcallValue;// 부재중전환 확인용

        // The code starts at 1 (allowed), and only the rules below lower it to 0. A null value
        // read from mDataInfo at the point it is tested keeps 1, and codes other than 3 and 5
        // always return 1.
        switch (position_service) {

        // 수신제어 체크
        case 3:

            // 자동응답 읽기
            objAutoresValue = mDataInfo.getAutoresSetValue();
            // 트레이스 플레그 읽기
            objTraceflag = mDataInfo.getTraceFlag();
            // 음성사서함 읽기
            objVoiceMailValue = mDataInfo.getVoiceMailSetValue();
            // 부재중전환 읽기
            objAllcallValue = mDataInfo.getAllCall();

            // 자동응답 설정 Y
            if (objAutoresValue == null) {
                // An unknown auto-answer state counts as allowed.
                serviceCorrelationObjCode = 1;
            } else if (objAutoresValue.equals("Y")) {
                // Auto-answer set to "Y" blocks receive control.
                serviceCorrelationObjCode = 0;

                // 자동응답 설정 N + 음성사서함 설정 Y + 부재중 전환 N => 수신제어 설정 불가
            } else if (objTraceflag == null) {
                serviceCorrelationObjCode = 1;
            } else if (objTraceflag.equals("2")) {

                // Trace flag "2" blocks only with voice mail "Y" and all-call "N". Example:
                // autores "N", trace "2", voice mail "Y", all-call "N" gives 0, and the same
                // values with all-call "Y" stay 1.
                if (objVoiceMailValue == null || objAllcallValue == null) {
                    serviceCorrelationObjCode = 1;
                } else if (objVoiceMailValue.equals("Y") && objAllcallValue.equals("N")) {

                    serviceCorrelationObjCode = 0;
                }
            }
            break;

        // 음성 사서함 체크
        case 5:

            // 자동응답 읽기
            objAutoresValue = mDataInfo.getAutoresSetValue();
            // 트레이스 플레그 읽기
            objTraceflag = mDataInfo.getTraceFlag();
            // 부재중전환 읽기
            objAllcallValue = mDataInfo.getAllCall();
            // 수신제어 읽기
            objSwitchValue = mDataInfo.getSwitchSetValue();

            // 자동응답 설정 Y
            if (objAutoresValue == null) {
                serviceCorrelationObjCode = 1;
            } else if (objAutoresValue.equals("Y")) {
                serviceCorrelationObjCode = 0;
            }
            // 자동응답 설정 N+수신제어 Y+부재중전환 Y => 음성사서함 설정 불가
            // 자동응답 설정 N+수신제어 Y+부재중전환 N+트레이스 플래그 1 => 음성사서함 설정 불가
            else if (objSwitchValue == null) {
                // With auto-answer not "Y", only receive control set to "Y" can block the voice
                // mailbox.
                serviceCorrelationObjCode = 1;
            } else if (objSwitchValue.equals("Y")) {
                // All-call and trace flag must both be known; then all-call "Y" blocks, or
                // all-call "N" with trace flag "1" blocks. Example: switch "Y", all-call "N",
                // trace "2" returns 1, while trace "1" returns 0.
                if (objAllcallValue == null) {
                    serviceCorrelationObjCode = 1;
                } else if (objTraceflag == null) {
                    serviceCorrelationObjCode = 1;
                } else if (objAllcallValue.equals("Y")) {
                    serviceCorrelationObjCode = 0;
                } else if (objTraceflag.equals("1") && objAllcallValue.equals("N")) {
                    serviceCorrelationObjCode = 0;
                }
            }
            break;

            default:
                break;
        }

        return serviceCorrelationObjCode;
    }

    /*
     * Menu List Adapter Class
     */
    private class MenuListAdapter extends BaseAdapter {
        /**
         * Holds the activity's mItemList object itself, as passed in by initData.
         */
        private ArrayList<ServiceMenu> items;
        private int layout;
        private LayoutInflater Inflater;

        public MenuListAdapter(Context context, int itemlayout, ArrayList<ServiceMenu> aItems) {
            Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            items = aItems;
            layout = itemlayout;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; onItemClick looks items up by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row view when the ListView supplies one and inflates the layout
            // only for new rows; every field is set again below so a reused row never keeps an
            // earlier item's text or icon.
            View v = convertView;
            if (v == null) {
                v = Inflater.inflate(layout, parent, false);
            }

            ServiceMenu menu = items.get(position);

            ImageView iv = (ImageView) v.findViewById(R.id.onOffView);
            // The on/off indicator in the shared row layout is always hidden on this screen.
            iv.setVisibility(View.GONE);

            TextView tvName = (TextView) v.findViewById(R.id.titleText);
            TextView tvMsg = (TextView) v.findViewById(R.id.msgText);
            ImageView ivIcon = (ImageView) v.findViewById(R.id.iconImage);

            // The null checks let the adapter work with a row layout that lacks one of these
            // views.
            if (tvName != null) {
                tvName.setText(menu.getName());
            }

            if (tvMsg != null) {
                tvMsg.setText(menu.getMsg());
            }

            if (ivIcon != null) {
                // menu.getIcon() holds a drawable resource id taken from mServiceListIcon.
                Drawable icon = getResources().getDrawable(menu.getIcon());
                ivIcon.setImageDrawable(icon);
            }

            return v;
        }

    }// end MenuList Adapter

    /**
     * Branches on the service code stored in the tapped ServiceMenu, not on the row position, so a
     * code behaves the same whichever table row it came from.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        ServiceMenu item = (ServiceMenu) mAdapter.getItem(position);
        switch (item.getPosition()) {
            case 1:// 듀얼넘버
                // When dual number is subscribed, its screen opens with a back-key flag; otherwise
                // the join screen opens with Screen 1.
                if (mDataInfo.getDualServiceValue().equals("Y")) {
                    intent = new Intent(getApplicationContext(), DualNumberActivity.class);
                    intent.putExtra("backkey", true);
                    intent.putExtra("Screen", 1);
                    startActivity(intent);
                } else {
                    // 서비스가입요청팝업
                    intent = new Intent(getApplicationContext(), JoinServiceActivity.class);
                    intent.putExtra("Screen", 1);
                    startActivity(intent);
                }
                break;
            case 3:// 수신제어
                // Receive control needs its subscription flag "Y"; without it the join screen
                // opens with this item's code 3 as Screen.
                if (mDataInfo.getSwitchServiceValue().equals("Y")) {

                    // 수신제어 기능과 관계된 서비스 체크
                    int objCode = checkServiceCorrelation(3);
                    // A 0 from the correlation check stops here with a popup naming the
                    // receive-control restriction, then auto-answer and voice mailbox, one per
                    // line.
                    if (objCode == 0) {
                        String popup_str = (String) getText(R.string.restrict_receiveCall) + "\n"
                                + (String) getText(R.string.restrict_name_autoAnswer) + "\n"
                                + (String) getText(R.string.restrict_name_voiceBox);
                        popupDialog(0,
                                getString(R.string.common_exclamation), popup_str,
                                3);
                        return;
                    }

                    // Fetches fresh status in the background when receive control is already set
                    // or the guide flag is missing; otherwise it marks receive control unset in
                    // mDataInfo and opens CallForwardingActivity directly.
                    if (mDataInfo.getSwitchSetValue().equals("Y")
                            || mDataInfo.getSGuideMentFlag() == null) {
                        createProgressDialog(Common.SERCHING);
                        mDialog.show();
                        statusProcessing(3);
                    } else {
                        mDataInfo.setSwitchSetValue("N");
                        intent = new Intent(getApplicationContext(), CallForwardingActivity.class);
                        startActivity(intent);
                    }

                } else {
                    intent = new Intent(getApplicationContext(), JoinServiceActivity.class);
                    intent.putExtra("Screen", item.getPosition());
                    startActivity(intent);
                }
                break;
            case 4:// 자동응답
                // When auto-answer is set, its status is fetched first; when it is not set, its
                // screen opens directly. When it is not subscribed, the join screen opens for a
                // result with request code 4, which onActivityResult uses to continue.
                if (mDataInfo.getAutoresServiceValue().equals("Y")) {
                    if (mDataInfo.getAutoresSetValue().equals("Y")) {
                        createProgressDialog(Common.SERCHING);
                        mDialog.show();
                        statusProcessing(4);
                    } else {
                        intent = new Intent(getApplicationContext(), AutoAnswerActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // 서비스가입요청팝업
                    Intent Giga_Intent = new Intent(getApplicationContext(),
                            JoinServiceActivity.class);
                    Giga_Intent.putExtra("Screen", item.getPosition());
                    startActivityForResult(Giga_Intent, 4);
                }
                break;
            case 5:// 음성사서함
                // When Common.VOICEBOX_SERVICE is false, only an unavailable popup is shown,
                // before any correlation check.
                if (!Common.VOICEBOX_SERVICE) {
                    // 음성사서함 구성 불가 팝업
                    popupDialog(0, getString(R.string.voiceBox_title),
                            getString(R.string.voiceBox_service));
                } else {

                    // 음성사서함 기능과 관계된 서비스 체크
                    int objCode = checkServiceCorrelation(5);
                    if (objCode == 0) {
                        String popup_str = (String) getText(R.string.restrict_voiceBox) + "\n"
                                + (String) getText(R.string.restrict_name_autoAnswer) + "\n"
                                + (String) getText(R.string.restrict_name_receiveCall);
                        popupDialog(0,
                                getString(R.string.common_exclamation), popup_str,
                                5);
                        return;
                    }

                    // The server is queried only when voice mail is set or either forwarding value
                    // is unknown; otherwise both values are set to "N" locally and the mailbox
                    // screen opens with Screen 5.
                    if (mDataInfo.getVoiceMailSetValue().equals("Y")
                            || mDataInfo.getAbsenceCall() == null
                            || mDataInfo.getAllCall() == null) {
                        createProgressDialog(Common.SERCHING);
                        mDialog.show();
                        statusProcessing(5);
                    } else {
                        mDataInfo.setAbsenceCall("N");
                        mDataInfo.setAllCall("N");
                        intent = new Intent(getApplicationContext(), VoiceMailBoxActivity.class);
                        intent.putExtra("Screen", 5);// 음성사서함
                        startActivity(intent);
                    }
                }
                break;
            case 6:// 매너콜
                // Manner call needs no status query: when subscribed its screen opens with Screen
                // 6, otherwise the join screen opens.
                if (mDataInfo.getMannerCallServiceValue().equals("Y")) {
                    intent = new Intent(getApplicationContext(), MannerCallActivity.class);
                    intent.putExtra("Screen", 6);
                    startActivity(intent);
                } else {
                    // 서비스가입요청팝업
                    Intent Giga_Intent = new Intent(getApplicationContext(),
                            JoinServiceActivity.class);
                    Giga_Intent.putExtra("Screen", item.getPosition());
                    startActivity(Giga_Intent);
                }

                break;
            case 9:// 스팸문자

                if (mDataInfo.getFilteringServiceValue().equals("Y")) {
                    // When filtering is not set and a list is already cached, the list screen
                    // opens without a query; otherwise both requests of filteringStatusProcessing
                    // run behind a progress dialog.
                    if (mDataInfo.getFilteringSetValue().equals("Y") == false
                            && mDataInfo.getFilterlist() != null) {
                        mDataInfo.getGuideMentFlag();

                        intent = new Intent(getApplicationContext(), FilteringListActivity.class);
                        mDataInfo.setFilteringSetValue("N");
                        startActivity(intent);
                    } else {
                        createProgressDialog(Common.SERCHING);
                        mDialog.show();
                        statusProcessing(9);
                    }
                } else {
                    // 서비스가입요청팝업
                    Intent Giga_Intent = new Intent(getApplicationContext(),
                            JoinServiceActivity.class);
                    Giga_Intent.putExtra("Screen", item.getPosition());
                    startActivity(Giga_Intent);
                }
                break;

            case 10:// 스팸번호

                // Codes 10 and 7 open no service screen; they set MainListActivity's static guide
                // flag, guide index (2 here, 0 for code 7) and service code, then start it.
                intent = new Intent(this, MainListActivity.class);
                // 스팸번호 차단으로 이동
                MainListActivity.mServiceGuide = true;
                MainListActivity.mServiceGuideIndex = 2;
                MainListActivity.mServiceIndex = item.getPosition();
                startActivity(intent);

                break;

                case 7:// 지니링
                    
                    intent = new Intent(this, MainListActivity.class);
                    // 서비스 안내로 이동
                    MainListActivity.mServiceGuide = true;
                    MainListActivity.mServiceGuideIndex = 0;
                    MainListActivity.mServiceIndex = item.getPosition();
                    startActivity(intent);
                    
                    break;
                default:
                    break;
        }

    }

    /**
     * Result code 900 from a child broadcasts APP_EXIT, the action registered in onCreate. Any
     * other result re-runs onItemClick's status-or-open branching for request codes 3, 4 and 5;
     * for 3 and 4 this happens only when the subscription flag is now "Y".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 900) {
            Intent intent = new Intent("APP_EXIT");
            sendBroadcast(intent);
        } else {
            Intent intent = null;
            switch (requestCode) {
                case 3:
                    if (mDataInfo.getSwitchServiceValue().equals("Y")) {
                        if (mDataInfo.getSwitchSetValue().equals("Y")
                                || mDataInfo.getSGuideMentFlag() == null) {
                            createProgressDialog(Common.SERCHING);
                            mDialog.show();
                            statusProcessing(requestCode);
                        } else {
                            mDataInfo.setSwitchSetValue("N");
                            intent = new Intent(getApplicationContext(), CallForwardingActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;

                case 4:
                    if (mDataInfo.getAutoresServiceValue().equals("Y")) {
                        if (mDataInfo.getAutoresSetValue().equals("Y")) {
                            createProgressDialog(Common.SERCHING);
                            mDialog.show();
                            statusProcessing(requestCode);
                        } else {
                            intent = new Intent(getApplicationContext(), AutoAnswerActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                case 5:
                    if (!Common.VOICEBOX_SERVICE) {
                        // 음성사서함 구성 불가 팝업
                        popupDialog(0,
                                getString(R.string.voiceBox_title), getString(R.string.voiceBox_service));
                    } else {
                        if (mDataInfo.getVoiceMailSetValue().equals("Y")
                                || mDataInfo.getAbsenceCall() == null
                                || mDataInfo.getAllCall() == null) {
                            createProgressDialog(Common.SERCHING);
                            mDialog.show();
                            statusProcessing(requestCode);
                        } else {
                            mDataInfo.setAbsenceCall("N");
                            mDataInfo.setAllCall("N");
                            intent = new Intent(getApplicationContext(), VoiceMailBoxActivity.class);
                            intent.putExtra("Screen", 5);// 음성사서함
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Closes mDialog and shows the success toast; because it touches views it has to run on the UI
     * thread, for example by being posted to mHandler.
     */
    public Runnable closeDialog_withToast = new Runnable() {
        @Override
        public void run() {
            mDialog.dismiss();// 다이얼로그 종료
            Toast.makeText(getApplicationContext(), R.string.service_check_success,
                    Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
