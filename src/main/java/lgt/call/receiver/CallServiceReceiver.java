/*
 * Turns app-store update results and internal check actions into follow-up steps. Each handled
 * action runs its work in an AsyncTask, off the main thread, and calls the server through
 * ServerInfo. Steps run in a fixed order: first a subscriber-info check, then a popup notice, then
 * a remote-service decision. Depending on the results, the code broadcasts an app-update, notice,
 * password or remote-service intent, starts the app's service, or shows SettingPopup. Two values
 * in the PopupFlag preferences hold times until which the notice and remote-service steps are held
 * back. The mContext field and the static Common fields carry state between these methods.
 */
package lgt.call.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.data.ServerInfo;
import lgt.call.databases.DatabaseHelper;
import lgt.call.popup.SettingPopup;
import lgt.call.util.DeviceInfo;
import lgt.call.util.LogUtil;

/**
 * AsyncTask is deprecated on recent Android releases, and this receiver uses it for all of its
 * background work.
 */
@SuppressWarnings("deprecation")
public class CallServiceReceiver extends BroadcastReceiver {

    /**
     * Set at the start of every onReceive and read by checkRemoteService, so the remote-control
     * query in a background task uses the context of the broadcast being handled.
     */
    private Context mContext = null;

    @Override
    public void onReceive(final Context context, Intent intent) {
        LogUtil.d("intent = " + intent);
        String action = intent.getAction();
        mContext = context;

        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE") == true) {
            // Connectivity changes need no handling here
        }
        else if ("com.lguplus.appstore.LIVE_UPDATE_AUTO".equals(action)
                || "android.lgt.appstore.LIVE_UPDATE_AUTO".equals(action)) {

            // Both store action names lead to the same update check. It runs in doInBackground
            // because updateCheck can reach server calls through networkInfo and checkPopupNotice.
            AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... params) {
                    // The store's result extras are read inside the task from the intent captured
                    // by onReceive.
                    Bundle bundle = intent.getExtras();
                    updateCheck(bundle, context);
                    return null;
                }
            };

            asyncTask.execute();
        }
        else if ("ACTION_REMOTESERVICE_CHECK".equals(action)) {
            // The gateway is queried off the main thread, as on the store-update path.
            new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
            // A true reply from the remote-control query leads to the password step. Otherwise, a
            // stored remote-service time that has not yet passed starts the app's service, and any
            // other case broadcasts ACTION_REMOTESERVICE.
            if (checkRemoteService()) {
                Intent msgIntent = new Intent("ACTION_CHECK_PASSWORD");
                context.sendBroadcast(msgIntent);
            } else {
                if (remoteServiceCheck(context)) {
                    Intent msgIntent = new Intent("ACTION_START_APPLICATION");
                    // Limits the service intent to this app's package, so it resolves only to a
                    // service declared here.
                    msgIntent.setPackage(context.getPackageName());
                    context.startService(msgIntent);
                } else {
                    Intent msgIntent = new Intent("ACTION_REMOTESERVICE");
                    context.sendBroadcast(msgIntent);
                }
            }
            return null;
            }
            }.execute();
        }
        else if ("ACTION_POPUP_NOTICE_CHECK".equals(action)) {
            new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
            // If the subscriber-info query fails, SettingPopup opens as type 900 with whatever
            // text Common.result_Msg holds, and neither the notice step nor the remote-service
            // step follows.
            if (!networkInfo(context)) {

                Intent dialogIntent = new Intent(context, SettingPopup.class);
                dialogIntent.putExtra("type", 900);
                dialogIntent.putExtra("title", context.getString(R.string.common_exclamation));
                dialogIntent.putExtra("message", Common.result_Msg);
                // NEW_TASK is required because a receiver's context is not an Activity.
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(dialogIntent);
            } else {
                // The order of the short circuit matters. While the stored notice time is still
                // ahead, the server notice is not fetched at all. Otherwise it is fetched, and the
                // chain continues only when checkPopupNotice returns false, which means it came
                // back with no content. A shown notice or an error popup ends the chain.
                if (popupNoticeCheck(context) || !checkPopupNotice(context)) {
                    if (checkRemoteService()) {
                        Intent msgIntent = new Intent("ACTION_CHECK_PASSWORD");
                        context.sendBroadcast(msgIntent);
                    } else {
                        if (remoteServiceCheck(context)) {
                            Intent msgIntent = new Intent("ACTION_START_APPLICATION");
                            msgIntent.setPackage(context.getPackageName());
                            context.startService(msgIntent);
                        } else {
                            Intent msgIntent = new Intent("ACTION_REMOTESERVICE");
                            context.sendBroadcast(msgIntent);
                        }
                    }
                }
            }
            return null;
            }
            }.execute();
        }
    }

    /**
     * Handles a store update result only when it belongs to this app. An available update is
     * forwarded as ACTION_APP_UPDATE; any other result runs the same network, notice and
     * remote-service chain as ACTION_POPUP_NOTICE_CHECK.
     */
    private void updateCheck(Bundle bundle, Context context) {
        // Missing extras read as false and 0, so an intent without them falls into the else branch
        // below.
        boolean isSuccess = bundle.getBoolean("IS_SUCCESS");
        boolean isUpdate = bundle.getBoolean("IS_UPDATE");
        int update_version_code = bundle.getInt("UPDATE_VERSION_CODE");
        String pid = bundle.getString("PID");

        String currentAppPid = "Q13010006059";
        LogUtil.d("currentAppPid = " + currentAppPid + ", receivedPid = " + pid);

        LogUtil.d("isSuccess = " + isSuccess);
        LogUtil.d("isUpdate = " + isUpdate);
        LogUtil.d("update_version_code = " + update_version_code);

        // Broadcasts whose PID differs from currentAppPid are ignored entirely.
        if (currentAppPid.equals(pid)) {
            // Only a successful check that also reports an update sends ACTION_APP_UPDATE,
            // carrying the new version code. A failed check, or a check with no update, goes on to
            // the check chain.
            if (isSuccess && isUpdate) {
                Intent msgIntent = new Intent("ACTION_APP_UPDATE");
                msgIntent.putExtra("newVersionCode", update_version_code);
                context.sendBroadcast(msgIntent);
            } else {
                if (!networkInfo(context)) {

                    Intent dialogIntent = new Intent(context, SettingPopup.class);
                    dialogIntent.putExtra("type", 900);
                    dialogIntent.putExtra("title", context.getString(R.string.common_exclamation));
                    dialogIntent.putExtra("message", Common.result_Msg);
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dialogIntent);
                } else {
                    if (popupNoticeCheck(context) || !checkPopupNotice(context)) {
                        if (checkRemoteService()) {
                            Intent msgIntent = new Intent("ACTION_CHECK_PASSWORD");
                            context.sendBroadcast(msgIntent);
                        } else {
                            if (remoteServiceCheck(context)) {
                                Intent msgIntent = new Intent("ACTION_START_APPLICATION");
                                msgIntent.setPackage(context.getPackageName());
                                context.startService(msgIntent);
                            } else {
                                Intent msgIntent = new Intent("ACTION_REMOTESERVICE");
                                context.sendBroadcast(msgIntent);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports whether the time stored under RemoteService in PopupFlag is still in the future.
     * Callers use a true result to start the service instead of broadcasting ACTION_REMOTESERVICE.
     */
    private boolean remoteServiceCheck(Context context) {
        boolean rc = false;

        Date today = new Date();
        DateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm:ss z", Locale.US);

        SharedPreferences pref = context.getSharedPreferences("PopupFlag", Activity.MODE_PRIVATE);
        String popDate = pref.getString("RemoteService", "");
        // An empty value, the default when the key is absent, or a one-character value counts as
        // not set and gives false.
        if (popDate.length() > 1) {
            Date popupDate = new Date();
            try {
                popupDate = df.parse(popDate);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // compareTo returns -1, 0 or 1, so a result below 1 means today is at or before the
            // stored time. A stored time one hour ahead gives -1 and true; one hour behind gives 1
            // and false. If parse threw, popupDate keeps the moment taken just after today, so the
            // result is true.
            if ((today.compareTo(popupDate) < 1)) rc = true;
        }

        return rc;
    }

    /**
     * Runs the same future-time test as remoteServiceCheck, but on the PopupNotice key. It returns
     * true while the stored time is still ahead, which lets callers skip fetching the notice.
     */
    private boolean popupNoticeCheck(Context context) {
        boolean rc = false;

        Date today = new Date();
        DateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm:ss z", Locale.US);

        SharedPreferences pref = context.getSharedPreferences("PopupFlag", Activity.MODE_PRIVATE);
        String popDate = pref.getString("PopupNotice", "");
        if (popDate.length() > 1) {
            Date popupDate = new Date();
            try {
                popupDate = df.parse(popDate);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ((today.compareTo(popupDate) < 1)) rc = true;
        }

        return rc;
    }

    /**
     * Returns true only when the subscriber-info request succeeds. Before the request, it fills
     * device info and makes sure the shared database helper and preferences exist.
     */
    private boolean networkInfo(Context context) {
        boolean bl = false;

        String resultCtnInfo;

        DeviceInfo.getDeviceInfo(context);
        // Common.mDBHelper and Common.pref are created only while still null, so later broadcasts
        // reuse them. Common.pref opens the same PopupFlag file, since mode 0 is MODE_PRIVATE.
        if (Common.mDBHelper == null) Common.mDBHelper = new DatabaseHelper(context);
        if (Common.pref == null) Common.pref = context.getSharedPreferences("PopupFlag", 0);

        resultCtnInfo = ServerInfo.ctnInfo();
        LogUtil.d("resultCtnInfo = " + resultCtnInfo);

        // Both the connection result and Common.result_code must report success; a null reply
        // gives false.
        if (resultCtnInfo != null && resultCtnInfo.equals(Common.CONNECT_SUCCESS))
                if (Common.result_code.equals(Common.RESULT_SUCCESS)) bl = true;

        return bl;
    }

    /**
     * Fetches the popup notice and returns false only when the query succeeded but the notice has
     * no content. A notice with content is broadcast as ACTION_POPUP_NOTICE, and a failed query
     * shows the error popup; both return true.
     */
    private boolean checkPopupNotice(Context context) {
        boolean bl = true;

        String resultInfo;

        resultInfo = ServerInfo.popupNoticeInfo();
        LogUtil.d("resultInfo = " + resultInfo);
        if (resultInfo.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS))
        {
            DataInfo data_Info = DataInfo.getInstance();

            // The notice is broadcast only when both title and detail are non-empty. If either is
            // empty, the method returns false, and the caller goes on to the remote-service step.
            if (!data_Info.getPopupNoticeTitle().equals("")
                    && !data_Info.getPopupNoticeDetail().equals("")) {
                Intent msgIntent = new Intent("ACTION_POPUP_NOTICE");
                context.sendBroadcast(msgIntent);

            } else {
                bl = false;
            }
        } else {
            // A failed query shows the error popup and leaves the result true, so the caller stops
            // there.
            Intent dialogIntent = new Intent(context, SettingPopup.class);
            dialogIntent.putExtra("type", 900);
            dialogIntent.putExtra("title", context.getString(R.string.common_exclamation));
            dialogIntent.putExtra("message", Common.result_Msg);
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialogIntent);
        }

        return bl;
    }

    /**
     * Reads mContext rather than taking a parameter, so it must run after onReceive has set that
     * field.
     */
    private boolean checkRemoteService() {
        return ServerInfo.remoteControlInfo(mContext);
    }
}
