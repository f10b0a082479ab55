package lgt.call.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/** The number, time and fee rules the older screens rest on. */
public class OldUtilsRulesTest {

    @Test
    public void numbersAreGroupedForDisplayAndDialledWithoutHyphensKeepingHash() {
        assertEquals("010-1234-5678", Utils.TelnoSplit("01012345678"));
        assertEquals("02-123-4567", Utils.TelnoSplit("021234567"));
        assertEquals("010-1234-5678", Utils.TelnoSplit("010-1234-5678"));
        assertEquals("-1", Utils.TelnoSplit("-1"));
        assertEquals("01012345678#", Utils.TelnoSplit("01012345678#"));
        assertEquals("01012345678#", Utils.SpecialSplit("010-1234-5678#"));
    }

    @Test
    public void releaseOptionsGiveAnEndTimeAndItsDelay() throws Exception {
        assertEquals("000000000000", Utils.TimeSplit(1));
        String end = Utils.TimeSplit(3);
        long inAnHour = new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA).parse(end).getTime() - System.currentTimeMillis();
        assertTrue(inAnHour > 58 * 60000L && inAnHour <= 60 * 60000L);
        assertTrue(Utils.setCancelTime(end) > 0);
        assertTrue(Utils.setCancelTime("000000000000") < 0);
        assertTrue(Utils.setCancelTime(new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA).format(new Date(0))) < 0);
    }

    @Test
    public void feesAreShownWithThousandsSeparators() {
        assertEquals("1,500", Utils.feeCalculation("1500"));
        assertEquals("1,500", Utils.feeCalculation("1,500"));
        assertEquals("0", Utils.feeCalculation(null));
    }
}
