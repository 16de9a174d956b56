/*
 * Stand-in for the ranking server: a small HTTP server on this machine that keeps the body of
 * each cashReg it receives. Start it on the port of string ranking_url.
 */
package ranking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RankingServer {

	public final BlockingQueue<String> cashRegs = new LinkedBlockingQueue<String>();
	HttpServer server;

	public RankingServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/cashReg", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				cashRegs.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				ex.sendResponseHeaders(200, -1);
				ex.close();
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}
}
