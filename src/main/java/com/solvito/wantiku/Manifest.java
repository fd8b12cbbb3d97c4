/*
 * Permission name strings are held as constants so code can refer to these permissions by field
 * instead of retyping the literals.
 */
package com.solvito.wantiku;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.solvito.kuaijicy.permission.JPUSH_MESSAGE";
    /**
     * MiPush SDK 自定义权限申明
     */
    public static final String MIPUSH_RECEIVE = "com.solvito.kuaijicy.permission.MIPUSH_RECEIVE";
    public static final String permission = "com.solvito.custom.permission";
  }
}
