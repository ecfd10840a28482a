/*
 * Checks that two banners fed to the main menu and to the animation page fill the top and bottom
 * slots, and that tapping or firing on one opens its URL, or the store page when its link is not
 * http.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** The banner ads of both canvases. */
public class BannerTest extends Phone {
	static final String ONE = "http://www.example.com/one", TWO = "http://www.example.com/two";
	static final String STORE = "http://store.ovi.com/publisher/Example%20Publisher";

	/**
	 * Compares as sets, so either banner may land on top; only that each slot holds one of the two
	 * is required.
	 */
	static void assertFilledInTurn(String top, String bottom) {
		assertEquals(new HashSet<String>(Arrays.asList(ONE, TWO)), new HashSet<String>(Arrays.asList(top, bottom)));
	}

	@Test
	public void bannersFillTopAndBottomInTurnAndOpenTheirUrls() throws Exception {
		start("memory", "IOF: No");
		MainCanvas menu = shown(MainCanvas.class);
		feedBanners(menu, ONE, TWO);
		assertFilledInTurn(MainCanvas.topAddURL, MainCanvas.bottomAddURL);
		press(() -> menu.pointerPressed(120, 310));
		assertEquals(MainCanvas.bottomAddURL, nextOpened());
		press(() -> menu.pointerPressed(120, 10));
		assertEquals(MainCanvas.topAddURL, nextOpened());

		press(() -> menu.keyPressed(-5));
		AnimationPage page = shown(AnimationPage.class);
		feedBanners(page, ONE, TWO);
		assertFilledInTurn(AnimationPage.topAddURL, AnimationPage.bottomAddURL);
		press(() -> page.keyPressed(-2));
		press(() -> page.keyPressed(-5));
		assertEquals(AnimationPage.bottomAddURL, nextOpened());
		// banners without an http link open the store
		feedBanners(page, "", "market://details");
		press(() -> page.keyPressed(-5));
		assertEquals(STORE, nextOpened());
		// Two up steps from the bottom banner reach the top one, which likewise opens the store
		// when fired.
		press(() -> page.keyPressed(-1));
		press(() -> page.keyPressed(-1));
		press(() -> page.keyPressed(-5));
		assertEquals(STORE, nextOpened());
	}
}
