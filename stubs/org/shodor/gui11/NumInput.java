// Small working replacement for a class of the missing org.shodor library, written from this
// project's callers.
package org.shodor.gui11;

import java.awt.TextField;

/**
 * A text field that reads its text as a number.
 */
public class NumInput extends TextField {
  /** The message of the NumberFormatException that getInt throws for a decimal point. */
  public static final String NUMDECIMAL = "The number may not contain a decimal point.";

  public NumInput(String text) {
    super(text);
  }

  /** @throws NumberFormatException with the message NUMDECIMAL when the text holds a '.'. */
  public int getInt() {
    String s = getText().trim();
    if (s.indexOf('.') != -1)
      throw new NumberFormatException(NUMDECIMAL);
    return Integer.parseInt(s);
  }

  public double getDouble() {
    return Double.parseDouble(getText().trim());
  }
}
