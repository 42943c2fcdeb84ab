// Stand-in for MPAndroidChart's PercentFormatter: "33.3 %" when the chart shows percentages.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

public class PercentFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");
    private final PieChart chart;

    public PercentFormatter(PieChart chart) {
        this.chart = chart;
    }

    /**
     * Unlike MPAndroidChart, this drops " %" when percentages are off.
     */
    public String getFormattedValue(float value) {
        return chart == null || chart.isUsePercentValuesEnabled() ? format.format(value) + " %" : format.format(value);
    }
}
