/*
 * Full-screen white canvas reading "Loading..." whose own thread polls flag, which another thread
 * sets, and hands over to the main menu once it is true.
 */
package MelnoVio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class LoadingCanvas extends Canvas implements Runnable {
	private ApplicationMidlet midlet;
	public volatile boolean flag;

	public LoadingCanvas(ApplicationMidlet midlet, boolean flag) {
		this.midlet = midlet;
		this.flag = flag;
		setFullScreenMode(true);
		new Thread(this).start();
	}

	protected void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x000000);
		g.drawString("Loading...", getWidth() / 2, getHeight() / 2,
				Graphics.HCENTER | Graphics.BASELINE);
	}

	// shows the loading screen until flag is set, then the main menu
	public void run() {
		try {
			// Sleeps at least once, so even a canvas built with flag true waits about 500 ms
			// before switching; an interrupt ends the wait early.
			do {
				Thread.sleep(500);
			} while (!flag);
		} catch (InterruptedException e) {
		}
		midlet.callMainCanvas();
	}
}
