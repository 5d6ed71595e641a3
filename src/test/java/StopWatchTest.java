/*
 * Tests drive a stopwatch applet through its AWT controls in a live window, with no mouse or
 * keyboard. Before each test, openWindow runs StopWatch.main with standard output captured and
 * keeps the new frame and the applet inside it. The helpers find controls by type or label
 * anywhere in the component tree. They send ActionEvents, MouseEvents and ItemEvents on the event
 * thread through invokeAndWait. Each test then checks the display's text or a painted snapshot of
 * it, polling with waitFor where timers drive the change. Reflection swaps the audio clips for
 * CountingClip. The exit test reruns this class's own main in a new JVM.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.shodor.gui11.NumInput;
import org.shodor.gui11.ShodorApplicationFrame;

/**
 * Each test opens the window as StopWatch.main does and works it through its controls. Needs a
 * display (xvfb-run).
 */
public class StopWatchTest {
  /**
   * Holds everything StopWatch.main prints at startup; the first test fails if any of it contains
   * "WARNING".
   */
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private Frame frame;
  private StopWatch applet;

  @BeforeClass
  public static void loadMouseEvent() {
    // Making the first MouseEvent on the event thread while the toolkit makes one deadlocks in
    // the JDK's class initialization, so the class is loaded before any window opens.
    MouseEvent.getMaskForButton(1);
  }

  @Before
  public void openWindow() {
    PrintStream stdout = System.out;
    // Printing goes to out only while main runs; the old stream is put back so later test output
    // still reaches the console.
    System.setOut(new PrintStream(out, true));
    StopWatch.main(new String[0]);
    System.setOut(stdout);
    // Frame.getFrames still lists the frames of earlier tests, but they were disposed and are no
    // longer displayable, so only this test's frame matches.
    for (Frame f : Frame.getFrames())
      if (f instanceof ShodorApplicationFrame && f.isDisplayable())
        frame = f;
    // ShodorApplicationFrame adds only the applet, so it is child 0.
    applet = (StopWatch) frame.getComponent(0);
  }

  @After
  public void closeWindow() throws Exception {
    // Teardown runs on the event thread so that no timer tick or paint runs during it; an open
    // message window is disposed along with the frame.
    EventQueue.invokeAndWait(() -> {
      applet.stop();
      if (applet.msg != null)
        applet.msg.dispose();
      frame.dispose();
    });
  }

  @Test
  public void startShowsTheWholeStopwatchWithItsClips() {
    assertEquals("00:00:00.0", display());
    List<Component> parts = new ArrayList<>();
    for (String label : new String[] {"Start", "Reset", "Record", "Set Time", "Clear Times",
        "Buzzer Off, Click to Set"})
      parts.add(button(label));
    parts.addAll(all(StopWatchCanvas.class));
    parts.addAll(all(ArrowCanvas.class));
    parts.addAll(all(TextArea.class));
    Rectangle window = new Rectangle(applet.getLocationOnScreen(), applet.getSize());
    // Each part must show wholly inside the applet's bounds, and no two parts may intersect; a ==
    // b skips comparing a part with itself.
    for (Component a : parts) {
      Rectangle r = new Rectangle(a.getLocationOnScreen(), a.getSize());
      assertTrue(a.getName(), a.isShowing() && window.contains(r));
      for (Component b : parts)
        assertTrue(a.getName() + " overlaps " + b.getName(),
            a == b || !r.intersects(new Rectangle(b.getLocationOnScreen(), b.getSize())));
    }
    assertFalse(out.toString(), out.toString().contains("WARNING"));
  }

  @Test
  public void fontSizesChangeTheDisplay() throws Exception {
    int huge = inkLeft();
    tick("Normal", true);
    int normal = inkLeft();
    tick("Large", true);
    int large = inkLeft();
    // The test expects bigger text to begin further left, so the first dark column orders as
    // normal > large > huge.
    assertTrue(normal + " > " + large + " > " + huge, normal > large && large > huge);
  }

  @Test
  public void countUpStopsAndGoesOn() throws Exception {
    ArrowCanvas arrows = all(ArrowCanvas.class).get(0);
    press(button("Start"));
    waitFor(() -> !display().equals("00:00:00.0"));
    pressDown(arrows);
    // The down arrow is pressed while the watch runs, yet the direction is expected to stay up.
    assertTrue(arrows.up);
    press(button("Stop"));
    String held = display();
    Thread.sleep(300);
    assertEquals(held, display());
    press(button("Start"));
    // Plain string comparison works because the zero-padded fixed-width format sorts as times do,
    // e.g. "00:00:01.2" > "00:00:00.9".
    waitFor(() -> display().compareTo(held) > 0);
  }

