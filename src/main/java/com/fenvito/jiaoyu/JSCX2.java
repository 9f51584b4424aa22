/*
 * Lists the students of one course: it reads the xkkh extra, posts it with action bxk2 to
 * jscx.asp, and shows each returned record's xh, xm and xzb below a header row. All the work
 * happens in onCreate, which fills the list field and binds it to the ListView through the jscx
 * row layout.
 */
package com.fenvito.jiaoyu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class JSCX2 extends Activity {
	private String xkkh = "";
	String responseText = "";
	ApacheHttpClient httpClient = new ApacheHttpClient();
	List<NameValuePair> params = new ArrayList<NameValuePair>();
	List<Map<String, Object>> list = null;
	Map<String, Object> map = null;
	ListView mListView = null;
	JSONArray json = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jscx2);
		Mapplication.getInstance().addActivity(this);

		mListView = (ListView) findViewById(R.id.listView1);

		try {
			Intent intent = getIntent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// getStringExtra returns null when the extra is missing, and that null is what gets
			// toasted and posted.
			xkkh = intent.getStringExtra("xkkh");

			Toast.makeText(this, xkkh, Toast.LENGTH_LONG).show();

		} catch (Exception e) {

		}

		list = new ArrayList<Map<String, Object>>();
		map = new HashMap<String, Object>();
		try {
			httpClient = new ApacheHttpClient();
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("xkkh", xkkh));
			params.add(new BasicNameValuePair("action", "bxk2"));
			responseText = "";
			// A failed POST leaves responseText empty; parsing it then throws JSONException, so
			// the screen shows two toasts and an empty list.
			try {
				responseText = httpClient.httpPost(
						"http://203.0.113.10:93/jscx.asp", params);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "连接服务器失败，查询选课学生错误!",
						Toast.LENGTH_LONG).show();
			}
			json = new JSONArray(responseText);
			for (int i = 0; i < json.length(); i++) {
				map = new HashMap<String, Object>();
				// The header is added only together with record 0, so an empty reply gives an
				// empty list and 3 records give 4 rows.
				if (i == 0) {
					map.put("xh", "学号");
					map.put("xm", "姓名");
					map.put("xzb", "班级");
					list.add(map);
					map = new HashMap<String, Object>();
					map.put("xh", json.getJSONObject(i).getString("xh"));
					map.put("xm", json.getJSONObject(i).getString("xm"));
					map.put("xzb", json.getJSONObject(i).getString("xzb"));
					list.add(map);
				} else {
					map.put("xh", json.getJSONObject(i).getString("xh"));
					map.put("xm", json.getJSONObject(i).getString("xm"));
					map.put("xzb", json.getJSONObject(i).getString("xzb"));
					list.add(map);
				}

			}

		} catch (JSONException e) {
			Toast.makeText(this, "没有数据" + e.toString(), Toast.LENGTH_LONG)
					.show();
		}
		// Student number, name and class fill the kcmc, bj and skjs views of the shared jscx row
		// layout.
		SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.jscx,
				new String[] { "xh", "xm", "xzb" }, new int[] { R.id.kcmc,
						R.id.bj, R.id.skjs });
		mListView.setAdapter(adapter);
	}
}
