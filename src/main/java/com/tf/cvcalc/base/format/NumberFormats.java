package com.tf.cvcalc.base.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Number formats of the cells: a date pattern in spreadsheet form (y, m, d) for
 * serial dates, and the general format of numbers.
 */
public class NumberFormats {

    private final DateTimeFormatter dateFormat;

    public NumberFormats(String pattern) {
        dateFormat = DateTimeFormatter.ofPattern(pattern.replace('m', 'M'), Locale.ROOT);
    }

    /** Formats a serial date with this pattern. */
    public char[] format(int serial, boolean is1904) throws FormatException {
        if (serial < (is1904 ? 0 : 1)) {
            throw new FormatException("Not a date serial: " + serial);
        }
        return dateFormat.format(SerialDates.toDate(is1904, serial)).toCharArray();
    }

    /** The general format of a number: up to ten decimals, grouped by thousands if asked. */
    public static String formatNumber(Double value, boolean grouping) {
        if (value == null) {
            return "";
        }
        DecimalFormat f = new DecimalFormat(grouping ? "#,##0.##########" : "0.##########",
                DecimalFormatSymbols.getInstance(Locale.ROOT));
        return f.format(value);
    }
}
