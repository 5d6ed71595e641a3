// Small working replacement for a class of the missing org.shodor library, written from this
// project's callers.
package org.shodor.gui11;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window that runs an applet as a program. Closing it stops and destroys the applet and ends the
 * program.
 */
public class ShodorApplicationFrame extends Frame {
  public ShodorApplicationFrame(Applet applet, MenuBar menuBar) {
    super(applet.getClass().getName());
    setMenuBar(menuBar);
    add(applet);
    // init draws into off-screen images, which a component makes only once it is displayable.
    addNotify();
    applet.init();
    applet.start();
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        applet.stop();
        applet.destroy();
        System.exit(0);
      }
    });
    pack();
    setVisible(true);
  }
}
