package com.solvito.tiku.info;

/** A head master (class teacher) and the WeChat number to add. */
public class HeadMasterInfo {
    public String avatar;
    public String masterName;
    public String weChat;
    /**
     * Unset strings stay null and masterId stays 0.
     */
    public int masterId;
}
