// Small working replacement for a class of the missing org.shodor library, written from this
// project's callers.
package org.shodor.gui11;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A non-modal message window with an OK button. OK, or closing the window, hides it and sends its
 * listeners an ActionEvent whose source is the window and whose id is -1.
 */
public class MsgWindow extends Dialog {
  private ActionListener listeners;

  public MsgWindow(Frame parent, String title, String message) {
    super(parent, title, false);
    add(new TextCanvas(message, 340, 90, 10), BorderLayout.CENTER);
    Button ok = new Button("OK");
    ok.addActionListener(e -> close());
    Panel p = new Panel();
    p.add(ok);
    add(p, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        close();
      }
    });
    pack();
    setLocationRelativeTo(parent);
  }

  /** @return the Frame that holds the component, or null when none does. */
  public static Frame getFrame(Component c) {
    while (c != null && !(c instanceof Frame))
      c = c.getParent();
    return (Frame) c;
  }

  public void addActionListener(ActionListener l) {
    listeners = AWTEventMulticaster.add(listeners, l);
  }

  private void close() {
    setVisible(false);
    if (listeners != null)
      listeners.actionPerformed(new ActionEvent(this, -1, "OK"));
  }
}
