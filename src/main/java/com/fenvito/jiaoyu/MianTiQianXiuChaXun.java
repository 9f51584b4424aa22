/*
 * Lists the logged-in user's course applications. onCreate posts a parameterised query on xskcsqb
 * to db.asp, parses the JSON array reply, and binds one map per row to item2's six views through a
 * SimpleAdapter. UserSession.UserName fills the query's only placeholder. The request runs
 * synchronously on the UI thread before the list is shown. A label row goes in front of the data,
 * so position 0 is the header whenever any records came back.
 */
package com.fenvito.jiaoyu;

import android.app.Activity;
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

public class MianTiQianXiuChaXun extends Activity {
	
	String responseText = "";
	ApacheHttpClient httpClient = new ApacheHttpClient();
	List<NameValuePair> params = new ArrayList<NameValuePair>();
	String username = "";
	/**
	 * Adapter rows; each map carries the keys xn, xq, kcdm, kcmc, xf and sqlb, matched by order to
	 * the view ids given to SimpleAdapter.
	 */
	List<Map<String, Object>> list = null;
	Map<String, Object> map = null;
	ListView mListView = null;
	JSONArray json = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.miantiqianxiuchaxun);
		Mapplication.getInstance().addActivity(this);
		mListView = (ListView)findViewById(R.id.listView1);
		username = UserSession.UserName;
		
		list = new ArrayList<Map<String,Object>>();
		map = new HashMap<String,Object>();
		try {
			httpClient = new ApacheHttpClient();
			params = new ArrayList<NameValuePair>();
			String sql = "select xn,xq ,kcdm,kcmc,xf,sqlb from xskcsqb where xh = ?"
					+ " order by sqlb";
			params.add(new BasicNameValuePair("action", "get"));
			params.add(new BasicNameValuePair("sql", sql));
			params.add(new BasicNameValuePair("canshu", username)); // sql中?的值
			responseText = "";
			// do post
			try {
				responseText = httpClient.httpPost(
						"http://203.0.113.1:93/db.asp", params);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(MianTiQianXiuChaXun.this, "连接服务器失败，成绩查询错误!",
						Toast.LENGTH_LONG).show();
			}
			// After a failed post responseText is still empty, so this parse throws and the
			// no-data toast follows the connection toast.
			json = new JSONArray(responseText);

			for (int i = 0; i < json.length(); i++)
			{	
				map = new HashMap<String, Object>();
				// The label row is added only while handling the first record, so an empty reply
				// gives an empty list with no header.
				if(i == 0)
				{
					
					map.put("xn", "学年");
					map.put("xq", "学期");
					map.put("kcdm", "课程代码");
					map.put("kcmc", "课程名称");
					map.put("xf", "学分");
					map.put("sqlb", "类型");
					list.add(map);
					map = new HashMap<String, Object>();
				}
				
					// The reply uses upper-case column names; a missing one throws JSONException,
					// which ends the loop but keeps the rows already added.
					map.put("xn", json.getJSONObject(i).getString("XN"));
					map.put("xq", json.getJSONObject(i).getString("XQ"));
					map.put("kcdm", json.getJSONObject(i).getString("KCDM"));
					map.put("kcmc", json.getJSONObject(i).getString("KCMC"));
					map.put("xf", json.getJSONObject(i).getString("XF"));
					map.put("sqlb", json.getJSONObject(i).getString("SQLB"));

					list.add(map);
			}
			
		} catch (JSONException e) {
			Toast.makeText(MianTiQianXiuChaXun.this, "没有数据", Toast.LENGTH_LONG)
			.show();
		} 
		
		// Built even after an error, so the list shows whatever rows were collected.
		SimpleAdapter adapter = new SimpleAdapter(MianTiQianXiuChaXun.this, list,
				R.layout.item2, // ListItem的XML实现
				new String[] { "xn", "xq", "kcdm", "kcmc", "xf", "sqlb" },
				new int[] { R.id.XueNian, R.id.XueQi, R.id.KeChengDaiMa,
						R.id.KeChengMingCheng,  R.id.XueFen, R.id.LeiXing});
		// 添加并且显示
		mListView.setAdapter(adapter);
		
	}
}
