package com.solvito.tiku.info;

/** A chapter's trial settings, set by the chapter player; TrialLimitLength is in seconds. */
public class ChapterShiTingInfo {
    /**
     * Stays 0 until the chapter player sets it.
     */
    public int TrialLimitLength;
}
