/*
 * Stand-in for the cross-promotion feed server: the remote JSON feeds of other apps read by
 * ActivityAppsLink, FullScreenAd and SaveAndShare, with their icon and splash images. It serves,
 * from 127.0.0.1 on a free port, each screen's feed in the shape that screen parses, listing a few
 * apps that are not installed, and a small solid PNG for every image address in them.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class FeedServer {
    /** System properties holding each screen's feed address. */
    public static final String APPSLINK_FEED_PROPERTY = "appslink.feed.url";
    public static final String FULLSCREENAD_FEED_PROPERTY = "fullscreenad.feed.url";
    public static final String SAVEANDSHARE_FEED_PROPERTY = "saveandshare.feed.url";

    /** Package names of the listed apps; none of them is installed. */
    public static final String[] PACKAGES = {"com.example.app1", "com.example.app2", "com.example.app3"};
    private static final Color[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    private static String baseUrl;
    private static byte[][] images;

    /**
     * Starts the server (once per class loader), points the three feed properties at it and returns
     * its base address, e.g. "http://127.0.0.1:45678".
     */
    public static synchronized String start() throws IOException {
        if (baseUrl == null) {
            images = new byte[COLORS.length][];
            for (int index = 0; index < COLORS.length; index++) {
                images[index] = solidPng(COLORS[index]);
            }
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            server.createContext("/", new FeedHandler());
            server.start();
        }
        System.setProperty(APPSLINK_FEED_PROPERTY, baseUrl + "/appslink");
        System.setProperty(FULLSCREENAD_FEED_PROPERTY, baseUrl + "/fullscreenad");
        System.setProperty(SAVEANDSHARE_FEED_PROPERTY, baseUrl + "/saveandshare");
        return baseUrl;
    }

    /** The address of the image of app number index (0-based). */
    public static String imageUrl(int index) {
        return baseUrl + "/image/" + index + ".png";
    }

    /** ActivityAppsLink reads {"data":[{"name","icon","package"}]}. */
    static String appsLinkFeed() {
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int index = 0; index < PACKAGES.length; index++) {
            json.append(index == 0 ? "" : ",")
                    .append("{\"name\":\"Example App ").append(index + 1)
                    .append("\",\"icon\":\"").append(imageUrl(index))
                    .append("\",\"package\":\"").append(PACKAGES[index]).append("\"}");
        }
        return json.append("]}").toString();
    }

    /**
     * FullScreenAd reads {"apps":[{"app_name","app_splash","app_package"}]} and SaveAndShare
     * reads {"apps":[{"app_name","app_icon","app_package"}]}.
     */
    static String appsFeed(String imageField) {
        StringBuilder json = new StringBuilder("{\"apps\":[");
        for (int index = 0; index < PACKAGES.length; index++) {
            json.append(index == 0 ? "" : ",")
                    .append("{\"app_name\":\"Example App ").append(index + 1)
                    .append("\",\"").append(imageField).append("\":\"").append(imageUrl(index))
                    .append("\",\"app_package\":\"").append(PACKAGES[index]).append("\"}");
        }
        return json.append("]}").toString();
    }

    /** A 48x48 PNG filled with one colour. */
    static byte[] solidPng(Color color) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static class FeedHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            String type = "application/json";
            if (path.equals("/appslink")) {
                body = appsLinkFeed().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/fullscreenad")) {
                body = appsFeed("app_splash").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/saveandshare")) {
                body = appsFeed("app_icon").getBytes(StandardCharsets.UTF_8);
            } else if (path.matches("/image/\\d+\\.png")) {
                int index = Integer.parseInt(path.substring("/image/".length(), path.length() - ".png".length()));
                if (index < images.length) {
                    body = images[index];
                    type = "image/png";
                }
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
