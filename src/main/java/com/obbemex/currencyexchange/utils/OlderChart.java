/*
 * Lists the PNG chart images in the CurrencyEx/chart folder on external storage and deletes those
 * older than a given number of days. getChartFiles supplies the array that purgeChart takes.
 */
package com.obbemex.currencyexchange.utils;

import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;

public class OlderChart {
	
	public static File[] getChartFiles(){
		
		File[] files = null;
		
		// Returns null when storage is not mounted or the folder cannot be listed, and purgeChart
		// needs a non-null array, so check the result before passing it on.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			String path = Environment.getExternalStorageDirectory()
					+ "/CurrencyEx/chart";
			File backupDir = new File(path);

			if (backupDir != null) {
				files = backupDir.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String filename) {
						boolean isContains = false;
						try{
							// A plain substring test, so a name such as "a.png.bak" also passes.
							isContains = filename.contains(".png");
						}
						catch(Exception ex){
						}
						return isContains;
					}
				});
			}
		
		}
		
		return files;
		
	}
	

	
	public static void purgeChart(final File[] files, final int daysOlder){
		
		long now = System.currentTimeMillis();
		// one day in milliseconds
		long olderThan = now - (86400000L * daysOlder);
		
		for (File f : files) {
			final long modTime = f.lastModified();
			// For daysOlder 7, the cutoff is now minus 604,800,000 ms, and a lastModified of 0,
			// returned when the file cannot be read, always falls below it.
			if (modTime < olderThan)	f.delete();
		}
	}
}
