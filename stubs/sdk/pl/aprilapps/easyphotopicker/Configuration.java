/*
 * Stand-in for the photo picker's settings (pl.aprilapps.easyphotopicker.Configuration), written
 * for this project: it is not the library. The settings are kept in the app's SharedPreferences
 * until EasyImage.clearConfiguration.
 */
package pl.aprilapps.easyphotopicker;

import android.content.Context;

public class Configuration {

	private final Context context;

	Configuration(Context context) {
		this.context = context.getApplicationContext();
	}

	/** The folder that camera photos (and copies of picked pictures) go to. */
	public Configuration setImagesFolderName(String folderName) {
		EasyImage.prefs(context).edit().putString(EasyImage.KEY_FOLDER_NAME, folderName).commit();
		return this;
	}

	/** Puts that folder in the app's own external files (Pictures) instead of its cache. */
	public Configuration saveInAppExternalFilesDir() {
		EasyImage.prefs(context).edit().putBoolean(EasyImage.KEY_IN_APP_EXTERNAL, true).commit();
		return this;
	}

	/** Also keeps a copy of each picture picked from the gallery in that folder. */
	public Configuration setCopyExistingPicturesToPublicLocation(boolean copy) {
		EasyImage.prefs(context).edit().putBoolean(EasyImage.KEY_COPY_PICKED, copy).commit();
		return this;
	}
}
