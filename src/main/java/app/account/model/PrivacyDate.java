/*
 * Immutable holder of three ints. The constructor stores them as given and checks no range, so any
 * values, in or out of range, reach the getters unchanged.
 */
package app.account.model;

/**
 * A calendar date of the privacy policy (month 1-12), as the game passes it to the config.
 */
public class PrivacyDate {
  private final int year;
  private final int month;
  private final int day;

  public PrivacyDate(int year, int month, int day) {
    this.year = year;
    this.month = month;
    this.day = day;
  }

  public int getYear() {
    return year;
  }

  public int getMonth() {
    return month;
  }

  public int getDay() {
    return day;
  }
}
