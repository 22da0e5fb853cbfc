/*
 * Saves chart bitmaps as PNG files in a "charts" folder under the app's cache directory, reads
 * them back, and deletes old ones. Every path is the root directory plus "/" plus the name plus
 * ".png", so saveImage, getImage and toFile all point at the same file for a given name. Saving
 * does not create the folder, so createInternalDirectory must have run first; it also adds a
 * .nomedia marker. purgeChart(Context) lists the PNGs with getList and deletes those not modified
 * in the last two days. Failures come back as false or null, not as exceptions.
 */
package com.obbemex.currencyexchange.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

public class StoreImagesHelper {

  public static final String NO_MEDIA = ".nomedia"; // image prevention for media scanner
  public static final String ROOT_IMAGE_FOLDER_NAME = "charts";
  public static final String CHART_EXTENSION = ".png";
  
  public static StoreImagesHelper newInstance() {
    return new StoreImagesHelper();
  }
  
  /**
   * Returns true only if compressing and closing both finished. A missing folder makes the stream
   * constructor fail, which gives false.
   */
  public boolean saveImage(Context context, Bitmap bitmap, String imageName) {
    boolean isSaved = false;
    FileOutputStream fos;
    
    try {
      // save to internal cache directory
      File file = new File(getRootImageDirectory(context) + "/" + imageName + CHART_EXTENSION);
      fos = new FileOutputStream(file);
      // PNG is lossless, so Android ignores the quality value of 100.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
      fos.close();
      isSaved = true;
    } catch (FileNotFoundException e) {
    } catch (IOException e) {
    }
    
    return isSaved;
  }
  
  /**
   * Returns null if the file is missing or cannot be read. It is also null when decodeStream
   * cannot decode the bytes.
   */
  public Bitmap getImage(Context context, String img) {
    Bitmap bitmap = null;
    FileInputStream fis;
    
    try {
      File file = new File(getRootImageDirectory(context) + 
          "/" + img + CHART_EXTENSION);
      fis = new FileInputStream(file);
      bitmap = BitmapFactory.decodeStream(fis);
      fis.close();
    } catch (FileNotFoundException e) {
    } catch (IOException e) {
    }
    
    return bitmap;
  }
  
  /**
   * Returns true only when both the folder and its .nomedia marker exist at the end. A marker that
   * already exists counts as success.
   */
  public boolean createInternalDirectory(Context context) {    
    Boolean isExist = false;
    // Use the internal cache directory
    File folder = new File(context.getCacheDir(), ROOT_IMAGE_FOLDER_NAME);

    isExist = folder.exists();
    if (!isExist) {
      isExist = folder.mkdir();
    }
    
    if (isExist) {
      // Prevention part
      String sRootPath = getRootImageDirectory(context);
      File fileNoMedia = new File(sRootPath, NO_MEDIA);
      isExist = fileNoMedia.exists();
      
      if (!isExist) {
        try {
          isExist = fileNoMedia.createNewFile(); // create .nomedia
        } catch (IOException e) {
          isExist = false;
          e.printStackTrace();
        }
      }
    }
    
    return isExist;
  }
  
  /**
   * Has no trailing slash, so each caller adds "/" before the file name.
   */
  public String getRootImageDirectory(Context context) {
    return context.getCacheDir().getPath() + "/" + ROOT_IMAGE_FOLDER_NAME;
  }

  /**
   * listFiles returns null when the folder does not exist, so callers must check for null.
   */
  public File[] getList(Context context) {
    File folder = new File(context.getCacheDir(), ROOT_IMAGE_FOLDER_NAME);
    
    File[] fileList = folder.listFiles(new FilenameFilter() {
      public boolean accept(File dir, String filename) {
        boolean isContains = false;
        try {
          // The extension only has to appear somewhere in the name. For example, "eur.png.tmp" is
          // accepted too.
          isContains = filename.contains(CHART_EXTENSION);
        } catch (Exception e) {
        }
        return isContains;
      }
    });
    
    return fileList;
  }

  public void purgeChart(File[] files, int daysOlder) {
    long now = System.currentTimeMillis();
    // For daysOlder 2 the cutoff is now minus 172,800,000 ms. A file modified exactly at the
    // cutoff is kept, and daysOlder 0 removes every file modified before now.
    long olderThan = now - 86400000L * daysOlder; // 24 hours = 86,400,000 milliseconds
    
    for (File f : files) {
      long modTime = f.lastModified();
      if (modTime < olderThan) {
        f.delete(); // Delete it
      }
    }
  }
  
  /**
   * Returns true whenever the list could be read, even if no file was old enough to delete. It
   * returns false only when the folder is missing or cannot be listed.
   */
  public boolean purgeChart(Context context) {
    boolean isPurged = false;
    
    File[] files = getList(context);
    
    if (files != null) {
      purgeChart(files, 2); // purge files older than 2 days
      isPurged = true;
    }
    
    return isPurged;
  }
  
  /**
   * Builds the same path that saveImage writes to, without checking whether the file exists.
   */
  public File toFile(Context context, String imageName) {
    return new File(getRootImageDirectory(context) + "/" + imageName + CHART_EXTENSION);
  }
}
