/*
 * Plain JUnit checks of three helpers: rounded multiplication, three-way time comparison and
 * labels picked by index for an axis.
 */
package com.dramevio.aquabot.util;

import org.junit.Test;

import java.math.RoundingMode;

import static org.junit.Assert.assertEquals;

public class DataRulesTest {
    @Test
    public void bromineMultiplyRoundsHalfUpWithoutFloatNoise() {
        // 2.0 × 1.025 is 2.05, which rounds up to 2.1, and 3.0 × 0.35 is 1.05, which gives 1.1;
        // the plain double products fall just below the half and would round down.
        assertEquals(2.1, CalcUtils.multiply(2.0, 1.025, 1, RoundingMode.HALF_UP), 0);
        assertEquals(1.1, CalcUtils.multiply(3.0, 0.35, 1, RoundingMode.HALF_UP), 0);
        assertEquals(0.4, CalcUtils.multiply(2.0, 0.22, 1, RoundingMode.HALF_UP), 0);
        assertEquals(14.0, CalcUtils.multiply(2.0, 7.0, 1, RoundingMode.HALF_UP), 0);
    }

    @Test
    public void timeCompareGivesThreeResults() {
        String t = "2024-05-10 12:00:00";
        // The result is 1 when the first time is later, 2 when the times are equal, and 3 when the
        // first is earlier.
        assertEquals(1, DateUtil.timeCompare(t, "2024-05-10 11:59:59"));
        assertEquals(2, DateUtil.timeCompare(t, t));
        assertEquals(3, DateUtil.timeCompare(t, "2024-05-11 00:00:00"));
    }

    @Test
    public void xAxisLabelByIndex() {
        XAxisValueFormatter f = new XAxisValueFormatter();
        f.setxStrs(new String[]{"2024-05-10", " 13:00", " 14:00"});
        // A whole-number x picks the label at that index; an index past either end gives an empty
        // string.
        assertEquals("2024-05-10", f.getFormattedValue(0f, null));
        assertEquals(" 14:00", f.getFormattedValue(2f, null));
        assertEquals("", f.getFormattedValue(3f, null));
        assertEquals("", f.getFormattedValue(-1f, null));
    }
}
