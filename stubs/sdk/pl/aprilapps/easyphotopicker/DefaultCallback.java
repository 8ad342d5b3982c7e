/*
 * Stand-in for the photo picker's callback base (pl.aprilapps.easyphotopicker.DefaultCallback),
 * written for this project: it is not the library.
 */
package pl.aprilapps.easyphotopicker;

public abstract class DefaultCallback implements EasyImage.Callbacks {

	@Override
	public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
	}

	@Override
	public void onCanceled(EasyImage.ImageSource source, int type) {
	}
}
