/*
 * Wraps the platform location service behind an on/off switch. recordLocation(true) registers GPS
 * and network listeners at one-second intervals, and recordLocation(false) removes them. Each
 * inner listener caches its provider's last fix together with a validity flag. getCurrentLocation
 * returns the GPS fix if valid, else the network fix, else null. The optional Listener is told
 * when to show, update or hide a GPS indicator.
 */
package com.selvaria.holocam;

import android.content.Context;
import android.location.Location;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

public class LocationManager {
	private static final String TAG = "LocationManager";
	private final Context mContext;
	private final Listener mListener;
	/**
	 * Index 0 is GPS and index 1 is network. Registration uses these indices, and
	 * getCurrentLocation relies on this order to prefer GPS.
	 */
	LocationListener[] mLocationListeners =
		new LocationListener[] {
			new LocationListener(android.location.LocationManager.GPS_PROVIDER),
			new LocationListener(android.location.LocationManager.NETWORK_PROVIDER)
		};
	private android.location.LocationManager mLocationManager;
	private boolean mRecordLocation;

	public LocationManager(Context context, Listener listener) {
		mContext = context;
		mListener = listener;
	}

	public interface Listener {
		void showGpsOnScreenIndicator(boolean hasSignal);

		void hideGpsOnScreenIndicator();
	}

	/**
	 * Returns null whenever recording is off, even if cached fixes exist.
	 */
	public Location getCurrentLocation() {
		// go in best to worst order
		if (!mRecordLocation) {
			return null;
		}
		for (int i = 0; i < mLocationListeners.length; i++) {
			Location l = mLocationListeners[i].current();
			if (l != null) {
				return l;
			}
		}
		Log.d(TAG, "No location received yet.");

		return null;
	}

	public void recordLocation(boolean recordLocation) {
		// Acts only on a change, so repeated calls with the same value never register the
		// listeners twice.
		if (mRecordLocation != recordLocation) {
			mRecordLocation = recordLocation;
			if (recordLocation) {
				startReceivingLocationUpdates();
			}
			else {
				stopReceivingLocationUpdates();
			}
		}
	}

	private void startReceivingLocationUpdates() {
		if (mLocationManager == null) {
			mLocationManager =
				(android.location.LocationManager) mContext.getSystemService(
					Context.LOCATION_SERVICE);
		}
		// getSystemService may return null, in which case nothing is registered.
		if (mLocationManager != null) {
			// Each provider is requested in its own try, so a missing permission or absent
			// provider for one does not stop the other.
			try {
				mLocationManager.requestLocationUpdates(
					android.location.LocationManager.NETWORK_PROVIDER, 1000,
					0F, mLocationListeners[1]);
			} catch (SecurityException e) {
				Log.i(TAG, "fail to request location update, ignore", e);
			} catch (IllegalArgumentException e) {
				Log.d(TAG, "provider does not exist " + e.getMessage());
			}
			try {
				mLocationManager.requestLocationUpdates(
					android.location.LocationManager.GPS_PROVIDER, 1000,
					0F, mLocationListeners[0]);
				// The indicator starts in its no-signal state until the first GPS fix arrives.
				if (mListener != null) {
					mListener.showGpsOnScreenIndicator(false);
				}
			} catch (SecurityException e) {
				Log.i(TAG, "fail to request location update, ignore", e);
			} catch (IllegalArgumentException e) {
				Log.d(TAG, "provider does not exist " + e.getMessage());
			}
			Log.d(TAG, "startReceivingLocationUpdates");
		}
	}

	private void stopReceivingLocationUpdates() {
		if (mLocationManager != null) {
			// Tries to remove both listeners whether or not their registration succeeded, and logs
			// and ignores any failure.
			for (int i = 0; i < mLocationListeners.length; i++) {
				try {
					mLocationManager.removeUpdates(mLocationListeners[i]);
				} catch (Exception ex) {
					Log.i(TAG, "fail to remove location listners, ignore", ex);
				}
			}
			Log.d(TAG, "stopReceivingLocationUpdates");
		}
		// The indicator is hidden even if the service was never obtained.
		if (mListener != null) {
			mListener.hideGpsOnScreenIndicator();
		}
	}

	private class LocationListener
		implements android.location.LocationListener {
		String mProvider;
		Location mLastLocation;
		boolean mValid = false;

		public LocationListener(String provider) {
			mProvider = provider;
			mLastLocation = new Location(mProvider);
		}

		@Override
		public void onLocationChanged(Location newLocation) {
			// A fix at exactly 0,0 is dropped and leaves the cached fix and its validity
			// unchanged.
			if (newLocation.getLatitude() == 0.0
				&& newLocation.getLongitude() == 0.0) {
				return;
			}
			if (mListener != null && mRecordLocation
				&& android.location.LocationManager.GPS_PROVIDER.equals(mProvider)) {
				mListener.showGpsOnScreenIndicator(true);
			}
			if (!mValid) {
				Log.d(TAG, "Got first location.");
			}
			// Copies into the existing Location, so current() keeps returning the same object and
			// later fixes overwrite it.
			mLastLocation.set(newLocation);
			mValid = true;
		}

		@Override
		public void onProviderDisabled(String provider) {
			mValid = false;
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status,
									Bundle extras) {
			// Only the outage statuses are handled. AVAILABLE does not restore validity; only a
			// new fix does.
			switch (status) {
				case LocationProvider.OUT_OF_SERVICE:
				case LocationProvider.TEMPORARILY_UNAVAILABLE: {
					mValid = false;
					if (mListener != null && mRecordLocation
						&& android.location.LocationManager.GPS_PROVIDER.equals(provider)) {
						mListener.showGpsOnScreenIndicator(false);
					}
					break;
				}
			}
		}

		public Location current() {
			return mValid ? mLastLocation : null;
		}
	}
}
