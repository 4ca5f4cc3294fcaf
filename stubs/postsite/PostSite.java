// Stand-in for the post site, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers GET /p/NAME/ with a post page built from the files of a folder (NAME.jpg the picture,
// NAME.mp4 the video when there is one, NAME.txt the author on its first line and the caption
// after it), serves those .jpg and .mp4 files themselves, and answers 404 for anything else. A post
// with a NAME.txt but no NAME.jpg gets a login page with no og: tags, as a private post does.
// Start it with: java -cp target/classes postsite.PostSite FOLDER [PORT]   (PORT: 8080 if not given)
package postsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class PostSite implements HttpHandler {
	final File folder;
	final HttpServer server;

	public PostSite(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	/** The address of post NAME's page. */
	public String url(String name) {
		return base() + "p/" + name + "/";
	}

	String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(1);
		byte[] body = null;
		if (path.startsWith("/p/") && path.endsWith("/")) {
			body = page(path.substring(3, path.length() - 1));
		} else if ((name.endsWith(".jpg") || name.endsWith(".mp4")) && new File(folder, name).isFile()) {
			body = Files.readAllBytes(new File(folder, name).toPath());
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	/**
	 * The page in the form the app reads: the description meta tag first; og:image followed by
	 * og:description; og:video before og:video:secure_url; the author between "shared_by_author"
	 * and "requested_by_viewer".
	 */
	byte[] page(String name) throws IOException {
		File text = new File(folder, name + ".txt");
		if (!text.isFile()) return null;
		if (!new File(folder, name + ".jpg").isFile()) return "<html><head><title>Login</title></head></html>\n".getBytes(StandardCharsets.UTF_8);
		List<String> lines = Files.readAllLines(text.toPath(), StandardCharsets.UTF_8);
		String author = lines.isEmpty() ? "" : lines.get(0);
		String caption = lines.size() < 2 ? "" : String.join("\n", lines.subList(1, lines.size()));
		StringBuilder html = new StringBuilder("<html><head>\n");
		html.append("<meta content=\"").append(caption).append("\" name=\"description\" />\n");
		html.append("<meta property=\"og:image\" content=\"").append(base()).append(name).append(".jpg\" />\n");
		html.append("<meta property=\"og:description\" content=\"").append(caption).append("\" />\n");
		if (new File(folder, name + ".mp4").isFile()) {
			html.append("<meta property=\"og:video\" content=\"").append(base()).append(name).append(".mp4\" />\n");
			html.append("<meta property=\"og:video:secure_url\" content=\"").append(base()).append(name).append(".mp4\" />\n");
		}
		html.append("</head><body><script>{\"shared_by_author\":false,\"username\":\"").append(author)
				.append("\",\"requested_by_viewer\":false}</script></body></html>\n");
		return html.toString().getBytes(StandardCharsets.UTF_8);
	}

	public static void main(String[] args) throws IOException {
		PostSite site = new PostSite(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("Post site on " + site.base() + " serving " + site.folder.getAbsolutePath());
	}
}
