/*
 * Captures the device log as text and can package it into a zip file. readLogcat runs logcat once
 * and collects its output. getLogcatAsZipFile writes that text as one entry in a temporary zip.
 * Both return null when capture or writing fails.
 */
package com.selvaria.holopix.devtools;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogcatUtil {
    private LogcatUtil() {
    }
    
    @Nullable
    public static String readLogcat() {
        Process process = null;
        try {
            final StringBuilder log = new StringBuilder();
            // The -d flag dumps the current log and exits, so the read loop below ends at end of
            // stream.
            process = Runtime.getRuntime().exec("logcat -d");
            try (final BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    log.append(line).append("\n");
                }
            }
            // Any failure during the run or the read is swallowed, and the method falls through to
            // return null.
            return log.toString();
        } catch (Exception ignored) {
        } finally {
            if (process != null) {
                // The process is destroyed on both the success and the failure path.
                process.destroy();
            }
        }
        return null;
    }
    
    @Nullable
    public static File getLogcatAsZipFile(Context context) {
        final String logcat = readLogcat();
        if (logcat == null) {
            return null;
        }
        
        // If the external cache is unavailable this is null, and createTempFile then uses the
        // system temp directory.
        final File cacheDir = context.getExternalCacheDir();
        try {
            final File logcatZip = File.createTempFile("logcat", ".zip", cacheDir);
            try (final ZipOutputStream zipOutputStream
                         = new ZipOutputStream(new FileOutputStream(logcatZip))) {
                final ZipEntry zipEntry = new ZipEntry("logcat.txt");
                zipOutputStream.putNextEntry(zipEntry);
                // getBytes uses the platform default charset.
                final byte[] contentBuffer = logcat.getBytes();
                zipOutputStream.write(contentBuffer, 0, contentBuffer.length);
            }
            // try-with-resources has closed the stream by now, finishing the zip before the file
            // is handed out.
            return logcatZip;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
