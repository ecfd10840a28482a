/*
 * Checks the start paths: with IOF: No, or a CheckADD of Yes kept from an earlier start, the
 * MIDlet skips the server and stores Yes; otherwise it posts its SMID, name and version to WWWD
 * while the loading screen shows, stores Yes on a Yes answer and nothing on No, and reaches the
 * menu either way.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The ways the MIDlet starts. */
public class StartTest extends Phone {
	/**
	 * Bodies the confirmation server received, one per request.
	 */
	final List<String> posted = new ArrayList<String>();
	/**
	 * With a count of 0 the server answers at once; a test sets 1 to hold the reply until it
	 * counts down.
	 */
	CountDownLatch held = new CountDownLatch(0);

	/** A confirmation server that answers with this word and keeps what was posted. */
	String confirmation(final String answer) throws Exception {
		return serve(exchange -> {
			posted.add(new String(exchange.getRequestBody().readAllBytes()));
			try {
				held.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			exchange.sendResponseHeaders(200, answer.length());
			exchange.getResponseBody().write(answer.getBytes());
			exchange.close();
		}) + "/confirm";
	}

	@Test
	public void startWithoutConfirmationStoresYesAndShowsTheMenuAfterLoading() throws Exception {
		start("memory", "IOF: No");
		// flag is already true when IOF is No, so the loading screen only passes on to the menu.
		assertTrue(shown(LoadingCanvas.class).flag);
		shown(MainCanvas.class);
		assertEquals("Valentine Scanner", ConfigValue.appName);
		assertEquals("1.0.0", ConfigValue.version);
		assertEquals("MelnoVio", ConfigValue.vendor);
		assertEquals(1042, ConfigValue.smidValue);
		assertEquals("valentine", ConfigValue.stats);
		assertEquals("Yes", Configuration.Get("CheckADD"));
	}

	@Test
	public void serverAnsweringYesIsStoredAndTheMenuFollows() throws Exception {
		held = new CountDownLatch(1);
		start("memory", "IOF: Yes", "WWWD: " + confirmation("Yes\n"));
		// the start does not wait for the server: the loading screen shows and nothing is stored until it answers
		until("posted", () -> posted.size() == 1);
		assertTrue(ApplicationMidlet.display.getCurrent() instanceof LoadingCanvas);
		assertEquals("", Configuration.Get("CheckADD"));
		held.countDown();
		shown(MainCanvas.class);
		assertEquals("[smid=1042&name=Valentine+Scanner&version=1.0.0]", posted.toString());
		assertEquals("Yes", Configuration.Get("CheckADD"));
	}

	@Test
	public void serverAnsweringOtherwiseLeavesTheLoadingScreenForTheMenu() throws Exception {
		start("memory", "IOF: Yes", "WWWD: " + confirmation("No"));
		LoadingCanvas loading = shown(LoadingCanvas.class);
		shown(MainCanvas.class);
		assertTrue(loading.flag);
		assertEquals(1, posted.size());
		assertEquals("", Configuration.Get("CheckADD"));
		// After a No, the top banner is the one IADView supplies.
		assertEquals("http://www.example.com/inneractive", MainCanvas.topAddURL);
	}

	@Test
	public void storedYesSkipsTheServerOnTheNextStart() throws Exception {
		start("file", "IOF: No");
		shown(MainCanvas.class);
		ApplicationMidlet.midlet.destroyApp(true);
		start("file", "IOF: Yes", "WWWD: " + confirmation("No"));
		assertTrue(shown(LoadingCanvas.class).flag);
		shown(MainCanvas.class);
		// Nothing is posted, because the Yes stored by the first start outlives destroyApp in the
		// file store.
		assertEquals(0, posted.size());
		assertEquals("Yes", Configuration.Get("CheckADD"));
	}
}
