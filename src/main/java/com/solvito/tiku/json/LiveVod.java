package com.solvito.tiku.json;

/** A recorded lesson's row in the app's database (see DatabaseUtil). */
public class LiveVod {
    /** The downloader's id the row is stored under. */
    public String vodId;
    /** The download status, a decimal string of the downloader's status code ("100" while preparing). */
    public String status;
    /** Where the finished recording lies. */
    public String localPath;
}
