/*
 * Static helpers for chart views: finding the AWT Frame that encloses a chart panel, building
 * title text from series text or from a value or category in ChartData, picking a label mode byte
 * from document flags, and composing a period label from a PeriodRecord. The methods keep no
 * state. getTitleText delegates to getValueText, and both value lookups and getPeriodLabel read
 * category names through ChartData.getCategoryName with true.
 */
package com.tf.cvcalc.view.chart.util;

import com.tf.cvcalc.base.format.NumberFormats;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.rec.ValueRecord;
import com.tf.cvcalc.doc.chart.rec.PeriodRecord;
import com.tf.cvcalc.doc.chart.util.ResourceStrings;
import com.tf.cvcalc.doc.chart.AxisText;
import com.tf.cvcalc.view.chart.ChartData;
import com.tf.cvcalc.view.ChartPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

public class ChartUtils {
	
	/**
     * Parent Frame 을 가져온다.
     * 
     * @return Parent Frame (없을 경우 null)
     */
	public static Frame getParentFrame(ChartPanel p) {
        if (p == null) {
            return null;
        }

        // A panel that is itself a Frame is returned directly; otherwise the cast below requires p
        // to be an AWT Component, or it throws ClassCastException.
        if (p instanceof Frame) {
            return (Frame)p;
        }

        Container pt = ((Component) p).getParent();
        // Walks up the container chain until a Frame is found; reaching the top without one gives
        // null.
        while (pt != null) {
            if (pt instanceof Frame) {
                return (Frame)pt;
            }
            pt = pt.getParent();
        }
        return null;
    }
    
    public static String getTitleText(AxisText title, ChartData chartData) {
    	String value = "";
		// Series text takes precedence over a value record, and with neither the title text is
		// empty; title itself must not be null.
		if (title.getSeriesText() != null) {
			value = title.getSeriesText().getText();
		} else if (title.getValueRecord() != null) {
			value = getValueText(title.getValueRecord(), chartData);
		} else {
			return "";
		}
		return value;
	}
    
    private static String getValueText(ValueRecord valueRecord, ChartData data) {
        short selIndexNum = valueRecord.getSeriesIndex();
        short selNum = valueRecord.getPointIndex();
        short usage = valueRecord.getUsage();
    
        // usage 4: 값 표시, 그 외: 카테고리명 표시
        if (usage == 4) {
            Double[] values = data.getValues(selIndexNum);
            // Index check: with 3 values, selNum 0 to 2 passes and 3 fails, giving empty text.
            if (values != null && values.length - 1 >= selNum) {
                if (values[selNum] != null) {
                    return NumberFormats.formatNumber(values[selNum], false);
                }
            }
        } else {
            String tmpsX = data.getCategoryName(selIndexNum, true);
            if (tmpsX != null) {
                return tmpsX;
            }
        }

        return "";
    }
    
    public static byte getLabelMode(ChartData d, ChartDocument2 cv, int categoryType, boolean isScatter) {
      
        boolean isDefaultData = cv.getDataInfo().isDefaultData();
        boolean autoTitleDelete = cv.isAutoTitleDeleted();
        boolean autoText = cv.isAutoText();
        boolean hasDataLabel = cv.hasDataLabel();
        
        // More than one series always gives mode 0, before any flag is checked.
        if(d.getChart().getSeriesList().size() > 1) {
            return 0;
        }
        
        // Flags are tested in a fixed order, so autoText wins over hasDataLabel, which wins over
        // autoTitleDelete.
        if (autoText) {
            return 1;
        } else if (hasDataLabel) {
            return 2;
        } else if (autoTitleDelete) {
            return isDefaultData ? (byte) 1
                    : (byte) 0;
            
        } else if (categoryType == 1 && !isScatter && isDefaultData) {
            return 1;
        } else {
            return 0;
        }
        
    }
    
    public static String getPeriodLabel(ChartData d, PeriodRecord pr, int seriesIndex) {
        StringBuffer result = new StringBuffer();
        
        // Period types 0 to 4 choose resource strings; any other type leaves the prefix empty, so
        // the label starts with " (".
        switch (pr.getPeriodType()) {
            case 2:
                result.append(ResourceStrings.getString((byte)3));
                break;
            case 3:
                result.append(ResourceStrings.getString((byte)4));
                break;
            case 1:
                result.append(ResourceStrings.getString((byte)2));
                break;
            case 0:
                if ((pr.getPeriodValue() == 1)) {
                    result.append(ResourceStrings.getString((byte)1));
                } else {
                    result.append(ResourceStrings.getString((byte)0));
                }
                break;
            case 4:
                byte periodValue = pr.getPeriodValue();
                String customResourceStr = ResourceStrings.getString((byte)5);
                // The template's %period% is replaced by the number, e.g. period value 3 puts "3"
                // in its place.
                result.append(customResourceStr.replaceAll("%period%", String.valueOf(periodValue)));
                break;
            default :
                break;
         }
        result.append(" (")
        	.append(d.getCategoryName(seriesIndex, true))
        	.append(")");//(period 표현 + (카테고리명))
        return result.toString();
    }
    

}
