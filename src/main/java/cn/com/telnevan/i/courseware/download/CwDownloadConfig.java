package cn.com.telnevan.i.courseware.download;

/**
 * Settings holder with public fields and defaults; targetDirectory stays null until set.
 */
public class CwDownloadConfig {


    public String targetDirectory = null;

    public int maxDownloadTask = 5;
    public int useNetwork;


}
