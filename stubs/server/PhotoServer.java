// Stand-in for the photo server (https://server.example), for tests and local runs: a small HTTP/1.1
// server on a free loopback port (127.0.0.1 only; it never reaches the network) that answers every
// request the app makes, in the form the app reads. Its answers are computed from what it received:
// it issues and checks user tokens (POST /v1/login) and session keys, keeps each uploaded photo per
// session and photo id, and works on those photos.
// Person detection is NOT rebuilt: "detection" finds the connected regions whose colour differs
// from the photo's border colour; "process" fills the selected regions' boxes with the border
// colour, "brush_ai" fills the uploaded mask's painted area with it (dark: the app draws the mask black on white).
// It writes HTTP itself and sends the header names in their ordinary capitalisation ("Content-Type",
// "Session-Key"), as a real server does.
package server;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class PhotoServer {
    /** Legal version and major release the server announces (GET /v1/version). */
    public volatile int legalVersion = 1;
    public volatile int majorRelease = 1;
    /** The feedback texts received (POST /v1/feedback), as their JSON bodies. */
    public final List<String> feedback = Collections.synchronizedList(new ArrayList<>());
    /** Every request received, as "METHOD /path", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    final Set<String> tokens = ConcurrentHashMap.newKeySet();
    final Set<String> staleTokens = ConcurrentHashMap.newKeySet();
    final Set<String> sessions = ConcurrentHashMap.newKeySet();
    final Map<String, byte[]> photos = new ConcurrentHashMap<>();       // "session/id" -> JPEG
    final Map<String, byte[]> masks = new ConcurrentHashMap<>();        // "session/id" -> mask image
    final Map<String, String> blobs = new ConcurrentHashMap<>();        // blob id -> "photo|mask session/id"
    ServerSocket socket;
    String base;
    int users;

    /** Starts on a free loopback port; returns the base URL (http://127.0.0.1:port). */
    public String start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        base = "http://127.0.0.1:" + socket.getLocalPort();
        Thread acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Thread worker = new Thread(() -> serve(client));
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        return base;
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** Makes every token issued so far stale: requests carrying one get 401 until the app logs in again. */
    public void expireTokens() {
        staleTokens.addAll(tokens);
    }

    /** One reply: status, content type, body, and the session key to send back (or null). */
    static class Reply {
        int status;
        String type;
        byte[] body;
        String sessionKey;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Reply text(int status, String text) {
        return new Reply(status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply json(String json) {
        return new Reply(200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            // Only a Content-Length body is read. A chunked request body, which an HTTP/1.1 server
            // must accept, goes unread and is handled as empty.
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            String path = line[1].split("\\?")[0];
            requests.add(line[0] + " " + path);
            Reply reply;
            try {
                reply = handle(line[0], path, headers, body);
            } catch (Exception e) {
                reply = text(500, "stand-in error: " + e);
            }
            OutputStream out = c.getOutputStream();
            // Every reply closes the connection. Each request therefore needs a new one, unlike a
            // keep-alive HTTP/1.1 server.
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status).append(reply.status < 400 ? " OK" : " Error")
                    .append("\r\nContent-Type: ").append(reply.type)
                    .append("\r\nContent-Length: ").append(reply.body.length)
                    .append("\r\nConnection: close\r\n");
            if (reply.sessionKey != null) head.append("Session-Key: ").append(reply.sessionKey).append("\r\n");
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            out.write(reply.body);
            out.flush();
        } catch (Exception e) {
            // the client went away
        }
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) throw new IOException("connection closed");
            if (b != '\r') line.append((char) b);
        }
        return line.toString();
    }

    Reply handle(String method, String path, Map<String, String> headers, byte[] body) throws IOException {
        String text = new String(body, StandardCharsets.UTF_8);
        if (method.equals("POST") && path.equals("/v1/login")) return login(text);
        if (method.equals("GET") && path.equals("/v1/version")) {
            return json("{\"legal\":" + legalVersion + ",\"major\":" + majorRelease + "}");
        }
        if (method.equals("POST") && path.equals("/v1/feedback")) {
            feedback.add(text);
            return json("{}");
        }
        if (method.equals("PUT") && path.startsWith("/v1/blob/")) return blob(path.substring(9), body);
        // /v1/photo/{id}[/{action}/{n}] or /v1/photo/{id}/rate
        Matcher m = Pattern.compile("/v1/photo/(\\d+)(?:/(filter|process|brush_ai)/\\d+|/(rate))?").matcher(path);
        if (!m.matches()) return text(404, "no such path " + path);
        String token = headers.getOrDefault("authorization", "").replaceFirst("^Bearer ", "");
        if (!tokens.contains(token) || staleTokens.contains(token)) return text(401, "token not valid");
        String action = m.group(2) != null ? m.group(2) : m.group(3);
        String key = headers.get("session-key");
        if (key != null && !sessions.contains(key)) return text(403, "unknown session key");
        if (method.equals("PUT") && (action == null || action.equals("brush_ai"))) {
            if (key == null) {
                key = UUID.randomUUID().toString();
                sessions.add(key);
            }
            String blobId = UUID.randomUUID().toString();
            blobs.put(blobId, (action == null ? "photo " : "mask ") + key + "/" + m.group(1));
            Reply reply = text(200, base + "/v1/blob/" + blobId);
            reply.sessionKey = key;
            return reply;
        }
        if (key == null) return text(400, "no session key");
        String photoKey = key + "/" + m.group(1);
        if (action.equals("rate")) return json("{}");
        BufferedImage photo = photos.containsKey(photoKey) ? ImageIO.read(new ByteArrayInputStream(photos.get(photoKey))) : null;
        if (photo == null) return text(404, "no photo " + m.group(1) + " in this session");
        int border = borderColour(photo);
        List<int[]> boxes = regions(photo, border);
        if (action.equals("filter")) {
            StringBuilder out = new StringBuilder("{\"arrayWithCoordinates\":[");
            for (int i = 0; i < boxes.size(); i++) {
                int[] b = boxes.get(i);
                out.append(i > 0 ? "," : "").append("{\"ID\":").append(i)
                        .append(",\"left_x\":").append((double) b[0] / photo.getWidth())
                        .append(",\"top_y\":").append((double) b[1] / photo.getHeight())
                        .append(",\"width\":").append((double) (b[2] - b[0] + 1) / photo.getWidth())
                        .append(",\"height\":").append((double) (b[3] - b[1] + 1) / photo.getHeight()).append("}");
            }
            return json(out.append("]}").toString());
        }
        if (action.equals("process")) {
            for (String id : find(text, "\"selected\"\\s*:\\s*\\[([^\\]]*)\\]", "").split(",")) {
                if (id.trim().isEmpty()) continue;
                int[] b = boxes.get(Integer.parseInt(id.trim()));
                for (int y = b[1]; y <= b[3]; y++) for (int x = b[0]; x <= b[2]; x++) photo.setRGB(x, y, border);
            }
        } else {
            BufferedImage mask = ImageIO.read(new ByteArrayInputStream(masks.get(photoKey)));
            for (int y = 0; y < photo.getHeight(); y++) {
                for (int x = 0; x < photo.getWidth(); x++) {
                    int p = mask.getRGB(x * mask.getWidth() / photo.getWidth(), y * mask.getHeight() / photo.getHeight());
                    if (Math.max(Math.max((p >> 16) & 255, (p >> 8) & 255), p & 255) <= 64) photo.setRGB(x, y, border);
                }
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(photo, "jpg", jpeg);
        // The app moves to the next photo id when it gets the result, so it is kept there.
        photos.put(key + "/" + (Integer.parseInt(m.group(1)) + 1), jpeg.toByteArray());
        return new Reply(200, "image/jpeg", jpeg.toByteArray());
    }

    Reply login(String body) {
        String user = find(body, "\"user\"\\s*:\\s*\"([^\"]*)\"", "");
        if (user.isEmpty()) {
            synchronized (this) {
                user = "user" + (++users);
            }
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return json("{\"user\":\"" + user + "\",\"token\":\"" + token + "\"}");
    }

    Reply blob(String blobId, byte[] body) {
        String target = blobs.remove(blobId);
        if (target == null) return text(404, "unknown upload");
        String[] kind = target.split(" ");
        (kind[0].equals("photo") ? photos : masks).put(kind[1], body);
        return new Reply(201, "text/plain", new byte[0]);
    }

    static String find(String text, String regex, String otherwise) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : otherwise;
    }

    /** The most common colour of the photo's edge pixels (compared at 4 bits a channel). */
    static int borderColour(BufferedImage img) {
        Map<Integer, Integer> counts = new HashMap<>();
        Map<Integer, Integer> sample = new HashMap<>();
        int w = img.getWidth(), h = img.getHeight();
        for (int i = 0; i < 2 * (w + h); i++) {
            int rgb = i < 2 * w ? img.getRGB(i % w, i < w ? 0 : h - 1) : img.getRGB(i < 2 * w + h ? 0 : w - 1, (i - 2 * w) % h);
            counts.merge(rgb & 0xf0f0f0, 1, Integer::sum);
            sample.putIfAbsent(rgb & 0xf0f0f0, rgb);
        }
        return sample.get(Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey());
    }

    /**
     * Bounding boxes {left, top, right, bottom} of the 4-connected regions whose colour differs
     * from the border colour by more than JPEG noise, in scan order (their IDs); regions under 0.1%
     * of the photo are dropped.
     */
    static List<int[]> regions(BufferedImage img, int border) {
        int w = img.getWidth(), h = img.getHeight();
        boolean[] seen = new boolean[w * h];
        List<int[]> boxes = new ArrayList<>();
        int[] stack = new int[w * h];
        for (int start = 0; start < w * h; start++) {
            if (seen[start] || !differs(img.getRGB(start % w, start / w), border)) continue;
            int[] box = {w, h, -1, -1};
            int size = 0, top = 0;
            stack[top++] = start;
            seen[start] = true;
            while (top > 0) {
                int p = stack[--top], x = p % w, y = p / w;
                size++;
                box[0] = Math.min(box[0], x);
                box[1] = Math.min(box[1], y);
                box[2] = Math.max(box[2], x);
                box[3] = Math.max(box[3], y);
                int[] next = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int q : next) {
                    if (q >= 0 && !seen[q] && differs(img.getRGB(q % w, q / w), border)) {
                        seen[q] = true;
                        stack[top++] = q;
                    }
                }
            }
            if (size * 1000 >= w * h) boxes.add(box);
        }
        return boxes;
    }

    static boolean differs(int rgb, int border) {
        int d = 0;
        for (int shift = 0; shift < 24; shift += 8) {
            d = Math.max(d, Math.abs(((rgb >> shift) & 255) - ((border >> shift) & 255)));
        }
        return d > 48;
    }
}
