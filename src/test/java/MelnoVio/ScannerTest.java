/*
 * Opens the Scanner from the menu by fire or by a tap and holds the thumb mark by key or finger,
 * then waits through the analysing screen to a result and checks its title, text rows and labels,
 * and the Restart and Back actions.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The Scanner, held by the fire key or by a finger on the thumb mark. */
public class ScannerTest extends Phone {
	AnimationPage page;

	void scanner(boolean touch) throws Exception {
		start("memory", "IOF: No");
		MainCanvas menu = shown(MainCanvas.class);
		// Set before the page opens; the finger test holds for tapTime plus 100 ms, so the hold
		// outlasts it.
		AnimationPage.tapTime = 300;
		press(touch ? () -> menu.pointerPressed(120, 80) : () -> menu.keyPressed(-5));
		page = shown(AnimationPage.class);
	}

	/** Waits for "Analyze Your Valentine...", then for a result: a title and its text in rows, then these labels. */
	void assertResult(String... labels) throws Exception {
		until("analysing", () -> page.screen == 1);
		assertTrue(texts(g -> page.paint(g)).contains("Analyze Your Valentine..."));
		until("result", () -> page.screen == 2);
		List<String> drawn = texts(g -> page.paint(g));
		// The first string drawn is the mood title; its index in moodText picks the
		// moodText_detail that the rows between title and labels must rebuild.
		int mood = Arrays.asList(Constants.moodText).indexOf(drawn.get(0));
		assertTrue(drawn.get(0), mood >= 0);
		List<String> rows = drawn.subList(1, drawn.size() - labels.length);
		assertTrue(rows.size() > 1);
		assertEquals(Constants.moodText_detail[mood], String.join(" ", rows));
		assertEquals(Arrays.asList(labels), drawn.subList(drawn.size() - labels.length, drawn.size()));
	}

	@Test
	public void holdingFireShowsAResultThenRestartAndBack() throws Exception {
		scanner(false);
		press(() -> page.keyPressed(-5));
		assertResult("Restart", "Back");
		press(() -> page.keyReleased(-5));
		press(() -> page.keyPressed(-6));
		assertEquals(0, page.screen);
		press(() -> page.keyPressed(-7));
		shown(MainCanvas.class);
	}

	@Test
	public void pressingTheThumbShowsAResultThenTryAgainAndBack() throws Exception {
		scanner(true);
		press(() -> page.pointerPressed(120, 160));
		Thread.sleep(AnimationPage.tapTime + 100);
		press(() -> page.pointerReleased(120, 160));
		// In touch mode no labels are drawn as text, so the result ends with the wrapped rows.
		assertResult();
		press(() -> page.pointerPressed(50, 263));
		assertEquals(0, page.screen);
		press(() -> page.pointerPressed(180, 263));
		shown(MainCanvas.class);
	}
}
