package com.selvaria.glviewsynth.utils;

import android.content.Context;

import androidx.annotation.RawRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the shader sources kept as raw resources.
 */
public class FileUtil {
   private FileUtil() {}

   public static String readTextFileFromRawResource(Context context, @RawRes int resourceId) {
      StringBuilder text = new StringBuilder();
      try (InputStream in = context.getResources().openRawResource(resourceId);
           BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
         String line;
         while ((line = reader.readLine()) != null) {
            text.append(line).append('\n');
         }
      } catch (IOException e) {
         throw new IllegalStateException("Can't read raw resource " + resourceId, e);
      }
      return text.toString();
   }
}
