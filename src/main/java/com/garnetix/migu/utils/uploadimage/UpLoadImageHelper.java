/*
 * A shared instance runs each upload on a new thread: post builds the body and returns the reply
 * text, the request's parser turns that text into a response, and a main-looper handler hands
 * success or failure to the listener.
 */
package com.garnetix.migu.utils.uploadimage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garnetix.migu.network.Request;

import org.apache.commons.io.IOUtils;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 图片上传：把请求的表单参数和文件以 multipart/form-data POST 到请求的地址，应答按上传应答解析，
 * 在主线程回调；连接失败或没有应答时回调 onUploadImageFailed
 */
public class UpLoadImageHelper {

	public interface OnUploadImageCompleteListener {
		void onUploadImageSuccess(UpLoadingImageResponse response);

		void onUploadImageFailed();
	}

	/**
	 * Every part opens with "--" plus this boundary, and the body ends with the boundary followed
	 * by "--"; it must not appear inside any part.
	 */
	private static final String BOUNDARY = "----MiguFormBoundary7MA4YWxkTrZu0gW";
	private static UpLoadImageHelper instance;
	/**
	 * Bound to the main looper, so it works whichever thread creates the helper.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * One helper per process, created under the class lock.
	 */
	public static synchronized UpLoadImageHelper getInstance(Context context) {
		if (instance == null) {
			instance = new UpLoadImageHelper();
		}
		return instance;
	}

	public void upLoadingImage(final Request request, final FormFile formFile,
			final OnUploadImageCompleteListener listener) {
		new Thread() {
			@Override
			public void run() {
				String reply = post(request, formFile);
				// The parser must return an UpLoadingImageResponse, or the cast throws on the
				// worker thread.
				final UpLoadingImageResponse response = reply == null ? null : (UpLoadingImageResponse) request.getParser().parse(reply);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A missing reply and a null parse result both count as failure.
						if (response == null) {
							listener.onUploadImageFailed();
						} else {
							listener.onUploadImageSuccess(response);
						}
					}
				});
			}
		}.start();
	}

	/** 应答正文，失败时为 null */
	private String post(Request request, FormFile formFile) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.getOpt().getOpt()).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// Each parameter becomes its own text part, encoded as UTF-8.
			if (request.getParams() != null) {
				for (Map.Entry<String, String> param : request.getParams().entrySet()) {
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
							+ "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			// The file part always declares image/jpeg, whatever the file's real type.
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + formFile.getFieldName()
					+ "\"; filename=\"" + formFile.getFileName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			InputStream file = new FileInputStream(formFile.getFilePath());
			try {
				IOUtils.copy(file, out);
			} finally {
				file.close();
			}
			// The leading CRLF ends the file bytes before the closing boundary.
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			// Closing the output sends the body; getResponseCode then waits for the server, and
			// any status other than 200 counts as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return IOUtils.toString(conn.getInputStream(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
