// Small working replacement for a class of the missing org.shodor library, written from this
// project's callers.
package org.shodor.events;

import java.util.EventObject;

import org.shodor.util11.Timer;

/**
 * One tick of a Timer, which is its source.
 */
public class TimerEvent extends EventObject {
  public TimerEvent(Timer source) {
    super(source);
  }
}
