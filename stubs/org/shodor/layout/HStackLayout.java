// Small working replacement for a class of the missing org.shodor library, written from this
// project's callers.
package org.shodor.layout;

/**
 * Lays components out left to right, each at its preferred size. The alignment word places each
 * across: "North" at the top, "South" at the bottom, any other word centred.
 */
public class HStackLayout extends StackLayout {
  public HStackLayout() {
    this("Center");
  }

  public HStackLayout(String align) {
    super(align, true);
  }
}
