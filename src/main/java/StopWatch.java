/*
 * A stopwatch applet, also runnable as a desktop application through main, that counts up from
 * zero or down from an entered time, records readings and sounds a buzzer either once at a set
 * time or at repeating intervals. init builds the AWT layout and loads two audio clips. Start
 * stores the wall clock in start, and each tick of timer redraws the canvas from elapsed plus or
 * minus the time since start, checking buzzerTime along the way. Stopping folds the run into
 * elapsed, so elapsed is the only record of time between runs. A count-down that reaches zero
 * stops the watch and hands control to alarmTimer, whose ticks ring and flash the display a fixed
 * number of times. The Set Buzzer button's label doubles as the flag that a buzzer is set, and
 * resetBuzzerTime tells the next start to recompute the first interval mark.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import org.shodor.events.TimerEvent;
import org.shodor.gui11.MenuCreator;
import org.shodor.gui11.MsgWindow;
import org.shodor.gui11.NumInput;
import org.shodor.gui11.ShodorApplicationFrame;
import org.shodor.gui11.ShodorCopyright;
import org.shodor.gui11.TextCanvas;
import org.shodor.io.ResourceRetriever;
import org.shodor.layout.HStackLayout;
import org.shodor.layout.StackLayout;
import org.shodor.listeners.TimerListener;
import org.shodor.util11.Timer;

/**
 * Stopwatch.
 * 
 */
