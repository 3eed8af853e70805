package standin;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request as the stand-in sees it: the route key taken from the path, and the parameters of the
 * query string and of a url-encoded or multipart body together.
 */
public class Request {
    public final String method;
    public final URI uri;
    /** "Login/dologin" for ".../index.php/Api/Login/dologin.html"; the raw path otherwise. */
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    private Request(String method, URI uri) {
        this.method = method;
        this.uri = uri;
        String p = uri.getPath().replaceAll("/+", "/");
        int api = p.indexOf("/Api/");
        if (api >= 0) p = p.substring(api + 5);
        if (p.endsWith(".html")) p = p.substring(0, p.length() - 5);
        if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        this.path = p;
    }

    public String param(String name) {
        return params.get(name);
    }

    /** The parameter, or "" when absent. */
    public String text(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public boolean blank(String name) {
        return text(name).trim().isEmpty();
    }

    static Request parse(String method, URI uri, String contentType, byte[] body) {
        Request r = new Request(method, uri);
        decodeForm(uri.getRawQuery(), r.params);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/form-data")) {
            r.parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), body);
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void decodeForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
            }
        }
    }

    private void parseMultipart(String boundary, byte[] body) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = attr(head, "name");
            if (name == null) continue;
            String file = attr(head, "filename");
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                files.put(name, bytes);
                params.put(name, file);
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    @Override
    public String toString() {
        return path + " " + params;
    }
}
