package com.selbelor.stereolib.Shared;

import android.util.Size;

import androidx.annotation.NonNull;

import com.selbelor.stereolib.CameraSettings.Impl.CameraSettings;

import java.util.HashMap;

/**
 * Interface for interacting with the key-value pair object that identifies the runtime configuration of the camera
 *
 * Note: The underlying format for encoded keys is String.
 */
public interface ICameraSettings {

	/**
	 * Read a settings object which retains all settings parameters from the given settings.  Parameters are given in string:string (encoded) pairs
	 *
	 * @param settings A String:String representation of the settings set
	 */
	void unflatten(@NonNull String settings);

	/**
	 * Flatten (serialize) this settings representation to a string format
	 *
	 * @return Serialized settings set
	 */
	String flatten();

	/**
	 * Merge in any values that don't exist in this settings set from the given settings to guarantee a full set of values
	 *
	 * @param other The settings to reference for missing values
	 */
	void mergeInMissing(@NonNull CameraSettings other);

	/**
	 * A key:value pair representation of the entire CameraSettings object
	 *
	 * @return key:value representation of all currently active camera settings
	 */
	HashMap<String, String> getAllPairs();

	/**
	 * Set the full camera settings object, overwriting any existing settings values
	 *
	 * @param pairs Incoming key:value pairs representing what the full settings set should look like
	 */
	void setPairs(@NonNull HashMap<String, String> pairs);

	/**
	 * Empty the contents of this settings set of all values
	 */
	void clear();

	/**
	 * Make a copy of the settings object
	 *
	 * @return Copied settings object
	 */
	ICameraSettings copy();

	/**
	 * Update the given value of a key:value pair in the settings object
	 *
	 * @param key        The key identifying which setting is going to be updated
	 * @param value      The value of the setting which is being updated
	 * @param <T>        The type of the incoming value
	 * @param saveToFile Whether or not to flush the new setting value to file
	 */
	<T> void set(Key<T> key, T value, boolean saveToFile);

	/**
	 * Get the setting value identified by the given key in the settings object
	 *
	 * @param key The key identifying the value to retrieve from the settings
	 * @param <T> The type of the value being retrieved
	 * @return Value of the specified setting
	 */

	<T> T get(Key<T> key);

	/**
	 * Get the String setting idetified by the given key
	 *
	 * @param key The key identifying the given property that we want to get
	 * @return The property value
	 */
	String get(String key);

	/**
	 * Set the String setting identified by the given key
	 *
	 * @param key   The key identifying the property of interest
	 * @param value The value to set to the property
	 * @param flush Whether to flush this setting immediately to file
	 */
	void set(String key, String value, boolean flush);


	/**
	 * Wrapper class for String-String key/value pairs in {@link ICameraSettings}
	 *
	 * @param <T> Data type stored in the settings value
	 */
	public abstract class Key<T> {

		private final String mKey;

		public Key(String key) {
			mKey = key;
		}

		public String getKey() {
			return mKey;
		}

		/**
		 * Shown subclasses return a fallback value rather than throw when val is null, since a
		 * setting may be missing.
		 */
		public abstract T decode(String val);

		public abstract String encode(T val);
	}

	public class KeyString extends Key<String> {

		public KeyString(String key) {
			super(key);
		}

		@Override
		public String decode(String val) {
			return val;
		}

		@Override
		public String encode(String val) {
			return val;
		}
	}

	public class KeyInteger extends Key<Integer> {
		public KeyInteger(String key) {
			super(key);
		}

		@Override
		public String encode(Integer val) {
			// Unboxing means a null val throws NullPointerException here.
			return Integer.toString(val);
		}

		@Override
		public Integer decode(String val) {
			// Null or unparseable input yields -1, so a stored -1 cannot be told apart from a
			// missing or bad value.
			Integer ret = -1;
			if (val == null) {
				return ret;
			}
			try {
				ret = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				//no-op
			}
			return ret;
		}
	}

	public class KeyFloat extends Key<Float> {
		public KeyFloat(String key) {
			super(key);
		}

