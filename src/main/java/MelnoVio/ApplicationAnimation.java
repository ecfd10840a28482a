/*
 * Timer task whose each run asks the animation page to repaint itself.
 */
package MelnoVio;

import java.util.TimerTask;

class ApplicationAnimation extends TimerTask {
	private AnimationPage animationPage;

	public ApplicationAnimation(AnimationPage animation) {
		this.animationPage = animation;
	}

	public void run() {
		animationPage.myPaint();
	}
}
