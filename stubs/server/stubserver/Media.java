package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The files the server's answers point at (videos, covers, gifs, music, theme and edge-flash zips, APKs):
 * small placeholders made from the file name, plus files put here by the server (uploads, phone-area
 * zips, rule files). Paths are relative to the server root, e.g. "media/img/v1001.jpg".
 */
final class Media {

    /** An MP4 "ftyp" box: the few bytes a player needs to see the file type. */
    private static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    /** An empty ID3v2 tag followed by silence. */
    private static final byte[] MP3 = {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    void put(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    void remove(String path) {
        files.remove(path);
    }

    /** Bytes served under path, made on first use; null when the server has no such file. */
    byte[] get(String path) {
        byte[] bytes = files.get(path);
        if (bytes == null && path.startsWith("media/") && !path.startsWith("media/ugc/")) {
            bytes = make(path);
            if (bytes != null) {
                files.put(path, bytes);
            }
        }
        return bytes;
    }

    int size(String path) {
        byte[] bytes = get(path);
        return bytes == null ? 0 : bytes.length;
    }

    static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "mp4": return "video/mp4";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "mp3": return "audio/mpeg";
            case "zip": return "application/zip";
            case "apk": return "application/vnd.android.package-archive";
            case "json": return "application/json";
            case "html": return "text/html; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    private static byte[] make(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        try {
            switch (ext) {
                case "mp4": return MP4.clone();
                case "mp3": return MP3.clone();
                case "jpg": case "jpeg": return image(path, "jpg");
                case "png": return image(path, "png");
                case "gif": return image(path, "gif");
                case "apk": return zip(new String[0], new byte[0][]);
                case "zip":
                    if (path.startsWith("media/theme/")) {
                        return zip(new String[]{base + "/" + base + ".html"},
                                new byte[][]{themePage(base).getBytes(StandardCharsets.UTF_8)});
                    }
                    if (path.startsWith("media/flash/")) {
                        String[] names = new String[4];
                        byte[][] frames = new byte[4][];
                        for (int i = 0; i < 4; i++) {
                            names[i] = base + "/frame_0" + (i + 1) + ".png";
                            frames[i] = image(path + i, "png");
                        }
                        return zip(names, frames);
                    }
                    return null;
                default:
                    return null;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain picture in a colour taken from the path: tall for covers, square for icons. */
    private static byte[] image(String seed, String format) throws IOException {
        boolean tall = seed.startsWith("media/img/") || seed.startsWith("media/gif/");
        int w = tall ? 90 : 64;
        int h = tall ? 160 : 64;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color color = Color.getHSBColor((seed.hashCode() & 0xffff) / 65535f, 0.5f, 0.85f);
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.setColor(color.darker());
        g.fillRect(0, h * 2 / 3, w, h / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    static byte[] zip(String[] names, byte[][] contents) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < names.length; i++) {
                zip.putNextEntry(new ZipEntry(names[i]));
                zip.write(contents[i]);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /**
     * The call screen of a theme, loaded from the unpacked zip: it tells the app where the video and the
     * caller info go and offers answer / hang up, through the app's "ailaidianscript://" links.
     */
    private static String themePage(String name) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + name + "</title>"
                + "<style>body{margin:0;background:transparent;color:#fff;font-family:sans-serif}"
                + "#bar{position:fixed;bottom:48px;width:100%;display:flex;justify-content:space-around}"
                + "a{display:block;width:64px;height:64px;border-radius:32px;line-height:64px;text-align:center;"
                + "color:#fff;text-decoration:none}</style></head><body>"
                + "<div id=\"bar\"><a href=\"ailaidianscript://hangup\" style=\"background:#e53935\">挂断</a>"
                + "<a href=\"ailaidianscript://answer\" style=\"background:#43a047\">接听</a></div>"
                + "<script>window.onload=function(){"
                + "location.href='ailaidianscript://area?l=0&t=0&w='+window.innerWidth+'&h='+window.innerHeight;"
                + "setTimeout(function(){location.href='ailaidianscript://phonearea?t=120';},50);};</script>"
                + "</body></html>";
    }
}
