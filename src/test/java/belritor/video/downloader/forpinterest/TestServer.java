/*
 * Runs an HTTP server on a free loopback port that answers each request from an in-memory map of
 * path to bytes, with 404 and no body for unknown paths, and counts requests per path. Tests fill
 * the map with put, build links with url, read traffic back with hits and stop the server with
 * close. The static png helper makes small one-colour images to serve.
 */
package belritor.video.downloader.forpinterest;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/** Pages and media on 127.0.0.1 for the tests: given paths answer 200, others 404; requests are counted. */
public class TestServer implements AutoCloseable {
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, Integer> hits = new ConcurrentHashMap<>();
    /** Bodies arrive in parts, 40 ms apart. */
    boolean slow;
    private final HttpServer server;

    public TestServer() throws Exception {
        // Port 0 lets the system pick a free port, which is why url reads the port back from the
        // bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Counted before the lookup, so requests for paths that answer 404 are counted too.
            hits.merge(path, 1, Integer::sum);
            byte[] body = files.get(path);
            // A length of -1 tells HttpServer that no response body follows.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null)
                try (OutputStream out = exchange.getResponseBody()) {
                    // Writes in 32768-byte chunks, flushing each one, so slow mode can pause
                    // between them; a 100000-byte body goes out as 32768, 32768, 32768 and 1696
                    // bytes.
                    for (int i = 0; i < body.length; i += 32768) {
                        out.write(body, i, Math.min(32768, body.length - i));
                        out.flush();
                        if (slow)
                            Thread.sleep(40);
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public TestServer put(String path, byte[] body) {
        files.put(path, body);
        return this;
    }

    public TestServer put(String path, String body) {
        return put(path, body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    /** A small PNG of one colour. */
    public static byte[] png(int rgb) throws Exception {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++)
            for (int y = 0; y < 16; y++)
                img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
