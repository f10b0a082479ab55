package lgt.call.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import lgt.call.data.CustomPair
import lgt.call.data.CustomTriple
import lgt.call.data.Header
import lgt.call.data.ResultWrapper
import lgt.call.enums.ResultCode
import org.json.JSONObject

/**
 * Json String을 Dto 형식으로 만들어주는 유틸성 함수
 * @param T : 변환할 객체 class
 * @return T : T 형태의 object 를 return
 */
inline fun <reified T> String.fromString(): T {
    // The anonymous TypeToken subclass keeps reified T's generic arguments, so List<Foo> is not
    // reduced to a raw List of maps.
    val objectType = object : TypeToken<T>() {}.type
    return Gson().fromJson(this, objectType)
}

/**
 * JSON 형태가 넘어오면 그 구조와 동일한 Data class를 만들어 매칭하는 함수.
 * - 배열로 오는 경우 받는 객체쪽 type도 배열형태여야 합니다.
 * @param T : 들어오는 json을 변환할 Data class wrapper object.(ex: LaunchingJsonDto<called gson object name>)
 * @return T : 성공한 경우, json으로 넘어온 값을 class 구조에 맞게 mapping한 T 형태의 object 를 return
 *
 */
inline fun <reified T> JSONObject.fromJson(): T {
    val objectType = object : TypeToken<T>() {}.type
    // Gson parses text, not org.json objects, so the object is serialized first and parsed again.
    return Gson().fromJson(this.toString(), objectType)
}

/**
 * made for JSONObject extensions.
 * @return {"header", "result", "param"}..etc 등의 nested Json에서 result 부분만 return
 */
val JSONObject.result: JSONObject?
    get() = optJSONObject("result")

/**
 * made for JSONObject extensions.
 * @return {"header", "result", "param"}..etc 등의 nested Json에서 command 부분만 cast 해서 return. 없으면 ""
 */
val JSONObject.command: String
    get() = optString("command") ?: ""

/**
 * made for JSONObject extensions.
 * @return {"header", "result", "param"}..etc 등의 nested Json에서 key 부분만 cast 해서 return.
 */
val JSONObject.key: String
    get() = optString("key") ?: "0"

/**
 * made for JSONObject extensions.
 * @return {"header", "result", "param"}..etc 등의 nested Json에서 param 부분만 cast 해서 return. 없으면 null
 */
val JSONObject.param: JSONObject?
    get() = optJSONObject("param")

/**
 * Map 에서 "param" 값을 JSONObject 로 cast 해서 return.
 */
fun Map<String, Any>.getParam(): JSONObject = this["param"] as JSONObject

/**
 * made for JSONObject extensions.
 * @return {"header", "result", "param"}..etc 등의 nested Json에서 header 부분만 cast 해서 return. 없으면 null
 */
val JSONObject.header: JSONObject?
    get() = optJSONObject("header")

/**
 * made for JSONObject extensions.
 * @return {"header", "result", "param"}..etc 등의 nested Json에서 code 부분만 return.
 */
val JSONObject.code: String
    get() = optString("code") ?: ResultCode.FAIL.code


/**
 * pair 인자값을 매개로 하여 sendResult를 편리하게 구성해두기 위해 제작된 코드.
 * 성공 코드가 아니면 resultBody 대신 null 을 전달.
 */
suspend fun CustomTriple<JSONObject, (String) -> Unit, JSONObject>.sendResultProcess(
    pair : CustomPair<ResultCode, Any?>,
    dispatcher: CoroutineDispatcher
) = sendResult(
    pair.resultCode,  dispatcher, pair.resultBody.run { if(pair.resultCode.isSuccess) this else null }
)

/**
 * 기본적으로 전송/ 전달과 관련한 기초적인 구조.
 *
 * @param resultCode : 주입받을 resultCode값.
 * @param to : 전달받을 자료형이 아닌 경우, 이 파라미터에 넣어두면 됩니다.
 */
suspend fun CustomTriple<JSONObject, (String) -> Unit, JSONObject>.sendResult(
    resultCode : ResultCode,
    dispatcher: CoroutineDispatcher,
    to: Any? = null
) = withContext(dispatcher) {
    header.run type@{
        // The request header is parsed into Header and copied into the response, alongside the
        // result code and optional body.
        val headerPair = fromJson<Header>()
        (ResultWrapper(headerPair, resultCode.code ,to).toJsonString()).run {
            // The full response is logged, including any result payload.
            LogUtil.d(2, "post data : result = $this")
            // callback receives the serialized ResultWrapper string and runs on dispatcher, not on
            // the caller's thread.
            callback(this)
        }
    }
}


/**
 * 불린 값을 resultCode 값으로 치환 시키는 노력.
 */
val Boolean.resultCode: ResultCode
    get() = if(this) ResultCode.SUCCESS else ResultCode.FAIL

/***
 * 웹에 넘어가는 code는 \" 와 \' 를 escape/unescape 해야 합니다.
 */
fun String.quotationMarksChangeToWeb() : String = this.replace("\"","\\\"").replace("\'","\\\'")
/**
 * Reverses quotationMarksChangeToWeb for quotes: "a \"b\"" comes back as "a "b"". Other backslash
 * sequences pass through unchanged.
 */
fun String.quotationMarksChangeFromWeb() : String = this.replace("\\\"","\"").replace("\\\'","\'")
