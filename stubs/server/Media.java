// Stand-in for the app's own server (the real one cannot be had): placeholder media it serves.
// Pictures are small solid-colour PNGs (the colour follows the name), sounds and "videos" are a
// one-second tone as WAV, and any *.html path is a tiny page.
package server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Media {

    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    private Media() {
    }

    static boolean isImage(String ext) {
        return Arrays.asList("png", "jpg", "jpeg", "gif", "webp", "bmp").contains(ext);
    }

    static boolean isSound(String ext) {
        return Arrays.asList("wav", "mp3", "m4a", "aac", "mp4", "3gp").contains(ext);
    }

    static String contentType(String ext) {
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    /** A 120x120 PNG of one colour chosen from the name. */
    static byte[] png(String name) {
        return CACHE.computeIfAbsent("png:" + name, k -> {
            int size = 120;
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
            int[] pixels = new int[size * size];
            Arrays.fill(pixels, rgb);
            BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            img.setRGB(0, 0, size, size, pixels, 0, size);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }

    /** One second of a sine tone (pitch from the name), 8 kHz 16-bit mono WAV. */
    static byte[] wav(String name) {
        return CACHE.computeIfAbsent("wav:" + name, k -> {
            int rate = 8000;
            int samples = rate;
            double freq = 220 + (name.hashCode() & 0xff) * 2;
            ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                    .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                    .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                    .putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
            for (int i = 0; i < samples; i++) {
                b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000));
            }
            return b.array();
        });
    }

    /** A minimal page for the WebView paths ("h5/....html"). */
    static byte[] page(String path) {
        String title = path.substring(path.lastIndexOf('/') + 1);
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h3>" + title + "</h3><p>Placeholder page from the local stand-in server.</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }
}
