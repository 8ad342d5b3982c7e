/*
 * Delivers one position per start. The newer of the GPS and network last-known fixes is broadcast
 * at once; otherwise updates are requested from whichever of the two providers exist, and the
 * first fix to arrive is broadcast. sendLocation is the only exit: it removes this listener from
 * every provider, broadcasts inside the app's own package and stops the service.
 */
package com.rendatia.hsjt.utils;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

/**
 * 定位服务：取一次位置（有最近一次定位就用它，否则向GPS和网络定位各请求更新，取最先到的一次），
 * 以广播 Common.LOCATION_ACTION 发出，附加 Common.LOCATION 为 Location.toString()
 * （"Location[gps 纬度,经度 ...]"，接收方取 split(" ")[1]），然后停止自身
 */
public class LocationSvc extends Service implements LocationListener {

	private LocationManager locationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location last = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location location = locationManager.getLastKnownLocation(provider);
			// Compares fix times, so a stale GPS fix loses to a fresher network one.
			if (location != null && (last == null || location.getTime() > last.getTime())) {
				last = location;
			}
		}
		if (last != null) {
			sendLocation(last);
		} else {
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				if (locationManager.getAllProviders().contains(provider)) {
					// Updates come on the main looper, with zero minimum time and distance, so the
					// first fix is reported as soon as the provider has one.
					locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
				}
			}
		}
		// Not sticky: if the process is killed, the service is not restarted with a null intent.
		return START_NOT_STICKY;
	}

	private void sendLocation(Location location) {
		locationManager.removeUpdates(this);
		Intent intent = new Intent(Common.LOCATION_ACTION).setPackage(getPackageName());
		intent.putExtra(Common.LOCATION, location.toString());
		sendBroadcast(intent);
		stopSelf();
	}

	@Override
	public void onLocationChanged(Location location) {
		sendLocation(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		super.onDestroy();
	}
}
