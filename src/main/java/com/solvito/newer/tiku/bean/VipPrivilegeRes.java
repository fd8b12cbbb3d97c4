/*
 * Holds one VIP privilege response with status fields, privilege and lock lists, trial and
 * free-use counts, a subject config, upgrade and purchase data, and three groups of per-level
 * quotas. Nothing is computed and nothing is checked: each accessor reads or writes a single
 * field, so a value stays until its setter replaces it. A nested enum gives each named privilege a
 * fixed integer code.
 */
package com.solvito.newer.tiku.bean;

import java.util.List;

/**
 * Unlike VipPriceInfo, this class does not implement Serializable, and it declares no constructor,
 * so every field starts at its Java default (0, false or null).
 */
public class VipPrivilegeRes {
    /**
     * S, MsgCode and Msg are protected, so subclasses can read and write them directly. All other
     * fields are private and are reached only through the accessors below.
     */
    protected int S;
    protected int MsgCode;
    protected String Msg;
    /**
     * The setters store the caller's list reference as it is, and the getters return that same
     * reference. A list changed through either one is therefore shared with this object. Each list
     * stays null until it is set.
     */
    private List<Integer> Pris;
    private List<Integer> Locks;

    private int HasVipPrivilege;//是否有会员
    /**
     * The 0/1 meaning exists only in this comment. The setter accepts any int, and so do the
     * setters for the other int fields used as flags, such as HasVipPrivilege and IsSetFree.
     */
    private int Triable;//是否试听（0 不试听 1 试听）
    private int TotalVip;//vip总等级
    private int IsSetFree;//学员是否免费
    private int ShowCount;//提示可用免费次数
    private List<Integer> Toasts;//返回用户免费试听次数
    private String VipType;//记录用哪种会员试听
    private String TitleDesc;
    /**
     * Starts as null, and getVipSubjectConfig returns null until setVipSubjectConfig is called.
     * HasSubjectConfig is a separate field, and no code here keeps the two in agreement.
     */
    private VipSubjectConfigInfo VipSubjectConfig;//课程配置
    private int UserVipLevel;//当前vip等级

    private boolean CanUpgrade;
    private int RemainDays;
    private double BuyAmount;
    private int BuyLength;
    private boolean HasSubjectConfig;
    private String ExpireTime;
    private int JumpVipLevel;

    /**
     * 限免倒计时时间
     */
    private double LimitCountDown;

    /**
     * 每日组卷数量
     */
    private int Level1_1;
    /**
     * Level1_2 and Level1_3 belong to the daily paper-count group named in the comment above, as
     * do Level1_1 and the suffixes _1 to _3 in the two groups that follow.
     */
    private int Level1_2;
    private int Level1_3;

    /**
     * 模考次数
     */
    private int Level2_1;
    private int Level2_2;
    private int Level2_3;

    /**
     * 查看解析次数
     */
    private int Level4_1;
    private int Level4_2;
    private int Level4_3;

    /**
     * 开通会员时所在试卷模式
     */
    private boolean UsingOpenPaper;

    public int getS() {
        return S;
    }

    public void setS(int s) {
        S = s;
    }

    public int getMsgCode() {
        return MsgCode;
    }

