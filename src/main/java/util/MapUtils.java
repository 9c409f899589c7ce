/*
 * Converts a JSON object into a string map in the object's key order. Also writes single text and
 * file parts of a multipart/form-data body to a stream. Each part begins with the fixed BOUNDARY
 * line and ends with CRLF. Neither writer emits the closing boundary, so the caller must finish
 * the body after the last part.
 */
package util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON to map, and the multipart parts of MultipartUploadTask. */
public final class MapUtils {
    private static final String BOUNDARY = "-----------------117177623903420779298310856\r\n";

    public static Map<String, String> toMap(JSONObject json) throws JSONException {
        Map<String, String> map = new LinkedHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value becomes its toString, so the number 5 becomes "5" and a nested object
            // becomes its JSON text.
            map.put(key, json.get(key).toString());
        }
        return map;
    }

    public static void writeFormField(DataOutputStream out, String name, String value) throws IOException {
        out.writeBytes(BOUNDARY);
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        // The value goes out as UTF-8 bytes. writeBytes on the header lines keeps only the low
        // byte of each char, so field and file names must stay ASCII.
        out.write(value.getBytes(StandardCharsets.UTF_8));
        out.writeBytes("\r\n");
    }

    public static void writeFileField(DataOutputStream out, String name, File file) throws IOException {
        // The type is guessed from the file name's extension, so note.txt gives text/plain. An
        // unknown extension falls back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        out.writeBytes(BOUNDARY);
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"\r\n");
        out.writeBytes("Content-Type: " + (type != null ? type : "application/octet-stream") + "\r\n\r\n");
        // The whole file is read into memory before it is written.
        out.write(Files.readAllBytes(file.toPath()));
        out.writeBytes("\r\n");
    }
}
