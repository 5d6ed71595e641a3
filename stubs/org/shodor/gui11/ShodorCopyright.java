// Small working replacement for a class of the missing org.shodor library, written from this
// project's callers.
package org.shodor.gui11;

import java.applet.Applet;
import java.awt.Label;

/**
 * One line of copyright text for the bottom of an applet.
 */
public class ShodorCopyright extends Label {
  public ShodorCopyright(Applet applet) {
    super("Copyright \u00a9 the authors. All rights reserved.");
  }
}
