// Small working replacement for a class of the missing org.shodor library, written from this
// project's callers.
package org.shodor.gui11;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MenuCreator {
  private static final String EXIT = "Exit";

  /** @return a menu bar with a File menu holding Exit, whose action goes to the listener. */
  public static MenuBar createOnlyExitMenu(ActionListener listener) {
    MenuItem exit = new MenuItem(EXIT);
    exit.addActionListener(listener);
    Menu file = new Menu("File");
    file.add(exit);
    MenuBar bar = new MenuBar();
    bar.add(file);
    return bar;
  }

  /** Ends the program for the Exit item's event; returns false for every other event. */
  public static boolean processExitEvent(ActionEvent e) {
    if (!(e.getSource() instanceof MenuItem) || !EXIT.equals(e.getActionCommand()))
      return false;
    System.exit(0);
    return true;
  }
}
