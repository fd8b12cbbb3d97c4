package com.solvito.wantiku;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solvito.kuaijicy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "WTK_z_kuaijicy";
  public static final int VERSION_CODE = 5251;
  public static final String VERSION_NAME = "5.2.5.1";
}
