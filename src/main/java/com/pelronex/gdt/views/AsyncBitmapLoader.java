/*
 * Loads bitmaps for views by URL through three tiers: an in-memory map of soft references keyed by
 * URL, PNG files in the app cache directory named from the URL, and finally an HTTP GET on a
 * background thread. The shared instance comes from getInstance, which must set the static context
 * before the constructor reads it. Cache hits reach the caller's callback synchronously and are
 * also returned. Network results return null at once and reach the callback later, through a
 * Handler, after which the bitmap is written to disk for the next lookup. releaseCache recycles
 * and empties the memory tier.
 */
package com.pelronex.gdt.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 异步加载类
 */
public class AsyncBitmapLoader {

    /**
     * 网络请求user_agent
     */
    private static final String userAgent = "SAITION_USER_AGENT";
	/**
	 * 日志信息标示
	 */
	private static final String TAG = "AsyncBitmapLoader";
	/**
	 * 上下文信息
	 */
	private static Context mContext;
	/**
	 * 一级缓存map
	 */
	private static HashMap<String, SoftReference<Bitmap>> imageCache = null;
	/**
	 * 单例对象
	 */
	private static AsyncBitmapLoader mAsyncBitmapLoader = null;
	/**
	 * 缓存文件夹目录
	 */
	private File cacheDir = null;
	/**
	 * 固定线程池
	 */
	private ExecutorService mPool = Executors.newFixedThreadPool(32);

	/**
	 * Reads mContext, so it is only reached through getInstance after that field is assigned; the
	 * directory is the app cache directory itself, and mkdirs runs only when the path is missing
	 * or not a directory, with the outcome only logged.
	 */
	private  AsyncBitmapLoader() {
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
		// 创建文件夹
		cacheDir = new File(mContext.getCacheDir().getAbsolutePath());
		// 文件夹不存在，当前文件不是文件夹
		if (cacheDir != null && (!cacheDir.exists() || !cacheDir.isDirectory())) {
			boolean issuccess = cacheDir.mkdirs();
			if (issuccess) {
				// 创建文件夹成功
				Log.i(TAG, "Create dir " + cacheDir.getAbsolutePath() + " successfull");
			} else {
				// 创建文件夹失败
				Log.e(TAG, "Create dir " + cacheDir.getAbsolutePath() + " failed");
			}
		}
	}

	/**
	 * Replaces the static context with the application context on every call, but builds the
	 * instance only on the first call, so the cache directory comes from the first context passed.
	 */
	public static AsyncBitmapLoader getInstance(Context context) {
		mContext = context.getApplicationContext();
		if (mAsyncBitmapLoader == null) {
			mAsyncBitmapLoader = new AsyncBitmapLoader();
		}
		return mAsyncBitmapLoader;
	}

	/**
	 * 获取文件名称
	 * 
	 * @param filePath
	 *            文件全路径
	 * @return String 返回文件名称
	 */
	public String getFileFullName(String filePath) {
		// Null or empty input yields null, which makes both loaders and writeToFile stop.
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		// Example: for "h:x.y/img/p.png" the name is "p.png", the prefix "h:x.y/img" becomes
		// "h_x_y_img", and the result is "h_x_y_img_p.png".
		int index = filePath.lastIndexOf("/");
		String bitmapName = filePath.substring(index + 1);
		String prefixName = "";
		// With no slash the index is -1, the whole input becomes the name and the prefix stays
		// empty, so "p.png" becomes "_p.png".
		if (index > -1) {
			prefixName = filePath.substring(0, index).replace(".", "_").replace("/", "_").replace(":", "_");
		}
		return prefixName + "_" + bitmapName;
	}

