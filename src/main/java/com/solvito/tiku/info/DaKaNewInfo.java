/*
 * Holds data only, with no methods; each field keeps its Java default (null, 0, false or 0.0)
 * until a parser assigns it, so an unset flag reads as false.
 */
package com.solvito.tiku.info;

/** A check-in circle, with the fields the check-in parsers set. */
public class DaKaNewInfo {
    public String CircleName;
    public String CoverPicture;
    public String CirclePicture;
    public int CircleID;
    public int TotayCheckInCount;
    public int CheckInCircleType;
    public boolean IsJoin;
    public boolean IsCheckIn;
    public boolean IsRecommend;
    public boolean HasWechatGroup;
    public int HeadMasterId;
    public int SubjectParentId;
    public int State;
    public int QualityType;
    public double Price;
    public int PriceType;
    public boolean ShowPrice;
    public boolean IsBuy;
    public int SubjectType;
}
