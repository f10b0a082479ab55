package lgt.call.util

import android.os.Build
import kotlin.random.Random

object Utils {

    fun isHigherThanAndroid5AndSdk21(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    fun isHigherThanAndroid7NamelySdk24(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    fun isHigherThanAndroid8NamelySdk26(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    fun isHigherThanAndroid9AndSdk28(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

    fun isHigherThanAndroid11NamelySdk30(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    fun isHigherThanAndroid12AndSdk31(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }

    fun isHigherThanAndroid12AndSdk32(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2
    }

    fun isHigherThanAndroid13NamelySdk33(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }

    /**
     * Despite the name, this is true only on API 33 exactly, not on later levels.
     */
    fun isHigherThanAndroid13AndSdk33(): Boolean {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU
    }

    /**
     * Inclusive, so API 32 itself counts.
     */
    fun isLowerThanAndroid12NamelySdk32(): Boolean {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2
    }


    /**
     * The match is case-sensitive, so only a lowercase "samsung" counts.
     */
    fun isSamsung(): Boolean {
        return Build.MANUFACTURER.contains("samsung")
    }

    /**
     * Both bounds are inclusive: (1, 6) returns 1 to 6. If end is Int.MAX_VALUE, end + 1 wraps
     * around and nextInt throws.
     */
    fun getRandomNum(start: Int, end: Int): Int {
        if (start > end)
            throw IllegalArgumentException("Illegal Argument")

        // randomize
        return Random(System.nanoTime()).nextInt(start, end + 1)
    }

    // ---- The older part's helpers (called statically from Java) ----

    /** Clears the result code and message of the last gateway reply (the reply slots stay). */
    @JvmStatic
    fun resultClear() {
        lgt.call.config.Common.result_code = ""
        lgt.call.config.Common.result_Msg = ""
    }

    @JvmStatic
    fun changeFromYToTrue(yn: String?): Boolean = "Y" == yn

    @JvmStatic
    fun changeFromTrueToY(b: Boolean): String = if (b) "Y" else "N"

    /** "12000" -> "12,000"; text that is not a whole number comes back as it is. */
    @JvmStatic
    fun Comma(amount: String?): String {
        val text = amount?.trim() ?: return ""
        val value = text.toLongOrNull() ?: return text
        return java.text.DecimalFormat("#,###").format(value)
    }

    /** The fee as shown in the "$fee" templates: an amount already passed through Comma, "0" when none. */
    @JvmStatic
    fun feeCalculation(fee: String?): String = if (fee.isNullOrBlank()) "0" else Comma(fee.replace(",", ""))

    /** "01012345678" -> "010-1234-5678", "0212345678" -> "02-1234-5678"; anything else as it is. */
    @JvmStatic
    fun TelnoSplit(telno: String?): String {
        if (telno == null) return ""
        val n = telno.replace("-", "").trim()
        if (n.isEmpty() || !n.all { it.isDigit() }) return telno
        val head = when {
            n.startsWith("02") -> 2
            n.startsWith("0") && n.length >= 9 -> 3
            else -> 0
        }
        val rest = n.substring(head)
        if (rest.length < 7) return telno
        val mid = rest.length - 4
        return (if (head > 0) n.substring(0, head) + "-" else "") + rest.substring(0, mid) + "-" + rest.substring(mid)
    }

    /** The dialable form of a TelnoSplit number: hyphens and spaces removed, '#' and '*' kept. */
    @JvmStatic
    fun SpecialSplit(telno: String?): String = telno?.replace("-", "")?.replace(" ", "") ?: ""

    @JvmStatic
    fun setCheckBoxChecked(checkBox: android.widget.CheckBox?, yn: String?) {
        checkBox?.isChecked = changeFromYToTrue(yn)
    }

    /** A notice date (yyyyMMdd[HHmmss] or yyyy-MM-dd...) as "yyyy.MM.dd". */
    @JvmStatic
    fun changetDate(date: String?): String {
        val d = date?.filter { it.isDigit() } ?: return ""
        return if (d.length >= 8) d.substring(0, 4) + "." + d.substring(4, 6) + "." + d.substring(6, 8) else date
    }

    private const val END_TIME = "yyyyMMddHHmm"

    private fun endTime(time: String?): java.util.Date? = try {
        if (time == null || time.length < 12 || time == "000000000000") null
        else java.text.SimpleDateFormat(END_TIME, java.util.Locale.KOREA).parse(time.substring(0, 12))
    } catch (e: java.text.ParseException) {
        null
    }

    /** The 12-digit end time of auto-answer as display text. */
    @JvmStatic
    fun dateformatFnc(time: String?): String {
        val d = endTime(time) ?: return ""
        return java.text.SimpleDateFormat("yyyy.MM.dd HH:mm", java.util.Locale.KOREA).format(d) + " 자동해제"
    }

    /** The 12-digit end time of auto-answer as toast text. */
    @JvmStatic
    fun dateformatToast(time: String?): String {
        val d = endTime(time) ?: return ""
        return java.text.SimpleDateFormat("MM월 dd일 HH시 mm분", java.util.Locale.KOREA).format(d) + "에 자동해제됩니다."
    }

    /** The end time (yyyyMMddHHmm) of the 1-based release option: 2 = 30 min, 3 = 1 h, 4 = 3 h, 5 = 24 h. */
    @JvmStatic
    fun TimeSplit(option: Int): String {
        val minutes = when (option) {
            2 -> 30
            3 -> 60
            4 -> 180
            5 -> 1440
            else -> return "000000000000"
        }
        val cal = java.util.Calendar.getInstance()
        cal.add(java.util.Calendar.MINUTE, minutes)
        return java.text.SimpleDateFormat(END_TIME, java.util.Locale.KOREA).format(cal.time)
    }

    /** Milliseconds from now to the end time; negative when there is none or it has passed. */
    @JvmStatic
    fun setCancelTime(time: String?): Long {
        val d = endTime(time) ?: return -1
        return d.time - System.currentTimeMillis()
    }

    /** A dotted IPv4 address as the int requestRouteToHost takes (first byte lowest); -1 if not one. */
    @JvmStatic
    fun lookupHost(host: String?): Int {
        val parts = host?.split(".") ?: return -1
        if (parts.size != 4) return -1
        var addr = 0
        for (i in 3 downTo 0) {
            val b = parts[i].toIntOrNull() ?: return -1
            if (b !in 0..255) return -1
            addr = (addr shl 8) or b
        }
        return addr
    }
}
