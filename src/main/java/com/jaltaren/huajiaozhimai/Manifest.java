/*
 * Exposes a custom push-message permission name as a string constant.
 */
package com.jaltaren.huajiaozhimai;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.galvelor.nineexpress.permission.JPUSH_MESSAGE";
  }
}