public class StopWatch
    extends Applet
    implements ActionListener, TimerListener, ItemListener {
  public final static int NORMAL_FONT_SIZE = 60;
  public final static int LARGE_FONT_SIZE = 75;
  public final static int HUGE_FONT_SIZE = 90;

  private static boolean isApplication = false;

  /**
   * Widest reading the display shows; it sizes the stopwatch canvas at the largest font and the
   * width of the recorded-times area.
   */
  private final String LONG_STRING = "00:00:00.0";
  /**
   * Number of alarm rings: goOff calls alarm once at once and alarmTimer calls it on each later
   * tick, and the call after the sixth ring shuts the timer down.
   */
  private final int NUM_BEEPS = 6;
  private final String VOLUME_MESSAGE =
      "Make sure the sound is on and volume is turned up.";
  /**
   * The button label is the buzzer state: BUZZER_MODIFY means a buzzer is set, BUZZER_SET means
   * none is, and several methods branch on comparing the label with these strings.
   */
  private final String BUZZER_MODIFY = "Buzzer On, Click to Modify";
  private final String BUZZER_SET = "Buzzer Off, Click to Set";

  /**
   * Wall-clock milliseconds at the last start; it only has meaning while timing is true.
   */
  private long start;
  /**
   * When counting down, this holds the time still remaining, and stopWatch clamps it at zero.
   */
  private long elapsed; // Elapsed time in milliseconds
  /**
   * Reading in milliseconds at which the buzzer next sounds; zero means no buzzer is set. In
   * Intervals mode it moves by buzzerInterval after each ring.
   */
  private long buzzerTime;
  private boolean timing = false;
  /**
   * Copied from the arrow canvas at each start; the arrow is disabled while running, so the
   * direction cannot change during a run.
   */
  private boolean countUp = true;
  /**
   * Set once an alarm has run and cleared by the next start; while set, a font change rebuilds the
   * canvas buffer first.
   */
  private boolean alarmStarted = false;
  private int beepsSoFar; // Records the number of beeps that have sounded.
  /**
   * Length of one interval, equal to the buzzer field value in milliseconds when the buzzer was
   * set.
   */
  private double buzzerInterval;
  /**
   * Index 0 is a single ring at buzzerTime and index 1 repeats every buzzerInterval; other code
   * compares the selected item against these entries by reference.
   */
  private String[] options = {
      "Specified Time", "Intervals"};

  /**
   * When true, the next start in Intervals mode recomputes buzzerTime as one interval away from
   * the current elapsed value. Setting the time, resetting, changing direction, setting or
   * clearing the buzzer and the alarm all raise it.
   */
  private boolean resetBuzzerTime = true;
  /**
   * Starts at the huge size so it matches cbHuge, the box checked by default.
   */
  private Font font = new Font("Monospaced", Font.PLAIN, HUGE_FONT_SIZE);

  private TextCanvas tcColon;
  private TextCanvas tcColon2;
  private TextCanvas buzzerColon;
  private TextCanvas buzzerColon2;
  private TextCanvas tcBuzzerInstructions;

  private Timer timer;
  private Timer alarmTimer;

  private StopWatchCanvas swCanvas;
  private ArrowCanvas arrowCanvas;
  private Button bStartStop;
  private Button bReset;
  private Button bRecord;
  private Button bSetTime;
  private Button bClearTimes;
  private Button bSetBuzzer;
  private TextArea taTimes;
  private Checkbox cbNormal;
  private Checkbox cbLarge;
  private Checkbox cbHuge;
  private Checkbox cbAlarmOnOff;
  private CheckboxGroup fontSizeGroup;
  private NumInput niHour;
  private NumInput niMinute;
  private NumInput niSecond;
  private NumInput buzzerHour;
  private NumInput buzzerMinute;
  private NumInput buzzerSecond;
  /**
   * Field named in the last validation error, given focus again when the message window is closed.
   */
  private NumInput selectedTextbox;
  private Choice cboBuzzerOptions;
  /**
   * Error message window; oops only creates a new one when this is null or hidden.
   */
  MsgWindow msg;

  private Buzzer b1;
  private AudioClip alarmRing;
  private AudioClip buzzer;

  @Override
  public void init() {
    setBackground(Color.white);
    b1 = new Buzzer(100);

    // Drives display updates; its ticks do nothing unless timing is true.
    timer = new Timer(100);
    timer.addTimerListener(this);

    niHour = new NumInput("00");
    niMinute = new NumInput("00");
    niSecond = new NumInput("00.0");
    tcColon = new TextCanvas(":", 7, 30, 2);
    tcColon2 = new TextCanvas(":", 7, 30, 2);

    bSetTime = new Button("Set Time");
    bSetTime.addActionListener(this);

    buzzerHour = new NumInput("00");
    buzzerMinute = new NumInput("00");
    buzzerSecond = new NumInput("00.0");
    buzzerColon = new TextCanvas(":", 7, 30, 2);
    buzzerColon2 = new TextCanvas(":", 7, 30, 2);

    cboBuzzerOptions = new Choice();
    for (int i = 0; i < options.length; i++)
      cboBuzzerOptions.addItem(options[i]);

    bSetBuzzer = new Button(BUZZER_SET);
    bSetBuzzer.addActionListener(this);

    Panel pSetTime = new Panel();
    pSetTime.setLayout(new FlowLayout(FlowLayout.CENTER));

    TextCanvas tc3 = new TextCanvas("Time HH:MM:SS.S", 150, 40, 2);
    tc3.setHardFont(new Font("Dialog", Font.BOLD, 16));
    pSetTime.add(tc3);

    Panel pCustomizeTime = new Panel();
    pCustomizeTime.setLayout(new FlowLayout(FlowLayout.CENTER));
    pCustomizeTime.add(niHour);
    pCustomizeTime.add(tcColon);
    pCustomizeTime.add(niMinute);
    pCustomizeTime.add(tcColon2);
    pCustomizeTime.add(niSecond);

    Panel pSetTimePanel = new Panel();
    pSetTimePanel.setLayout(new StackLayout("Center"));
    pSetTimePanel.add(pSetTime); //Time heading
    pSetTimePanel.add(pCustomizeTime); //Time Entry
    pSetTimePanel.add(bSetTime); //SetTime

    swCanvas = new StopWatchCanvas(font);

    // Sized from the widest reading in the huge font, so every reading fits at every size.
    swCanvas.setSize(getFontMetrics(font).stringWidth(LONG_STRING),
        getFontMetrics(font).getHeight());

    arrowCanvas = new ArrowCanvas();
    arrowCanvas.setSize(120, getFontMetrics(font).getHeight());

    bStartStop = new Button("Start");
    bStartStop.addActionListener(this);

    bReset = new Button("Reset");
    bReset.addActionListener(this);

    bRecord = new Button("Record");
    bRecord.addActionListener(this);

    //Button pannel
    Panel pButton = new Panel();
    pButton.setLayout(new GridLayout(1, 3));
    pButton.add(bStartStop);
    pButton.add(bReset);
    pButton.add(bRecord);

    bClearTimes = new Button("Clear Times");
    bClearTimes.addActionListener(this);

    // Fifteen columns wider than one reading, leaving room for longer lines.
    taTimes = new TextArea(5, LONG_STRING.length() + 15);

    Panel pTitleContainer = new Panel();
    pTitleContainer.setLayout(new HStackLayout());

    Panel pTimeTitle = new Panel(new StackLayout("North"));
    pTimeTitle.add(new Label("Recorded Times:  "), "South");

    Panel pTitleButton = new Panel(new StackLayout("North"));
    pTitleButton.add(bClearTimes, "North");

    pTitleContainer.add(pTimeTitle);
    pTitleContainer.add(pTitleButton);

    //Buzzer on panel
    Panel pBuzzerTime = new Panel();
    pBuzzerTime.setLayout(new FlowLayout(FlowLayout.CENTER));
    pBuzzerTime.add(buzzerHour);
    pBuzzerTime.add(buzzerColon);
    pBuzzerTime.add(buzzerMinute);
    pBuzzerTime.add(buzzerColon2);
    pBuzzerTime.add(buzzerSecond);
    pBuzzerTime.add(cboBuzzerOptions);

    Panel pBuzzerPanel = new Panel();
    pBuzzerPanel.setLayout(new StackLayout("Center"));
    pBuzzerPanel.add("Center", new Label("Buzzer Time"));
    pBuzzerPanel.add(pBuzzerTime);
    pBuzzerPanel.add(bSetBuzzer);
    cbAlarmOnOff = new Checkbox("Sound Time Expired Alarm.", true);
    cbAlarmOnOff.addItemListener(this);
    pBuzzerPanel.add("Center", cbAlarmOnOff);
    tcBuzzerInstructions = new TextCanvas(VOLUME_MESSAGE, 300, 30, 2);
    pBuzzerPanel.add("Center", tcBuzzerInstructions);

    setLayout(new StackLayout("Center"));

    Panel pTime = new Panel(new BorderLayout());
    Panel pTimePanel1 = new Panel();
    Panel pTimePanel2 = new Panel();
    Panel pTimePanel3 = new Panel();
    pTimePanel1.add(new Label("                     "));
    pTimePanel2.add(swCanvas);
    pTimePanel3.add(arrowCanvas);
    pTime.add(pTimePanel1, "West");
    pTime.add(pTimePanel2, "Center");
    pTime.add(pTimePanel3, "East");

    Panel pTimes = new Panel();
    pTimes.add(new Label("  "));
    pTimes.add(taTimes);
    pTimes.add(new Label("  "));

    fontSizeGroup = new CheckboxGroup();
    cbNormal = new Checkbox("Normal", false, fontSizeGroup);
    cbLarge = new Checkbox("Large", false, fontSizeGroup);
    cbHuge = new Checkbox("Huge", true, fontSizeGroup);
    cbNormal.addItemListener(this);
    cbLarge.addItemListener(this);
    cbHuge.addItemListener(this);

    Panel pFontSizePanel = new Panel(new HStackLayout("North"));
    pFontSizePanel.add("East", cbNormal);
    pFontSizePanel.add("Center", cbLarge);
    pFontSizePanel.add("West", cbHuge);

    //Container Panel
    Panel pAllButtonPanel = new Panel(new StackLayout("Center"));
    pAllButtonPanel.add("Center", pTitleContainer);
    pAllButtonPanel.add("Center", taTimes);

    Panel pButtonsAndTimer = new Panel(new HStackLayout("Center"));
    pButtonsAndTimer.add(pAllButtonPanel);
    pButtonsAndTimer.add(new TextCanvas("", 20, 20, 2));
    pButtonsAndTimer.add(pBuzzerPanel);

    add("Center", pSetTimePanel);
    add("Center", pFontSizePanel);
    add("Center", pTime);
    add("Center", pButton);
    add(new Label(""));
    add(new Label(""));
    add("Center", pButtonsAndTimer);

    elapsed = 0;
    Panel bottomPanel = new Panel();
    bottomPanel.add(new ShodorCopyright(this));
    add(bottomPanel);
    validate();

    // Runs after validate(), so the layout has been applied before the canvas builds its buffer
    // and shows the zero reading.
    swCanvas.initGrafBuf();
    swCanvas.setTime(elapsed);
    alarmRing = ResourceRetriever.getAudioClip(this, "alarmring.au");
    buzzer = ResourceRetriever.getAudioClip(this, "buzzer.au");

    // A clip that fails to load only prints a warning; the applet still starts.
    if (alarmRing == null)
      System.out.println("WARNING:  Could not load alarm ring tone.");
    if (buzzer == null)
      System.out.println("WARNING:  Could not load buzzer tone.");
    swCanvas.repaint();
    arrowCanvas.repaint();
  }

  @Override
  public void stop() {
    // Leaving the page stops the count and any ringing alarm, so no timer keeps firing.
    stopWatch();
    if (alarmTimer != null)
      alarmTimer.stop();
    alarmTimer = null;
  }

  @Override
  public boolean useTimerEvents() {
    return true;
  }

  @Override
  public void timerEventTick(TimerEvent e) {
    // Two timers share this listener; the event source tells a display tick from an alarm tick.
    if (e.getSource() == timer) {
      // A tick that arrives after the stop is ignored, so the display keeps the value stopWatch
      // set.
      if (!timing)
        return;

      if (countUp) {
        // The reading is never stored during a run; it is rebuilt on each tick from elapsed and
        // the wall clock.
        swCanvas.setTime(elapsed + (System.currentTimeMillis() - start));
        long displayTime = elapsed + (System.currentTimeMillis() - start);
        // Intervals while counting up: once the reading passes buzzerTime it rings and moves the
        // mark forward. With a 5000 ms interval from zero, it rings at 5000, then the mark becomes
        // 10000, then 15000.
        if (cboBuzzerOptions.getSelectedItem() == options[1]
            && displayTime >= buzzerTime && buzzerTime > 0) {
          b1.soundBuzzer(buzzer);
          buzzerTime += buzzerInterval;
        } else if (cboBuzzerOptions.getSelectedItem() == options[0]
            && displayTime <= buzzerTime && displayTime >= buzzerTime - 200) {
          // Specified Time rings on every tick whose reading falls in the 200 ms window ending at
          // buzzerTime; with buzzerTime 30000 that is any reading from 29800 to 30000.
          b1.soundBuzzer(buzzer);
        }
      } else {
        // Counting down, elapsed is the time left at the start, so the reading falls as wall-clock
        // time passes.
        long displayTime = elapsed - (System.currentTimeMillis() - start);
        //Format for count down display
        swCanvas.setTime(displayTime);
        // Reaching zero stops without re-enabling the buzzer controls; alarm enables them again
        // after its last ring.
        if (displayTime <= 0) {
          stopWatch(false);
          goOff();
        } else {
          // Intervals while counting down move the mark down. From 60000 with a 15000 interval the
          // marks are 45000, 30000 and 15000; the mark then becomes 0, the buzzerTime > 0 test
          // fails, and the zero reading runs the alarm.
          if (cboBuzzerOptions.getSelectedItem() == options[1]
              && displayTime <= buzzerTime && buzzerTime > 0) {
            b1.soundBuzzer(buzzer);
            buzzerTime -= buzzerInterval;
          } else if (cboBuzzerOptions.getSelectedItem() == options[0]
              && displayTime <= buzzerTime && displayTime >= buzzerTime - 200) {
            b1.soundBuzzer(buzzer);
          }
        }
      }
      swCanvas.repaint();
    } else if (e.getSource() == alarmTimer) {
      alarm();
    }
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // An alarm inverts the canvas image, so the buffer is rebuilt before the new font is applied.
    if (alarmStarted)
      swCanvas.initGrafBuf();

    if (e.getSource() == cbNormal)
      swCanvas.setFontSize(NORMAL_FONT_SIZE);

    if (e.getSource() == cbLarge)
      swCanvas.setFontSize(LARGE_FONT_SIZE);

    if (e.getSource() == cbHuge)
      swCanvas.setFontSize(HUGE_FONT_SIZE);

    if (e.getSource() == cbAlarmOnOff) {
      // Turning the alarm off clears the volume hint only when no buzzer is set, since a buzzer
      // still needs sound.
      if (cbAlarmOnOff.getState())
        tcBuzzerInstructions.setText(VOLUME_MESSAGE);
      else if (!cbAlarmOnOff.getState() && buzzerTime == 0)
        tcBuzzerInstructions.setText("");
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // In application mode the exit menu item is handled here first and needs no further
    // processing.
    if (isApplication && MenuCreator.processExitEvent(e)) {
      return;
    }

    if (e.getSource() == bStartStop) {
      if (timing) {
        stopWatch();
        // Stopping enables the buzzer fields only when no buzzer is set; while one is set they
        // stay locked until it is cleared.
        if (bSetBuzzer.getLabel().equalsIgnoreCase(BUZZER_SET)) {
          enableBuzzer(true);
        }
      } else {
        startWatch();
      }
    } else if (e.getSource() == bReset) {
      resetWatch();
      // Reset also reloads a set buzzer from its fields, so an interval schedule restarts from its
      // first mark.
      if (bSetBuzzer.getLabel().equalsIgnoreCase(BUZZER_MODIFY))
        setBuzzer();
    } else if (e.getSource() == bSetTime
        && checkTime(niHour, niMinute, niSecond, "Time Input Error")) {
      setTime();
      // Setting a new time restarts a set interval buzzer so its marks are counted from the new
      // value.
      if (cboBuzzerOptions.getSelectedItem() == options[1]
          && bSetBuzzer.getLabel().equalsIgnoreCase(BUZZER_MODIFY)) {
        setBuzzer();
      }
    } else if (e.getSource() == bRecord) {
      // Records the reading the canvas shows now, whether or not the watch is running.
      taTimes.append("\n" + swCanvas.getTimeString());
    } else if (e.getSource() == bClearTimes) {
      taTimes.setText("");
    } else if (e.getSource() == bSetBuzzer
        && checkTime(buzzerHour, buzzerMinute, buzzerSecond,
            "Buzzer Input Error")) {
      checkBuzzer();
    } else if (e.getSource() == msg && e.getID() == -1) {
      // Return focus to the field that caused the error message.
      if (selectedTextbox != null) {
        selectedTextbox.requestFocus();
        selectedTextbox.selectAll();
      }
    }
  }

  @Override
  public synchronized void timerTick(Event e) {
  }

  /**
   * Runs once when a count-down reaches zero.
   */
  private void goOff() {
    // The ring count restarts and a set buzzer's schedule is reloaded for the next run.
    beepsSoFar = 0;
    resetBuzzerTime = true;
    if (bSetBuzzer.getLabel().equalsIgnoreCase(BUZZER_MODIFY))
      setBuzzer();
    // A one-second ring timer is built for each alarm; startWatch refuses to start while it is
    // non-null.
    alarmTimer = new Timer(1000);
    alarmTimer.addTimerListener(this);
    alarm();
    alarmTimer.start();
    alarmStarted = true;
  }

  public void alarm() {
    // The call after the last ring disposes of the timer and returns the buzzer controls to the
    // user.
    if (beepsSoFar >= NUM_BEEPS) {
      if (alarmTimer != null) {
        alarmTimer.stop();
      }
      alarmTimer = null;
      bSetBuzzer.setEnabled(true);
      if (bSetBuzzer.getLabel() == BUZZER_SET) {
        enableBuzzer(true);
      }
      return;
    }

    // With the alarm box unchecked the display still flashes, but no sound plays.
    if (cbAlarmOnOff.getState())
      b1.soundBuzzer(alarmRing);
    swCanvas.invertImage();
    beepsSoFar++;
  }

  /**
   * Purpose: To start the stopwatch counting.
   */
  private void startWatch() {
    // Start is ignored while running or while an alarm is still ringing.
    if (timing || alarmTimer != null)
      return;

    // The buzzer cannot be changed during a run.
    bSetBuzzer.setEnabled(false);
    enableBuzzer(false);

    // Stop any possible alarm timer.
    if (alarmTimer != null) {
      alarmTimer.stop();
    }
    alarmTimer = null;
    alarmStarted = false;

    swCanvas.initGrafBuf();

    timing = true;
    bStartStop.setLabel("Stop");
    arrowCanvas.setEnabled(false);

    boolean previousCountUp = countUp;
    // Direction is read only here, so the arrow's state at start decides the whole run.
    countUp = arrowCanvas.up;

    // Switching direction makes the old interval mark meaningless, so it is recomputed.
    if (previousCountUp != countUp) {
      resetBuzzerTime = true;
    }

    start = System.currentTimeMillis();
    timer.start();

    // With no buzzer set there is no mark to recompute, and the flag is dropped.
    if (buzzerTime <= 0) {
      resetBuzzerTime = false;
    }
    // A count-down from 60000 with a 15000 interval puts the first mark at 45000; a count-up from
    // 20000 puts it at 35000.
    if (!countUp && cboBuzzerOptions.getSelectedItem() == options[1]
        && resetBuzzerTime) {

      buzzerTime = (long) (elapsed - buzzerInterval);
      resetBuzzerTime = false;
    }
    if (countUp && cboBuzzerOptions.getSelectedItem() == options[1]
        && resetBuzzerTime) {
      buzzerTime = (long) (elapsed + buzzerInterval);
      resetBuzzerTime = false;
    }
  }

  /**
   * Purpose: To stop the stopwatch counting.
   */
  public void stopWatch() {
    // Public entry point that also lets the user change the buzzer afterwards.
    stopWatch(true);
  }

  /**
   * Purpose: To stop the stopwatch counting.
   * 
   * @param b whether to enable the buzzer.
   */
  private void stopWatch(boolean b) {
    if (!timing)
      return;

    timing = false;
    bStartStop.setLabel("Start");
    // Passing false keeps Set Buzzer disabled, which the count-down expiry uses while the alarm
    // rings.
    bSetBuzzer.setEnabled(b);
    if (bSetBuzzer.getLabel().equalsIgnoreCase(BUZZER_SET)) {
      enableBuzzer(b);
    }

    long current = System.currentTimeMillis();
    if (countUp) {
      // Folds this run into the running total; stopping and starting again keeps adding to it.
      elapsed += (current - start);
    } else {
      // A tick may come slightly late, so the remaining time is clamped at zero instead of going
      // negative.
      elapsed = Math.max(elapsed - (current - start), 0);
    }
    //Stop the timer
    timer.stop();
    arrowCanvas.setEnabled(true);
    swCanvas.setTime(elapsed);
    swCanvas.repaint();
  }

  /* Purpose: To reset the stopwatch. */
  private void resetWatch() {
    if (timing)
      stopWatch();
    elapsed = 0;
    // Zeroing elapsed invalidates any interval mark based on it.
    resetBuzzerTime = true;
    swCanvas.initGrafBuf();
    swCanvas.setTime(elapsed);
    swCanvas.repaint();
  }

  /**
   * Purpose: To set the elapsed time of the stopwatch.
   */
  private void setTime() {
    // Ignored while running, since elapsed is only stored between runs.
    if (timing)
      return;
    resetBuzzerTime = true;
    swCanvas.initGrafBuf();
    double dHour = niHour.getInt();
    double dMin = niMinute.getInt();
    double dSec = niSecond.getDouble();
    double realTime = dHour * 60;
    realTime = dMin + realTime;
    realTime = realTime * 60 * 1000;
    realTime = realTime + (dSec * 1000);
    // Rounded to tenths of a second: 0:1:30.25 gives 60000 plus 30250, which is 90250 ms; 902.5
    // rounds to 903, giving 90300.
    realTime = 100 * Math.round(realTime / 100);
    elapsed = (long) realTime;
    swCanvas.setTime(elapsed);
    swCanvas.repaint();
  }

  /**
   * Purpose: To check and see whether the time set in the input fields is valid.
   * 
   * @param iHour is the hour input field.
   * @param iMinute is the minute input field.
   * @param iSecond is the second input field.
   * @param title is the title of the error message window.
   * @return true if the time is valid. false if it is invalid.
   */
  public boolean checkTime(NumInput iHour, NumInput iMinute, NumInput iSecond,
      String title) {
    // No input is accepted while running, which also blocks Set Time and Set Buzzer.
    if (timing)
      return false;
    String sHour = iHour.getText().trim();
    String sMin = iMinute.getText().trim();
    String sSec = iSecond.getText().trim();
    int iHr;
    int iMin;
    double dSec;
    // Blank fields are filled with zeros so they parse as zero.
    if (sHour.length() < 1)
      iHour.setText("00");
    if (sMin.length() < 1)
      iMinute.setText("00");
    if (sSec.length() < 1)
      iSecond.setText("00.0");
    // Lengths were taken before the blanks were filled, so a field filled here is not padded a
    // second time; a one-character field gets a leading zero, as 5 becomes 05.
    if (sHour.length() == 1)
      iHour.setText("0" + iHour.getText());
    if (sMin.length() == 1)
      iMinute.setText("0" + iMinute.getText());
    // Seconds without a decimal point get one, as 7 becomes 7.0.
    if (iSecond.getText().indexOf(".") == -1)
      iSecond.setText(iSecond.getText() + ".0");
    try {
      iHr = iHour.getInt();
    } catch (NumberFormatException e) {
      selectedTextbox = iHour;
      // NumInput reports decimals with its own message, which gets a specific error text.
      if (e.getMessage().equals(NumInput.NUMDECIMAL)) {
        oops("The hour field may not contain decimals.", title);
      } else {
        oops("I cannot understand the hour field " + iHour.getText()
            + ".  Please check your input and try again.", title);
      }
      return false;
    }
    try {
      iMin = iMinute.getInt();
    } catch (NumberFormatException e) {
      selectedTextbox = iMinute;
      if (e.getMessage().equals(NumInput.NUMDECIMAL)) {
        oops("The minute field may not contain decimals.", title);
      } else {
        oops("I cannot understand the minute field " + iMinute.getText()
            + ".  Please check your input and try again.", title);
      }

      return false;
    }
    try {
      dSec = iSecond.getDouble();
    } catch (NumberFormatException e) {
      selectedTextbox = iSecond;
      oops("I cannot understand the second field " + iSecond.getText()
          + ".  Please check your input and try again.", title);
      return false;
    }

    // A seconds value that rounds below 10 is left-padded to four characters, so 5.0 becomes 05.0.
    int temp = (int) Math.round(iSecond.getDouble());
    temp = temp / 10;
    if (temp < 1) {
      while (iSecond.getText().trim().length() < 4)
        iSecond.setText("0" + iSecond.getText());
    }
    iHr = iHour.getInt();
    iMin = iMinute.getInt();
    dSec = iSecond.getDouble();

    if (iHr < 0 || iMin < 0 || dSec < 0) {
      if (iHr < 0) {
        selectedTextbox = iHour;
      } else if (iMin < 0) {
        selectedTextbox = iMinute;
      } else if (dSec < 0) {
        selectedTextbox = iSecond;
      }
      oops("You man not have a time input of less than zero", title);
      return false;
    }
    // The limits are inclusive: 24 hours, 60 minutes and 60 seconds are accepted, and only larger
    // values are rejected.
    if (iHr > 24 || iMin > 60 || dSec > 60) {
      if (iHr > 24) {
        selectedTextbox = iHour;
        oops("You may not have an input greater than 24 hours.", title);
      } else if (iMin > 60) {
        selectedTextbox = iMinute;
        oops("You may not have an input greater than 60 minutes.", title);
      } else if (dSec > 60) {
        selectedTextbox = iSecond;
        oops("You may not have an input greater than 60 seconds.", title);
      }
      return false;
    }
    return true;
  }

  public void oops(String s) {
    oops(s, "Error");
  }

  public void oops(String s, String title) {
    // While a message is showing, later errors are dropped rather than stacked.
    if (msg == null || !msg.isShowing()) {
      msg = new MsgWindow(MsgWindow.getFrame(getParent()), title, s);
      msg.addActionListener(this);
      msg.setVisible(true);
    }
  }

  private void checkBuzzer() {
    // The button toggles: with a buzzer set it clears it, otherwise it reads the fields and checks
    // the result.
    if (bSetBuzzer.getLabel().equalsIgnoreCase(BUZZER_MODIFY)) {
      clearBuzzer();
      bSetBuzzer.setLabel(BUZZER_SET);
      if (cbAlarmOnOff.getState() == false) {
        tcBuzzerInstructions.setText("");
      }
      return;
    } else if (bSetBuzzer.getLabel().equalsIgnoreCase(BUZZER_SET)) {
      setBuzzer();
      validateBuzzer();
    }
  }

  /**
   * Reads the buzzer fields with the same tenth-of-a-second rounding as setTime, and uses that
   * value as both the first mark and the interval.
   */
  private void setBuzzer() {
    double dHour = buzzerHour.getInt();
    double dMin = buzzerMinute.getInt();
    double dSec = buzzerSecond.getDouble();
    double realTime = dHour * 60;
    realTime = dMin + realTime;
    realTime = realTime * 60 * 1000;
    realTime = realTime + (dSec * 1000);
    realTime = 100 * (Math.round(realTime / 100));
    buzzerTime = (long) realTime;
    buzzerInterval = buzzerTime;
    resetBuzzerTime = true;

  }

  private void validateBuzzer() {
    // A zero buzzer is refused because a count-down already rings at zero; on success the fields
    // lock and the label switches to the set state.
    if (buzzerTime > 0) {
      bSetBuzzer.setLabel(BUZZER_MODIFY);
      validate(); // The longer label needs a wider button.
      enableBuzzer(false);
      tcBuzzerInstructions.setText(VOLUME_MESSAGE);
    } else {
      oops("The time on the buzzer must be greater than 0, "
          + "because the alarm is already set to sound when the timer reaches 0. For more information please see the Help tab.",
          "Buzzer Input Error");
      clearBuzzer();
    }
  }

  /**
   * Unlocks the fields and marks no buzzer with a zero buzzerTime.
   */
  private void clearBuzzer() {
    enableBuzzer(true);
    resetBuzzerTime = true;
    buzzerTime = 0;
  }

  /**
   * Locks or unlocks every buzzer input together, including the alarm sound box.
   */
  private void enableBuzzer(boolean b) {
    buzzerSecond.setEnabled(b);
    buzzerMinute.setEnabled(b);
    buzzerHour.setEnabled(b);
    cboBuzzerOptions.setEnabled(b);
    cbAlarmOnOff.setEnabled(b);
  }

  public static void main(String[] args) {
    // Marks application mode so actionPerformed handles the exit menu, then hosts the applet in a
    // frame.
    isApplication = true;
    StopWatch swApplet = new StopWatch();
    ShodorApplicationFrame saf =
        new ShodorApplicationFrame(swApplet, MenuCreator.createOnlyExitMenu(swApplet));
    saf.validate();
  }
}
