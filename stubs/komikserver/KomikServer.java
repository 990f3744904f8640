// Stand-in for the Komikindo content server (the real one can't be had): a small HTTP server on
// 127.0.0.1 that computes every answer from komik-data.json and the request (lists, filter, detail,
// chapters, placeholder images, update list, comments, bug reports). Start: KomikServer <port>.
package komikserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

import javax.imageio.ImageIO;

// A plain socket server rather than com.sun.net.httpserver: the app puts raw spaces in some URLs
// ("genre=Martial Arts", "genre[]=Action& genre[]=Fantasy&"), the JVM's HttpURLConnection sends them
// as they are, and HttpServer keeps only the request line's text up to the first space.
public class KomikServer {

    static final int PAGE_SIZE = 5;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    final List<JSONObject> titles = new ArrayList<>();
    final Map<String, JSONArray> comments = new HashMap<>();
    final JSONArray bugs = new JSONArray();

    public static void main(String[] args) throws Exception {
        System.out.println(start(Integer.parseInt(args[0]), false));
    }

    public static synchronized String startForTests() throws Exception {
        if (System.getProperty("komikindo.server") == null) {
            System.setProperty("komikindo.server", start(0, true));
        }
        return System.getProperty("komikindo.server");
    }

    static String start(int port, boolean daemon) throws Exception {
        KomikServer server = new KomikServer();
        String data = new String(Files.readAllBytes(Paths.get(
                System.getProperty("komikindo.data", "stubs/komikserver/komik-data.json"))), StandardCharsets.UTF_8);
        JSONArray array = new JSONArray(data);
        for (int i = 0; i < array.length(); i++) {
            server.titles.add(array.getJSONObject(i));
        }
        ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        // one request at a time on one thread, so the in-memory stores need no locking
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket s = socket.accept()) {
                    s.setSoTimeout(10000);
                    server.serve(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "KomikServer");
        thread.setDaemon(daemon);
        thread.start();
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    static String readLine(InputStream in) throws Exception {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                return null;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }

    void serve(Socket s) throws Exception {
        InputStream in = new BufferedInputStream(s.getInputStream());
        String line = readLine(in);
        if (line == null || line.lastIndexOf(' ') <= line.indexOf(' ')) {
            return;
        }
        String method = line.substring(0, line.indexOf(' '));
        String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' ')).trim().replace(" ", "%20");
        int length = 0;
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            if (h.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(h.substring(15).trim());
            }
        }
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        Map<String, List<String>> p = new HashMap<>();
        parse(target.contains("?") ? target.substring(target.indexOf('?') + 1) : null, p);
        parse(new String(in.readNBytes(length), StandardCharsets.UTF_8), p);
        String base = "http://127.0.0.1:" + s.getLocalPort() + "/";

        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Object answer = answer(method, path, p, base);
            if (answer instanceof byte[]) {
                type = "image/jpeg";
                body = (byte[]) answer;
            } else if (answer == null) {
                code = 404;
                body = "{\"result\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    Object answer(String method, String path, Map<String, List<String>> p, String base) throws Exception {
        if (path.equals("/komik")) {
            return items(page(select(p), one(p, "page") != null ? one(p, "page") : one(p, "paged")), base);
        } else if (path.startsWith("/komik/")) {
            return detail(find(path.substring(7)), base);
        } else if (path.startsWith("/chapter/") && path.split("/").length == 4) {
            String[] part = path.split("/");
            return chapter(find(part[2]), Integer.parseInt(part[3]), base);
        } else if (path.equals("/filter")) {
            List<JSONObject> found = select(p);
            return found.isEmpty() ? new JSONObject().put("result", "empty")
                    : items(page(found, one(p, "paged") != null ? one(p, "paged") : "1"), base);
        } else if (path.startsWith("/img/")) {
            return image(path.split("/"));
        } else if (path.equals("/listupdate.php")) {
            return listUpdate();
        } else if (path.equals("/comment/get_comment.php")) {
            JSONArray list = comments.get(one(p, "comment"));
            return new JSONObject().put("success", list == null ? 0 : 1)
                    .put("product", list == null ? new JSONArray() : list);
        } else if (path.equals("/comment/create_coment.php")) {
            JSONArray list = comments.get(one(p, "comment"));
            if (list == null) {
                list = new JSONArray();
                comments.put(one(p, "comment"), list);
            }
            list.put(new JSONObject().put("name", one(p, "name"))
                    .put("comment", one(p, "isi")).put("photourl", one(p, "photourl")));
            return new JSONObject().put("success", 1);
        } else if (path.equals("/bug_report.php") && method.equals("POST")) {
            bugs.put(new JSONObject().put("title_manga", one(p, "title_manga")).put("message", one(p, "message")));
            return new JSONObject().put("success", 1);
        } else if (path.equals("/bug_report.php")) {
            return new JSONObject().put("success", 1).put("product", bugs);
        }
        return null;
    }

    static void parse(String s, Map<String, List<String>> p) throws Exception {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8").trim();
                String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8").trim();
                p.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
    }

    static String one(Map<String, List<String>> p, String key) {
        List<String> values = p.get(key);
        return values == null ? null : values.get(0);
    }

    static String slug(JSONObject t) throws Exception {
        return t.getString("title").toLowerCase().replaceAll("[^a-z0-9]+", "-");
    }

    JSONObject find(String slug) throws Exception {
        for (JSONObject t : titles) {
            if (slug(t).equals(slug)) {
                return t;
            }
        }
        return null;
    }

    // chapter n of a title is one week older than chapter n+1; the newest is the title's "updated"
    static String time(JSONObject t, int n) throws Exception {
        int last = t.getJSONArray("pages").length();
        return LocalDateTime.parse(t.getString("updated"), TIME).minusWeeks(last - n).format(TIME);
    }

    static List<JSONObject> page(List<JSONObject> all, String page) {
        if (page == null) {
            return all;
        }
        int from = Math.min((Math.max(Integer.parseInt(page), 1) - 1) * PAGE_SIZE, all.size());
        return all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
    }

    static boolean hasGenre(JSONObject t, String genre) throws Exception {
        JSONArray genres = t.getJSONArray("genre");
        for (int i = 0; i < genres.length(); i++) {
            if (genres.getString(i).equalsIgnoreCase(genre)) {
                return true;
            }
        }
        return false;
    }

    static JSONObject item(JSONObject t, String base) throws Exception {
        String slug = slug(t);
        int last = t.getJSONArray("pages").length();
        return new JSONObject()
                .put("title", t.getString("title")).put("img", base + "img/" + slug + "/cover.jpg")
                .put("type", t.getString("type")).put("score", t.get("score")).put("views", t.get("views"))
                .put("colorized", t.getBoolean("colorized") ? "Berwarna" : "Hitam Putih")
                .put("status", t.getString("status")).put("url", base + "komik/" + slug)
                .put("genre", t.getJSONArray("genre")).put("time", time(t, last)).put("chapter", String.valueOf(last))
                .put("data", new JSONObject().put("url", base + "chapter/" + slug + "/" + last)
                        .put("chapter", String.valueOf(last)).put("time", time(t, last)));
    }

    // newest update first unless order=views|score (descending) or order=title (A-Z)
    List<JSONObject> sorted(String order) {
        List<JSONObject> list = new ArrayList<>(titles);
        Comparator<JSONObject> by;
        if ("views".equals(order)) {
            by = Comparator.comparingDouble(t -> -t.optDouble("views"));
        } else if ("score".equals(order)) {
            by = Comparator.comparingDouble(t -> -t.optDouble("score"));
        } else if ("title".equals(order)) {
            by = Comparator.comparing(t -> t.optString("title").toLowerCase());
        } else {
            by = Comparator.comparing((JSONObject t) -> t.optString("updated")).reversed();
        }
        Collections.sort(list, by);
        return list;
    }

    // the titles matching every criterion given: type, status, colorized (0|1), genre and each genre[]
    List<JSONObject> select(Map<String, List<String>> p) throws Exception {
        List<String> genres = new ArrayList<>(p.getOrDefault("genre[]", new ArrayList<>()));
        if (one(p, "genre") != null) {
            genres.add(one(p, "genre"));
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject t : sorted(one(p, "order"))) {
            boolean match = same(one(p, "type"), t.getString("type")) && same(one(p, "status"), t.getString("status"))
                    && same(one(p, "colorized"), t.getBoolean("colorized") ? "1" : "0");
            for (String genre : genres) {
                match = match && hasGenre(t, genre);
            }
            if (match) {
                found.add(t);
            }
        }
        return found;
    }

    static boolean same(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(value);
    }

    static JSONArray items(List<JSONObject> titles, String base) throws Exception {
        JSONArray answer = new JSONArray();
        for (JSONObject t : titles) {
            answer.put(item(t, base));
        }
        return answer;
    }

    JSONArray detail(JSONObject t, String base) throws Exception {
        if (t == null) {
            return null;
        }
        String slug = slug(t);
        JSONArray genres = new JSONArray();
        for (int i = 0; i < t.getJSONArray("genre").length(); i++) {
            genres.put(new JSONObject().put("name", t.getJSONArray("genre").getString(i)));
        }
        JSONArray chapters = new JSONArray();
        for (int n = t.getJSONArray("pages").length(); n >= 1; n--) {
            String url = base + "chapter/" + slug + "/" + n;
            chapters.put(new JSONObject().put("url", url).put("chapter", String.valueOf(n)).put("download", url));
        }
        return new JSONArray().put(new JSONObject()
                .put("status_apk", 200).put("title", t.getString("title"))
                .put("img", base + "img/" + slug + "/cover.jpg").put("type", t.getString("type"))
                .put("author", t.getString("author")).put("cover", base + "img/" + slug + "/background.jpg")
                .put("released", t.getString("released")).put("synopsis", t.getString("synopsis"))
                .put("status", t.getString("status")).put("score", t.get("score")).put("genre", genres)
                .put("limit", 3).put("typeads", 0).put("version", 60).put("comment", slug).put("data", chapters));
    }

    JSONObject chapter(JSONObject t, int n, String base) throws Exception {
        JSONArray pages = t == null ? null : t.getJSONArray("pages");
        if (pages == null || n < 1 || n > pages.length()) {
            return null;
        }
        String slug = slug(t);
        JSONArray image = new JSONArray();
        StringBuilder image2 = new StringBuilder();
        for (int i = 1; i <= pages.getInt(n - 1); i++) {
            String url = base + "img/" + slug + "/" + n + "/" + i + ".jpg";
            image.put(url);
            image2.append("<img src='").append(url).append("'>");
        }
        JSONObject answer = new JSONObject()
                .put("status", 200).put("title", t.getString("title"))
                .put("thumb", base + "img/" + slug + "/cover.jpg").put("chapter", String.valueOf(n))
                .put("limit", 3).put("typeads", 0).put("version", 60).put("comment", slug + "-chapter-" + n)
                .put("image", image).put("image2", image2.toString());
        if (n < pages.length()) {
            answer.put("next", base + "chapter/" + slug + "/" + (n + 1));
        }
        if (n > 1) {
            answer.put("prev", base + "chapter/" + slug + "/" + (n - 1));
        }
        return answer;
    }

    // titles whose newest chapter came out within 24 hours of the newest chapter of all
    JSONObject listUpdate() throws Exception {
        LocalDateTime newest = LocalDateTime.parse(sorted(null).get(0).getString("updated"), TIME);
        JSONArray list = new JSONArray();
        for (JSONObject t : sorted(null)) {
            if (LocalDateTime.parse(t.getString("updated"), TIME).isAfter(newest.minusHours(24))) {
                list.put(new JSONObject().put("title", t.getString("title")));
            }
        }
        return new JSONObject().put("success", 1).put("listupdate", list);
    }

    // a placeholder of one solid colour: each title its own hue, five twelfths round the wheel from the
    // title before it; its background and each page of a chapter steps further round from its cover
    // (/img/slug/cover.jpg, /img/slug/background.jpg, /img/slug/n/i.jpg)
    byte[] image(String[] part) throws Exception {
        int step = part.length > 4 ? 5 * Integer.parseInt(part[4].replace(".jpg", "")) + 3 * Integer.parseInt(part[3])
                : part[3].startsWith("cover") ? 0 : titles.size() / 2;
        BufferedImage img = new BufferedImage(120, 180, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.getHSBColor((float) (5 * titles.indexOf(find(part[2])) + step) / titles.size(), 0.5f, 0.9f));
        g.fillRect(0, 0, 120, 180);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }
}
