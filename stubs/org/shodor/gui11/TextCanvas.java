// Small working replacement for a class of the missing org.shodor library, written from this
// project's callers.
package org.shodor.gui11;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

/**
 * A canvas of a fixed preferred size that shows a text centred, its words wrapped onto as many
 * lines as the width less the padding on each side needs.
 */
public class TextCanvas extends Canvas {
  private String text;
  private final Dimension size;
  private final int padding;

  public TextCanvas(String text, int width, int height, int padding) {
    this.text = text;
    this.size = new Dimension(width, height);
    this.padding = padding;
  }

  /** Sets the font that the text is drawn in, whatever the parent's font. */
  public void setHardFont(Font font) {
    setFont(font);
    repaint();
  }

  public void setText(String text) {
    this.text = text;
    repaint();
  }

  @Override
  public Dimension getPreferredSize() {
    return new Dimension(size);
  }

  @Override
  public void paint(Graphics g) {
    FontMetrics fm = g.getFontMetrics();
    List<String> lines = new ArrayList<>();
    String line = "";
    for (String word : text.trim().split("\\s+")) {
      String longer = line.isEmpty() ? word : line + " " + word;
      if (!line.isEmpty()
          && fm.stringWidth(longer) > getSize().width - 2 * padding) {
        lines.add(line);
        line = word;
      } else {
        line = longer;
      }
    }
    lines.add(line);
    int y = (getSize().height - lines.size() * fm.getHeight()) / 2 + fm.getAscent();
    for (String l : lines) {
      g.drawString(l, (getSize().width - fm.stringWidth(l)) / 2, y);
      y += fm.getHeight();
    }
  }
}