  @Test
  public void resetReturnsToZeroWhileRunning() throws Exception {
    press(button("Start"));
    waitFor(() -> !display().equals("00:00:00.0"));
    press(button("Reset"));
    // The pause shows that no tick still pending brings the count back from zero.
    Thread.sleep(300);
    assertEquals("00:00:00.0", display());
    assertTrue(button("Start").isShowing());
  }

  @Test
  public void setTimeRoundsAndPadsTheFields() throws Exception {
    // Fields 0, 1 and 2 are hours, minutes and seconds; "03.46" is expected to round to tenths,
    // giving 03.5.
    type(0, "1", "02", "03.46");
    press(button("Set Time"));
    assertEquals("01:02:03.5", display());
    // An empty hour field is expected to count as zero, and all three fields to be rewritten
    // padded.
    type(0, "", "5", "7");
    press(button("Set Time"));
    assertEquals("00:05:07.0", display());
    List<NumInput> f = all(NumInput.class);
    assertEquals("00 05 07.0", f.get(0).getText() + " " + f.get(1).getText() + " "
        + f.get(2).getText());
  }

  @Test
  public void badTimesOpenAnErrorAndReturnFocusToTheField() throws Exception {
    // Each row gives the hour, minute and second text, the index of the field that should get the
    // focus, and part of the expected message.
    String[][] cases = {
        {"ab", "00", "00.0", "0", "I cannot understand the hour field ab"},
        {"1.5", "00", "00.0", "0", "The hour field may not contain decimals."},
        {"00", "2.5", "00.0", "1", "The minute field may not contain decimals."},
        {"00", "00", "x", "2", "I cannot understand the second field x"},
        {"00", "-1", "00.0", "1", "less than zero"},
        {"25", "00", "00.0", "0", "greater than 24 hours"},
        {"00", "61", "00.0", "1", "greater than 60 minutes"},
        {"00", "00", "60.5", "2", "greater than 60 seconds"}};
    List<NumInput> fields = all(NumInput.class);
    for (String[] c : cases) {
      type(0, c[0], c[1], c[2]);
      press(button("Set Time"));
      assertEquals("Time Input Error", applet.msg.getTitle());
      // TextCanvas offers no getter, so the message is read from its private field.
      assertTrue(c[4], ((String) field(all(applet.msg, org.shodor.gui11.TextCanvas.class).get(0),
          "text")).contains(c[4]));
      Object first = applet.msg;
      press(button("Set Time"));
      // Pressing Set Time again while the error shows must keep the same window rather than open
      // another.
      assertSame("a second error opens no window", first, applet.msg);
      Thread.sleep(300); // lets the window take the focus, as a person is slower than that
      // The message window's only button is OK, which hides the window and notifies its listeners.
      press(all(applet.msg, Button.class).get(0));
      assertFalse(applet.msg.isShowing());
      NumInput atFault = fields.get(Integer.parseInt(c[3]));
      waitFor(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager()
          .getFocusOwner() == atFault);
      // The field at fault must hold the focus with all of its text selected.
      assertEquals(atFault.getText(), atFault.getSelectedText());
    }
    assertEquals("00:00:00.0", display());
  }

  @Test
  public void countDownStopsAtZeroAndRunsTheAlarm() throws Exception {
    CountingClip ring = new CountingClip();
    // A counter stands in for the alarm sound, so the test runs silently and can count the plays.
    setField(applet, "alarmRing", ring);
    // The count direction is set to down before the time is set.
    pressDown(all(ArrowCanvas.class).get(0));
    type(0, "00", "00", "0.5");
    press(button("Set Time"));
    press(button("Start"));
    waitFor(() -> display().equals("00:00:00.0") && button("Start") != null);
    // The alarm flashes the display; inverted() reports when it is drawn inverted.
    waitFor(this::inverted);
    press(button("Start"));
    assertTrue("Start is ignored while the alarm runs", button("Start") != null);
    waitFor(() -> ring.plays == 6 && button("Buzzer Off, Click to Set").isEnabled());
    Thread.sleep(1200);
    assertEquals(6, ring.plays);
  }

