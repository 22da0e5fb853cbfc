/*
 * Builds the File for a cached chart JSON of a currency pair and period under the root folder
 * chosen by FileBuilder. The name is FROM_TO.N.json, where N is the period's custom value: USD,
 * EUR and ONE_MONTH give "USD_EUR.2.json", and reverseBuild gives "EUR_USD.2.json". build also
 * stores the result for getFile.
 */
package com.obbemex.currencyexchange.chart;

import android.content.Context;

import java.io.File;

public class ChartFileBuilder extends FileBuilder {

	private final String EXTENSION = ".json";
	private File file;
	private String currencyFrom, currencyTo;
	private boolean isReverseBuild;
	private ChartPeriodType chartPeriodType;

	public ChartFileBuilder(Context context, ChartPeriodType chartPeriodType, String from, String to) {
		super(context);
		this.chartPeriodType = chartPeriodType;
		this.currencyFrom = from;
		this.currencyTo = to;
	}

	public File build() {
		try {
			String folderDirectory = getFileRootFolder();
			String fileNameWithExtension = buildFileName();
			file = new File(folderDirectory, fileNameWithExtension);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If building throws, the previously built file is returned, which is null on a first
		// call.
		return file;
	}

	public File getFile() {
		return file;
	}

	private String buildFileName() {
		String codeFrom;
		if (isReverseBuild) {
			codeFrom = currencyTo;
		} else {
			codeFrom = currencyFrom;
		}
		return codeFrom + "_" + (isReverseBuild ? currencyFrom : currencyTo) + "." + chartPeriodType.getCustomValue() + EXTENSION;
	}

	public File reverseBuild() {
		// The reversed flag is never reset, so any later build on this instance also produces the
		// swapped name.
		isReverseBuild = true;
		return build();
	}
}
