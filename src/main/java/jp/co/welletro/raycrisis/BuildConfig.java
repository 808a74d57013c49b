package jp.co.welletro.raycrisis;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.co.brivonor.raycrisis";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "brivonor";
  public static final int VERSION_CODE = 2623;
  public static final String VERSION_NAME = "1.0.9";
}