		@Override
		public String encode(Float val) {
			// Unboxing means a null val throws NullPointerException here.
			return Float.toString(val);
		}

		@Override
		public Float decode(String val) {
			// Null or unparseable input yields -1f, so a stored -1 cannot be told apart from a
			// missing or bad value.
			Float ret = -1f;
			if (val == null) {
				return ret;
			}
			try {
				ret = Float.parseFloat(val);
			} catch (NumberFormatException e) {
				//no-op
			}
			return ret;
		}
	}

	public class KeyBoolean extends Key<Boolean> {
		public KeyBoolean(String key) {
			super(key);
		}

		@Override
		public String encode(Boolean val) {
			// Null encodes as "false", which round-trips through decode.
			return val != null && val ? "true" : "false";
		}

		@Override
		public Boolean decode(String val) {
			// Only the exact string "true" decodes to true; "TRUE" or "1" decode to false.
			return val != null && val.equals("true");
		}
	}

	public class KeyFloatArray extends Key<float[]> {
		public KeyFloatArray(String key) {
			super(key);
		}

		@Override
		public String encode(float[] val) {
			// {1.0f, 2.5f} encodes as "[1.0,2.5]" and an empty array as "[]". A null array throws
			// NullPointerException.
			StringBuilder builder = new StringBuilder();
			builder.append('[');
			for (int i = 0; i < val.length; i++) {
				if (i > 0) {
					builder.append(',');
				}
				builder.append(val[i]);
			}
			builder.append(']');
			return builder.toString();
		}

		@Override
		public float[] decode(String val) {
			// Anything of length 2 or less, such as "[]", returns an empty array. Without this,
			// "[]" would split into one empty part and decode as {-1}.
			if (val == null || val.length() <= 2 || val.charAt(0) != '[' || val.charAt(val.length() - 1) != ']') {
				return new float[0];
			}
			String[] parts = val.substring(1, val.length() - 1)
					.split(",");
			float[] ret = new float[parts.length];
			for (int i = 0; i < parts.length; i++) {
				try {
					ret[i] = Float.parseFloat(parts[i]);
				} catch (NumberFormatException e) {
					// A bad element becomes -1, so the result length always equals the number of
					// comma-separated parts.
					ret[i] = -1;
				}
			}
			return ret;
		}
	}

	public class KeyIntegerArray extends Key<int[]> {
		public KeyIntegerArray(String key) {
			super(key);
		}

		@Override
		public String encode(int[] val) {
			StringBuilder builder = new StringBuilder();
			// Brackets match what decode strips off
			builder.append('[');
			for (int i = 0; i < val.length; i++) {
				if (i > 0) {
					builder.append(',');
				}
				builder.append(val[i]);
			}
			builder.append(']');
			return builder.toString();
		}

		@Override
		public int[] decode(String val) {
			if (val == null || val.length() <= 2) {
				return new int[0];
			}
			String[] parts = val.substring(1, val.length() - 1)
					.split(",");
			int[] ret = new int[parts.length];
			for (int i = 0; i < parts.length; i++) {
				try {
					// A bad element becomes -1, so the result length always equals the number of
					// comma-separated parts.
					ret[i] = Integer.parseInt(parts[i]);
				} catch (NumberFormatException e) {
					ret[i] = -1;
				}
			}
			return ret;
		}
	}

	public class KeySize extends Key<Size> {

		public KeySize(String key) {
			super(key);
		}

		@Override
		public String encode(Size val) {
			// A 1920 by 1080 size encodes as "1920x1080", the form Size.parseSize reads back.
			return val.getWidth() + "x" + val.getHeight();
		}

		@Override
		public Size decode(String val) {
			Size ret = new Size(0, 0);
			if (val == null) {
				return ret;
			}
			try {
				// Size.parseSize throws NumberFormatException on a malformed string, which leaves
				// the 0x0 fallback in place.
				ret = Size.parseSize(val);
			} catch (NumberFormatException e) {
				//no-op
			}
			return ret;
		}
	}
}
