package com.tf.cvcalc.view.chart.ctrl;

import java.util.ArrayList;
import java.util.List;

/** The chart models (series groups) of a chart item view. */
public class SeriesList {
    private final List<ChartModel> models = new ArrayList<ChartModel>();

    public void add(ChartModel model) {
        models.add(model);
    }

    public int getChildCount() {
        return models.size();
    }

    public ChartModel getChild(int index) {
        return models.get(index);
    }
}
