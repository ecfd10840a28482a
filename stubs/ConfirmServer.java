// Stand-in for the confirmation server that HTTPPost asks on a first start (IOF other than No).
// It listens on 127.0.0.1:8765, the port in ValentineScanner.jad's WWWD, prints what was posted
// and answers with the word given on its command line: java stubs/ConfirmServer.java Yes
import java.io.IOException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class ConfirmServer {
	public static void main(String[] args) throws IOException {
		byte[] answer = args[0].getBytes();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/", exchange -> {
			System.out.println(new String(exchange.getRequestBody().readAllBytes()));
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}
}
