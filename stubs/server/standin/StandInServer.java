/*
 * Stand-in for the servers the app talks to, which can't be had here: the share service (log
 * in, upload a wobble, download a shared wobble by its link, the sign-up page), the pack store
 * (log in, list the packs, buy and verify a pack, the pack page) and the ad server (splash and
 * banner ads, ad icons). One local HTTP server does the real work on what it is sent; it holds the accounts,
 * packs and ads it is given at start. Point the app at it with the system property
 * wobble.server=HOST:PORT. Start it alone with
 *
 *     java stubs/server/standin/StandInServer.java [--port 8080] [--account EMAIL:PASSWORD]...
 *         [--pack ID:TITLE]...
 *
 * Like a store with no payment, it sells nothing: a pack is bought only where a test marks it so
 * (markBought).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StandInServer {
	private final HttpServer server;
	/** E-mail or login to password, and the user hash the pack store gives each account. */
	private final Map<String, String> accounts = new ConcurrentHashMap<>();
	private final Map<String, String> hashes = new ConcurrentHashMap<>();
	/** Pack id to title, and "user|pack" for each bought pack. */
	private final Map<String, String> packs = new LinkedHashMap<>();
	private final Set<String> bought = ConcurrentHashMap.newKeySet();
	/** Shared wobbles: id to the files uploaded (desc.xml, name.xml, icon.png, photo.png). */
	private final Map<String, Map<String, byte[]>> wobbles = new ConcurrentHashMap<>();
	/** The id of the ads on offer: a new id is a new splash and banner. */
	private volatile String adId = "1";

	public StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		int port = 8080;
		StandInServer stub = null;
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("--port")) {
				port = Integer.parseInt(args[i + 1]);
			}
		}
		stub = new StandInServer(port);
		for (int i = 0; i + 1 < args.length; i += 2) {
			String[] pair = args[i + 1].split(":", 2);
			if (args[i].equals("--account")) {
				stub.addAccount(pair[0], pair[1]);
			} else if (args[i].equals("--pack")) {
				stub.addPack(pair[0], pair[1]);
			}
		}
		stub.start();
		System.out.println("stand-in server at " + stub.address() + "; run the app with -Dwobble.server=" + stub.address());
	}

	public void addAccount(String login, String password) {
		accounts.put(login, password);
		hashes.put(login, UUID.randomUUID().toString().replace("-", ""));
	}

	public void addPack(String id, String title) {
		packs.put(id, title);
	}

	public void markBought(String login, String packId) {
		bought.add(login + "|" + packId);
	}

	public void setAdId(String id) {
		adId = id;
	}

	/** The files of the shared wobble with that id, or null. */
	public Map<String, byte[]> sharedWobble(String id) {
		return wobbles.get(id);
	}

	public Set<String> sharedIds() {
		return wobbles.keySet();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** host:port, the value of the app's wobble.server setting. */
	public String address() {
		return "127.0.0.1:" + port();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
			byte[] body = exchange.getRequestBody().readAllBytes();
			Matcher link = Pattern.compile("/(\\w+)_links\\.xml").matcher(path);
			Matcher file = Pattern.compile("/files/(\\w+)/([\\w.]+)").matcher(path);
			if (path.equals("/upload/login")) {
				Map<String, String> form = parameters(new String(body, StandardCharsets.UTF_8));
				reply(exchange, isAccount(form.get("email"), form.get("password")) ? 200 : 403, "text/plain", new byte[0]);
			} else if (path.equals("/upload/upload")) {
				upload(exchange, body);
			} else if (link.matches()) {
				links(exchange, link.group(1));
			} else if (file.matches() && wobbles.containsKey(file.group(1)) && wobbles.get(file.group(1)).containsKey(file.group(2))) {
				reply(exchange, 200, "application/octet-stream", wobbles.get(file.group(1)).get(file.group(2)));
			} else if (path.startsWith("/download/") && wobbles.containsKey(String.valueOf(query.get("id")))) {
				download(exchange, path, query);
			} else if (path.equals("/pack/auth")) {
				Map<String, String> form = parameters(new String(body, StandardCharsets.UTF_8));
				boolean known = isAccount(form.get("login"), form.get("password"));
				reply(exchange, known ? 200 : 403, "text/plain", known ? utf8(hashes.get(form.get("login"))) : new byte[0]);
			} else if (path.equals("/pack/list_android")) {
				packList(exchange, userOf(query.get("userhash")));
			} else if (path.startsWith("/pack/icon/")) {
				reply(exchange, 200, "image/png", png(64, 64, new Color(40, 180, 60)));
			} else if (path.equals("/pack/buy") && packs.containsKey(query.get("pack_id"))) {
				page(exchange, "Buy " + packs.get(query.get("pack_id")), "This pack is not bought yet.");
			} else if (path.equals("/pack/payment_verify")) {
				String user = userOf(query.get("userhash"));
				boolean paid = user != null && bought.contains(user + "|" + query.get("pack_id"));
				reply(exchange, paid ? 200 : 403, "text/xml", paid ? plist("<dict><key>ImagePackURL</key><string>"
						+ base(exchange) + "/pack/show/</string></dict>") : new byte[0]);
			} else if (path.equals("/pack/show/")) {
				String id = parameters(new String(body, StandardCharsets.UTF_8)).get("pack_id");
				page(exchange, "Pack " + packs.getOrDefault(id, id), "The images of this pack.");
			} else if (path.equals("/auth/signup")) {
				page(exchange, "Sign up", "Accounts are not made here: the stand-in holds the accounts it is given at start.");
			} else if (path.equals("/ads")) {
				ads(exchange, String.valueOf(query.get("type")));
			} else if (path.matches("/ads/(splash|banner)\\.plist")) {
				String type = path.substring(5, path.indexOf('.'));
				reply(exchange, 200, "text/xml", plist("<dict><key>id</key><string>" + adId + "</string><key>url</key><string>"
						+ base(exchange) + "/ads/" + type + ".png</string><key>link</key><string>" + base(exchange) + "/ads/go/" + type + "</string></dict>"));
			} else if (path.matches("/ads/(splash|banner|icon1|icon2)\\.png")) {
				reply(exchange, 200, "image/png", png(48, 48, path.contains("icon") ? new Color(255, 140, 0) : new Color(70, 110, 200)));
			} else {
				reply(exchange, 404, "text/plain", utf8("not found"));
			}
		} catch (RuntimeException e) {
			reply(exchange, 400, "text/plain", utf8(String.valueOf(e)));
		}
	}

	private boolean isAccount(String login, String password) {
		return login != null && password != null && password.equals(accounts.get(login));
	}

	private String userOf(String hash) {
		for (Map.Entry<String, String> entry : hashes.entrySet()) {
			if (entry.getValue().equals(hash)) {
				return entry.getKey();
			}
		}
		return null;
	}

	/** The multipart body: email, password, then the wobble[] files, kept under a new id. */
	private void upload(HttpExchange exchange, byte[] body) throws IOException {
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
		if (!boundary.find()) {
			reply(exchange, 400, "text/plain", utf8("no boundary"));
			return;
		}
		Map<String, String> fields = new HashMap<>();
		Map<String, byte[]> files = new HashMap<>();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
			int split = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
			if (split < 0 || !name.find() || !part.endsWith("\r\n")) {
				continue;
			}
			String value = part.substring(split + 4, part.length() - 2);
			if (name.group(3) != null) {
				files.put(name.group(3), value.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				fields.put(name.group(1), value);
			}
		}
		if (!isAccount(fields.get("email"), fields.get("password"))) {
			reply(exchange, 403, "text/plain", new byte[0]);
			return;
		}
		if (!files.keySet().containsAll(Set.of("desc.xml", "name.xml", "icon.png", "photo.png"))) {
			reply(exchange, 400, "text/plain", utf8("four wobble files expected"));
			return;
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		wobbles.put(id, files);
		reply(exchange, 200, "text/plain", utf8("wobble://" + address() + "/" + id + "_links.xml\n"));
	}

	private void links(HttpExchange exchange, String id) throws IOException {
		if (!wobbles.containsKey(id)) {
			reply(exchange, 404, "text/plain", utf8("no such wobble"));
			return;
		}
		String files = base(exchange) + "/files/" + id + "/";
		reply(exchange, 200, "text/xml", plist("<dict><key>links</key><dict><key>name</key><string>" + files
				+ "name.xml</string><key>icon</key><string>" + files + "icon.png</string></dict></dict>"));
	}

	/**
	 * The shared photo, or its targets, fitted to the width and height asked for: the photo is
	 * scaled to them and the targets with it.
	 */
	private void download(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
		Map<String, byte[]> files = wobbles.get(query.get("id"));
		BufferedImage photo = ImageIO.read(new ByteArrayInputStream(files.get("photo.png")));
		int width = Integer.parseInt(query.get("width"));
		int height = Integer.parseInt(query.get("height"));
		if (path.equals("/download/image")) {
			BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = scaled.createGraphics();
			g.drawImage(photo, 0, 0, width, height, null);
			g.dispose();
			reply(exchange, 200, "image/png", png(scaled));
		} else if (path.equals("/download/description")) {
			double sx = (double) width / photo.getWidth(), sy = (double) height / photo.getHeight();
			Matcher number = Pattern.compile("<key>WModel(OriginX|OriginY|SizeWidth|SizeHeight)</key><real>(-?\\d+)</real>")
					.matcher(new String(files.get("desc.xml"), StandardCharsets.UTF_8));
			StringBuffer scaled = new StringBuffer();
			while (number.find()) {
				double factor = number.group(1).endsWith("X") || number.group(1).endsWith("Width") ? sx : sy;
				number.appendReplacement(scaled, "<key>WModel" + number.group(1) + "</key><real>"
						+ Math.round(Integer.parseInt(number.group(2)) * factor) + "</real>");
			}
			number.appendTail(scaled);
			reply(exchange, 200, "text/xml", utf8(scaled.toString()));
		} else {
			reply(exchange, 404, "text/plain", utf8("not found"));
		}
	}

	private void packList(HttpExchange exchange, String user) throws IOException {
		StringBuilder info = new StringBuilder("<dict><key>ImagePackInfo</key><dict>");
		for (Map.Entry<String, String> pack : packs.entrySet()) {
			info.append("<key>").append(pack.getKey()).append("</key><dict><key>ImagePackIconURL</key><string>")
					.append(base(exchange)).append("/pack/icon/").append(pack.getKey()).append(".png</string>")
					.append("<key>ImagePackTitle</key><string>").append(pack.getValue()).append("</string>")
					.append("<key>ImagePackPurchasedStatus</key><integer>")
					.append(bought.contains(user + "|" + pack.getKey()) ? 1 : 0).append("</integer></dict>");
		}
		reply(exchange, 200, "text/xml", plist(info.append("</dict></dict>").toString()));
	}

	/** type splash or banner: the address of that ad's plist; icons: the ad icon list. */
	private void ads(HttpExchange exchange, String type) throws IOException {
		if (type.equals("icons")) {
			StringBuilder icons = new StringBuilder("<dict><key>AdIconsInfo</key><dict>");
			for (int i = 1; i <= 2; i++) {
				icons.append("<key>icon").append(i).append("</key><dict><key>AdIconURL</key><string>").append(base(exchange))
						.append("/ads/icon").append(i).append(".png</string><key>AdIconDescription</key><string>Ad ")
						.append(i).append(" of ad set ").append(adId).append("</string></dict>");
			}
			reply(exchange, 200, "text/xml", plist(icons.append("</dict></dict>").toString()));
		} else if (type.equals("splash") || type.equals("banner")) {
			reply(exchange, 200, "text/plain", utf8(base(exchange) + "/ads/" + type + ".plist\n"));
		} else {
			reply(exchange, 404, "text/plain", utf8("no such ad"));
		}
	}

	private void page(HttpExchange exchange, String title, String text) throws IOException {
		reply(exchange, 200, "text/html", utf8("<html><head><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + text + "</p></body></html>"));
	}

	private static String base(HttpExchange exchange) {
		return "http://" + exchange.getRequestHeaders().getFirst("Host");
	}

	private static byte[] plist(String content) {
		return utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\">" + content + "</plist>");
	}

	private static byte[] png(int width, int height, Color color) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.dispose();
		return png(image);
	}

	private static byte[] png(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static byte[] utf8(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private static Map<String, String> parameters(String encoded) {
		Map<String, String> result = new HashMap<>();
		if (encoded != null) {
			for (String pair : encoded.split("&")) {
				String[] kv = pair.split("=", 2);
				result.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return result;
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
