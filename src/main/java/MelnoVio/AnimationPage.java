/*
 * Runs a three-stage canvas. In the scan stage the user holds a finger or the fire key on a thumb
 * image while a ray sweeps over it. An analyzing stage then lasts a fixed number of frames, and a
 * result stage prints a randomly chosen mood title with its wrapped detail rows. Because a timer
 * repaints every 50 ms, paint both draws and advances state: ray position, thumb slide, hold
 * timing and frame counting all change inside it. Key and pointer handlers only set the flags,
 * press time and focus that paint reads, while ad responses alternately fill the top and bottom
 * banners.
 */
package MelnoVio;

import com.sm.adslib.AdsObserver;
import com.sm.adslib.GetAds;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimationPage extends Canvas implements AdsObserver {
	private int screenHeight, screenWidth;
	private Image thumbImage, thumbsImage;

	/**
	 * Top edge of the ray image; while touching it moves between the thumb's top and the thumb's
	 * bottom minus the ray height.
	 */
	private int rayY;
	private boolean rayGoingDown = true;
	private int thumbTop =0;
	/**
	 * Static so ApplicationMidlet can reset it to 0; set on each pointer press or fire press and
	 * compared with tapTime in paint and pointerReleased.
	 */
	public static long pointerPressTime, pointerReleaseTime;
	/**
	 * Hold duration in milliseconds (8 seconds) that must pass before a mood is chosen.
	 */
	public static long tapTime = 8000;
	private boolean touching = false, showMood = false;
	private String moodText = "";
	/**
	 * Up and down keys always leave exactly one of these set; left and right clear only the two ad
	 * flags.
	 */
	private boolean topAdFocused, bottomAdFocused, backFocused;

	public static Image topAdd, bottomAdd, messageBox;
	public static Image rayImage, tryAgain, BackButton, background;
	public static String topAddURL = "", bottomAddURL = "";
	private Timer timer;
	public GetAds getAds = null;
	private int adBarHeight;
	/**
	 * Stage codes 0, 1 and 2; screen holds the current one and is compared against them in paint
	 * and the handlers.
	 */
	private int scanScreen = 0, analyzingScreen = 1, resultScreen = 2;
	public int screen = scanScreen;
	private Font textFont;
	private int textY;
	private String[] moodRows;
	/**
	 * -1 means no key held; fire sets 1 and keyReleased restores -1, and paint turns this into
	 * touching on keypad devices.
	 */
	private int pressedKey = -1;
	/**
	 * Starts at 1, so the first ad response, being odd, fills the top banner.
	 */
	private int adsReceivedCount = 1;
	/**
	 * Vertical center of the sliding thumbs image; starts at the bottom edge and climbs toward the
	 * screen center while the key is held.
	 */
	public int humanThumbY;
	/**
	 * Counts paints in the analyzing stage; 40 frames at the 50 ms timer period is about 2 seconds
	 * if each request paints once.
	 */
	private int analyzingFrames = 0;

	public AnimationPage() {
		setFullScreenMode(true);
		screenHeight = getHeight();
		screenWidth = getWidth();
		humanThumbY = screenHeight;
		getAds = new GetAds(ApplicationMidlet.midlet, ConfigValue.smidValue,
				screenWidth, screenHeight, ConfigValue.stats, this);

		// Ten percent of the height, e.g. 320 px gives 32 px; used as the height of both ad
		// banners and as adBarHeight.
		int add = CommanFunctions.getPercentage(screenHeight, 10);
		textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		try {

			thumbImage = Image.createImage("/thumb.png");
			thumbsImage = Image.createImage("/thumbs.png");
			rayImage = Image.createImage("/ray.png");
			messageBox = Image.createImage("/msg-box.png");
			tryAgain = Image.createImage("/try-again.png");
			BackButton = Image.createImage("/next.png");
			background = Image.createImage("/main.png");
			// On screens at least the design canvas size only the message box is widened to width
			// minus 20; smaller screens get every image sized by percentage, e.g. width 240 gives
			// a thumb 79 px wide.
			if (screenHeight >= Constants.CANVAS_HEIGHT && screenWidth >= Constants.CANVAS_WIDTH) {
				messageBox = CommanFunctions.scale(messageBox, screenWidth - 20,
						messageBox.getHeight());
			} else {
				background = CommanFunctions.scale(background, screenWidth,
						screenHeight);
				thumbImage = CommanFunctions.scale(thumbImage,
						CommanFunctions.getPercentage(screenWidth, 33),
						CommanFunctions.getPercentage(screenHeight, 50));
				thumbsImage = CommanFunctions.scale(thumbsImage,
						CommanFunctions.getPercentage(screenWidth, 41),
						CommanFunctions.getPercentage(screenHeight, 31));
				messageBox = CommanFunctions.scale(messageBox, screenWidth - 20,
						CommanFunctions.getPercentage(screenHeight, 62));
				BackButton = CommanFunctions
						.scale(BackButton,
								CommanFunctions.getPercentage(screenWidth, 41),
								CommanFunctions.getPercentage(screenHeight, 13));
				tryAgain = CommanFunctions
						.scale(tryAgain,
								CommanFunctions.getPercentage(screenWidth, 41),
								CommanFunctions.getPercentage(screenHeight, 13));
			}
			topAdd = Image.createImage("/topadd.png");
			topAdd = CommanFunctions.scale(topAdd, screenWidth - 40, add);
			adBarHeight = add;
			bottomAdd = Image.createImage("/bottamad.png");
			bottomAdd = CommanFunctions.scale(bottomAdd, screenWidth - 40, add);
			
			if (timer == null) {
				timer = new Timer();
				// Starts at once and repeats every 50 ms; each run only calls myPaint.
				timer.schedule(new ApplicationAnimation(this), 0, 50);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Vertical position of the centered thumb; the ray starts 5 px below its top.
		thumbTop = screenHeight / 2 - thumbImage.getHeight() / 2;
		rayY = thumbTop + 5;
		loadBannerAds();
		// refresh the banner ads every 15 seconds
		Thread runn = new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					while (true) {
						Thread.sleep(15000);
						loadBannerAds();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		runn.start();
	}

	/**
	 * Passes false to GetAds, which was given this page as its AdsObserver; adsReceived is where
	 * results are handled.
	 */
	private void loadBannerAds() {
		getAds.getAdsBannerInThread(false);
	}

	/**
	 * Returns a value in [min, max), so randam(0, 9) gives 0 to 8; max must exceed min or the
	 * modulo divides by zero.
	 */
	public static int randam(int min, int max) {
		Random rand = new Random();
		int r = min + Math.abs(rand.nextInt()) % (max - min);
		return r;
	}

	/**
	 * Clears to white and draws the centered message box, then the stage content, then the buttons
	 * or soft-key labels and bottom ad; the top ad is drawn last so it lies over everything.
	 */
	protected void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.drawImage(messageBox, screenWidth / 2, screenHeight / 2, Graphics.HCENTER
				| Graphics.VCENTER);
		g.setFont(textFont);
		if (screen == scanScreen) {
			// On keypad devices touching is recomputed each frame from whether fire is held.
			if (!MainCanvas.isTouchEnable) {
				if (pressedKey != -1) {
					touching = true;
				} else {
					touching = false;
				}
			}
			if (thumbImage != null)
				g.drawImage(thumbImage, screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			if (!MainCanvas.isTouchEnable && touching) {
				g.drawImage(thumbsImage, screenWidth / 2, humanThumbY,
						Graphics.HCENTER | Graphics.VCENTER);
				// Climbs 5 px per frame and then stays at the center, e.g. from 320 to 160 in 32
				// frames.
				if (humanThumbY > screenHeight / 2) {
					humanThumbY -= 5;
				} else {
					humanThumbY = screenHeight / 2;
				}
			}
			g.setColor(0xffffff);
			g.drawImage(rayImage, screenWidth / 2, rayY, Graphics.HCENTER
					| Graphics.TOP);
			// Moves 2 px per frame and turns at each end; e.g. height 320, thumb 160 and ray 10
			// give a lower turn at 230 and an upper turn at 80.
			if (touching) {
				if (rayGoingDown) {
					rayY += 2;
					if (rayY >= (screenHeight / 2 + (thumbImage.getHeight() / 2 - rayImage
							.getHeight()))) {
						rayGoingDown = false;
					}
				} else {
					rayY -= 2;
					if (rayY <= screenHeight / 2 - (thumbImage.getHeight() / 2)) {
						rayGoingDown = true;
					}
				}
			}
			if (showMood == true) {

				g.setColor(0x000000);
				g.drawString(moodText, screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.TOP);

			}

			// While held past tapTime, a mood is chosen here without waiting for a release, which
			// is the only way keypad devices reach the result; detail rows are wrapped to width
			// minus 50.
			if (touching) {
				long obeservTime = System.currentTimeMillis();
				long totalTime = obeservTime - pointerPressTime;
				if (totalTime > tapTime) {
					System.out.println(" obeservTime Anylyse Health  ");
					showMood = true;
					int moddIndex = randam(0, 9);
					moodText = Constants.moodText[moddIndex];
					moodRows = CommanFunctions.getTextRows(
							Constants.moodText_detail[moddIndex], textFont, screenWidth - 50);
					
					// Leaving the scan stage stops this branch, so a mood is picked once per hold.
					screen = this.analyzingScreen;
					
					System.out.println(" Mood Text " + moodText);
				}
			}
			
		}else if(screen == this.analyzingScreen){
			g.setColor(0x000000);
			// Screens 160 px high or less split the caption, the second line one font height plus
			// 2 px lower.
			if(screenHeight > 160){
				g.drawString("Analyze Your Valentine...", screenWidth/2, screenHeight /2, Graphics.HCENTER
						| Graphics.TOP);	
			}else{
				g.drawString("Analyze Your ", screenWidth/2, screenHeight /2, Graphics.HCENTER
						| Graphics.TOP);
				g.drawString("Valentine...", screenWidth/2, screenHeight /2+2+textFont.getHeight(), Graphics.HCENTER
						| Graphics.TOP);
			}
			analyzingFrames ++;
			// Resetting the counter makes the next analysis last 40 frames as well.
			if(analyzingFrames == 40){
				screen = this.resultScreen;
				analyzingFrames = 0;
			}
		}else if(screen == this.resultScreen){
			g.setColor(0x000000);
			// Title sits 10 px below the message box's top; detail rows start one font height plus
			// 10 px (1 px on small screens) lower.
			int startY = screenHeight/2 - (messageBox.getHeight() /2)+10;
			g.drawString(moodText, screenWidth/2, startY, Graphics.HCENTER
					| Graphics.TOP);
			if(screenHeight > 160){
				textY = startY+10+textFont.getHeight();
			}else{
				textY = startY + 1+ textFont.getHeight();
			}
			drawMoodText(g);
		}
		// Touch screens get image buttons with their bottoms 5 px above the ad bar; pointerPressed
		// tests the same rectangles.
		if (MainCanvas.isTouchEnable) {
			if (screen == this.resultScreen) {
				g.drawImage(tryAgain, 10, screenHeight - (adBarHeight + 5),
						Graphics.LEFT | Graphics.BOTTOM);
			}
			g.drawImage(BackButton, screenWidth - 10, screenHeight
					- (adBarHeight + 5), Graphics.RIGHT | Graphics.BOTTOM);

			drawBottomAd(g, 0);
		} else {
			// Keypad screens get a white strip one font height plus 4 px tall for soft-key labels;
			// the bottom ad is raised by that height.
			int textHeight = 3 + textFont.getHeight()+1;
			g.setColor(0xffffff);
			g.fillRect(0, screenHeight - (textHeight), screenWidth, textHeight + 1);
			if (screenHeight > 160) {
				g.setColor(0x000000);
				g.drawLine(0, screenHeight - (textFont.getHeight() + 3),
						screenWidth,
						screenHeight - (textFont.getHeight() + 3));
			}
			if (screen == resultScreen) {
				g.drawString("Restart", 0, screenHeight, Graphics.LEFT
						| Graphics.BOTTOM);
				// On small screens "Back" appears only in the result stage; taller screens always
				// show it.
				if (screenHeight <= 160)
					g.drawString("Back", screenWidth, screenHeight,
							Graphics.RIGHT | Graphics.BOTTOM);
			}
			if (screenHeight > 160)
				g.drawString("Back", screenWidth, screenHeight, Graphics.RIGHT
						| Graphics.BOTTOM);

			drawBottomAd(g, textFont.getHeight() + 4);
		}
		// ad bar top
		if (topAdd != null) {
			// A focused top ad gets a highlight band from the top to 5 px below the banner.
			if (topAdFocused) {
				g.setColor(Constants.selectedAdsColorCode);
				g.fillRect(0, 0, screenWidth, topAdd.getHeight() + 5);
			}
			g.drawImage(topAdd, screenWidth / 2, 1, Graphics.HCENTER
					| Graphics.TOP);
		}
	}
	
	/**
	 * Starts at textY, draws each row 2 px lower than its slot and steps by one font height plus 2
	 * px (plus 1 on small screens); moodRows is set when a mood is picked, before the result
	 * stage.
	 */
	private void drawMoodText(Graphics g){
		int drawY = textY;
		for(byte i = 0; i < moodRows.length; i++){
			g.drawString(moodRows[i], screenWidth/2, drawY+2, Graphics.HCENTER
					| Graphics.TOP);
			if(screenHeight > 160){
				drawY += textFont.getHeight()+2;
			}else{
				drawY += textFont.getHeight()+1;
			}
		}
	}

	/**
	 * Draws only on screens under 160 px high; bottomHeight lifts the banner above the soft-key
	 * strip.
	 */
	private void drawBottomAd(Graphics g, int bottomHeight) {
		if (bottomAdd != null && screenHeight < 160) {
			if (bottomAdFocused) {
				g.setColor(Constants.selectedAdsColorCode);
				g.fillRect(0, screenHeight - (bottomAdd.getHeight() + 2 + bottomHeight),
						screenWidth, bottomAdd.getHeight() + 4);
			}
			g.drawImage(bottomAdd, screenWidth / 2, screenHeight
					- (bottomHeight), Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	/**
	 * Right soft key resets to scan and returns to the main canvas, left resets the stage, and
	 * fire either opens the focused ad or starts a hold; every key ends with a repaint.
	 */
	protected void keyPressed(int keyCode) {
		switch (keyCode) {
		case -7: // right soft key
			screen = scanScreen;
			ApplicationMidlet.midlet.callMainCanvas();
			break;
		case -6: // left soft key
			showMood = false;
			screen = scanScreen;
			break;
		case -5: // fire
			if (topAdFocused) {
				ApplicationMidlet.midlet.iOpenUrl(topAddURL);
			} else if (bottomAdFocused) {
				ApplicationMidlet.midlet.iOpenUrl(bottomAddURL);
			} else {
				pressedKey = 1;
				showMood = false;
				// Starts the hold timer that paint checks against tapTime.
				pointerPressTime = System.currentTimeMillis();
			}
			break;
		case -4: // right
		case -3: // left
			topAdFocused = false;
			bottomAdFocused = false;
			break;
		// Down moves top ad to back; from back or no focus it moves to the bottom ad, where it
		// stays.
		case -2: // down
			if (topAdFocused) {
				topAdFocused = false;
				backFocused = true;
				bottomAdFocused = false;
			} else if (backFocused) {
				topAdFocused = false;
				backFocused = false;
				bottomAdFocused = true;
			} else if (bottomAdFocused) {
				topAdFocused = false;
				backFocused = false;
				bottomAdFocused = true;
			} else {
				topAdFocused = false;
				backFocused = false;
				bottomAdFocused = true;
			}
			break;
		// Up moves the bottom ad to back; from any other state it moves to the top ad.
		case -1: // up
			if (topAdFocused) {
				topAdFocused = true;
				backFocused = false;
				bottomAdFocused = false;
			} else if (backFocused) {
				topAdFocused = true;
				backFocused = false;
				bottomAdFocused = false;
			} else if (bottomAdFocused) {
				topAdFocused = false;
				backFocused = true;
				bottomAdFocused = false;
			} else {
				topAdFocused = true;
				backFocused = false;
				bottomAdFocused = false;
			}
			break;
		}
		myPaint();
	}

	/**
	 * Ending the hold clears pressedKey, so paint drops touching on the next frame and the thumbs
	 * image returns to the bottom.
	 */
	protected void keyReleased(int keyCode) {
		super.keyReleased(keyCode);
		pressedKey = -1;
		humanThumbY = screenHeight;
		myPaint();
	}

	/**
	 * Touching is set only for a press inside the thumb, but the press time is reset for any
	 * press; the button and ad regions are tested independently, so one press can trigger more
	 * than one.
	 */
	protected void pointerPressed(int x, int y) {
		System.out.println("pointerPressed x " + x + " y " + y);
		if (y >= (screenHeight / 2 - thumbImage.getHeight() / 2)
				&& y <= (screenHeight / 2 + thumbImage.getHeight() / 2)
				&& x >= (screenWidth / 2 - thumbImage.getWidth() / 2)
				&& x <= (screenWidth / 2 + thumbImage.getWidth() / 2)) {
			touching = true;
		}
		showMood = false;
		pointerPressTime = System.currentTimeMillis();
		// Top of the button row, e.g. height 320, ad bar 32 and button 41 give 242.
		int retryTouchY = screenHeight
				- (adBarHeight + 5 + tryAgain.getHeight());
		if (x > 10 && x < (10 + tryAgain.getWidth()) && y > retryTouchY
				&& y < (retryTouchY + tryAgain.getHeight())) {
			System.out.println("Touch retry");
			screen = scanScreen;
		}
		int backTouchX = screenWidth - (10 + BackButton.getWidth());
		// The back button's rectangle reuses the try-again button's height.
		if (x > backTouchX && x < screenWidth - 10 && y > retryTouchY
				&& y < (retryTouchY + tryAgain.getHeight())) {
			System.out.println("Touch back");
			screen = scanScreen;
			ApplicationMidlet.midlet.callMainCanvas();
		}
		if (topAdd != null && y > 1 && y < topAdd.getHeight()) {
			if (x > (screenWidth / 2 - topAdd.getWidth() / 2)
					&& x < (screenWidth / 2 + topAdd.getWidth() / 2)) {
				ApplicationMidlet.midlet.iOpenUrl(topAddURL);
			}
		}
		if (bottomAdd != null && y > screenHeight - bottomAdd.getHeight()
				&& y < screenHeight) {
			if (x > (screenWidth / 2 - bottomAdd.getWidth() / 2)
					&& x < (screenWidth / 2 + bottomAdd.getWidth() / 2)
					&& x < screenWidth) {
				ApplicationMidlet.midlet.iOpenUrl(bottomAddURL);
			}
		}
		myPaint();
	}

	/**
	 * A release ends touching; pointerPressTime 0, as set by callAnimationPage, skips the check
	 * until a new press.
	 */
	protected void pointerReleased(int x, int y) {
		System.out.println("pointerReleased x " + x + " y " + y);
		touching = false;
		if (pointerPressTime > 0) {
			pointerReleaseTime = System.currentTimeMillis();
			long TotalPressesTime = (pointerReleaseTime - pointerPressTime);
			System.out.println(" TotalPressesTime " + TotalPressesTime);
			// Held longer than tapTime while still scanning, the same mood pick as in paint runs
			// here on release.
			if (TotalPressesTime > tapTime && screen == scanScreen) {
				System.out.println("  Anylyse Mood  ");
				showMood = true;
				int moddIndex = randam(0, 9);
				moodText = Constants.moodText[moddIndex];
				moodRows = CommanFunctions.getTextRows(
						Constants.moodText_detail[moddIndex], textFont, screenWidth - 50);
				
				screen = this.analyzingScreen;
				
				System.out.println(" Mood Text " + moodText);
			} else {
				System.out.println("  Less Time  ");
			}

		}
		myPaint();
	}

	/**
	 * Dragging into the thumb sets touching but keeps the original press time, so the hold keeps
	 * counting from the first press.
	 */
	protected void pointerDragged(int x, int y) {
		System.out.println("pointerDragged x " + x + " y " + y);
		if (y >= (screenHeight / 2 - thumbImage.getHeight() / 2)
				&& y <= (screenHeight / 2 + thumbImage.getHeight() / 2)
				&& x >= (screenWidth / 2 - thumbImage.getWidth() / 2)
				&& x <= (screenWidth / 2 + thumbImage.getWidth() / 2)) {
			touching = true;
		}
		myPaint();
	}

	/**
	 * Only requests a repaint; the timer and all handlers go through here.
	 */
	public void myPaint() {
		repaint();
	}
	
	/**
	 * Element 0 is the banner image and element 1 its URL; with fewer than two elements nothing is
	 * stored, but the counter still advances, so the next response goes to the other banner.
	 */
	public void adsReceived(Vector vct) {
		try {
			System.out.println("adsReceived " + vct);
			if (vct != null && vct.size() >= 2) {
					// odd responses fill the top banner, even ones the bottom banner
					if (adsReceivedCount % 2 != 0) {
						topAdd = ((Image) vct.elementAt(0));
						topAddURL = (String) vct.elementAt(1);
						System.out.println("topAddURL recive " + topAddURL);
					} else {
						bottomAdd = ((Image) vct.elementAt(0));
						// A bottom ad also sets adBarHeight, which moves the touch buttons and
						// their hit areas.
						adBarHeight = bottomAdd.getHeight();
						bottomAddURL = (String) vct.elementAt(1);
						System.out.println("bottomAddURL recive " + bottomAddURL);
					}
				
			}
			myPaint();
			adsReceivedCount++;
		} catch (Exception e) {

		}
	}

	/**
	 * Errors are ignored; the 15-second refresh asks again.
	 */
	public void adsReceivedError(int error) {

	}
}
