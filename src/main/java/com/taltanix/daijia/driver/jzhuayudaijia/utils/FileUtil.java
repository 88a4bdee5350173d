/*
 * Reads a whole stream into a UTF-8 string, and appends UTF-8 text to a file in a folder under the
 * app's private files directory, creating the folder first.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * Reads the whole stream as UTF-8 text; the caller closes the stream.
     */
    public static String readByByte(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // read returns -1 only at end of stream, and len can be smaller than the buffer, so only
        // the first len bytes are copied.
        while ((len = is.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    /**
     * Appends the text to files/dir/fileName in the app's private storage.
     */
    public static void write(Context context, String dir, String fileName, String content) throws IOException {
        File folder = new File(context.getFilesDir(), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            // The true flag opens the file for appending, so each call adds text after what is
            // already there.
            fos = new FileOutputStream(new File(folder, fileName), true);
            fos.write(content.getBytes("UTF-8"));
        } finally {
            IoUtils.close(fos);
        }
    }
}
