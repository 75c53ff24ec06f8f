/*
 * Fires at 22:00 and sets the flag that blocks the countdown before notifying the owner.
 */
package game.sdk.anti;

class Till22PointRunnable implements Runnable {
  final BaseAntiAddi owner;

  Till22PointRunnable(BaseAntiAddi owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.till22PointShowing = true;
    owner.handleTill22PointFinished();
  }
}
