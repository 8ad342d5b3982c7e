/*
 * Stand-in for the runtime-permission helper's callback (pl.tajchert.nammu.PermissionCallback),
 * written for this project: it is not the library.
 */
package pl.tajchert.nammu;

public interface PermissionCallback {

	void permissionGranted();

	void permissionRefused();
}
