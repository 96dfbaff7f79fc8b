package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.PositionRecord;
import com.tf.cvcalc.doc.chart.rec.TextRecord;
import com.tf.cvcalc.doc.chart.rec.ValueRecord;

/**
 * A text of the chart (title, axis title): its own text and place getTextRecord(), its offset
 * getOffset(), or a link to a value or category name of the data.
 */
public class AxisText {

    private final TextRecord text;
    private final PositionRecord offset;
    private final ValueRecord valueRecord;

    /**
     * References are kept as given; only text must be non-null, because getSeriesText dereferences
     * it.
     */
    public AxisText(TextRecord text, PositionRecord offset, ValueRecord valueRecord) {
        this.text = text;
        this.offset = offset;
        this.valueRecord = valueRecord;
    }

    public TextRecord getTextRecord() {
        return text;
    }

    public PositionRecord getOffset() {
        return offset;
    }

    /** The text record when it holds a text of its own, else null. */
    public TextRecord getSeriesText() {
        // A text record whose own text is null reads as null here, so callers fall back to the
        // value record.
        return text.getText() != null ? text : null;
    }

    public ValueRecord getValueRecord() {
        return valueRecord;
    }
}
