/*
 * Stores strings on disk, one file per key under a folder, with one ACache per folder path kept in
 * a static map. get hands back that shared instance, put writes a key's text as UTF-8, and
 * getAsString reads it back. Both are synchronized on the instance, so reads and writes to one
 * folder do not interleave within the process.
 */
package cn.renrador.app.http.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A small file cache: each key's text is kept in a file of its own in the cache folder.
 */
public class ACache {

    /**
     * Keyed by absolute path, so two File objects naming the same folder share one cache and its
     * lock.
     */
    private static final Map<String, ACache> instances = new HashMap<>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache get(File dir) {
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    /**
     * Creates the folder on demand and overwrites any earlier value. I/O errors are printed and
     * swallowed; a null value throws NullPointerException.
     */
    public synchronized void put(String key, String value) {
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            try {
                out.write(value.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The text kept under key, or null when there is none.
     */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                // Sizes the buffer from the file length; the loop keeps reading because one read
                // may return fewer bytes.
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    // Stops early if the file shrank, and decodes only the bytes actually read.
                    if (n < 0) break;
                    read += n;
                }
                return new String(bytes, 0, read, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File file(String key) {
        // The file name is the key's hashCode; for example, "a" is stored as file "97", and two
        // keys with the same hash code map to the same file.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
