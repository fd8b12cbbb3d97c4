package com.solvito.newer.tiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 会员等级、会员价格信息
 */
public class VipPriceInfo implements Serializable {

    /**
     * 会员等级
     */
    public int VipLevel;

    /**
     * 等级名称
     */
    public String LevelName;

    /**
     * 是否推荐
     */
    public boolean IsRecommend;

    /**
     * 会员价格
     */
    public List<VipPri> Prices;

}
