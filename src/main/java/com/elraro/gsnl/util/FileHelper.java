/*
 * Finds a storage directory by name, downloads URLs into files there, and clears the images
 * directory. getFileDirectory uses external storage when it is mounted and the app's internal
 * files directory otherwise, creating the directory if needed. Every other method goes through it.
 * Both download methods copy the HttpURLConnection body into a file in 64-byte chunks and block
 * the calling thread while doing so; downLoadImage reports through a Handler message, downLoadFile
 * through its return value. deleCacheImages deletes on a pooled thread and reports back through a
 * Handler.
 */
package com.elraro.gsnl.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.elraro.gsnl.view.MyProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description 文件操作类
 * 
 */
public class FileHelper {
	
	/**
	 * 判断SD卡是否存在
	 * 
	 * @return
	 */
	private static boolean ExistSDCard() {
		// True only for the MEDIA_MOUNTED state, so read-only or removed media count as absent.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}
	
	/**
	 * 获取文件操作目录
	 * 
	 * @param context
	 * @param dirName
	 * @return
	 */
	private static File getFileDirectory(Context context, String dirName) {

		// 判断是否存在SDCard
		boolean isSDCardExist = ExistSDCard();

		// 文件目录
		File fileDirectory;

		if (isSDCardExist) {
			// 如果存在SDCard，则文件存在SDCard目录下
			fileDirectory = new File(Environment.getExternalStorageDirectory(),"Template_26/" + dirName);
		} else {
			// 否则存在手机目录下
			String path = context.getFilesDir().getAbsolutePath()
					+ File.separator;
			// Internal paths become <filesDir>/dirName, for example <filesDir>/images.
			fileDirectory = new File(path + dirName);
		}

		// 如果目录不存在，创建这个目录
		if (!fileDirectory.exists()) {
			// mkdirs also creates missing parents; its result is not checked, so the directory can
			// still be missing if creation fails.
			fileDirectory.mkdirs();
		}

		return fileDirectory;
	}
	
	/**
	 * 获取文件操作文件对象
	 * 
	 * @param context
	 * @param dirName 文件夹名称
	 * @param fileName 文件名称
	 * @return
	 */
	public static File getFile(Context context, String dirName, String fileName){
		// 获得文件操作目录
		File fileDir = FileHelper.getFileDirectory(context, dirName);
		
		// 新建或打开指定名称文件
		File file = new File(fileDir, fileName);
		
		// Only builds the path; the directory is created but the file is not.
		return file;
	}
	
	/**
	 * 判断文件是否存在
	 * 
	 * @param context
	 * @param dirName 文件夹名称
	 * @param fileName 文件名称
	 * @return
	 */
	public static boolean isFileExist(Context context, String dirName, String fileName) {
		// 获得文件操作目录
		File fileDir = FileHelper.getFileDirectory(context, dirName);
		
		// 新建或打开指定名称文件
		File file = new File(fileDir, fileName);
		
		// 判断文件是否存在
		if(file.exists()) {
			// Calling this creates the directory as a side effect.
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 下载图片
	 * 
	 * @param context
	 * @param imageUrl 图片地址
	 * @param dirName 文件夹名称
	 * @param fileName 文件名称
	 * @param handler
	 */
	public static void downLoadImage(Context context,final String imageUrl, final String dirName,final String fileName,final Handler handler) {
		String imageUrlString="";
		try {
			// Percent-decodes first, so "a%20b.jpg" becomes "a b.jpg"; if decoding fails the
			// string stays empty, new URL throws, and the result is what = 0.
			imageUrlString=URLDecoder.decode(imageUrl,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// 获得文件操作目录
		File fileDir = FileHelper.getFileDirectory(context, dirName);
		
		Message msg = new Message();
		HttpURLConnection connection = null;
		FileOutputStream outputImgStream = null;
		InputStream inputImgStream = null;
		// The 404 default sends the flow into the failure branch when getResponseCode throws
		// ConnectException.
		int responseCode = 404;
		
		try {
			URL imgUrl = new URL(imageUrlString);
			
			// 图片写入的文件
			File fileImg = new File(fileDir, fileName);
			// The empty file is created before connecting, so it stays on disk even when the
			// download fails.
			fileImg.createNewFile();
			connection = (HttpURLConnection) imgUrl.openConnection();
			try {
				responseCode = connection.getResponseCode();
			} catch (ConnectException e) {
				Log.e("updata download", e.getMessage());
				msg.what = 0;
			}

			if (responseCode < 400) {
				outputImgStream = new FileOutputStream(fileImg);
				connection.connect();
				inputImgStream = connection.getInputStream();
				byte[] by = new byte[64];
				int i = 0;
				// read returns -1 at end of stream, and each pass writes only the i bytes actually
				// read.
				while ((i = inputImgStream.read(by)) != -1) {
					outputImgStream.write(by, 0, i);
				}
				// what is 1 for success and 0 for every failure path.
				msg.what = 1;
			} else {
				msg.what = 0;
			}
		} catch (Exception e) {
			// Any exception, including a malformed URL or an I/O error, becomes what = 0.
			System.out.println(e);
			msg.what = 0;
		} finally {
			try {
				// Runs on success and failure alike; an IOException from one close skips the
				// closes after it.
				if (inputImgStream != null) {
					inputImgStream.close();
				}
				if (outputImgStream != null) {
					outputImgStream.flush();
					outputImgStream.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (IOException e) {
				Log.e("updata download", e.getMessage());
			}
		}
		// Sent after cleanup, so the file is flushed and closed by the time the handler sees what
		// = 1; a null handler gets nothing.
		if (handler != null)
			handler.sendMessage(msg);
	}
	
	/**
	 * 下载文件
	 * @param context
	 * @param fileUrl 文件地址
	 * @param dirName 文件夹名称
	 * @param fileName 文件名称
	 * @return
	 */
	public static boolean downLoadFile(Context context, String fileUrl, String dirName ,String fileName) {
		
		// 获得文件操作目录
		File fileDir = FileHelper.getFileDirectory(context, dirName);
				
		HttpURLConnection connection = null;
		FileOutputStream outputImgStream = null;
		InputStream inputImgStream = null;
		int responseCode = 404;
		
		try {
			// Unlike downLoadImage, the URL is used as given, without decoding.
			URL imgUrl = new URL(fileUrl);
			
			// 文件
			File fileImg = new File(fileDir, fileName);

			connection = (HttpURLConnection) imgUrl.openConnection();
			try {
				responseCode = connection.getResponseCode();
			} catch (ConnectException e) {
				Log.e("updata download", e.getMessage());
			}

			if (responseCode < 400) {
				// The old file is removed only once the response code is below 400, so a failed
				// request keeps the previous copy.
				if (fileImg.exists()) {
					fileImg.delete();
				}
				outputImgStream = new FileOutputStream(fileImg);
				connection.connect();
				inputImgStream = connection.getInputStream();
				byte[] by = new byte[64];
				int i = 0;
				while ((i = inputImgStream.read(by)) != -1) {
					outputImgStream.write(by, 0, i);
				}
				
				// The finally block runs before this value reaches the caller, so the streams are
				// flushed and closed first.
				return true;
			} else {
				return false;
			}
		} catch (MalformedURLException e1) {
			// All three catches return false; exceptions that are not IOException types pass to
			// the caller after the finally block.
			Log.e("updata download", e1.toString());
			return false;
		} catch (FileNotFoundException e2) {
			Log.e("updata download", e2.toString());
			return false;
		} catch (IOException e3) {
			Log.e("updata download", e3.toString());
			return false;
		} finally {
			try {
				if (inputImgStream != null) {
					inputImgStream.close();
				}
				if (outputImgStream != null) {
					outputImgStream.flush();
					outputImgStream.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (IOException e) {
				Log.e("updata download", e.getMessage());
			}
		}
	}
	
	/**
	 * 清除缓存图片
	 * @param context
	 * @param progressDialog
	 */
	public static void deleCacheImages(final Context context,final MyProgressDialog progressDialog) {
		// Built on the caller's thread, so this method needs a thread with a Looper; the dialog is
		// cancelled and the toast shown there.
		final Handler handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				progressDialog.cancel();
				Toast.makeText(context, "清除成功", Toast.LENGTH_SHORT).show();
			}
			
		};
		// A new pool is made on each call and given a single task.
		ExecutorService executor=Executors.newCachedThreadPool();
		Runnable runnable=new Runnable() {
			
			@Override
			public void run() {
				// getFileDirectory creates the directory if it is absent, so exists() is true
				// unless mkdirs failed.
				File dir=FileHelper.getFileDirectory(context, "images");
				
				if (dir.exists()) {
					File[] files=dir.listFiles();
					// Deletes direct children only; File.delete fails on a subdirectory that still
					// has contents.
					for (File f : files) {
						f.delete();
					}
				}
				
				Message msg=new Message();
				// The empty message only signals completion; handleMessage ignores its contents.
				handler.sendMessage(msg);
				
			}
		};
		executor.execute(runnable);
	}
	
	
	
}
