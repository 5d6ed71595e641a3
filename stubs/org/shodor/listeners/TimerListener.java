// Small working replacement for a class of the missing org.shodor library, written from this
// project's callers.
package org.shodor.listeners;

import java.awt.Event;

import org.shodor.events.TimerEvent;

/**
 * Receives the ticks of an org.shodor.util11.Timer.
 */
public interface TimerListener {
  /** @return true to get timerEventTick, false to get timerTick. */
  boolean useTimerEvents();

  void timerEventTick(TimerEvent e);

  void timerTick(Event e);
}