  @Test
  public void recordAppendsTheDisplayAndClearEmptiesIt() throws Exception {
    TextArea times = all(TextArea.class).get(0);
    type(0, "00", "00", "5");
    press(button("Set Time"));
    press(button("Record"));
    press(button("Record"));
    // Each Record adds a newline and then the display, so two presses give
    // "\n00:00:05.0\n00:00:05.0".
    assertEquals("\n00:00:05.0\n00:00:05.0", times.getText());
    press(button("Clear Times"));
    assertEquals("", times.getText());
  }

  @Test
  public void buzzerSoundsAtItsTimeAndAtIntervals() throws Exception {
    CountingClip clip = new CountingClip();
    setField(applet, "buzzer", clip);
    // Fields 3, 4 and 5 are the buzzer's hours, minutes and seconds, and the first Choice picks
    // its mode.
    all(Choice.class).get(0).select("Intervals");
    type(3, "00", "00", "0.3");
    press(button("Reset"));
    press(button("Start"));
    Thread.sleep(500);
    press(button("Stop"));
    press(button("Set Time"));
    press(button("Start"));
    Thread.sleep(500);
    press(button("Reset"));
    // Both runs, from zero and from the set time, passed the 0.3 s interval while the buzzer was
    // still off.
    assertEquals("a buzzer that is off stays silent", 0, clip.plays);
    all(Choice.class).get(0).select("Specified Time");
    type(3, "00", "00", "00.0");
    press(button("Buzzer Off, Click to Set"));
    // A buzzer time of zero is rejected with its own error window.
    assertEquals("Buzzer Input Error", applet.msg.getTitle());
    press(all(applet.msg, Button.class).get(0));

    type(3, "00", "00", "0.5");
    press(button("Buzzer Off, Click to Set"));
    Button modify = button("Buzzer On, Click to Modify");
    // The button must be at least as wide as the longer label needs.
    assertTrue(modify.getWidth() >= modify.getPreferredSize().width);
    assertFalse(all(NumInput.class).get(5).isEnabled());
    press(button("Start"));
    waitFor(() -> clip.plays > 0);
    press(button("Stop"));
    int once = clip.plays;

    press(modify);
    assertTrue(all(NumInput.class).get(5).isEnabled());
    all(Choice.class).get(0).select("Intervals");
    type(3, "00", "00", "0.3");
    press(button("Buzzer Off, Click to Set"));
    press(button("Start"));
    // With a 0.3 s interval, at least three more plays must follow.
    waitFor(() -> clip.plays >= once + 3);
  }

  @Test
  public void untickedAlarmFlashesSilently() throws Exception {
    CountingClip ring = new CountingClip();
    setField(applet, "alarmRing", ring);
    tick("Sound Time Expired Alarm.", false);
    // Unticking the alarm empties the buzzer instructions text.
    assertEquals("", field(field(applet, "tcBuzzerInstructions"), "text"));
    type(5, "x");
    // Counting down from a zero display should expire at once and start the flash without sound.
    pressDown(all(ArrowCanvas.class).get(0));
    press(button("Start"));
    waitFor(this::inverted);
    Thread.sleep(500);
    assertEquals(0, ring.plays);
    tick("Sound Time Expired Alarm.", true);
    assertNotEquals("", field(field(applet, "tcBuzzerInstructions"), "text"));
  }

