/*
 * Lets a component read and set the index of the current chart.
 */
package com.obbemex.currencyexchange.chart;

public interface ChartPositionCallback {
	int getChartPosition();
	void setChartPosition(int position);
}
