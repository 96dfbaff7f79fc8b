/*
 * Converts between spreadsheet serial day numbers and chart date units picked by a base unit: 0
 * keeps days, 1 counts months and 2 counts years from the 1900 or 1904 start year. unitsToSerial
 * and serialToUnits undo each other. parseDate feeds ISO text into serialToUnits, and formatValue
 * turns units back into yyyy-mm-dd text. Every call changes one shared static calendar and date
 * format, so calls must not overlap.
 */
package com.tf.cvcalc.view.chart.ctrl.util;

import com.tf.cvcalc.base.format.FormatException;
import com.tf.cvcalc.base.format.NumberFormats;
import com.tf.cvcalc.base.format.SerialDates;
import com.tf.cvcalc.doc.chart.ChartMath;
import com.tf.cvcalc.doc.chart.constant.ChartDateConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ChartDates implements ChartDateConstants {
	
	public static final long epoch1900 = new Date("1900/01/00").getTime();
	public static final long epoch1904 = new Date("1904/01/00").getTime();
	
	private static final GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance();//calendar with default time zone
	private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static final NumberFormats excelDateFormat = new NumberFormats("yyyy-mm-dd");
	
	private ChartDates() {
		
	}
	
	/**
	 * A FormatException is printed and gives an empty string instead of being thrown on.
	 */
	public static String formatValue(double num, short base, boolean is1904) {
		char[] result = {};
		try {
			int serial = ChartDates.unitsToSerial(num, base, is1904);
			result = excelDateFormat.format(serial, is1904);
		} catch (FormatException e) {
			e.printStackTrace();
		}
		return new String(result);
	}
	
	public static int parseDate(String date, short baseUnit, boolean is1904) throws ParseException, FormatException {
		Date d = isoDateFormat.parse(date);
		calendar.setTime(d);
		return serialToUnits((int)SerialDates.toSerial(is1904, calendar), baseUnit, is1904);
	}
	
	/**
	 * With base 1, a serial in March 1901 of the 1900 system gives eyear 1 and zero-based month 2,
	 * so the result is 1 * 12 + 2 = 14.
	 */
	public static int serialToUnits(double serial, short baseUnit, boolean is1904) throws FormatException {
		int year = SerialDates.getYear(is1904, serial);
		int month = SerialDates.getMonth(is1904, serial);
		int eyear = year - (is1904 ? 1904 : 1900);
		month--; //Calendar is zero based.
	switch (baseUnit) {
		case 0:
			return (int) serial;
		case 1:
			return (eyear) * 12 + month;
		case 2:
			return eyear;
	}
		throw new IllegalArgumentException("Base unit must be 0, 1, 2");
	}
	
	public static int unitsToSerial(double units, short baseUnit, boolean is1904) throws FormatException {
		calendar.set(is1904 ? 1904: 1900, 0, 1);
	switch (baseUnit) {
		case 0:
			return (int)units;
		case 1:
			// Example: units 14 moves 1900-01-01 forward to 1901-03-01, and that date's serial is
			// returned, reversing serialToUnits.
			calendar.add(Calendar.MONTH, (int) units);
			return (int) SerialDates.toSerial(is1904, calendar);
		case 2:
			calendar.add(Calendar.YEAR, (int) units);
			return (int) SerialDates.toSerial(is1904, calendar);
		}
		throw new IllegalArgumentException("base unit must be 0,1,2");
	}
	
	public static short daysInUnit(short baseUnit) {
		switch (baseUnit) {
			case 0:
				return 1;
			case 1:
				// 28 is the length of the shortest month.
				return 28;
			case 2:
				return 365;
		}
		throw new IllegalArgumentException("Base unit must be 0, 1, 2");
	}
	
	public static double powerOfTen(double dbl) {
		// The cast truncates toward zero, so 2.7 gives 100 and -1.5 gives 0.1.
		int exponent = (int) dbl;
		
		return Math.pow(10, exponent);
	}
	
	/**
	 * Logarithm with base 10
	 * 
	 * @param preferFloor true to use floor, otherwise it will be ceiling.
	 * */
	public static int log10Exponent(double value, boolean preferFloor) {
		// The 5e-9 nudge lets a logarithm that rounding left just below a whole number floor to
		// that number.
		int result = (int) Math.floor(ChartMath.log10(value) + 5e-9);
		if (preferFloor) {
			return result;
		}
		
		// On the ceiling path, 250 floors to 2, 10^2 is not 250, so 3 is returned; an exact power
		// such as 100 keeps 2.
		if (Math.pow(10, result) == value) {
			return result;
		} else {
			return (int) Math.ceil(ChartMath.log10(value) + 5e-9);
		}
	}
}
