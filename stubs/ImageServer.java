/*
 * Stand-in for the wallpaper image host, which cannot be had here. Runs with the JDK alone:
 *   java stubs/ImageServer.java PORT
 * It answers GET /<category>/<n>.jpg, each URL that MainActivity's lists hold, with a JPEG that it
 * makes: one solid colour, its hue set by the category and shifted by n, its shade alternating
 * from n to n. Any other path gets 404.
 */
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class ImageServer {

    // The category folders of MainActivity's URLs, and how many images each holds
    static final List<String> CATEGORIES = Arrays.asList("ganesha", "hanuman", "krishna", "shiva", "matadi");
    static final int[] COUNTS = {56, 108, 118, 95, 68};
    static final Pattern PATH = Pattern.compile("/(\\w+)/(\\d{1,4})\\.jpg");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = image(exchange.getRequestURI().getPath());
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        System.out.println("Image server on http://localhost:" + port + "/");
    }

    static byte[] image(String path) throws IOException {
        Matcher m = PATH.matcher(path);
        if (!m.matches() || !CATEGORIES.contains(m.group(1))) {
            return null;
        }
        int category = CATEGORIES.indexOf(m.group(1));
        int n = Integer.parseInt(m.group(2));
        if (n >= COUNTS[category]) {
            return null;
        }
        BufferedImage image = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(category / 5f + 0.15f * n / COUNTS[category], 0.8f, n % 2 == 0 ? 0.95f : 0.7f));
        g.fillRect(0, 0, 240, 320);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
