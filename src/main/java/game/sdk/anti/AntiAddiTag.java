/*
 * Declares an empty marker interface with no members.
 */
package game.sdk.anti;

public interface AntiAddiTag {}
