package com.solvito.newer.tiku.bean;

import java.util.List;

/**
 * The subject's membership config inside the privilege reply: each level with its privileges,
 * and the level recommended. Fields bind to the reply's keys.
 */
public class VipSubjectConfigInfo {
    /**
     * No setters: the fields are filled only by binding to the fields directly.
     */
    private List<VipNewInfo> Configs;
    private int RecommendId;

    public List<VipNewInfo> getConfigs() {
        return Configs;
    }

    public int getRecommendId() {
        return RecommendId;
    }
}
