package com.solvito.tiku.info;

/** The signed-in account as ExamApplication.getAccountInfo() reads it. */
public class AccountInfo {
    /**
     * Put into each WeChatStatisticsUtils report URL.
     */
    public int userId;
    public boolean isTourist;
    public String picUrl;
}
