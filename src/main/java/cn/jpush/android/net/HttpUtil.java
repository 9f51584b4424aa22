/*
 * Performs HTTP GET requests with a fresh Apache client per attempt: a file download handed to a
 * background thread, a byte fetch and a string fetch, each with bounded retries. The string fetch
 * maps status codes and failures to marker values from a string table, which isInvalidResult
 * recognises. That table is built once when the class loads and also supplies the header, charset
 * and user agent used by the requests.
 */
package cn.jpush.android.net;

import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class HttpUtil {
	/**
	 * Set to true before each request attempt by both fetch methods.
	 */
	public static boolean requesting;

	/**
	 * Only validation and the thread start are synchronized; the download itself runs concurrently
	 * and its callback fires on the new thread. An empty URL or null path reports false at once on
	 * the caller's thread.
	 */
	public static synchronized void download(String httpUrl, String path,
			DownloadCallback callback) {
		if (TextUtils.isEmpty(httpUrl) || path == null) {
			callback.onResult(false, "");
			return;
		}
		httpUrl = httpUrl.trim();
		new Thread(new DownloadTask(httpUrl, path, callback)).start();
	}

	/**
	 * Makes up to four requestBytes rounds, each with its own retries, and stops at the first
	 * non-null result; times 3 allows up to 12 requests.
	 */
	public static byte[] fetchBytes(String url, int times, long interval,
			int apiLevel) {
		byte[] result = null;
		for (int i = 0; i < 4; i++) {
			result = requestBytes(url, times, interval);
			if (result != null) {
				break;
			}
		}
		return result;
	}

	private static byte[] requestBytes(String httpUrl, int retryTime, long interval) {
		byte[] result = null;
		// Retry counts outside 1..10 become 1, and intervals outside 200..60000 ms become 2000.
		if (retryTime <= 0 || retryTime > 10) {
			retryTime = 1;
		}
		if (interval < 200 || interval > 60000) {
			interval = 2000;
		}
		int timePassed = 0;
		HttpGet request = null;
		try {
			request = new HttpGet(httpUrl);
		} catch (Exception e3) {
			return result;
		}
		request.addHeader(strings[7], strings[4]);
		HttpResponse response = null;
		// Only an exception or null response retries, and the wait grows linearly: with 3 retries
		// and 2000 ms it sleeps 2000 then 4000 ms, and the third failure aborts and returns null.
		while (true) {
			try {
				requesting = true;
				response = createClient().execute(request);
				if (response != null) {
					break;
				}
			} catch (Exception e4) {
			}
			timePassed++;
			if (timePassed < retryTime) {
				try {
					Thread.sleep(timePassed * interval);
				} catch (InterruptedException e5) {
				}
			} else {
				request.abort();
				return result;
			}
		}
		int statusCode = response.getStatusLine().getStatusCode();
		// Any status other than 200 returns null without reading the body.
		if (200 == statusCode) {
			HttpEntity entity = null;
			try {
				entity = response.getEntity();
				if (entity == null) {
					result = null;
				} else {
					Header contentLength = response
							.getFirstHeader(strings[6]);
					String lengthValue = null;
					if (null != contentLength) {
						lengthValue = contentLength.getValue();
					}
					int streamLen = 0;
					if (null != lengthValue) {
						// A non-numeric value throws NumberFormatException, which is caught below
						// and yields null.
						streamLen = Integer.parseInt(lengthValue);
					}
					result = EntityUtils.toByteArray(response.getEntity());
					// a missing or zero length header, or a short body, discards the data
					if (streamLen == 0 || result.length < streamLen) {
						result = null;
					}
				}
			} catch (Exception e) {
				result = null;
			} finally {
				try {
					if (entity != null)
						entity.consumeContent();
				} catch (IOException e1) {
				}
			}
		}
		return result;
	}

	public static String fetchString(String httpUrl, int retryTime,
			long interval) {
		if (interval < 200 || interval > 60000)
			interval = 2000;
		String result = null;
		int timePassed = 0;
		HttpGet get = new HttpGet(httpUrl);
		get.addHeader(strings[7], strings[4]);
		// Unlike requestBytes, this method sleeps a fixed interval and leaves the retry count
		// unclamped. Any response carrying a status line ends the loop, whatever its code.
		while (true) {
			HttpResponse response = null;
			try {
				requesting = true;
				response = createClient().execute(get);
			} catch (Exception e1) {
			}
			if (response != null
					&& response.getStatusLine() != null) {
				int statusCode = response.getStatusLine()
						.getStatusCode();
				// A 2xx body is decoded with the table's charset; a decode failure yields the same
				// marker as most error codes.
				if (statusCode >= 200 && statusCode < 300) {
					HttpEntity entity = null;
					try {
						entity = response.getEntity();
						result = EntityUtils.toString(entity,
								strings[9]);
						if (result == null) {
							result = strings[13];
						}
					} catch (Exception e6) {
						result = strings[13];
					} finally {
						try {
							if (response != null && entity != null)
								entity.consumeContent();
						} catch (IOException e) {
						}
					}
				} else if (statusCode >= 400 && statusCode < 500) {
					// Among 4xx codes, 400 gets its own marker; 401, 404, 406, 408 and 409 get the
					// general one, and the rest give null.
					if (400 == statusCode) {
						result = strings[12];
					} else if (401 == statusCode) {
						result = strings[13];
					} else if (404 == statusCode) {
						result = strings[13];
					} else if (406 == statusCode) {
						result = strings[13];
					} else if (408 == statusCode) {
						result = strings[13];
					} else if (409 == statusCode) {
						result = strings[13];
					} else {
						result = null;
					}
				} else if (statusCode >= 500 && statusCode < 600) {
					result = strings[13];
				} else {
					result = strings[13];
				}
				break;
			}
			timePassed++;
			// With retryTime 2, two failed attempts with one sleep between end here, aborting the
			// request and returning the marker at index 11.
			if (timePassed < retryTime) {
				try {
					Thread.sleep(interval);
				} catch (InterruptedException e2) {
				}
			} else {
				get.abort();
				result = strings[11];
				break;
			}
		}
		return result;
	}

	/**
	 * True for null or empty text and for the markers at indexes 10 through 13, so it catches
	 * every failure value fetchString produces.
	 */
	public static boolean isInvalidResult(String result) {
		boolean flag = false;
		if (TextUtils.isEmpty(result)) {
			flag = true;
		} else if (result.equals(strings[13])) {
			flag = true;
		} else if (result.equals(strings[12])) {
			flag = true;
		} else if (result.equals(strings[11])) {
			flag = true;
		} else if (result.equals(strings[10])) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Each call builds a new client with HTTP/1.1, Nagle disabled, and 30-second connect and read
	 * timeouts.
	 */
	public static DefaultHttpClient createClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		
		HttpProtocolParams.setContentCharset(httpParams, strings[9]);
		HttpProtocolParams.setUserAgent(httpParams, strings[8]);
		
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
		return new DefaultHttpClient(httpParams);
	}

	private static final String[] strings;
	
	static {
		// encoded literals, each decoded with a repeating five-value XOR key
		String[] encoded = new String[] { "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * XOR with the position's key is its own inverse. The key cycles every five characters, so
	 * position 7 uses 7 % 5 = 2, key 109, and the result is interned.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 83;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 61;
					break;
				default:
					key = 85;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
