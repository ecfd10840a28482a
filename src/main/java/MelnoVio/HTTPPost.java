/*
 * Sends a one-off form POST identifying the MIDlet to the URL in the descriptor's WWWD attribute
 * and returns the server's reply as a trimmed string; instanse hands out one shared instance,
 * created on first call.
 */
package MelnoVio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HTTPPost {
	private static HTTPPost instance;

	public static HTTPPost instanse() {
		if (instance == null) {
			instance = new HTTPPost();
		}
		return instance;
	}

	// posts the app's SMID, name and version to the descriptor's WWWD, returns the answer
	public String HttpByPost() throws IOException {
		HttpConnection c = (HttpConnection) Connector.open(ApplicationMidlet.midlet.getAppProperty("WWWD"));
		try {
			// Only spaces in the name are encoded, as '+'; any other character goes into the body
			// unescaped.
			byte[] body = ("smid=" + ConfigValue.smid + "&name=" + ConfigValue.appName.replace(' ', '+')
					+ "&version=" + ConfigValue.version).getBytes();
			c.setRequestMethod(HttpConnection.POST);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = c.openOutputStream();
			try {
				os.write(body);
			} finally {
				os.close();
			}
			InputStream is = c.openInputStream();
			try {
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				int b;
				while ((b = is.read()) != -1) {
					answer.write(b);
				}
				// Reads byte by byte until end of stream; trim drops a trailing newline, so a
				// reply of "Yes\n" becomes "Yes".
				return new String(answer.toByteArray()).trim();
			} finally {
				is.close();
			}
		} finally {
			c.close();
		}
	}
}
