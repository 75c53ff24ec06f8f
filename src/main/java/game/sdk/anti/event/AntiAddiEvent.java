/*
 * Holds one play-time event: the code goes through a setter and getter, while the force-close,
 * reminder and confirmation values are public fields read and written directly.
 */
package game.sdk.anti.event;

/**
 * Play-time event handed to the game's GameTimeCallback: -5001 time up, -5002 22:00 limit,
 * -5004 guest time up, -5005 reminder (remindSeconds holds the minutes left, 30 or 15).
 */
public class AntiAddiEvent {
  private int code;
  public boolean forceClose;
  public int remindSeconds;
  /** Set when the player confirmed the limit screen. */
  public boolean expired;

  public void setCode(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
