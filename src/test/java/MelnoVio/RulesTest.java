/*
 * Checks the helpers the screens rely on: CommanFunctions' text wrapping, percentage and image
 * scaling, Configuration values across a restart, and MainCanvas.getNewURL against a local HTTP
 * server. Every test first starts the MIDlet with file-backed record stores, so stored values
 * survive destroyApp within the run.
 */
package MelnoVio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The rules the jobs rest on, and fetching a URL. */
public class RulesTest extends Phone {
	@Before
	public void started() throws Exception {
		start("file", "IOF: No");
		shown(MainCanvas.class);
	}

	@Test
	public void textRowsWrapAtTheWidthAndAWordBeforeHashEndsItsRow() {
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		String text = Constants.moodText_detail[1];
		String[] rows = CommanFunctions.getTextRows(text, font, 100);
		assertTrue(rows.length > 3);
		for (String row : rows) {
			// Each row fits the 100-pixel width less a 5-pixel margin, unless it is a single word
			// too wide to split.
			assertTrue(row, font.stringWidth(row) <= 95 || row.indexOf(' ') < 0);
		}
		// Joining the rows with single spaces gives the text back, so wrapping drops only the
		// spaces it breaks at.
		assertEquals(text, String.join(" ", rows));
		// A word starting with # begins a new row and loses its #.
		assertArrayEquals(new String[] { "Be my", "Valentine today" },
				CommanFunctions.getTextRows("Be my #Valentine today", font, 200));
		// a # seen before does not end a later row, one near the end does, and the next row starts empty
		assertArrayEquals(new String[] { "Be my", "Valentine ab" },
				CommanFunctions.getTextRows("Be my #Valentine ab", font, 200));
		assertArrayEquals(new String[] { "Be my", "V" }, CommanFunctions.getTextRows("Be my #V", font, 200));
		assertArrayEquals(new String[] { "Valentines", "be my love" }, CommanFunctions.getTextRows(
				"Valentines #be my love", font, font.stringWidth("be my love and") + 5));
	}

	@Test
	public void percentageAndScale() {
		// 320 * 10 / 100 = 32; 240 * 33 / 100 = 79.2, truncated to 79.
		assertEquals(32, CommanFunctions.getPercentage(320, 10));
		assertEquals(79, CommanFunctions.getPercentage(240, 33));
		int red = 0xFFFF0000, blue = 0xFF0000FF;
		Image two = Image.createRGBImage(new int[] { red, blue }, 2, 1, true);
		int[] scaled = new int[8];
		CommanFunctions.scale(two, 4, 2).getRGB(scaled, 0, 4, 0, 0, 4, 2);
		// Each pixel of the 2x1 image becomes a 2x2 block of the 4x2 result.
		assertArrayEquals(new int[] { red, red, blue, blue, red, red, blue, blue }, scaled);
		assertSame(two, CommanFunctions.scale(two, 0, 0));
	}

	@Test
	public void configurationGivesEmptyForAnUnsetKeyReplacesAndKeepsValuesOverARestart() throws Exception {
		assertEquals("", Configuration.Get("Valentine"));
		Configuration.Set("Valentine", "Romeo and Juliet");
		Configuration.Set("Valentine", "Romeo");
		ApplicationMidlet.midlet.destroyApp(true);
		started();
		// The value is read after a destroy and a new start on the same file store, so only the
		// last Set survives.
		assertEquals("Romeo", Configuration.Get("Valentine"));
	}

	@Test
	public void getNewURLGivesTheBodyTheNewLocationOrNothingOnAnError() throws Exception {
		String base = serve(exchange -> {
			byte[] body = "Be my Valentine".getBytes();
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/moved")) {
				exchange.getResponseHeaders().add("Location", "http://www.example.com/new");
				exchange.sendResponseHeaders(302, -1);
			} else {
				// A length of 0 makes the server send the body chunked; /slow also flushes the
				// first 6 bytes and pauses, so the body arrives in two parts.
				exchange.sendResponseHeaders(200, path.equals("/chunked") ? 0 : body.length);
				exchange.getResponseBody().write(body, 0, 6);
				if (path.equals("/slow")) {
					exchange.getResponseBody().flush();
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}
				}
				exchange.getResponseBody().write(body, 6, body.length - 6);
			}
			exchange.close();
		});
		assertEquals("Be my Valentine", MainCanvas.getNewURL(base + "/sized", true));
		assertEquals("Be my Valentine", MainCanvas.getNewURL(base + "/chunked", true));
		assertEquals("Be my Valentine", MainCanvas.getNewURL(base + "/slow", true));
		// With false a 200 body is dropped, and only a redirect's Location comes back.
		assertEquals("", MainCanvas.getNewURL(base + "/sized", false));
		assertEquals("http://www.example.com/new", MainCanvas.getNewURL(base + "/moved", false));
		server.stop(0);
		// With the server stopped the connection fails, and the error gives an empty string.
		assertEquals("", MainCanvas.getNewURL(base + "/sized", true));
	}
}
