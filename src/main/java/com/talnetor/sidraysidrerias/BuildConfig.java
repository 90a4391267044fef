package com.talnetor.sidraysidrerias;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
