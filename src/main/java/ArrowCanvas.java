/*
 * Draws a two-state up/down selector, with arrows and the chosen label, into an off-screen image
 * and copies that image to the screen. setBounds creates the image, graphics and font metrics,
 * then calls drawAll to render; paint only draws the stored image. A mouse press picks the half
 * under the cursor and redraws only when the choice changes. drawAll needs g and fm, so it must
 * not run before setBounds has produced an image.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class ArrowCanvas extends Canvas implements MouseListener
{
  private final String UP_TEXT  = "Count Up";
  private final String DOWN_TEXT= "Count Down";
  private final int PADDING = 2;

  private Image im;
  private Graphics g;
  private FontMetrics fm;

  private boolean enabled;

  public boolean up = true;

  public ArrowCanvas()
  {
    enabled=true;
    addMouseListener(this);
  }

  /**
   * The flag is checked only in mousePressed; the component's own enabled state is not changed
   * here.
   */
  public void setEnabled(boolean enabled)
  {
    this.enabled=enabled;
  }

  public void setBounds(int x, int y, int width, int height)
  {
    super.setBounds(x,y,width,height);

    im=createImage(width,height);
    if (im!=null)
    {
      g=im.getGraphics();
      fm=g.getFontMetrics();
      drawAll();
    }
  }

  public void drawAll()
  {
    // half is the arrow area's width: the width left after the wider label, minus PADDING. For
    // example, width 100 with a 60-pixel label gives 38.
    int half=(getSize().width - Math.max(fm.stringWidth(UP_TEXT),fm.stringWidth(DOWN_TEXT)))-PADDING;
    int full=getSize().height;
    Polygon p;
    Color white, black;

    g.setColor(Color.white); //Fill background
    g.fillRect(0, 0, getSize().width, getSize().height);

    g.setColor(Color.black); //Draw text
    // Swapping black and white draws the chosen half dark with a light arrow and the other half
    // light with a dark arrow.
    if (up)
    {
      black=Color.black;
      white=Color.white;
      g.drawString(UP_TEXT, half+PADDING, (full/4)+(fm.getHeight()/2));
    }
    else
    {
      black=Color.white;
      white=Color.black;
      g.drawString(DOWN_TEXT, half+PADDING, ((3*full)/4)+(fm.getHeight()/2));
    }

    g.setColor(black); //Draw background of upper half
    g.fillRect(0,0, half, full/2);
    p=new Polygon();
    p.addPoint(half/2, full/8);
    p.addPoint(half/8, (3*full)/8);
    p.addPoint((7*half)/8, (3*full)/8);
    g.setColor(white);
    g.fillPolygon(p); //Draw up arrow

    g.setColor(white); //Draw background of lower half
    g.fillRect(0, full/2, half, full/2);
    p=new Polygon();
    p.addPoint((half/2),(7*full)/8);
    p.addPoint((half/8),(5*full)/8);
    p.addPoint(((7*half)/8),(5*full)/8);
    g.setColor(black);
    g.fillPolygon(p); //Draw down arrow

    g.setColor(Color.black);
    g.drawRect(0, 0, half-1, full-1); //Draw outline
  }

  /**
   * Calls paint directly, so the screen is not cleared before the image is drawn.
   */
  public void update(Graphics g)
  {
    paint(g);
  }
  public void paint(Graphics g)
  {
    if (im!=null)
      g.drawImage(im,0,0,this);
  }

  public void mousePressed(MouseEvent me)
  {
    if (!enabled) return;

    // A press exactly at height/2 counts as the bottom half.
    boolean topHalf=me.getY()<getSize().height/2;
    if (topHalf!=up)
    {
      up=topHalf;
      drawAll();
      repaint();
    }
  }
  public void mouseEntered(MouseEvent me) {}
  public void mouseExited(MouseEvent me) {}
  public void mouseClicked(MouseEvent me) {}
  public void mouseReleased(MouseEvent me) {}
}
