/*
 * Holds a single custom permission name as a string constant for code that refers to it.
 */
package com.rendatia.hsjt;

public final class Manifest {
  public static final class permission {
    public static final String hsjt = "getui.permission.GetuiService.com.bilionhealth.hsjt";
  }
}
