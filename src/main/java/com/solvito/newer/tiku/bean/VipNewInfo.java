package com.solvito.newer.tiku.bean;

import com.solvito.tiku.info.MemberNewInfo;

import java.util.List;

/** One membership level of the subject config. Fields bind to the reply's keys. */
public class VipNewInfo {
    /**
     * There are no setters, so the binder must set these private fields directly.
     */
    private int LevelId;
    private String Description;
    private boolean IsRecommend;
    private List<MemberNewInfo> Pris;

    public int getLevelId() {
        return LevelId;
    }

    public String getDescription() {
        return Description;
    }

    public boolean getIsRecommend() {
        return IsRecommend;
    }

    public List<MemberNewInfo> getPris() {
        return Pris;
    }
}
