// Small working replacement for a class of the missing org.shodor library, written from this
// project's callers.
package org.shodor.util11;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

public class ImageManipulator {
  /**
   * @return a copy of the image, made by the component, with every colour inverted and the alpha
   *     kept.
   */
  public static Image invert(Image image, Component c) {
    RGBImageFilter inverter = new RGBImageFilter() {
      @Override
      public int filterRGB(int x, int y, int rgb) {
        return rgb ^ 0x00ffffff;
      }
    };
    return c.createImage(new FilteredImageSource(image.getSource(), inverter));
  }
}