	/**
	 * view加载bitmap
	 * 
	 * @param imageView
	 *            控件
	 * @param imageURL
	 *            图片地址
	 * @param imageCallBack
	 *            图片回调
	 * @return Bitmap 返回图片
	 */
	public Bitmap loadBitmap(final View imageView, final String imageURL, final ImageCallBack imageCallBack) {

		// An empty URL still notifies the callback with null so the view can fall back, and
		// nothing is cached or fetched.
		if (TextUtils.isEmpty(imageURL)) {
			if (imageView != null && imageCallBack != null) {
				imageCallBack.imageLoad(imageView, null);
			}
			return null;
		}
		// 内存缓存中有图片则直接回调
		SoftReference<Bitmap> softReference;
		// Map access is synchronized because worker threads put into the same HashMap; a reference
		// cleared by the garbage collector, or one holding null, counts as a miss and lookup falls
		// through to disk.
		synchronized (imageCache) {
			softReference = imageCache.get(imageURL);
		}
		if (softReference != null) {
			Bitmap bmp = softReference.get();
			if (bmp != null) {
				if (imageView != null && imageCallBack != null) {
					imageCallBack.imageLoad(imageView, bmp);
				}
				// The bitmap is both passed to the callback and returned, so callers may use
				// either.
				return bmp;
			}
		}

		// 先去文件中找图片
		if (cacheDir != null) {
			String bitmapName = getFileFullName(imageURL);
			if (bitmapName == null) {
				return null;
			}
			int i = 0;
			// Scans the directory listing for an exact name match; i ending equal to the array
			// length means no match.
			File[] listFiles = cacheDir.listFiles();
			if (listFiles != null) {
				for (i = 0; i < listFiles.length; i++) {
					if (bitmapName.equals(listFiles[i].getName())) {
						break;
					}
				}
				if (i < listFiles.length) {
					// The decode result is cached even when it is null, and a null result falls
					// through to the network fetch instead of returning.
					Bitmap bm = BitmapFactory.decodeFile(cacheDir.getPath() + "/" + bitmapName);
					synchronized (imageCache) {
						imageCache.put(imageURL, new SoftReference<Bitmap>(bm));
					}
					if (bm != null) {
						if (imageView != null && imageCallBack != null) {
							imageCallBack.imageLoad(imageView, bm);
						}
						return bm;
					}
				}
			}
		}
		// 内存中没有图片 则去服务器请求图片
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (imageView != null && imageCallBack != null) {
					imageCallBack.imageLoad(imageView, (Bitmap) msg.obj);
				}
			}
		};
		// The pool runs this only as a Runnable, so at most 32 downloads run at once and further
		// ones wait in its queue.
		Thread task = new Thread(){
			@Override
			public void run() {
				AndroidHttpClient httpClient = AndroidHttpClient.newInstance(userAgent);
				HttpGet getRequest = new HttpGet(imageURL);
				InputStream inputStream = null;

				Bitmap bitmap = null;
                HttpParams httpParameters = new BasicHttpParams();
                // Connect and read timeouts are both 5000 ms.
                HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
                HttpConnectionParams.setSoTimeout(httpParameters, 5000);
                getRequest.setParams(httpParameters);
				try {
					HttpResponse httpResponse = httpClient.execute(getRequest);
					// The whole response body is read into memory before decoding.
					inputStream = new ByteArrayInputStream(EntityUtils.toByteArray(httpResponse.getEntity()));
					bitmap = BitmapFactory.decodeStream(inputStream);

					synchronized (imageCache) {
						// A failed decode caches null, which the next lookup treats as a miss.
						imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
					}
				} catch (ClientProtocolException e) {
					Log.d(TAG, "ClientProtocolException");
				} catch (Exception e) {
					Log.d(TAG, "IOException");
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							Log.d(TAG, "IOException");
						}
					}
					// Sent from finally so the callback is posted whether or not the fetch
					// succeeded; msg.obj carries the bitmap or null.
					Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);
					httpClient.close();
				}
				// The disk write runs on the worker after the callback is posted; writeToFile
				// returns at once for a null bitmap.
				writeToFile(imageURL, bitmap);
			}
		};
		mPool.execute(task);
		// Always null here, since the fetched bitmap arrives only through the callback.
		return null;
	}

	/**
	 * ImageButton加载bitmap
	 * 
	 * @param imageView
	 *            控件
	 * @param imageURL
	 *            图片地址
	 * @param imageCallBack
	 *            图片回调
	 * @return Bitmap 返回图片
	 */
	public Bitmap imageButtonLoadBitmap(final ImageButton imageView, final String imageURL,
			final ImageButtonCallBack imageCallBack) {

		// Same three-tier lookup as loadBitmap, typed for ImageButton; the fetch starts a new
		// thread per call instead of using the pool, and sets no timeouts.
		if (TextUtils.isEmpty(imageURL)) {
			if (imageView != null && imageCallBack != null) {
				imageCallBack.imageLoad(imageView, null);
			}
			return null;
		}
		// 内存缓存中有图片则直接回调
		SoftReference<Bitmap> softReference;
		synchronized (imageCache) {
			softReference = imageCache.get(imageURL);
		}
		if (softReference != null) {
			Bitmap bmp = softReference.get();
			if (bmp != null) {
				if (imageView != null && imageCallBack != null) {
					imageCallBack.imageLoad(imageView, bmp);
				}
				return bmp;
			}
		}

		// 先去文件中找图片
		if (cacheDir != null) {
			String bitmapName = getFileFullName(imageURL);
			if (bitmapName == null) {
				return null;
			}
			int i = 0;
			File[] listFiles = cacheDir.listFiles();
			if (listFiles != null) {
				for (i = 0; i < listFiles.length; i++) {
					if (bitmapName.equals(listFiles[i].getName())) {
						break;
					}
				}
				if (i < listFiles.length) {
					Bitmap bm = BitmapFactory.decodeFile(cacheDir.getPath() + "/" + bitmapName);
					synchronized (imageCache) {
						imageCache.put(imageURL, new SoftReference<Bitmap>(bm));
					}
					if (bm != null) {
						if (imageView != null && imageCallBack != null) {
							imageCallBack.imageLoad(imageView, bm);
						}
						return bm;
					}
				}
			}
		}
		// 内存中没有图片 则去服务器请求图片
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (imageView != null && imageCallBack != null) {
					imageCallBack.imageLoad(imageView, (Bitmap) msg.obj);
				}
			}
		};

		new Thread() {
			public void run() {
				AndroidHttpClient httpClient = AndroidHttpClient.newInstance(userAgent);
				HttpGet getRequest = new HttpGet(imageURL);
				InputStream inputStream = null;

				Bitmap bitmap = null;

				try {
					HttpResponse httpResponse = httpClient.execute(getRequest);

					inputStream = new ByteArrayInputStream(EntityUtils.toByteArray(httpResponse.getEntity()));
					bitmap = BitmapFactory.decodeStream(inputStream);

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Re-encodes as JPEG at quality 100 only to print the size in KB; a null
					// decode throws NullPointerException here, which the catch below absorbs, so
					// nothing is cached.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					System.out.println("==============>>>" + baos.toByteArray().length / 1024);

					// 缓存
					synchronized (imageCache) {
						imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
					}
				} catch (ClientProtocolException e) {
					Log.d(TAG, "ClientProtocolException");
				} catch (Exception e) {
					Log.d(TAG, "IOException");
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							Log.d(TAG, "IOException");
						}
					}
					Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);
					httpClient.close();
				}
				writeToFile(imageURL, bitmap);
			};
		}.start();
		return null;
	}

	/**
	 * 图像处理后获取
	 * 
	 * @param bm
	 *            图像BITMAP
	 * @return Bitmap 返回BITMAP
	 */
	public Bitmap getSmallBitmap(Bitmap bm) {
		// Scales to exactly 270 by 170 pixels whatever the aspect ratio; a 540 by 170 source gets
		// factors 0.5 and 1.0, and filtering is on.
		int width = bm.getWidth();
		int height = bm.getHeight();
		int newWidth = 270;
		int newHeight = 170;
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}

	/**
	 * Bitmap 写入文件
	 * 
	 * 
	 * @param imageURL
	 *            图片地址
	 * @param bitmap
	 *            图片
	 */
	@SuppressWarnings("null")
	private void writeToFile(String imageURL, Bitmap bitmap) {
		// The file name comes from getFileFullName, matching the name loadBitmap scans for; an
		// existing file is overwritten.
		if (cacheDir == null || bitmap == null) {
			return;
		}
		String bitmapName = getFileFullName(imageURL);
		if (bitmapName == null) {
			return;
		}
		File bitmapFile = new File(cacheDir.getPath() + "/" + bitmapName);
		if (!bitmapFile.exists()) {
			try {
				bitmapFile.createNewFile();
			} catch (IOException e) {
				Log.d(TAG, "writeToFile failed!");
			}
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(bitmapFile);
			// Stored as PNG whatever the source format; Android ignores the quality value for PNG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (FileNotFoundException e) {
			Log.d(TAG, "ClientProtocolException");
		} catch (IOException e) {
			Log.d(TAG, "ClientProtocolException");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Log.d(TAG, "IOException");
				}
			}
		}
	}

	/**
	 * 释放缓存
	 */
	public void releaseCache() {

		// Recycles each bitmap still referenced and not already recycled, then clears the map;
		// disk files remain, so later loads refill memory from them.
		if (imageCache != null) {
			synchronized (imageCache) {
			Collection<SoftReference<Bitmap>> values = imageCache.values();
			if (values != null) {
				Iterator<SoftReference<Bitmap>> iter = values.iterator();
				while (iter.hasNext()) {
					SoftReference<Bitmap> r = iter.next();
					Bitmap b = r.get();
					if (b != null && !b.isRecycled()) {
						b.recycle();
					}
				}
				imageCache.clear();
			}
			}
		}
	}

	/**
	 * Imageview加载回调
	 */
	public interface ImageCallBack {
		/**
		 * Receives the view given to the loader and the bitmap, or null when the URL was empty or
		 * the fetch or decode failed; on a cache hit it runs inside the load call.
		 */
		public void imageLoad(View imageView, Bitmap bitmap);
	}

	/**
	 * ImageButton加载回调
	 */
	public interface ImageButtonCallBack {
		/**
		 * ImageButton counterpart, with the same timing and null rules.
		 */
		public void imageLoad(ImageButton imageView, Bitmap bitmap);
	}
}
