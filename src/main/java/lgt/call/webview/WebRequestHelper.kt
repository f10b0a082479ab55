package lgt.call.webview

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lgt.call.data.CustomTriple
import lgt.call.data.Header
import lgt.call.data.ResultWrapper
import lgt.call.data.params.LoadUrl
import lgt.call.enums.HeaderType
import lgt.call.enums.ResultCode
import lgt.call.util.LogUtil
import lgt.call.util.header
import lgt.call.util.param
import org.json.JSONException
import org.json.JSONObject

/**
 * [웹뷰가 보내는 요청을 받아 처리하는 핸들러]<br/>
 * - 요청의 header type에 따라 처리할 Callback을 제공함
 */
@Singleton
class WebRequestHelper @Inject constructor(
    private val externalScope: CoroutineScope
) {

    /**
     * 웹뷰의 loadUrl 요청을 전달받는 callback
     */
    var loadUrl: (suspend LoadUrl.() -> Unit)? = null

    /**
     * 웹의 요청을 header, 결과 CallBack, param으로 묶어 전달받는 listener<br/>
     * CallBack 에는 결과값을 JSON String으로 변환하여 전달함
     */
    var requestListener: (suspend CustomTriple<JSONObject, (String) -> Unit, JSONObject>.() -> Unit)? = null

    /**
     * 웹의 요청을 처리하는 Callback 모음
     */
    private val apiMap: Map<String, (JSONObject, (String) -> Unit) -> Unit> = mapOf(
        // 해당 명령어가 존재하지 않는 경우
        HeaderType.TYPE_ERROR.type to ::typeError,

        // 웹뷰의 URL 로드 요청
        HeaderType.LOAD_URL.type to ::reqLoadUrl,

        // 장치정보 조회
        HeaderType.GET_DEVICE_INFO.type to ::req,

        // 사용자 정보 저장
        HeaderType.SET_USER_INFO.type to ::req,

        // 사용자 정보 조회
        HeaderType.GET_USER_INFO.type to ::req,

        // 사용자 정보 삭제
        HeaderType.DELETE_USER_INFO.type to ::req,

        // 잠금정보 조회
        HeaderType.GET_LOCK_TYPE.type to ::req,

        // 잠금정보 설정
        HeaderType.SET_LOCK_TYPE.type to ::req,

        // 생체인증 요청
        HeaderType.REQ_BIOMETRIC_LOGIN.type to ::req,

        // 권한설정 정보 조회
        HeaderType.CHECK_PERMISSION.type to ::req,

        // 권한설정 요청
        HeaderType.REQUEST_PERMISSION.type to ::req,

        // 통화 요청
        HeaderType.START_CALL.type to ::req,

        // 연동 메시지 전송
        HeaderType.SEND_OEM_MESSAGE.type to ::req,

        // 주소록 전체 조회
        HeaderType.GET_CONTACT_LIST.type to ::req,

        // 주소록 등록
        HeaderType.ADD_CONTACT.type to ::req,

        // 주소록 삭제
        HeaderType.DELETE_CONTACT.type to ::req,

        // 통화 기록 조회
        HeaderType.GET_CALL_HISTORY.type to ::req,

        // 로컬 데이터 저장
        HeaderType.WRITE_DATA.type to ::req,

        // 로컬 데이터 조회
        HeaderType.READ_DATA.type to ::req,

        // 로컬 데이터 삭제
        HeaderType.DELETE_DATA.type to ::req,

        // 네트워크 타입 조회
        HeaderType.GET_NETWORK_TYPE.type to ::req,

        // APP설치 확인
        HeaderType.CHECK_INSTALL_APP.type to ::req,

        // APP실행
        HeaderType.LAUNCH_APP.type to ::req,

        // 외부앱실행(브라우져)
        HeaderType.OPEN_BROWSER.type to ::req,

        // 토스트 메시지 표출
        HeaderType.MAKE_TOAST.type to ::req,

        // 클립보드 복사
        HeaderType.COPY_TEXT.type to ::req,

        // APP 종료
        HeaderType.FINISH_APP.type to ::req,

        // 연락처 앱 실행
        HeaderType.LAUNCH_OEM_CONTACT.type to ::req,

        // 주소록 이름 목록 조회
        HeaderType.GET_CONTACT_NAME_LIST.type to ::req,

        // 웹 버전 전달
        HeaderType.SEND_WEB_VERSION.type to ::req,

        // WEB PAGE CALL
        HeaderType.CALL_WEB_PAGE.type to ::req,

        // BACKKEY
        HeaderType.BACK.type to ::req

    )

    private fun reqLoadUrl(requestJson: JSONObject, callback: (String) -> Unit) {
        // As in req, a request without a header is dropped with no reply.
        requestJson.header?.apply {
            // A missing param replies FAIL here, while req replies NO_PARAMETER for the same case.
            requestJson.param?.let { json ->
                LogUtil.d(2, "reqLoadUrl $json")
                externalScope.launch {
                    // On success no callback is sent. The param JSON is mapped onto LoadUrl by
                    // Gson, and nothing runs while loadUrl is null.
                    loadUrl?.invoke(Gson().fromJson(json.toString(), object : TypeToken<LoadUrl>() {}.type))
                }
            } ?: result(callback, header = this, ResultCode.FAIL.code)
        }
    }

    private fun req(requestJson: JSONObject, callback: (String) -> Unit) {
        try {
            LogUtil.d(2, "req $requestJson")
            // Without a header nothing is sent back, so the web side gets no reply at all.
            requestJson.header?.apply {
                requestJson.param?.let { json ->
                    externalScope.launch {
                        // The reply is left to requestListener; if it is null, the callback is
                        // never called.
                        requestListener?.invoke(CustomTriple(this@apply, callback, json))
                    }
                } ?: result(callback, header = this, ResultCode.NO_PARAMETER.code)
            }
        } catch (e: JSONException) {
            // Only errors thrown before launch are caught here. The whole request is passed as the
            // header so the reply still carries its fields.
            result(callback, requestJson, ResultCode.JSON_PARSE_ERROR.code)
        }
    }

    private fun typeError(requestJson: JSONObject, callback: (String) -> Unit) {
        // Unknown commands reply COMMAND_ERROR; a message with no readable header (e.g. text that
        // is not JSON) replies JSON_PARSE_ERROR with an empty header.
        requestJson.header?.apply {
            result(callback, header = this, ResultCode.COMMAND_ERROR.code)
        } ?: result(callback, null, ResultCode.JSON_PARSE_ERROR.code)
    }

    /**
     * 해당 method를 사용하여 결과 값을 정리하여 CallBack 함<br/>
     * 정리하는 내용은 Header와 결과 코드, 메시지가 포함되는 형태임
     * @param [callback] - callback<br/>
     * @param [header] 결과에 담을 요청 Header<br/>
     * @param [code] 결과 Code<br/>
     */
    private fun result(callback: (String) -> Unit, header: JSONObject?, code: String) =
        callback(
            ResultWrapper(
                header = header?.run {
                    // A null header becomes Header("", ""), so the reply always has a header
                    // object.
                    Gson().fromJson(
                        toString(), object : TypeToken<Header>() {}.type
                    )
                } ?: Header("", ""),
                resultCode = code,
                result = ""
            ).toJsonString()
        )

    /**
     * An unknown key falls back to the TYPE_ERROR handler, so callers always get a handler while
     * TYPE_ERROR stays in apiMap.
     */
    operator fun get(key: String?) = apiMap[key] ?: apiMap[HeaderType.TYPE_ERROR.type]
}
