/*
 * Loads a web image as a Bitmap, downloading it once into the images folder and decoding the
 * cached file on every call.
 */
package com.elraro.gsnl.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 网络图片，缓存在 images 文件夹中
 */
public class PicUtil {

	private static final String IMAGE_DIR = "images";

	/**
	 * @param path 图片地址
	 * @return 图片，无法获得时为 null
	 */
	public static Bitmap getbitmap(String path, Context context) {
		// The cache name is the address's hashCode as text, so two addresses with equal hashes
		// share one file.
		String fileName = String.valueOf(path.hashCode());
		if (!FileHelper.isFileExist(context, IMAGE_DIR, fileName)) {
			FileHelper.downLoadImage(context, path, IMAGE_DIR, fileName, null);
		}
		File file = FileHelper.getFile(context, IMAGE_DIR, fileName);
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null) {
			// A file that fails to decode is deleted, so the next call downloads it again instead
			// of failing every time.
			file.delete();
		}
		return bitmap;
	}
}
