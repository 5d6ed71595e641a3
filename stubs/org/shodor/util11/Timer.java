// Small working replacement for a class of the missing org.shodor library, written from this
// project's callers. It hands the ticking on to javax.swing.Timer.
package org.shodor.util11;

import java.awt.Event;
import java.util.ArrayList;
import java.util.List;

import org.shodor.events.TimerEvent;
import org.shodor.listeners.TimerListener;

/**
 * Ticks its listeners every tickLength milliseconds while started, on the AWT event thread. The
 * first tick comes one period after start.
 */
public class Timer {
  private final List<TimerListener> listeners = new ArrayList<>();
  private final javax.swing.Timer swingTimer;

  public Timer(int tickLength) {
    swingTimer = new javax.swing.Timer(tickLength, e -> tick());
  }

  public void addTimerListener(TimerListener l) {
    listeners.add(l);
  }

  public void start() {
    swingTimer.start();
  }

  public void stop() {
    swingTimer.stop();
  }

  private void tick() {
    for (TimerListener l : listeners) {
      if (l.useTimerEvents())
        l.timerEventTick(new TimerEvent(this));
      else
        l.timerTick(new Event(this, Event.ACTION_EVENT, null));
    }
  }
}
