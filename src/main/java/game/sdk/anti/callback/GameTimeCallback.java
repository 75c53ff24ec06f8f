/*
 * Listener passed an AntiAddiEvent when game time has been loaded.
 */
package game.sdk.anti.callback;

import game.sdk.anti.event.AntiAddiEvent;

public interface GameTimeCallback {
  void onGameTimeLoaded(AntiAddiEvent event);
}
