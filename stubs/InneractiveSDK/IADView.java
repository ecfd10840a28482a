// Stand-in for the second banner ad service (Inneractive SDK): a blank banner and a link URL.
package InneractiveSDK;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class IADView {
	public static Vector getBannerAdData(MIDlet midlet) {
		Vector ad = new Vector();
		ad.addElement(Image.createImage(200, 32));
		ad.addElement("http://www.example.com/inneractive");
		return ad;
	}
}
