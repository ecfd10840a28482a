// Stand-in for the banner ad service's observer (com.sm.adslib SDK), with only the members the MIDlet uses.
package com.sm.adslib;

import java.util.Vector;

public interface AdsObserver {
	void adsReceived(Vector ad);

	void adsReceivedError(int error);
}
