/*
 * Stand-in for the photo picker library (pl.aprilapps.easyphotopicker.EasyImage), written for this
 * project: it is not the library. It picks a photo through Android's own intents: the gallery with
 * ACTION_PICK, the camera with MediaStore.ACTION_IMAGE_CAPTURE writing to a new file in the images
 * folder. The activity forwards its onActivityResult to handleActivityResult, which hands the photo
 * back as a file: the camera's file, or for the gallery a copy of the picked content in the app's
 * cache.
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {

	public enum ImageSource {
		/**
		 * This stub has only the gallery and camera sources, unlike the library, whose enum also
		 * has DOCUMENTS for pictures picked through the system document picker.
		 */
		GALLERY, CAMERA
	}

	public interface Callbacks {
		void onImagePickerError(Exception e, ImageSource source, int type);

		void onImagePicked(File imageFile, ImageSource source, int type);

		void onCanceled(ImageSource source, int type);
	}

	static final int REQ_PICK_PICTURE_FROM_GALLERY = 0x3a01;
	static final int REQ_TAKE_PICTURE = 0x3a02;

	static final String KEY_FOLDER_NAME = "folder_name";
	static final String KEY_IN_APP_EXTERNAL = "in_app_external";
	static final String KEY_COPY_PICKED = "copy_picked";
	private static final String KEY_CAMERA_FILE = "camera_file";
	private static final String KEY_TYPE = "type";
	private static final String DEFAULT_FOLDER_NAME = "EasyImage";

	static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("easyimage_stand_in", Context.MODE_PRIVATE);
	}

	public static Configuration configuration(Context context) {
		return new Configuration(context);
	}

	public static void clearConfiguration(Context context) {
		prefs(context).edit().remove(KEY_FOLDER_NAME).remove(KEY_IN_APP_EXTERNAL).remove(KEY_COPY_PICKED).commit();
	}

	public static void openGallery(Activity activity, int type) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		prefs(activity).edit().putInt(KEY_TYPE, type).commit();
		activity.startActivityForResult(intent, REQ_PICK_PICTURE_FROM_GALLERY);
	}

	public static void openCamera(Activity activity, int type) {
		File folder = imagesFolder(activity);
		folder.mkdirs();
		File photo = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		prefs(activity).edit().putString(KEY_CAMERA_FILE, photo.getAbsolutePath()).putInt(KEY_TYPE, type).commit();
		activity.startActivityForResult(intent, REQ_TAKE_PICTURE);
	}

	/** The photo of a camera request that was cancelled, if the camera left one; else null. */
	public static File lastlyTakenButCanceledPhoto(Context context) {
		String path = prefs(context).getString(KEY_CAMERA_FILE, null);
		prefs(context).edit().remove(KEY_CAMERA_FILE).commit();
		if (path == null) {
			return null;
		}
		File file = new File(path);
		return file.exists() ? file : null;
	}

	public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
			Callbacks callbacks) {
		int type = prefs(activity).getInt(KEY_TYPE, 0);
		if (requestCode == REQ_PICK_PICTURE_FROM_GALLERY) {
			if (resultCode != Activity.RESULT_OK) {
				callbacks.onCanceled(ImageSource.GALLERY, type);
			} else if (data == null || data.getData() == null) {
				callbacks.onImagePickerError(new FileNotFoundException("the gallery returned no picture"),
						ImageSource.GALLERY, type);
			} else {
				try {
					File picked = copyPicked(activity, data.getData());
					callbacks.onImagePicked(picked, ImageSource.GALLERY, type);
				} catch (IOException e) {
					callbacks.onImagePickerError(e, ImageSource.GALLERY, type);
				}
			}
		} else if (requestCode == REQ_TAKE_PICTURE) {
			if (resultCode != Activity.RESULT_OK) {
				// the file stays recorded for lastlyTakenButCanceledPhoto
				callbacks.onCanceled(ImageSource.CAMERA, type);
				return;
			}
			String path = prefs(activity).getString(KEY_CAMERA_FILE, null);
			prefs(activity).edit().remove(KEY_CAMERA_FILE).commit();
			File photo = path == null ? null : new File(path);
			if (photo != null && photo.length() > 0) {
				callbacks.onImagePicked(photo, ImageSource.CAMERA, type);
			} else {
				callbacks.onImagePickerError(new FileNotFoundException("the camera wrote no photo"),
						ImageSource.CAMERA, type);
			}
		}
	}

	private static File imagesFolder(Context context) {
		SharedPreferences sp = prefs(context);
		File base = sp.getBoolean(KEY_IN_APP_EXTERNAL, false)
				? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : context.getCacheDir();
		return new File(base, sp.getString(KEY_FOLDER_NAME, DEFAULT_FOLDER_NAME));
	}

	/** Copies the picked content into the cache (and the images folder when configured so). */
	private static File copyPicked(Context context, Uri uri) throws IOException {
		String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
		String name = "picked_" + System.currentTimeMillis() + "." + (extension != null ? extension : "jpg");
		File folder = new File(context.getCacheDir(), DEFAULT_FOLDER_NAME);
		folder.mkdirs();
		File picked = new File(folder, name);
		InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new FileNotFoundException(uri.toString());
		}
		copy(in, picked);
		if (prefs(context).getBoolean(KEY_COPY_PICKED, false)) {
			File publicFolder = imagesFolder(context);
			publicFolder.mkdirs();
			copy(new FileInputStream(picked), new File(publicFolder, name));
		}
		return picked;
	}

	private static void copy(InputStream in, File target) throws IOException {
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
