package quateren.opencart.doduae;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "quateren.opencart.doduae";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "doduae";
  public static final int VERSION_CODE = 117;
  public static final String VERSION_NAME = "1.6.10";
  public static final boolean DODUAE_APP = true;
}
