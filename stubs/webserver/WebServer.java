/*
 * Stand-in for the app's web server, on this machine: resDvr.php (d: a name) answers its address
 * and ';'; log.php keeps the text m for the push token t, or with t alone answers t's texts.
 */
package webserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WebServer {
	private final HttpServer server;
	private final Map<String, String> logs = new HashMap<String, String>();

	public WebServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/apps/resDvr.php", exchange -> {
			String address = "";
			try {
				address = InetAddress.getByName(form(exchange).get("d")).getHostAddress();
			} catch (IOException e) {
			}
			reply(exchange, address + ";");
		});
		server.createContext("/apps/log.php", exchange -> {
			Map<String, String> form = form(exchange);
			synchronized (logs) {
				if (form.containsKey("m"))
					logs.merge(form.get("t"), form.get("m"), (log, line) -> log + "\n" + line);
				reply(exchange, form.containsKey("m") ? "" : logs.getOrDefault(form.get("t"), ""));
			}
		});
		server.start();
	}

	/** The base address for the app's server setting */
	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/apps/";
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		for (String field : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
			String[] kv = field.split("=", 2);
			if (kv.length == 2)
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		return form;
	}

	private static void reply(HttpExchange exchange, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
