import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import org.shodor.util11.ImageManipulator;

/**
 * <p>Title: StopWatchCanvas.java
 *
 * <p>Description: A canvas for the stop watch panel.
 */
public class StopWatchCanvas extends Canvas {

    private Image im;
    private Graphics g;
    private Font font;
    private int width, height, baseLine;
    private long theTime; // the time in milliseconds.
    private String timeString = ""; // what will be displayed.
    private FontMetrics fm;

    /**
     * Constructor.
     *
     * @param font Font The font to use.
     */
    public StopWatchCanvas(Font font) {
        this.font = font;
    }

    /**
     * Set the size of the font and redraw appropriately.
     *
     * @param size int
     */
    public void setFontSize(int size) {
        font = new Font(font.getName(), font.getStyle(), size);
        g.setFont(font);
        fm = getFontMetrics(font);
        setTime(theTime);
        repaint();
    }

    /** Initialize the off-screen painting buffers. */
    public void initGrafBuf() {
        width = this.getSize().width;
        height = this.getSize().height;
        im = this.createImage(width, height);
        g = im.getGraphics();
        g.setFont(font);
        g.setColor(Color.black);

        fm = getFontMetrics(font);
        // The baseline sits above the font's descent and leading so descenders stay inside the
        // canvas.
        baseLine = height - fm.getDescent() - fm.getLeading();
    }

    /**
     * Sets the new time.
     *
     * @param time long The time in milliseconds.
     */
    public void setTime(long time) {
        // The raw value is kept so setFontSize can redraw it. Only the displayed value is clamped,
        // so a negative time shows as zero.
        theTime = time;
        if (time < 0) time = 0;

        // For example, 3723400 ms gives hours 1, minutes 2, seconds 3 and tenths 4, shown as
        // "01:02:03.4". Hours are zero-padded to at least two digits but can grow longer.
        int hours = (int) (time / (3600 * 1000));
        int minutes = (int) (time / (60 * 1000)) % 60;
        int seconds = (int) (time / 1000) % 60;
        int tenths = (int) (time / 100) % 10;

        StringBuffer sb = new StringBuffer();
        if (hours < 10) sb.append("0");

        sb.append("" + hours + ":");

        if (minutes < 10) sb.append("0");

        sb.append("" + minutes + ":");

        if (seconds < 10) sb.append("0");

        sb.append("" + seconds + ".");
        sb.append("" + tenths);

        // This draws into the off-screen buffer, so initGrafBuf must run first. Callers must
        // repaint to show the result.
        g.setColor(Color.white);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.black);

        timeString = sb.toString();

        int x = (getSize().width - fm.stringWidth(timeString)) / 2;
        g.drawString(timeString, x, baseLine);
    }

    /**
     * Get the time string.
     *
     * @return String
     */
    public String getTimeString() {
        return timeString;
    }

    /**
     * Implementation of update().
     *
     * @param g0 Graphics
     */
    public void update(Graphics g0) {
        // Painting directly, without the default background clear, avoids flicker because the
        // buffer covers the whole canvas.
        paint(g0);
    }

    /** Inverts the colors of the time. */
    public void invertImage() {
        this.im = ImageManipulator.invert(im, this);
        repaint();
    }

    /**
     * Implementation of paint().
     *
     * @param g0 Graphics
     */
    public void paint(Graphics g0) {
        // The buffer is null until initGrafBuf runs.
        if (im != null) {
            g0.drawImage(im, 0, 0, this);
        }
    }
}
