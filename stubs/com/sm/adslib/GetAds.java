// Stand-in for the banner ad service (com.sm.adslib SDK): hands the observer a blank banner and a link URL.
package com.sm.adslib;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GetAds {
	private int width, height;
	private AdsObserver observer;

	public GetAds(MIDlet midlet, int smid, int width, int height, String stats, AdsObserver observer) {
		this.width = width;
		this.height = height;
		this.observer = observer;
	}

	public void getAdsBannerInThread(boolean fullScreen) {
		new Thread(new Runnable() {
			public void run() {
				Vector ad = new Vector();
				ad.addElement(Image.createImage(width - 40, height / 10));
				ad.addElement("http://www.example.com/banner");
				observer.adsReceived(ad);
			}
		}).start();
	}
}
