/*
 * Shared helpers for layout: integer percentages, nearest-neighbour image scaling and word
 * wrapping into rows that fit a pixel width. Also shows alerts on the midlet's display.
 * showAlertExit registers this instance as the listener, so its Exit command reaches midpStop.
 */
package MelnoVio;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class CommanFunctions implements CommandListener{

	private Command exitCommand; 
	public static int getStringWidth(String str) {
		Font f = Font.getDefaultFont();
		return f.stringWidth(str);
	}

	public static int getPercentage(int actualValue, int percent) {
		// Integer division truncates, e.g. 33 percent of 240 is 79.
		int returnValue = (actualValue * percent) / 100;
		System.out.println("getPercentage " + returnValue);
		return returnValue;
	}

	/**
	 * Nearest-neighbour scaling: target row i reads source row i*srcHeight/h and column j reads
	 * j*srcWidth/w, so halving a width takes every second pixel; any Error or Exception returns
	 * the source unscaled.
	 */
	public static Image scale(Image src, int w, int h) {
		try {
			int srcWidth = src.getWidth();
			int srcHeight = src.getHeight();
			int[] pix = new int[srcWidth * srcHeight];
			src.getRGB(pix, 0, srcWidth, 0, 0, srcWidth, srcHeight);
			int scaledPix[] = new int[w * h];
			int y = 0;
			for (int i = 0; i < h; i++) {
				// Evaluated left to right as (i*srcHeight/h)*srcWidth, giving the start of the
				// chosen source row.
				int index = i * srcHeight / h * srcWidth;
				for (int j = 0; j < w; j++) {
					scaledPix[y + j] = pix[index + j * srcWidth / w];
				}
				y += w;
			}
			return Image.createRGBImage(scaledPix, w, h, true);
		}catch (Error e) {
			return src;
		}catch (Exception e) {
			return src;
		}
	}
	/**
	 * Splits on single spaces and keeps adding words while the row, with its spaces, fits rowSize
	 * minus 5; a "#" that follows a word's space ends that row and is skipped, e.g. "Good day #
	 * Bye" gives "Good day" and "Bye".
	 */
	public static String[] getTextRows(String text, Font font, int rowSize) {
		 
		String nextToken="";
		// a word followed by "#" ends the current row
		String rowEndToken="#";
		rowSize = rowSize - 5;
		StringBuffer row = new StringBuffer();
		Vector stringRows = new Vector();
		int phraseEndPos = 0;
		int rowWidth = 0;

		int wordEndPos = text.indexOf(' ');
		if (wordEndPos == -1) {
			wordEndPos = text.length();
		}
		int spaceWidth = font.stringWidth(" ");
		// A -1 from indexOf is always replaced by the text length, so the loop ends only through
		// the break after the last word.
		while (wordEndPos != -1) {
			String word = text.substring(phraseEndPos, wordEndPos);
			nextToken = "";
			if(wordEndPos < text.length()-1){
				nextToken = text.substring(wordEndPos+1, wordEndPos+2);
			}
			 
			int currentWidth = font.stringWidth(word);
			rowWidth += currentWidth;
			if (row.length() > 0) {
				rowWidth += spaceWidth;
			}
			// A row also ends when the next word would push a non-empty row past the width; that
			// word then starts the next row and rowWidth restarts at its width.
			if (row.length() > 0 && rowWidth > rowSize  || rowEndToken.equalsIgnoreCase(nextToken)) {
				if(rowEndToken.equalsIgnoreCase(nextToken))
					row.append(row.length() > 0 ? " " : "").append(word);
				stringRows.addElement(row.toString());
				row.setLength(0);
				if(rowEndToken.equalsIgnoreCase(nextToken)){
					
				}else{
					row.append(word);
				}
				rowWidth = row.length() > 0 ? currentWidth : 0;
			} else {
				if (row.length() > 0) {
					row.append(' ');
				}
				row.append(word);
			}
			if (wordEndPos == text.length()) {
				break;
			}
			if(rowEndToken.equalsIgnoreCase(nextToken)){
				phraseEndPos = wordEndPos + 2;	
			}else{
				phraseEndPos = wordEndPos + 1;	
			}
			wordEndPos = text.indexOf(' ', phraseEndPos);
			if (wordEndPos == -1) {
				wordEndPos = text.length();
			}
		}
		// Flushes the last partial row.
		if (row.length() > 0) {
			stringRows.addElement(row.toString());
		}
		String[] rows = new String[stringRows.size()];
		stringRows.copyInto(rows);
		return rows;
	}
	public static void showAlert(String alertInfo) {
		Alert alert = new Alert("Info");
		alert.setString(alertInfo);
		ApplicationMidlet.display.setCurrent(alert);
	}
	
	public void showAlertExit(String alertInfo) {
		Alert alert = new Alert("Info");
		exitCommand = new Command("Exit", Command.EXIT, 1);
		alert.setString(alertInfo);
		alert.addCommand(exitCommand);
		alert.setCommandListener(this);
		ApplicationMidlet.display.setCurrent(alert);
	}
	
	/**
	 * Only the Exit command created in showAlertExit does anything.
	 */
	public void commandAction(Command command, Displayable displayable) {
		if(command==exitCommand){
			ApplicationMidlet.midlet.midpStop();
		}
	}
}
