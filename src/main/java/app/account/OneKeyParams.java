/*
 * Changeable holder for three key-value pairs, filled by chained setters.
 * AccountConfig.Builder.setOneKeyConfig reads it and copies each pair into a OneKeyConfig. Pairs
 * never set stay null.
 */
package app.account;

public class OneKeyParams {
  public String firstKey;
  public String firstValue;
  public String secondKey;
  public String secondValue;
  public String thirdKey;
  public String thirdValue;

  public OneKeyParams setFirstPair(String first, String firstValue) {
    this.firstKey = first;
    this.firstValue = firstValue;
    return this;
  }

  public OneKeyParams setSecondPair(String second, String secondValue) {
    this.secondKey = second;
    this.secondValue = secondValue;
    return this;
  }

  public OneKeyParams setThirdPair(String third, String thirdValue) {
    this.thirdKey = third;
    this.thirdValue = thirdValue;
    return this;
  }
}
