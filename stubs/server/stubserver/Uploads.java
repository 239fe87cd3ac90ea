package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

/**
 * The stand-in server's uploads: upload.img and upload.voice store the file and serve it under /files/, beside
 * the seed files of stubs/server/data.
 */
public class Uploads {
    /** The server's own data: seed files (event images ...) are served under /files/ too. */
    public static final Path DATA = Paths.get("stubs/server/data");
    private final ApiServer server;
    private final Path dir;
    private int count;

    Uploads(ApiServer server) {
        this.server = server;
        try {
            dir = Files.createTempDirectory("zhanghome-files");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.register("upload.img", this::image);
        server.register("upload.voice", this::voice);
    }

    void serve(HttpServer http) {
        http.createContext("/files/", ex -> {
            String requested = ex.getRequestURI().getPath().substring("/files/".length()).replace("/", "");
            Path file = dir.resolve(requested);
            if (!Files.exists(file)) file = DATA.resolve(requested);
            byte[] body = Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
            String name = file.getFileName().toString();
            ex.getResponseHeaders().set("Content-Type", name.endsWith(".mp3") ? "audio/mpeg"
                    : name.endsWith(".png") ? "image/png" : "image/jpeg");
            ex.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
    }

    /** Stores the Base64 content under a new name and returns its address. */
    private String store(String base64, String type) throws ApiServer.Fail {
        if (base64 == null || base64.trim().isEmpty()) throw new ApiServer.Fail("文件为空");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64.replace('-', '+').replace('_', '/'));
        } catch (IllegalArgumentException e) {
            throw new ApiServer.Fail("文件格式错误");
        }
        if (bytes.length == 0) throw new ApiServer.Fail("文件为空");
        if (type == null) type = bytes.length > 1 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' ? "png" : "jpg";
        String name = (++count) + "." + type;
        try {
            Files.write(dir.resolve(name), bytes);
        } catch (IOException e) {
            throw new ApiServer.Fail("保存失败");
        }
        return server.base() + "/files/" + name;
    }

    private Object image(ApiServer.Call c) throws ApiServer.Fail {
        String url = store(c.str("img"), null);
        JsonObject data = new JsonObject();
        data.addProperty("original_pic", url);
        data.addProperty("bmiddle_pic", url);
        data.addProperty("thumbnail_pic", url);
        return data;
    }

    private Object voice(ApiServer.Call c) throws ApiServer.Fail {
        JsonObject data = new JsonObject();
        data.addProperty("original_voice", store(c.str("voice"), "mp3"));
        return data;
    }
}
