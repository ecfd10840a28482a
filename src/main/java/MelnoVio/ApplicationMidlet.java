/*
 * Application entry point. startApp copies application properties into ConfigValue, then checks a
 * stored "CheckADD" setting against pasString, or asks a server on a background thread when it
 * doesn't match. Once confirmed, it builds both canvases and shows a full-screen start ad;
 * startMainApp and ExisMainApp are the FullScreenAdsObserver callbacks that then show the main
 * canvas or exit. Other classes navigate through the static midlet reference.
 */
package MelnoVio;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.FullScreenAdsObserver;
import smapps.GetFullScreenAdd;

public class ApplicationMidlet extends MIDlet implements FullScreenAdsObserver {	
	public static Display display;	
	private MainCanvas mainCanvas;
	public static ApplicationMidlet midlet;
	private String storeUrl = "http://store.ovi.com/publisher/Example%20Publisher";
	private AnimationPage animationPage;
	public static String pasString = "Yes";
	private String checkAddKey = "CheckADD";
	public static String checkAddValue = "";
	private boolean serverAllowed = false;
	private GetFullScreenAdd fullScreenAd;
 
	public void startApp() {
		display = Display.getDisplay(this);
		midlet = this;		
		try {
			ConfigValue.version = getAppProperty("MIDlet-Version");
			ConfigValue.vendor = getAppProperty("MIDlet-Vendor");
			ConfigValue.appName = getAppProperty("MIDlet-Name");
			ConfigValue.smid = getAppProperty("SMID");
			ConfigValue.stats = getAppProperty("STATS");
			ConfigValue.iof = getAppProperty("IOF");

			// If SMID is missing or not numeric, parsing fails silently and smidValue stays 0.
			ConfigValue.smidValue = Integer.parseInt(ConfigValue.smid);
             
		}catch(Exception e){
			
		}
		try {
			// An iof value of "No" stores the pass value, so the Get below matches and the server
			// check is skipped.
			if(ConfigValue.iof.equalsIgnoreCase("No")){
				checkAddValue = pasString;
				Configuration.Set(checkAddKey, pasString);
			}
			checkAddValue = Configuration.Get(checkAddKey);
			if (checkAddValue.equalsIgnoreCase(pasString)) {
				animationPage = new AnimationPage();
				mainCanvas = new MainCanvas(this);
				showStartAd();
			} else {
				// not yet confirmed, ask the server on a thread of its own, so that startApp returns
				final LoadingCanvas loadingCanvas = new LoadingCanvas(this, false);
				display.setCurrent(loadingCanvas);
				new Thread(new Runnable() {
					public void run() {
						String response = "";
						try{
							response = HTTPPost.instanse().HttpByPost();
						}catch(Exception e){
					
						}
				
						// An empty string stands in for a null reply so the comparison below
						// cannot throw.
						if(response == null){
							response = "";
						}
						try {
							animationPage = new AnimationPage();
							mainCanvas = new MainCanvas(ApplicationMidlet.this);
							if (response.equalsIgnoreCase(pasString)) {
								// Marks that confirmation came from the server during this run;
								// startMainApp reads it.
								serverAllowed = true;
								checkAddValue = pasString;
								Configuration.Set(checkAddKey, pasString);
								showStartAd();
							} else {
								// Without a matching reply the only effect is setting flag on the
								// loading canvas.
								loadingCanvas.flag = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		} catch (Exception e) {
			 
			e.printStackTrace();
		}
	}

	protected void destroyApp(boolean flag) {
		notifyDestroyed();
	}
	public void iOpenUrl(String _url) {
		System.out.println("iOpenUrl "+_url);
		// An empty URL or one not starting with "http" is replaced by the store page; exceptions
		// from platformRequest are ignored.
		if (_url.length() == 0 || !_url.startsWith("http")) {
			_url = storeUrl;
		}
		try {
			System.out.println("iOpenUrl "+_url);
			platformRequest(_url);
		} catch (Exception e) {
			 
		}
	}

	public void callMainCanvas() {
		display.setCurrent(mainCanvas);
	}

	public void callAnimationPage() {
		// Resetting the shared press time stops pointerReleased from measuring a hold until a
		// fresh press.
		AnimationPage.pointerPressTime = 0;
		display.setCurrent(animationPage);
	}

	@Override
	
	public void midpStop() {
		// Without confirmation the app exits directly; otherwise an end ad is shown through a new
		// GetFullScreenAdd.
		if (!checkAddValue.equalsIgnoreCase(pasString)) {
			destroyApp(true);
		} else {
			fullScreenAd = new GetFullScreenAdd(this, ConfigValue.smidValue,
					ConfigValue.stats, this);
			fullScreenAd.showAtEnd();
		}
	}

	@Override
	protected void pauseApp() {

	}

	private void showStartAd() {
		fullScreenAd = new GetFullScreenAdd(this, ConfigValue.smidValue,
				ConfigValue.stats, this);
	 
		fullScreenAd.showAtStart();
	}

	@Override
	public void startMainApp() {
		System.out.println("startMainApp");
		// When confirmation came from the stored setting rather than this run's server reply, a
		// LoadingCanvas built with true is shown instead of the main canvas.
		if (checkAddValue.equalsIgnoreCase(pasString) && !serverAllowed) {
			LoadingCanvas loadingCanvas = new LoadingCanvas(this, true);
			display.setCurrent(loadingCanvas);
		} else {
			callMainCanvas();
		}
	}

	@Override
	public void ExisMainApp() {
		destroyApp(true);
	}

	public void constructorMainApp() {
	}
}
