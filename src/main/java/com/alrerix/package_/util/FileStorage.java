/*
 * Reads and writes whole text files in the app's private file area as UTF-8, reporting problems
 * through the return value instead of exceptions. writeFile replaces the file's content and
 * returns whether the write finished. readFile returns the full content, or an empty string when
 * the file is missing or unreadable. Both close their stream through StreamCloser in a finally
 * block.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.text.TextUtils;

import com.alrerix.package_.network.StreamCloser;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileStorage {

    /**
     * Null or empty content and an empty name return false without touching any file. MODE_PRIVATE
     * overwrites rather than appends, so each call leaves only the new text. A null context throws
     * inside the try and is reported as false.
     */
    public static boolean writeFile(Context context, String fileName, String content) {
        boolean isSuccess = false;
        if (content == null) {
            return false;
        }
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(content)) {
            return false;
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] bytes = content.getBytes("utf-8");
            outputStream.write(bytes);
            outputStream.flush();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamCloser.closeQuietly(outputStream);
        }
        return isSuccess;
    }

    /**
     * Returns an empty string for a null context or an empty name. Otherwise it reads in 512-byte
     * chunks until read returns -1.
     */
    public static String readFile(Context context, String fileName) {
        String content = "";
        if (context == null) {
            return content;
        }
        if (TextUtils.isEmpty(fileName)) {
            return content;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(fileName);
            byte[] bytes = new byte[512];
            // the bytes are decoded once, so no character is split between two reads
            ByteArrayOutputStream readContent = new ByteArrayOutputStream();
            while (true) {
                int read = inputStream.read(bytes);
                if (read <= -1) {
                    break;
                } else {
                    readContent.write(bytes, 0, read);
                }
            }
            content = readContent.toString("utf-8");
        } catch (Exception e) {
            // A missing or unreadable file yields an empty result
        } finally {
            StreamCloser.closeQuietly(inputStream);
        }
        return content;
    }
}
