/*
 * Static file helpers that swallow close errors. readFile turns failures into null, while
 * writeFile lets them propagate.
 */
package com.ss.union.gamecommon.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole-file text reads and writes in UTF-8.
 */
public class FileUtils {

    public static boolean isExist(String path) {
        // A null or empty path counts as missing without touching the file system.
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * The file's text, or null when it is missing or unreadable.
     */
    public static String readFile(String path) {
        if (!isExist(path)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole file is collected in memory in 4 KB chunks and decoded once at the end, so
            // a multi-byte character split across chunks is still read intact.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // close runs in finally on both success and failure, and its own IOException is
            // dropped.
            close(in);
        }
    }

    /**
     * Replaces the file's content, creating missing parent directories.
     */
    public static void writeFile(String content, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // The exists check comes first because mkdirs returns false when there is nothing to
        // create; only a parent that is still absent counts as an error.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so the old content is replaced rather
            // than appended to. Null content writes an empty file.
            out = new FileOutputStream(file);
            out.write((content == null ? "" : content).getBytes("UTF-8"));
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
