package MelnoVio;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import com.sm.adslib.AdsObserver;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** Runs the MIDlet headless on the 240x320 device, as MicroEmulator joins it, and reads what it shows. */
public abstract class Phone {
	/**
	 * Static because the message listener is added once per JVM; start clears it.
	 */
	static final BlockingQueue<String> opened = new LinkedBlockingQueue<String>();
	static {
		// the record stores of "--rms file" go to a home of this test run's own
		try {
			// Set before any start, so "--rms file" stores of all tests in this run share one
			// temporary home.
			System.setProperty("user.home", Files.createTempDirectory("phone").toString());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// the phone's answer to platformRequest: "... handle the following URL: <url>"
		Message.addListener((level, title, text, t) -> {
			if (text != null && text.contains("URL: ")) {
				// Plus 5 skips "URL: " itself.
				opened.add(text.substring(text.indexOf("URL: ") + 5));
			}
		});
	}
	HttpServer server;

	/** Starts the MIDlet with a descriptor of these extra attributes; rms is "memory" (a new phone) or "file". */
	static void start(String rms, String... attributes) throws IOException {
		File jad = File.createTempFile("valentine", ".jad");
		jad.deleteOnExit();
		try (PrintWriter w = new PrintWriter(jad)) {
			// MIDlet-Name, Version and Vendor, SMID and STATS are the values ConfigValue reads at
			// start.
			w.println("MIDlet-Name: Valentine Scanner\nMIDlet-Version: 1.0.0\nMIDlet-Vendor: MelnoVio");
			w.println("MIDlet-1: Valentine Scanner,,MelnoVio.ApplicationMidlet\nSMID: 1042\nSTATS: valentine");
			for (String a : attributes) {
				w.println(a);
			}
		}
		// Reset so shown waits for the new MIDlet's display and no touch state carries over from
		// an earlier test.
		ApplicationMidlet.midlet = null;
		ApplicationMidlet.display = null;
		MainCanvas.isTouchEnable = false;
		opened.clear();
		// The system class loader makes the MIDlet's statics the ones these tests read.
		Headless.main(new String[] { "--appclassloader", "system", "--rms", rms, "--device",
				"org/microemu/device/large/device.xml", "--propertiesjad", jad.getPath(), "MelnoVio.ApplicationMidlet" });
	}

	/** Waits up to 5 s for the condition. */
	static void until(String what, BooleanSupplier condition) throws InterruptedException {
		// At most 100 polls of 50 ms, about 5 s.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		// Checks once more, so a condition met during the last sleep still passes.
		assertTrue(what, condition.getAsBoolean());
	}

	/** Waits until the phone shows a screen of this class. */
	@SuppressWarnings("unchecked")
	static <T> T shown(Class<T> screen) throws InterruptedException {
		until("not shown: " + screen.getSimpleName(),
				() -> ApplicationMidlet.display != null && screen.isInstance(ApplicationMidlet.display.getCurrent()));
		return (T) ApplicationMidlet.display.getCurrent();
	}

	/** Runs a key or pointer handler on the phone's event thread, as the phone calls it, and waits for it. */
	static void press(Runnable handler) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		ApplicationMidlet.display.callSerially(() -> {
			try {
				handler.run();
			} finally {
				done.countDown();
			}
		});
		assertTrue("the phone did not run the handler", done.await(5, TimeUnit.SECONDS));
	}

	/** The strings a canvas draws in one paint. */
	static List<String> texts(Consumer<Graphics> paint) {
		final List<String> drawn = new ArrayList<String>();
		// Only drawString is recorded; the overridden drawing calls are dropped.
		paint.accept(new Graphics() {
			public void drawString(String s, int x, int y, int anchor) {
				drawn.add(s);
			}

			public void drawImage(Image img, int x, int y, int anchor) {
			}

			public void fillRect(int x, int y, int w, int h) {
			}

			public void drawLine(int x1, int y1, int x2, int y2) {
			}

			public void setColor(int rgb) {
			}

			public void setFont(Font font) {
			}

			public void setClip(int x, int y, int w, int h) {
			}
		});
		return drawn;
	}

	/** Hands the screen a banner for each URL, as the ad service does. */
	static void feedBanners(AdsObserver screen, String... urls) {
		for (String url : urls) {
			Vector<Object> banner = new Vector<Object>();
			// Element 0 is the banner image and element 1 its URL, the layout adsReceived reads.
			banner.addElement(Image.createImage(200, 32));
			banner.addElement(url);
			screen.adsReceived(banner);
		}
	}

	/** The next URL the MIDlet hands to the phone through platformRequest. */
	static String nextOpened() throws InterruptedException {
		String url = opened.poll(5, TimeUnit.SECONDS);
		assertTrue("no URL opened", url != null);
		return url;
	}

	/** Serves each request on 127.0.0.1 with the handler; gives the server's base URL. */
	String serve(HttpHandler handler) throws IOException {
		// Port 0 takes a free port, so tests do not clash.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
		// The MIDlet is destroyed after each test so the next start begins fresh.
		if (ApplicationMidlet.midlet != null) {
			ApplicationMidlet.midlet.destroyApp(true);
		}
	}
}
