/*
 * Checks ChartUtils' title text and trend line labels against the series names and values of a
 * laid-out two-series bar chart.
 */
package com.tf.cvcalc.view.chart.util;

import static org.junit.Assert.assertEquals;

import com.tf.cvcalc.doc.chart.AxisText;
import com.tf.cvcalc.doc.chart.rec.PeriodRecord;
import com.tf.cvcalc.doc.chart.rec.TextRecord;
import com.tf.cvcalc.doc.chart.rec.ValueRecord;
import com.tf.cvcalc.doc.chart.rec.charttype.BarChartRecord;
import com.tf.cvcalc.view.chart.ChartComponent;
import com.tf.cvcalc.view.chart.ChartData;
import com.tf.cvcalc.view.chart.Charts;
import org.junit.Test;

public class ChartUtilsTest {
    /** Series S1, S2 over categories C1..C3. */
    private final ChartData data = new ChartComponent(Charts.document(new BarChartRecord((byte) 0),
            Charts.values(10, 20, 30), Charts.values(2.5, 5, 25)), 640, 400).layoutChart().getData();

    /**
     * Wraps the text and the optional link record in an AxisText and resolves its title against
     * data.
     */
    private String title(String text, ValueRecord link) {
        return ChartUtils.getTitleText(new AxisText(new TextRecord(text, 0, 0), null, link), data);
    }

    @Test
    public void titleTextFromEachSource() {
        // Text of its own wins over the link. With no text, link (1, 0, 4) gives 2.5, found only
        // as S2's first value. With neither text nor link, the title is empty.
        assertEquals("Sales", title("Sales", new ValueRecord((short) 1, (short) 0, (short) 4)));
        assertEquals("2.5", title(null, new ValueRecord((short) 1, (short) 0, (short) 4)));
        // a linked title (usage 1) shows the name of its series, as a spreadsheet's automatic title does
        assertEquals("S2", title(null, new ValueRecord((short) 1, (short) 0, (short) 1)));
        assertEquals("", title(null, null));
    }

    @Test
    public void periodLabelForEachPeriodTypeNamesTheSeries() {
        // Each row holds the period type, a second byte and the expected label. The second byte
        // appears as the moving average's period for type 4, and type 0 reads Linear with 1 but
        // Poly. with 3.
        String[][] expected = { { "0", "1", "Linear (S2)" }, { "0", "3", "Poly. (S2)" }, { "1", "0", "Expon. (S2)" },
                { "2", "0", "Log. (S2)" }, { "3", "0", "Power (S2)" }, { "4", "3", "3 per. Mov. Avg. (S2)" } };
        for (String[] e : expected) {
            PeriodRecord period = new PeriodRecord(Byte.parseByte(e[0]), Byte.parseByte(e[1]));
            assertEquals(e[2], ChartUtils.getPeriodLabel(data, period, 1));
        }
    }
}
