package com.solvito.tiku.info;

/** The start-page ad parsed from the cached reply. */
public class AdInfo {
    /**
     * Fields missing from the reply keep Java's defaults, 0 or null.
     */
    public int adId;
    public String adTitle;
    public int isDel;
    public String adUrl;
    public int adIntentType;
    public String CourseId;
}
