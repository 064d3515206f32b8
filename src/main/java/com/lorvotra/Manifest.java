package com.lorvotra;

public final class Manifest {
  public static final class permission {
    /**
     * Permission name as a constant. It must equal the declared permission string exactly.
     */
    public static final String JPUSH_MESSAGE="com.lorvotra.permission.JPUSH_MESSAGE";
  }
}