    public void setMsgCode(int msgCode) {
        MsgCode = msgCode;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public List<Integer> getPris() {
        return Pris;
    }

    public void setPris(List<Integer> pris) {
        Pris = pris;
    }

    public List<Integer> getLocks() {
        return Locks;
    }

    public void setLocks(List<Integer> locks) {
        Locks = locks;
    }

    public int getHasVipPrivilege() {
        return HasVipPrivilege;
    }

    public void setHasVipPrivilege(int hasVipPrivilege) {
        HasVipPrivilege = hasVipPrivilege;
    }

    public int getTriable() {
        return Triable;
    }

    public void setTriable(int triable) {
        Triable = triable;
    }

    public int getTotalVip() {
        return TotalVip;
    }

    public void setTotalVip(int totalVip) {
        TotalVip = totalVip;
    }

    public int getIsSetFree() {
        return IsSetFree;
    }

    public void setIsSetFree(int isSetFree) {
        IsSetFree = isSetFree;
    }

    public int getShowCount() {
        return ShowCount;
    }

    public void setShowCount(int showCount) {
        ShowCount = showCount;
    }

    public List<Integer> getToasts() {
        return Toasts;
    }

    public void setToasts(List<Integer> toasts) {
        Toasts = toasts;
    }

    public String getVipType() {
        return VipType;
    }

    public void setVipType(String vipType) {
        VipType = vipType;
    }

    public String getTitleDesc() {
        return TitleDesc;
    }

    public void setTitleDesc(String titleDesc) {
        TitleDesc = titleDesc;
    }

    public void setVipSubjectConfig(VipSubjectConfigInfo vipSubjectConfig) {
        VipSubjectConfig = vipSubjectConfig;
    }

    public VipSubjectConfigInfo getVipSubjectConfig() {
        return VipSubjectConfig;
    }

    public void setUserVipLevel(int userVipLevel) {
        UserVipLevel = userVipLevel;
    }

    public int getUserVipLevel() {
        return UserVipLevel;
    }

    public void setCanUpgrade(boolean canUpgrade) {
        CanUpgrade = canUpgrade;
    }

    /**
     * Boolean accessors here use the get prefix, so callers must use getCanUpgrade,
     * getHasSubjectConfig and getUsingOpenPaper, not isX names.
     */
    public boolean getCanUpgrade() {
        return CanUpgrade;
    }

    public void setRemainDays(int remainDays) {
        RemainDays = remainDays;
    }

    public int getRemainDays() {
        return RemainDays;
    }

    /**
     * BuyAmount is a double, but this setter takes an int, which is widened on assignment. For
     * example, setBuyAmount(30) stores 30.0. No accessor in this class can set a fractional
     * amount.
     */
    public void setBuyAmount(int buyAmount) {
        BuyAmount = buyAmount;
    }

    public double getBuyAmount() {
        return BuyAmount;
    }

    public void setBuyLength(int buyLength) {
        BuyLength = buyLength;
    }

    public int getBuyLength() {
        return BuyLength;
    }

    public void setHasSubjectConfig(boolean hasSubjectConfig) {
        HasSubjectConfig = hasSubjectConfig;
    }

    public boolean getHasSubjectConfig() {
        return HasSubjectConfig;
    }

    public String getExpireTime() {
        return ExpireTime;
    }

    public void setExpireTime(String expireTime) {
        ExpireTime = expireTime;
    }

    public int getJumpVipLevel() {
        return JumpVipLevel;
    }

    public void setJumpVipLevel(int jumpVipLevel) {
        JumpVipLevel = jumpVipLevel;
    }

    public void setLimitCountDown(double limitCountDown) {
        LimitCountDown = limitCountDown;
    }

    public double getLimitCountDown() {
        return LimitCountDown;
    }

    public void setLevel1_1(int level1_1) {
        Level1_1 = level1_1;
    }

    public int getLevel1_1() {
        return Level1_1;
    }

    public void setLevel1_2(int level1_2) {
        Level1_2 = level1_2;
    }

    public int getLevel1_2() {
        return Level1_2;
    }

    public void setLevel1_3(int level1_3) {
        Level1_3 = level1_3;
    }

    public int getLevel1_3() {
        return Level1_3;
    }

    public void setLevel2_1(int level2_1) {
        Level2_1 = level2_1;
    }

    public int getLevel2_1() {
        return Level2_1;
    }

    public void setLevel2_2(int level2_2) {
        Level2_2 = level2_2;
    }

    public int getLevel2_2() {
        return Level2_2;
    }

    public void setLevel2_3(int level2_3) {
        Level2_3 = level2_3;
    }

    public int getLevel2_3() {
        return Level2_3;
    }

    public void setLevel4_1(int level4_1) {
        Level4_1 = level4_1;
    }

    public int getLevel4_1() {
        return Level4_1;
    }

    public void setLevel4_2(int level4_2) {
        Level4_2 = level4_2;
    }

    public int getLevel4_2() {
        return Level4_2;
    }

    public void setLevel4_3(int level4_3) {
        Level4_3 = level4_3;
    }

    public int getLevel4_3() {
        return Level4_3;
    }

    public void setUsingOpenPaper(boolean usingOpenPaper) {
        UsingOpenPaper = usingOpenPaper;
    }

    public boolean getUsingOpenPaper() {
        return UsingOpenPaper;
    }

    /**
     * Codes run from 1 to 9 in declaration order, so each code is one more than its ordinal. For
     * example, NoAd has ordinal 4, and NoAd.value() returns 5. Anything that stores or sends codes
     * should use value(), not ordinal().
     */
    public enum VipPrivilege {
        VideoParsing(1), //视频解析
        LivePlayback(2),//直播回放
        PurchaseDiscount(3),//购课优惠
        Unlock(4),//联网解锁部分资料
        NoAd(5),//无弹窗广告
        MockParsingFree(6),//模考免解析
        MockMakeUpExam(7),//模考补考一次
        VipClock(8),//签到领VIP
        VipExcellentCourses(9);//VIP名师精品课
        /**
         * Set once by the constructor and never reassigned in this enum, so each constant keeps
         * its code.
         */
        private int value;

        VipPrivilege(int value) {
            this.value = value;
        }

        /**
         * Goes only from a constant to its code. There is no lookup from an int back to a constant
         * here, so mapping a received code means scanning values() and comparing value().
         */
        public int value() {
            return this.value;
        }
    }
}
