/*
 * Declares two public int constants with distinct values, zero and one.
 */
package com.torvenix.chongya.sandbox;

public class BR {
  public static final int _all = 0;

  public static final int sandboxInstall = 1;
}
