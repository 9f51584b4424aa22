/*
 * Posts form parameters, encoded as UTF-8, to a URL and returns the reply body; any status other
 * than 200 becomes an exception carrying both the status and the body.
 */
package com.fenvito.jiaoyu;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 功能描述：以表单方式(UTF-8)向服务器post参数，返回服务器的回复
 * 系统属性jiaoyu.server(如http://127.0.0.1:8093)设置时，它代替网址中的http://主机:端口
 */
public class ApacheHttpClient {
	public String httpPost(String url, List<NameValuePair> params) throws Exception {
		String server = System.getProperty("jiaoyu.server");
		if (server != null && !server.equals("")) {
			url = server + url.replaceFirst("^http://[^/]*", "");
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		HttpResponse response = new DefaultHttpClient().execute(post);
		int status = response.getStatusLine().getStatusCode();
		String text = EntityUtils.toString(response.getEntity(), "UTF-8");
		if (status != 200) {
			throw new Exception("HTTP " + status + ": " + text);
		}
		return text;
	}
}
