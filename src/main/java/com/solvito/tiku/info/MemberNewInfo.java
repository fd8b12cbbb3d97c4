package com.solvito.tiku.info;

/** One membership privilege: its id, name and the icons for held and not held. */
public class MemberNewInfo {
    /**
     * There are no setters and no constructor, so these fields stay 0 or null unless written by
     * reflection.
     */
    private int VipPrivilegeId;
    private String PrivilegeName;
    private String ValidIcon;
    private String InvalidIcon;

    public int getVipPrivilegeId() {
        return VipPrivilegeId;
    }

    public String getPrivilegeName() {
        return PrivilegeName;
    }

    public String getValidIcon() {
        return ValidIcon;
    }

    public String getInvalidIcon() {
        return InvalidIcon;
    }
}
