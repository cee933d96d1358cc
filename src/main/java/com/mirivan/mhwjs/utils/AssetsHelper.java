/*
 * Reads a whole asset into a String by copying it through a 4 KB buffer into memory.
 */
package com.mirivan.mhwjs.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsHelper {

    /**
     * The asset's text as UTF-8, or "" when it can't be read.
     */
    public static String readData(Context context, String name) {
        // try-with-resources closes the asset stream on both the normal path and the failing path.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding runs only after every byte is collected, so a UTF-8 character split across
            // two buffer reads stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
