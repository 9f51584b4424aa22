/*
 * Builds a home screen that greets the logged-in user as a teacher, with buttons that load course
 * lists from the server into a ListView and open JSCX2 for a tapped course. Both course buttons
 * call getKeCheng, which posts the user name and an action to jscx.asp, parses the reply as a JSON
 * array, and rebuilds the list and map fields behind the adapter. The item-click listener reads
 * that same list field, so it works on the rows from the most recent load. The request and the
 * parsing run inside the click handler.
 */
package com.fenvito.jiaoyu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class Index2 extends Activity {
	private ImageButton xiaoxiButton = null;
	private ImageButton bixiukeButton = null;
	private ImageButton gongxuankeButton = null;
	private TextView huanying = null;
	/**
	 * Shared between getKeCheng and the item-click listener; list stays null until the first load,
	 * and until then the ListView has no adapter and no rows to click.
	 */
	String responseText = "";
	ApacheHttpClient httpClient = new ApacheHttpClient();
	List<NameValuePair> params = new ArrayList<NameValuePair>();
	List<Map<String, Object>> list = null;
	Map<String, Object> map = null;
	ListView mListView = null;
	JSONArray json = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index2);
		Mapplication.getInstance().addActivity(this);
		xiaoxiButton = (ImageButton) findViewById(R.id.imageButton1);
		bixiukeButton = (ImageButton) findViewById(R.id.imageButton2);
		gongxuankeButton = (ImageButton) findViewById(R.id.imageButton3);
		huanying = (TextView) findViewById(R.id.textView5);

		mListView = (ListView) findViewById(R.id.listView1);
		huanying.setText("欢迎您:[" + UserSession.UserName + "]" + UserSession.XingMing
				+ " 老师");
		// 信息
		xiaoxiButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Reuses the launching intent without adding a username extra.
					Intent intent = getIntent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(Index2.this, XiaoXiLieBiao.class);
					startActivity(intent);
				} catch (Exception e) {

				}
			}
		});
		// 必修课
		bixiukeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getKeCheng("bixiuke");
			}
		});

		// 公选课
		gongxuankeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getKeCheng("gongkaike");
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes list directly, matching the adapter built from it, so row 0 is
				// the header row.
				map = list.get(position);
				// 表头行没有选课课号
				Object xkkhValue = map.get("xkkh");
				// The header row is the only map without an xkkh key, so tapping it does nothing.
				if (xkkhValue == null) {
					return;
				}
				String xkkh = xkkhValue.toString();
				Intent intent = getIntent();
				// FLAG_ACTIVITY_NEW_TASK replaces whatever flags the shared launching intent
				// carried.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(Index2.this, JSCX2.class);
				intent.putExtra("xkkh", xkkh);
				startActivity(intent);

			}
		});
	}

	/**
	 * op picks one of two branches, and any other value changes nothing. Each branch builds a
	 * fresh list, so its rows replace the former ones rather than being added to them.
	 */
	public void getKeCheng(String op) {
		if (op.equals("bixiuke")) {
			list = new ArrayList<Map<String, Object>>();
			map = new HashMap<String, Object>();
			try {
				httpClient = new ApacheHttpClient();
				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("xh", UserSession.UserName));
				params.add(new BasicNameValuePair("action", "select"));
				responseText = "";
				// If the POST throws, responseText stays "" and the parse below throws
				// JSONException. The user then sees both the connection toast and the no-data
				// toast, and an empty list.
				try {
					responseText = httpClient.httpPost(
							"http://203.0.113.10:93/jscx.asp", params);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "连接服务器失败，成绩查询错误!",
							Toast.LENGTH_LONG).show();

				}
				json = new JSONArray(responseText);
				for (int i = 0; i < json.length(); i++) {
					map = new HashMap<String, Object>();
					// A header row is added together with the first record, so n records give n+1
					// rows: 2 records give header, record 0, record 1. An empty array gives no
					// rows, not even a header.
					if (i == 0) {
						map.put("kcmc", "课程名称");
						map.put("bjhz", "班级");
						map.put("jsxm", "上课教师");
						list.add(map);
						map = new HashMap<String, Object>();
						map.put("kcmc", json.getJSONObject(i).getString("kcmc"));
						map.put("bjhz", json.getJSONObject(i).getString("bjhz"));
						map.put("jsxm", json.getJSONObject(i).getString("jsxm"));
						map.put("xkkh", json.getJSONObject(i).getString("xkkh"));
						list.add(map);
					} else {
						map.put("kcmc", json.getJSONObject(i).getString("kcmc"));
						map.put("bjhz", json.getJSONObject(i).getString("bjhz"));
						map.put("jsxm", json.getJSONObject(i).getString("jsxm"));
						map.put("xkkh", json.getJSONObject(i).getString("xkkh"));
						list.add(map);
					}

				}

			} catch (JSONException e) {
				Toast.makeText(this, "没有数据" + e.toString(), Toast.LENGTH_LONG)
						.show();
			}

			// The three keys fill the kcmc, bj and skjs views of the jscx row layout in order.
			SimpleAdapter adapter = new SimpleAdapter(this, list,
					R.layout.jscx, new String[] { "kcmc", "bjhz", "jsxm" },
					new int[] { R.id.kcmc, R.id.bj, R.id.skjs });
			mListView.setAdapter(adapter);
		}
		if (op.equals("gongkaike")) {
			list = new ArrayList<Map<String, Object>>();
			map = new HashMap<String, Object>();
			try {
				httpClient = new ApacheHttpClient();
				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("xh", UserSession.UserName));
				// Same request and parsing as the required-course branch, with only the action
				// value and the column keys changed.
				params.add(new BasicNameValuePair("action", "gongkaike"));
				responseText = "";
				try {
					responseText = httpClient.httpPost(
							"http://203.0.113.10:93/jscx.asp", params);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "连接服务器失败，成绩查询错误!",
							Toast.LENGTH_LONG).show();

				}
				json = new JSONArray(responseText);
				for (int i = 0; i < json.length(); i++) {
					map = new HashMap<String, Object>();
					// Same header rule: the header row goes in only alongside record 0, so an
					// empty reply shows nothing.
					if (i == 0) {
						map.put("kcmc", "课程名称");
						map.put("sksj", "上课时间");
						map.put("skdd", "上课地点");
						list.add(map);
						map = new HashMap<String, Object>();
						map.put("kcmc", json.getJSONObject(i).getString("kcmc"));
						map.put("sksj", json.getJSONObject(i).getString("sksj"));
						map.put("skdd", json.getJSONObject(i).getString("skdd"));
						map.put("xkkh", json.getJSONObject(i).getString("xkkh"));
						list.add(map);
					} else {
						map.put("kcmc", json.getJSONObject(i).getString("kcmc"));
						map.put("sksj", json.getJSONObject(i).getString("sksj"));
						map.put("skdd", json.getJSONObject(i).getString("skdd"));
						map.put("xkkh", json.getJSONObject(i).getString("xkkh"));
						list.add(map);
					}

				}

			} catch (JSONException e) {
				Toast.makeText(this, "没有数据" + e.toString(), Toast.LENGTH_LONG)
						.show();
			}

			// Time and place fill the bj and skjs views that the required-course list uses for
			// class and teacher.
			SimpleAdapter adapter = new SimpleAdapter(this, list,
					R.layout.jscx, new String[] { "kcmc", "sksj", "skdd" },
					new int[] { R.id.kcmc, R.id.bj, R.id.skjs });
			mListView.setAdapter(adapter);
		}

	}
}
