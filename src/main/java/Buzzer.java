import java.applet.AudioClip;
import java.awt.Event;

import org.shodor.events.TimerEvent;
import org.shodor.listeners.TimerListener;
import org.shodor.util11.Timer;

public class Buzzer implements TimerListener
{
  private AudioClip clip;
  private Timer buzzerTimer;

  public Buzzer(int tickLength)
  {
    buzzerTimer = new Timer(tickLength);
    buzzerTimer.addTimerListener(this);
  }

  public void soundBuzzer(AudioClip clip)
  {
    this.clip = clip;
    buzzerTimer.start();
  }

  public boolean useTimerEvents()
  {
    return true;
  }

  public void timerEventTick(TimerEvent evt)
  {
    playSound();
  }

  public synchronized void timerTick(Event evt)
  {}

  /**
   * Stopping first plays the clip once per soundBuzzer call, one tick later; clip must not be
   * null.
   */
  private void playSound()
  {
    buzzerTimer.stop();
    clip.play();
  }
}
