// Small working replacement for a class of the missing org.shodor library, written from this
// project's callers.
package org.shodor.io;

import java.applet.Applet;
import java.applet.AudioClip;
import java.net.URL;

public class ResourceRetriever {
  /**
   * @return the clip of that name beside the applet's class (so in its jar), or null when there is
   *     none. It needs no applet host.
   */
  public static AudioClip getAudioClip(Applet applet, String name) {
    URL url = applet.getClass().getResource(name);
    return url == null ? null : Applet.newAudioClip(url);
  }
}
