/*
 * Fetches one URL into a directory on its own thread and reports the outcome once through the
 * callback. The file takes the URL's last path segment as its name. An existing file whose size
 * matches the response length is reused, and failures caught here report false with an empty path.
 */
package cn.jpush.android.net;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class DownloadTask implements Runnable {
	final String url;
	final String savePath;
	final DownloadCallback callback;

	DownloadTask(String url, String savePath, DownloadCallback callback) {
		this.url = url;
		this.savePath = savePath;
		this.callback = callback;
	}

	@Override
	public final void run() {
		DefaultHttpClient client = HttpUtil.createClient();
		HttpGet get = new HttpGet(url);
		HttpResponse httpresponse = null;
		InputStream inputStream = null;
		BufferedInputStream bis = null;
		FileOutputStream output = null;
		try {
			httpresponse = client.execute(get);
			int status = httpresponse.getStatusLine().getStatusCode();
			if (status == 200) {
				final long contentLength = httpresponse.getEntity()
						.getContentLength();
				int startIndex = url.lastIndexOf("/");
				String fileName = url.substring(startIndex + 1);
				File file = new File(savePath, fileName);
				File base = new File(savePath).getCanonicalFile();
				// Rejects a name that resolves outside savePath, such as "..", whose canonical
				// parent is not savePath.
				if (!base.equals(file.getCanonicalFile().getParentFile())) {
					callback.onResult(false, "");
					return;
				}
				if (file.exists()) {
					// An unknown length is negative and zero is excluded, so only a confirmed
					// full-size copy skips the download.
					if (file.length() == contentLength && contentLength != 0) {
						callback.onResult(true, file.getAbsolutePath());
						return;
					} else {
						file.delete();
						file.createNewFile();
					}
				} else {
					File f = new File(savePath);
					if (!f.exists()) {
						f.mkdirs();
					}
					file.createNewFile();
				}
				inputStream = httpresponse.getEntity().getContent();
				bis = new BufferedInputStream(inputStream);
				output = new FileOutputStream(file);

				int len = -1;
				int BUFFER_SIZE = 1024;
				byte[] buf = new byte[BUFFER_SIZE];
				while ((len = bis.read(buf)) != -1) {
					output.write(buf, 0, len);
				}
				output.flush();
				callback.onResult(true, file.getAbsolutePath());
			} else {
				callback.onResult(false, "");
			}
		} catch (final Exception e) {
			callback.onResult(false, "");
		} finally {
			// Separate tries keep one failing close from skipping the others.
			try {
				if (output != null)
					output.close();
			} catch (IOException e1) {
			}
			try {
				if (bis != null)
					bis.close();
			} catch (IOException e1) {
			}
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e1) {
			}
		}
	}
}
