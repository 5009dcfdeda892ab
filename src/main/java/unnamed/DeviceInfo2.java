/*
 * Gathers device facts for metric payloads: the platform SDK level, a display model name, and a
 * random identifier kept per install. loadDeviceId must run before getDeviceId returns anything
 * but the "Unknown" placeholder. It reads the identifier from private shared preferences, or
 * creates a UUID and stores it there. Errors are reported through the shared context and become ""
 * or "Unknown" instead of propagating.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.mireto.app.NeumobContext;

import java.util.UUID;

public class DeviceInfo2 {
  /**
   * Static state shared by every caller. "Unknown" is also the marker for "not generated yet", so
   * a stored value equal to "Unknown" is replaced by a new UUID.
   */
  private static String deviceId = "Unknown";

  public static int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }

  //  Utility method to convert to Title Case
  private static String toTitleCase(String str) {
    try {
      if (TextUtils.isEmpty(str)) {
        return str;
      }

      char[] arr = str.toCharArray();
      // A letter is upper-cased only while capNext is set. Digits and punctuation leave the flag
      // unchanged, so "9abc" becomes "9Abc", while "lg-v30" becomes "Lg-v30" because the hyphen
      // does not start a new word.
      boolean capNext = true;

      String buf = "";
      for (char c : arr) {
        if (capNext && Character.isLetter(c)) {
          // Capitalize first character in word
          buf += Character.toUpperCase(c);
          capNext = false;
        } else {
          // Check for next word after whitespace
          if (Character.isWhitespace(c)) capNext = true;
          buf += c;
        }
      }

      return buf;
    } catch (Exception e) {
      NeumobContext.getInstance().reportError(DeviceInfo2.class, e);
      return "";
    }
  }

  public static void loadDeviceId(Context context) {
    try {
      SharedPreferences pref = context.getSharedPreferences("com.neumob.NMDeviceId", Context.MODE_PRIVATE);
      // Try to lookup the device id in shared prefs
      deviceId = pref.getString("NMDeviceId", "Unknown");
      if (deviceId.equals("Unknown")) {
        // We haven't generated one yet, create a new one
        deviceId = UUID.randomUUID().toString();
        // apply() writes in the background; the in-memory deviceId is usable at once, whether or
        // not the write has finished.
        pref.edit().putString("NMDeviceId", deviceId).apply();
      }
    } catch (Exception e) {
      // Any failure, including in the preference read, leaves the placeholder rather than a
      // half-set value.
      deviceId = "Unknown";
      NeumobContext.getInstance().reportError(DeviceInfo2.class, e);
    }
  }

  public static String getDeviceModel() {
    try {
      String manufacturer = Build.MANUFACTURER;
      String model = Build.MODEL;
      // startsWith is case-sensitive. Maker "Google" with model "Google Pixel" returns "Google
      // Pixel". Maker "samsung" with model "SM-G960" falls to the last branch and gives "Samsung
      // SM-G960"; in that branch only the maker is title-cased.
      if (model.startsWith(manufacturer)) {
        return toTitleCase(model);
      } else if (manufacturer.equalsIgnoreCase("HTC")) {
        // make sure "HTC" is capitalized
        return "HTC " + model;
      } else {
        return toTitleCase(manufacturer) + " " + model;
      }
    } catch (Exception e) {
      NeumobContext.getInstance().reportError(DeviceInfo2.class, e);
      return "";
    }
  }

  public static String getDeviceId() { return deviceId; }
}
