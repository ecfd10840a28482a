// Stand-in for the full-screen ad service's observer (smapps SDK), with only the members the MIDlet uses.
package smapps;

public interface FullScreenAdsObserver {
	void startMainApp();

	void ExisMainApp();

	void midpStop();
}
