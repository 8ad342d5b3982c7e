/*
 * Shrinks bitmaps before upload, and every step measures size by re-encoding as JPEG in memory.
 * comp lowers the decode resolution in powers of two and then lowers JPEG quality. imageZoom
 * scales the pixels down by how far the size is over the limit. BitmapToBase64 turns the result
 * into text.
 */
package com.rendatia.hsjt.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 头像上传前的图片处理：压缩、缩放、转Base64
 */
public class PhotoImageUtils {

	/** comp 的目标尺寸（长边x短边，像素） */
	private static final float TARGET_LONG_SIDE = 800f;
	private static final float TARGET_SHORT_SIDE = 480f;
	/** imageZoom 的目标大小（KB，JPEG质量100时） */
	private static final double MAX_SIZE_KB = 100.0;

	/**
	 * 压缩：按比例采样到约800x480以内，再降低JPEG质量直到不超过100KB
	 */
	public static Bitmap comp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] data = baos.toByteArray();

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int longSide = Math.max(opts.outWidth, opts.outHeight);
		int shortSide = Math.min(opts.outWidth, opts.outHeight);
		int sample = 1;
		// Doubles the sample while the halved image still covers 800x480. For 3264x2448 the test
		// passes at sample 1 (1632x1224) and at 2 (816x612) and fails at 4 (408x306), so the image
		// is decoded at sample 4 as 816x612.
		while (longSide / (sample * 2) >= TARGET_LONG_SIDE && shortSide / (sample * 2) >= TARGET_SHORT_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap sampled = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		return compressImage(sampled);
	}

	/** 逐步降低JPEG质量直到不超过100KB */
	private static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Integer KB, so up to 1023 bytes over 100KB still counts as 100. Quality steps 100, 90
		// and so on down to 10 and stops there, even if the JPEG is still larger.
		while (baos.size() / 1024 > MAX_SIZE_KB && quality > 10) {
			quality -= 10;
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		byte[] data = baos.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 缩放：JPEG（质量100）超过100KB时按面积比例缩小宽高
	 */
	public static Bitmap imageZoom(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		double sizeKb = baos.size() / 1024.0;
		if (sizeKb <= MAX_SIZE_KB) {
			return bitmap;
		}
		// Size is taken to follow pixel count, so each side shrinks by the square root: 400KB
		// gives ratio 2 and scale 0.5, which halves the width and the height.
		double ratio = Math.sqrt(sizeKb / MAX_SIZE_KB);
		float scale = (float) (1 / ratio);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 转为JPEG（质量100）的Base64文本（Base64.DEFAULT，带换行）
	 */
	public static String BitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
	}
}
