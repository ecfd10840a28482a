/*
 * Shared settings for the app: canvas size, colour codes, a policy address, and nine mood names
 * paired by index with their descriptions.
 */
package MelnoVio;

public class Constants {
	// the screen size the canvases are laid out for
	public static final int CANVAS_WIDTH = 240;
	public static final int CANVAS_HEIGHT = 320;
	/**
	 * Colours are packed 24-bit RGB values as 0xRRGGBB; this one is red 0xC8, green 0x10, blue
	 * 0x2E.
	 */
	public static final int appThemeColorCode = 0xC8102E;
	public static final int appFontColorCode = 0xFFFFFF;
	public static final int selectedAdsColorCode = 0x96C800;
	public static final String privacy_Policy = "http://www.example.com/privacy-policy";

	/**
	 * Nine mood names, indexes 0 through 8.
	 */
	public static final String[] moodText = { "True Love", "Secret Admirer",
			"Sweet Crush", "Soul Mate", "Cupid's Arrow", "Shy Heart",
			"Old Flame", "Love at First Sight", "Heart Breaker" };

	/**
	 * Each entry describes the mood at the same index in moodText, so adding or reordering one
	 * array needs the same change in the other.
	 */
	public static final String[] moodText_detail = {
			"Your Valentine loves you truly and deeply. Hold this love close and never let it go.",
			"Someone near you admires you in secret. Keep your eyes open, your Valentine may be closer than you think.",
			"Your Valentine has a sweet crush on you. A little smile from you will make the day.",
			"You have found your soul mate. Two hearts that beat as one are made for each other.",
			"Cupid's arrow has hit your Valentine. Love is in the air, so say what is in your heart.",
			"Your Valentine has a shy heart. Take the first step and the rest will follow.",
			"An old flame still burns for you. Some love stories are worth a second chapter.",
			"It was love at first sight for your Valentine. Every time you meet, the heart skips a beat.",
			"Your Valentine is a heart breaker. Enjoy the fun, but keep your own heart safe." };
}
