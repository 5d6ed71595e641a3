// Small working replacement for a class of the missing org.shodor library, written from this
// project's callers.
package org.shodor.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays components out top to bottom, each at its preferred size. The alignment word places each
 * across: "West" at the left, "East" at the right, any other word centred. A component added with
 * a word of its own uses that word.
 */
public class StackLayout implements LayoutManager {
  private final String align;
  private final boolean leftToRight;
  private final Map<Component, String> aligns = new HashMap<>();

  public StackLayout(String align) {
    this(align, false);
  }

  /** For HStackLayout, which stacks left to right and aligns by "North" and "South". */
  protected StackLayout(String align, boolean leftToRight) {
    this.align = align;
    this.leftToRight = leftToRight;
  }

  @Override
  public void addLayoutComponent(String name, Component c) {
    if (name != null)
      aligns.put(c, name);
  }

  @Override
  public void removeLayoutComponent(Component c) {
    aligns.remove(c);
  }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    int along = 0;
    int across = 0;
    for (Component c : parent.getComponents()) {
      if (!c.isVisible())
        continue;
      Dimension d = c.getPreferredSize();
      along += leftToRight ? d.width : d.height;
      across = Math.max(across, leftToRight ? d.height : d.width);
    }
    Insets in = parent.getInsets();
    if (leftToRight)
      return new Dimension(along + in.left + in.right, across + in.top + in.bottom);
    return new Dimension(across + in.left + in.right, along + in.top + in.bottom);
  }

  @Override
  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  @Override
  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    int room = leftToRight ? parent.getHeight() - in.top - in.bottom
        : parent.getWidth() - in.left - in.right;
    int pos = leftToRight ? in.left : in.top;
    for (Component c : parent.getComponents()) {
      if (!c.isVisible())
        continue;
      Dimension d = c.getPreferredSize();
      int thick = leftToRight ? d.height : d.width;
      String word = aligns.getOrDefault(c, align);
      int offset = (room - thick) / 2;
      if (word.equals(leftToRight ? "North" : "West"))
        offset = 0;
      else if (word.equals(leftToRight ? "South" : "East"))
        offset = room - thick;
      if (leftToRight) {
        c.setBounds(pos, in.top + offset, d.width, d.height);
        pos += d.width;
      } else {
        c.setBounds(in.left + offset, pos, d.width, d.height);
        pos += d.height;
      }
    }
  }
}
