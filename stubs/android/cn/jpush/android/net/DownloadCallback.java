/* Stand-in for the bundled push SDK (not served by any registry): the result of a download. */
package cn.jpush.android.net;

public interface DownloadCallback {
	void onResult(boolean success, String path);
}
