package com.tf.cvcalc.base.format;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Spreadsheet serial dates: days from 1900-01-01 (serial 1, with the 1900 leap-year
 * day 60 = 1900-02-29 that never was) or from 1904-01-01 (serial 0).
 */
public class SerialDates {

    private static final long BASE_1900 = LocalDate.of(1899, 12, 31).toEpochDay();
    private static final long BASE_1904 = LocalDate.of(1904, 1, 1).toEpochDay();

    private SerialDates() {
    }

    /** The serial of a calendar's date and time (the time as the fraction of a day). */
    public static double toSerial(boolean is1904, GregorianCalendar cal) {
        long day = LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH)).toEpochDay();
        long serial = is1904 ? day - BASE_1904 : day - BASE_1900;
        if (!is1904 && serial >= 60) {
            serial++;
        }
        double time = cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
        return serial + time / 86400.0;
    }

    /** The date of a serial; the 1900 leap-year day is read as 1900-02-28. */
    public static LocalDate toDate(boolean is1904, double serial) {
        long day = (long) Math.floor(serial);
        if (is1904) {
            return LocalDate.ofEpochDay(BASE_1904 + day);
        }
        return LocalDate.ofEpochDay(BASE_1900 + (day >= 60 ? day - 1 : day));
    }

    public static int getYear(boolean is1904, double serial) {
        return toDate(is1904, serial).getYear();
    }

    /** The month, 1 to 12. */
    public static int getMonth(boolean is1904, double serial) {
        return toDate(is1904, serial).getMonthValue();
    }
}
