package lgt.call.util

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import lgt.call.enums.NetworkStateType

/**
 * 기기와 단말의 상태와 관련된 정보를 관리하는 유틸 클래스 입니다.
 */
object CallStateUtil {

    /**
     * 현재 비행기모드 상태를 체크합니다.
     *
     * @return true 비행기 모드 사용중, false 비행기 모드가 아닌 경우
     */
    fun isAirPlaneMode(context: Context): Boolean {
        var isAirPlane: Boolean = false
        try {
            isAirPlane = Settings.System.getInt(context.contentResolver, Settings.System.AIRPLANE_MODE_ON) != 0
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }
        return isAirPlane
    }

    /**
     * [CallStateUtil.isAirPlaneMode] 로 부터 얻은 값으로 해당 상태에 대한 메세지를 가져옵니다
     *
     * @param isAirPlaneMode [CallStateUtil.isAirPlaneMode]
     * @return 활성화 상태인 경우 "airplane_mode_on", 비활성화 상태인 경우 [NetworkStateType.UNAVAILABLE_NETWORK] 의 문자열
     */
    fun getAirPlaneModeMessage(isAirPlaneMode: Boolean) = if (isAirPlaneMode)
        "airplane_mode_on"
    else
        NetworkStateType.UNAVAILABLE_NETWORK.string

    /**
     * SIM Card 상태를 체크합니다.
     *
     * @return true SIM 상태가 UNKNOWN 이 아니면서 READY 이전 단계인 경우, 그 외에는 false
     */
    fun isSimState(context: Context): Boolean {

        val mTeleManager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val mSimCheck = mTeleManager.getSimState()
        return try {
            LogUtil.d(2, "simCheck = $mSimCheck, ${TelephonyManager.SIM_STATE_READY}")
            when {
                mSimCheck == TelephonyManager.SIM_STATE_UNKNOWN -> false
                mSimCheck < TelephonyManager.SIM_STATE_READY -> true
                else -> {
                    false
                }
            }
        } catch (e: Exception) {
            LogUtil.e(2, e.message)
            false
        }
    }

    /**
     * 로밍 상태인 경우를 체크합니다.
     *
     * @return true 국내(450) 사업자망이 아니거나 로밍 상태인 경우, false 그 외의 경우
     */
    fun isRoamingState(context: Context): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simOperatorCode = telephonyManager.getNetworkOperator()
        val isRoaming = telephonyManager.isNetworkRoaming()
        if (simOperatorCode != null) {
            try {
                return !simOperatorCode.substring(0, 3).equals("450") || isRoaming
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(2, e.message)
                return false
            }
        }
        return false
    }

    // SIM 상태가 READY 또는 ABSENT 가 아닌 경우 true
    fun isRegistState(context: Context): Boolean {
        return try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            (telephonyManager.simState == TelephonyManager.SIM_STATE_READY || telephonyManager.simState == TelephonyManager.SIM_STATE_ABSENT).not()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
