package com.syrorex;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
