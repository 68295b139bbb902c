package com.torvivia.ideashow.worker;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

/**
 * Watches the accelerometer from its creation and sends the handler a message each time the device
 * is shaken; it stops when its activity finishes.
 */
public final class Worker implements SensorEventListener {
	/** Acceleration, in units of gravity, that counts as a shake. */
	static final float SHAKE_THRESHOLD = 2.0f;
	/** Shakes closer together than this count once. */
	static final long SHAKE_INTERVAL_MS = 1000;

	private final Context context;
	private final Handler handler;
	private final SensorManager sensorManager;
	private long lastShake = 0;

	public Worker(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			// Without an accelerometer nothing is registered and no shake message is ever sent.
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Checked on each event, since the listener stays registered until then; the event that
		// finds the activity finishing is dropped.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			sensorManager.unregisterListener(this);
			return;
		}
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Magnitude in g. At rest, (0, 9.8, 0) gives about 1. (25, 9.8, 10) gives about 2.9, which
		// is a shake.
		double force = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		// lastShake moves only on a counted shake, so shakes within 1000 ms of it are ignored
		// however many come.
		if (force > SHAKE_THRESHOLD && now - lastShake > SHAKE_INTERVAL_MS) {
			lastShake = now;
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
