/*
 * Tracks coarse device rotation from the accelerometer. After resume() registers this listener,
 * each reading whose x or y component exceeds 5 in magnitude selects one of four rotations.
 * pause() unregisters the listener, and getRotation returns the last rotation chosen, which is
 * PORTRAIT before any reading.
 */
package com.selvaria.holocam;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Objects;

public class OrientationManager implements SensorEventListener {

	public enum Rotation {
		PORTRAIT(0),
		LANDSCAPE(90),
		REVERSE_PORTRAIT(180),
		REVERSE_LANDSCAPE(270);

		private final int VALUE_IN_DEGREES;

		Rotation(int value) {
			VALUE_IN_DEGREES = value;
		}

		public int toDegrees() {
			return VALUE_IN_DEGREES;
		}
	}

	/**
	 * Accelerometer values are in m/s², so this is roughly half of gravity.
	 */
	private static final float VECTOR_THRESHOLD = 5f;
	private final SensorManager mSensorManager;
	private final Sensor mAccelerometer;
	private Rotation mCurrentRotation = Rotation.PORTRAIT;

	OrientationManager(Context context) {
		mSensorManager =
			(SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Objects.requireNonNull(mSensorManager);
		mAccelerometer =
			mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	void resume() {
		mSensorManager.registerListener(this, mAccelerometer,
										SensorManager.SENSOR_DELAY_NORMAL,
										SensorManager.SENSOR_DELAY_NORMAL);
	}

	void pause() {
		mSensorManager.unregisterListener(this);
	}

	public Rotation getRotation() {
		return mCurrentRotation;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];

		Rotation newRotation = null;
		// x is checked before y, so a tilted reading such as x=6, y=7 gives LANDSCAPE. If neither
		// axis passes ±5, as with a phone lying flat, the previous rotation is kept.
		if (x > VECTOR_THRESHOLD) {
			newRotation = Rotation.LANDSCAPE;
		}
		else if (x < -VECTOR_THRESHOLD) {
			newRotation = Rotation.REVERSE_LANDSCAPE;
		}
		else if (y > VECTOR_THRESHOLD) {
			newRotation = Rotation.PORTRAIT;
		}
		else if (y < -VECTOR_THRESHOLD) {
			newRotation = Rotation.REVERSE_PORTRAIT;
		}
		if (newRotation != null) {
			mCurrentRotation = newRotation;
		}
	}
}
