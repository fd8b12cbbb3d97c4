package com.solvito.newer.tiku.bean;

/** A subject's exam date, as the exam reminder shows it. */
public class KaoShiTimeInfo {
    public int ExamDateId;
    /**
     * Kept as the text received; it is never parsed as a date.
     */
    public String ExamDate;
    public String ExamDateComment;
    public int ResourceState;
    public String GuideText;
    public String ButtonText;
}
