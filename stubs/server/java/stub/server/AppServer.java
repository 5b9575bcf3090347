// Stands in for the app server (API, uploads, WeChat prepay, pages) and Baidu's reverse geocoder and place search: the HTTP side.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** A small HTTP server on 127.0.0.1 serving the paths the app calls (see Backend for the state). */
public class AppServer extends Backend implements HttpHandler {

    private static final Map<String, String> PAGE_TITLES = Map.of("contact_us", "联系我们", "service", "服务协议",
            "privacy", "隐私政策", "business", "商务合作", "conditions", "服务条款", "use_help", "使用帮助",
            "user_honor", "用户荣誉准则");

    private final Path mUploadDir;
    private HttpServer mServer;
    private String mBaseUrl;

    private AppServer() throws IOException {
        mUploadDir = Files.createTempDirectory("ttb-uploads");
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static AppServer start(int port) throws IOException {
        AppServer s = new AppServer();
        s.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.mServer.createContext("/", s);
        s.mServer.start();
        s.mBaseUrl = "http://127.0.0.1:" + s.mServer.getAddress().getPort();
        return s;
    }

    @Override
    public String baseUrl() {
        return mBaseUrl;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Folder the uploads are stored in. */
    public Path uploadDir() {
        return mUploadDir;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, byte[]> files = new HashMap<>();
            if (type.contains("multipart/form-data")) {
                parseMultipart(body, type, form, files);
            } else if (new String(body, StandardCharsets.UTF_8).trim().startsWith("{")) {
                JsonObject o = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                o.entrySet().forEach(e -> form.put(e.getKey(), str(o, e.getKey())));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            if (path.equals("/interface_app/index.php") || path.equals("/weixin/index.php")
                    || path.equals("/interface_app/upload.php")) {
                send(ex, 200, "application/json; charset=utf-8", envelope(form, files));
            } else if (path.startsWith("/geocoder/v2")) {
                // Only the location parameter is read here: the ak key that Baidu's reverse
                // geocoder requires is not checked, so a request without a valid key still gets a
                // result.
                send(ex, 200, "application/json; charset=utf-8", geocode(form.get("location")).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/place/v2/search")) {
                // As with the geocoder, Baidu's ak key is not checked, and only query, location,
                // radius, page_num and page_size are read.
                send(ex, 200, "application/json; charset=utf-8", placeSearch(form.get("query"), form.get("location"),
                        form.get("radius"), form.get("page_num"), form.get("page_size")).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/uploads/") && Files.isRegularFile(mUploadDir.resolve(path.substring(9)))) {
                String name = path.substring(9);
                send(ex, 200, name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".png") ? "image/png"
                        : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream", Files.readAllBytes(mUploadDir.resolve(name)));
            } else if (path.startsWith("/page/")) {
                String name = path.substring(6);
                if (name.endsWith(".html")) {
                    String key = name.substring(0, name.length() - 5);
                    String title = PAGE_TITLES.getOrDefault(key, key);
                    send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                            + "</title></head><body><h1>" + title + "</h1><p>" + title + "的内容。</p></body></html>").getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "image/png", image(name));
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The {"error","error_msg","body"} envelope of a func_name call or an upload. */
    private byte[] envelope(Map<String, String> form, Map<String, byte[]> files) throws IOException {
        JsonObject r = new JsonObject();
        try {
            String func = form.get("func_name");
            JsonElement body = "upload_file".equals(func) || "upload_img".equals(func) ? upload(form, files) : call(func, form);
            r.addProperty("error", 0);
            r.addProperty("error_msg", "");
            if (body != null) {
                r.add("body", body);
            }
        } catch (ApiError e) {
            r.addProperty("error", e.code);
            r.addProperty("error_msg", e.getMessage());
        }
        return r.toString().getBytes(StandardCharsets.UTF_8);
    }

    private JsonObject upload(Map<String, String> form, Map<String, byte[]> files) throws ApiError, IOException {
        String part = "upload_file".equals(form.get("func_name")) ? "mp3" : "image";
        byte[] data = files.get(part);
        if (data == null) {
            throw new ApiError(1, "没有上传文件: " + part);
        }
        String file = form.getOrDefault(part + ".filename", "");
        String ext = file.contains(".") ? file.substring(file.lastIndexOf('.')) : part.equals("mp3") ? ".mp3" : ".jpg";
        Path saved = Files.createTempFile(mUploadDir, part + "-", ext.replaceAll("[^.\\w]", ""));
        Files.write(saved, data);
        JsonObject b = new JsonObject();
        b.addProperty("mp3_url", baseUrl() + "/uploads/" + saved.getFileName());
        return b;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }

    private static void parseForm(String s, Map<String, String> form) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                form.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Text parts go to form; file parts to files by part name, their file names to form as "name.filename". */
    private static void parseMultipart(byte[] b, String type, Map<String, String> form, Map<String, byte[]> files) {
        byte[] sep = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\""), filename = Pattern.compile("filename=\"([^\"]*)\"");
        int i = indexOf(b, sep, 0);
        while (i >= 0 && i + sep.length + 2 <= b.length && b[i + sep.length] != '-') {
            int head = indexOf(b, crlf2, i);
            int next = head < 0 ? -1 : indexOf(b, sep, head + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(b, i + sep.length, head - i - sep.length, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, head + 4, next - 2);
            Matcher n = name.matcher(headers), f = filename.matcher(headers);
            if (n.find()) {
                if (f.find()) {
                    files.put(n.group(1), data);
                    form.put(n.group(1) + ".filename", f.group(1));
                } else {
                    form.put(n.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            i = next;
        }
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A small plain PNG, its colour taken from the name. */
    private static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