  @Test
  public void exitAndTheCloseBoxEndTheProgram() throws Exception {
    // Each way out runs in its own JVM, since System.exit would end the test runner. Exit value 0
    // means the program ended itself; 1 means the fallback in main fired after 10 s.
    for (String how : new String[] {"menu", "close"}) {
      Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
          + File.separator + "java", "-cp", System.getProperty("java.class.path"),
          "StopWatchTest", how).inheritIO().start();
      assertTrue(how, p.waitFor(30, TimeUnit.SECONDS));
      assertEquals(how, 0, p.exitValue());
    }
  }

  /** Opens the window, then leaves it by File > Exit or the close box; exits 1 if it stays. */
  public static void main(String[] args) throws Exception {
    StopWatchTest t = new StopWatchTest();
    t.openWindow();
    EventQueue.invokeLater(() -> {
      MenuItem exit = t.frame.getMenuBar().getMenu(0).getItem(0);
      if (args[0].equals("menu"))
        exit.dispatchEvent(new ActionEvent(exit, ActionEvent.ACTION_PERFORMED, "Exit"));
      else
        t.frame.dispatchEvent(new WindowEvent(t.frame, WindowEvent.WINDOW_CLOSING));
    });
    // Ending by exit code 1 after the wait turns a window that stays open into a test failure.
    Thread.sleep(10000);
    System.exit(1);
  }

  static class CountingClip implements AudioClip {
    /**
     * Written by play on the event thread and read by waitFor on the test thread, hence volatile.
     */
    volatile int plays;

    @Override
    public void play() {
      plays++;
    }

    @Override
    public void loop() {
    }

    @Override
    public void stop() {
    }
  }

  private String display() {
    return all(StopWatchCanvas.class).get(0).getTimeString();
  }

  /** The display as drawn, white where nothing is drawn yet. */
  private BufferedImage snapshot() throws Exception {
    StopWatchCanvas c = all(StopWatchCanvas.class).get(0);
    BufferedImage im = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
    EventQueue.invokeAndWait(() -> {
      // Each getGraphics call returns a fresh context whose colour starts white, so this fill
      // whitens the image before the canvas paints over it.
      im.getGraphics().fillRect(0, 0, im.getWidth(), im.getHeight());
      c.paint(im.getGraphics());
    });
    return im;
  }

  private boolean inverted() {
    try {
      // The mask drops alpha; a black pixel at (1, 1) means the display is drawn inverted.
      return (snapshot().getRGB(1, 1) & 0xffffff) == 0;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** The first column of the display that holds a dark pixel. */
  private int inkLeft() throws Exception {
    BufferedImage im = snapshot();
    for (int x = 0; x < im.getWidth(); x++)
      for (int y = 0; y < im.getHeight(); y++)
        if ((im.getRGB(x, y) & 0xff) < 128)
          return x;
    return -1;
  }

  private void type(int first, String... texts) throws Exception {
    List<NumInput> fields = all(NumInput.class);
    EventQueue.invokeAndWait(() -> {
      // Fills consecutive fields from first on; e.g. type(3, "00", "00", "0.3") sets fields 3, 4
      // and 5.
      for (int i = 0; i < texts.length; i++)
        fields.get(first + i).setText(texts[i]);
    });
  }

  private void press(Component c) throws Exception {
    // Sends the button's listeners the same action a click would, but with an empty command.
    EventQueue.invokeAndWait(() -> c.dispatchEvent(
        new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "")));
  }

  /** Presses the Count Down arrow. */
  private void pressDown(ArrowCanvas a) throws Exception {
    // The press lands 5 pixels in and 2 pixels above the bottom edge, on the down arrow, with a
    // click count of 1.
    EventQueue.invokeAndWait(() -> a.dispatchEvent(new MouseEvent(a, MouseEvent.MOUSE_PRESSED,
        0, 0, 5, a.getHeight() - 2, 1, false)));
  }

  /** Ticks or unticks the checkbox of that label as a click does. */
  private void tick(String label, boolean state) throws Exception {
    for (Checkbox c : all(Checkbox.class))
      if (c.getLabel().equals(label))
        EventQueue.invokeAndWait(() -> {
          c.setState(state);
          // setState alone sends listeners no ItemEvent, so one is dispatched to match a real
          // click.
          c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, label,
              state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        });
  }

  private Button button(String label) {
    for (Button b : all(Button.class))
      if (b.getLabel().equals(label))
        return b;
    // Tests use the null to detect that no button carries a label, for example while Start reads
    // Stop.
    return null;
  }

  private <T> List<T> all(Class<T> type) {
    return all(applet, type);
  }

  /**
   * Walks depth first in getComponents order, listing a container before its children, so the
   * indexes used by the tests follow tree order.
   */
  private static <T> List<T> all(Container in, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component c : in.getComponents()) {
      if (type.isInstance(c))
        found.add(type.cast(c));
      if (c instanceof Container)
        found.addAll(all((Container) c, type));
    }
    return found;
  }

  private static void waitFor(BooleanSupplier condition) throws Exception {
    // Polls every 20 ms and fails the test with "timed out" after 10 s.
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }

  private static Object field(Object o, String name) throws Exception {
    // getDeclaredField looks only at the object's runtime class, not at its superclasses.
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  private static void setField(Object o, String name, Object value) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    f.set(o, value);
  }
}
