/*
 * Stand-in for the runtime-permission helper (pl.tajchert.nammu.Nammu), written for this project:
 * it is not the library. askForPermission asks Android for the permission (or answers at once when
 * it is already held); the activity forwards its onRequestPermissionsResult here, which calls the
 * waiting callback's permissionGranted or permissionRefused.
 */
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class Nammu {

	/** Request codes are kept within the low 8 bits, which every Activity type accepts. */
	private static final int FIRST_REQUEST_CODE = 100;
	private static final int LAST_REQUEST_CODE = 199;

	private static final Map<Integer, PermissionCallback> waiting = new HashMap<Integer, PermissionCallback>();
	private static int nextRequestCode = FIRST_REQUEST_CODE;

	public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
		if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
			callback.permissionGranted();
			return;
		}
		int requestCode;
		synchronized (Nammu.class) {
			requestCode = nextRequestCode;
			nextRequestCode = requestCode == LAST_REQUEST_CODE ? FIRST_REQUEST_CODE : requestCode + 1;
			waiting.put(requestCode, callback);
		}
		ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionCallback callback;
		synchronized (Nammu.class) {
			callback = waiting.remove(requestCode);
		}
		if (callback == null) {
			return;
		}
		boolean granted = grantResults != null && grantResults.length > 0;
		if (granted) {
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					granted = false;
				}
			}
		}
		if (granted) {
			callback.permissionGranted();
		} else {
			callback.permissionRefused();
		}
	}
}
