package com.solvito.newer.tiku.bean;

import java.io.Serializable;

/** One price option of a membership level. Fields bind to the reply's keys. */
public class VipPri implements Serializable {
    /**
     * Serializable, so it can be passed as an Intent extra.
     */
    public int PriceType;
    public double Price;
    public String PriceTypeString;
    public String ShowNote;
    public boolean IsRecommend;
    public int VipLength;
}
