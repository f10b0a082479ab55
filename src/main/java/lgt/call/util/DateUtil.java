package lgt.call.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the multimedia call message: file-name parts and yyyyMMdd dates.
 */
public class DateUtil {

	/** Today as yyyyMMdd. */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	/** The current time as HHmmss. */
	public static String getCurrentTime() {
		return new SimpleDateFormat("HHmmss", Locale.US).format(new Date());
	}

	/** The day of a date given as yyyyMMdd (further characters ignored), at midnight. */
	public static Calendar getCalendar(String yyyyMMdd) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(Integer.parseInt(yyyyMMdd.substring(0, 4)), Integer.parseInt(yyyyMMdd.substring(4, 6)) - 1,
				Integer.parseInt(yyyyMMdd.substring(6, 8)));
		return cal;
	}
}
