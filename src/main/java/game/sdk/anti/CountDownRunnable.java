/*
 * One countdown tick that reposts itself every second on the owner's handler, sends reminders, and
 * finishes the countdown: with remainingTime 3, the ticks see 3, 2 and 1, and the third tick
 * finishes.
 */
package game.sdk.anti;

class CountDownRunnable implements Runnable {
  final BaseAntiAddi owner;

  CountDownRunnable(BaseAntiAddi owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    int remaining = owner.remainingTime - owner.elapsedTime;
    owner.sendRemindCallback(remaining);
    int elapsed = owner.elapsedTime + 1;
    owner.elapsedTime = elapsed;
    if (elapsed >= owner.remainingTime) {
      owner.finishCountDown();
    } else {
      owner.handler.postDelayed(this, 1000L);
    }
  }
}
