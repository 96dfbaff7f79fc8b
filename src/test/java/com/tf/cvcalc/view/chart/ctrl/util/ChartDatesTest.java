/*
 * Checks ChartDates conversions between date text, serial day numbers and counts of months or
 * years, in the 1900 and 1904 date systems; the boolean argument selects 1904.
 */
package com.tf.cvcalc.view.chart.ctrl.util;

import static org.junit.Assert.assertEquals;

import com.tf.cvcalc.base.format.FormatException;
import com.tf.cvcalc.base.format.NumberFormats;

import org.junit.Test;

public class ChartDatesTest {
    private static final short DAYS = 0, MONTHS = 1, YEARS = 2;

    @Test
    public void datesOf1900CountTheLeapDayThatNeverWas() throws Exception {
        assertEquals(59, ChartDates.parseDate("1900-02-28", DAYS, false));
        assertEquals(61, ChartDates.parseDate("1900-03-01", DAYS, false));
        assertEquals("1900-03-01", ChartDates.formatValue(61, DAYS, false));
        assertEquals(45323, ChartDates.parseDate("2024-02-01", DAYS, false));
        assertEquals(124 * 12 + 1, ChartDates.serialToUnits(45323, MONTHS, false));
        assertEquals(45323, ChartDates.unitsToSerial(124 * 12 + 1, MONTHS, false));
        assertEquals("2024-02-01", ChartDates.formatValue(124 * 12 + 1, MONTHS, false));
        assertEquals(124, ChartDates.serialToUnits(45323, YEARS, false));
        assertEquals(45292, ChartDates.unitsToSerial(124, YEARS, false));
    }

    @Test
    public void datesOf1904CountFromItsFirstDay() throws Exception {
        // The 1904 system starts at 1900 serial 1462, so each serial drops by 1462, and months
        // count from January 1904.
        assertEquals(0, ChartDates.parseDate("1904-01-01", DAYS, true));
        assertEquals(45323 - 1462, ChartDates.parseDate("2024-02-01", DAYS, true));
        assertEquals("2024-02-01", ChartDates.formatValue(45323 - 1462, DAYS, true));
        assertEquals(120 * 12 + 1, ChartDates.serialToUnits(45323 - 1462, MONTHS, true));
        assertEquals(45323 - 1462, ChartDates.unitsToSerial(120 * 12 + 1, MONTHS, true));
    }

    @Test(expected = FormatException.class)
    public void serialZeroIsNoDateIn1900() throws Exception {
        new NumberFormats("yyyy-mm-dd").format(0, false);
    }
}
