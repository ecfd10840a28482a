/*
 * Drives the main menu with key codes and taps and checks, from the strings its paint draws, which
 * screen it shows: the five items, the wrapped Disclaimer and Help texts, About, Exit, the notice
 * for a screen other than 240x320, and the info and exit alerts. Each test starts a fresh phone
 * through start and waits for MainCanvas before pressing anything.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The main menu, its screens, the orientation check and the alerts. */
public class MenuTest extends Phone {
	/**
	 * The strings the menu paints, joined by spaces, while no text screen is open.
	 */
	static final String MENU = "Scanner Disclaimer Help About Exit";
	MainCanvas menu;

	void started(String... attributes) throws Exception {
		start("memory", attributes);
		menu = shown(MainCanvas.class);
	}

	void keys(int... codes) throws InterruptedException {
		for (int code : codes) {
			press(() -> menu.keyPressed(code));
		}
	}

	String screen() {
		// Joins every string one paint draws, so a whole screen is compared as one line of text.
		return String.join(" ", texts(g -> menu.paint(g)));
	}

	static boolean destroyed() {
		return MIDletBridge.getMIDletContext(ApplicationMidlet.midlet) == null;
	}

	@Test
	public void selectionMovesByKeysAndTapsOntoTheBannersAndFireOpens() throws Exception {
		started("IOF: No");
		feedBanners(menu, BannerTest.ONE, BannerTest.TWO);
		assertEquals(MENU, screen());
		// -2 moves the selection down and -1 up: from Scanner down to Disclaimer, Help, back up to
		// Disclaimer, then fire (-5) opens it.
		keys(-2, -2, -1, -5);
		assertTrue(screen().startsWith("This application"));
		keys(-7, -1, -1, -5);
		assertEquals(MainCanvas.topAddURL, nextOpened());
		// Six downs from the top banner cross the five items onto the bottom banner.
		keys(-2, -2, -2, -2, -2, -2, -5);
		assertEquals(MainCanvas.bottomAddURL, nextOpened());
		// Disclaimer's button is drawn over y 104 to 136: a tap on its lower part selects it, a second opens it
		press(() -> menu.pointerPressed(120, 130));
		assertEquals(MENU, screen());
		press(() -> menu.pointerPressed(120, 130));
		assertTrue(screen().startsWith("This application"));
	}

	/** Opens a menu item by these keys: its text wrapped into rows over the message box; right soft goes back. */
	void opensWrappedText(String beginning, int... codes) throws Exception {
		started("IOF: No");
		keys(codes);
		List<String> rows = texts(g -> menu.paint(g));
		assertTrue(rows.size() > 2);
		assertTrue(String.join(" ", rows).startsWith(beginning));
		keys(-7);
		assertEquals(MENU, screen());
	}

	@Test
	public void disclaimerIsWrappedIntoRowsAndRightSoftGoesBack() throws Exception {
		opensWrappedText("This application is purely for fun. The authenticity of prediction", -2, -5);
	}

	@Test
	public void helpIsWrappedIntoRowsAndRightSoftGoesBack() throws Exception {
		opensWrappedText("Press you thumb on the thumb mark. Our Valentine Scanner", -2, -2, -5);
	}

	@Test
	public void aboutShowsTheDescriptorAndLeftSoftOpensThePrivacyPolicy() throws Exception {
		started("IOF: No");
		keys(-2, -2, -2, -5);
		assertEquals("Valentine Scanner Version 1.0.0 Developed By MelnoVio Privacy Policy Back", screen());
		keys(-6);
		assertEquals(Constants.privacy_Policy, nextOpened());
		keys(-7);
		assertEquals(MENU, screen());
	}

	@Test
	public void exitEndsTheMidletWhetherConfirmedOrNot() throws Exception {
		started("IOF: No");
		// Four downs from Scanner reach Exit.
		keys(-2, -2, -2, -2, -5);
		assertTrue(destroyed());
		// The server closes without replying, so checkAddValue stays empty and right soft on the
		// menu still ends the MIDlet.
		started("IOF: Yes", "WWWD: " + serve(exchange -> exchange.close()));
		assertEquals("", ApplicationMidlet.checkAddValue);
		keys(-7);
		assertTrue(destroyed());
	}

	@Test
	public void anotherScreenSizeShowsTheNoticeAndKeysWaitFor240x320() throws Exception {
		started("IOF: No");
		menu.sizeChanged(240, 320);
		menu.sizeChanged(320, 240);
		assertTrue(screen().contains("screen orientation change is not supported"));
		// The key pressed while the notice shows does not move the selection: after the return to
		// 240x320, one down and fire still open Disclaimer.
		keys(-2);
		menu.sizeChanged(240, 320);
		assertEquals(MENU, screen());
		keys(-2, -5);
		assertTrue(screen().startsWith("This application"));
	}

	@Test
	public void infoAlertsShowTheTextAndTheExitCommandStopsTheMidlet() throws Exception {
		started("IOF: No");
		CommanFunctions.showAlert("Hold your thumb still");
		until("info alert", () -> ApplicationMidlet.display.getCurrent() instanceof Alert);
		Alert alert = (Alert) ApplicationMidlet.display.getCurrent();
		assertEquals("Info", alert.getTitle());
		assertEquals("Hold your thumb still", alert.getString());
		CommanFunctions functions = new CommanFunctions();
		functions.showAlertExit("No connection");
		until("exit alert", () -> ((Alert) ApplicationMidlet.display.getCurrent()).getString().equals("No connection"));
		// exitCommand is private, so it is read by reflection to fire the alert's command the way
		// the phone would.
		Field exit = CommanFunctions.class.getDeclaredField("exitCommand");
		exit.setAccessible(true);
		Command command = (Command) exit.get(functions);
		assertFalse(destroyed());
		press(() -> functions.commandAction(command, ApplicationMidlet.display.getCurrent()));
		assertTrue(destroyed());
	}
}
