/*
 * Holds three public integer constants that other code reads by name.
 */
package app.res2;

public final class AppResIds {
  public static final int firstResId = 2131296488;

  public static final int secondResId = 2131296760;

  public static final int thirdResId = 2131296855;
}
