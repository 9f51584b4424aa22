/*
 * Looks up a student's grades by academic year. onCreate reads the student id from the "username"
 * intent extra, fetches the list of years with the getxn action and fills a spinner with them. The
 * query button calls getCJ with the selected year. getCJ posts the id and year to the grade
 * service, puts a header row before the results and binds ten columns to the list. A back press
 * asks before closing the whole program.
 */
package com.fenvito.jiaoyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 功能描述：最新消息实现类
 */
public class ZuiXinXiaoXi extends Activity {

	String responseText = ""; // 用于储存服务方法返回的字符串
	ApacheHttpClient httpClient = new ApacheHttpClient(); // 定义了调用服务需要的httpclient对象以实现与服务器通信
	List<NameValuePair> params = new ArrayList<NameValuePair>(); // 用于传递参数对象
	/**
	 * Taken from the launching intent's "username" extra and sent as the student id in every grade
	 * query.
	 */
	String username = ""; // 用于存放用户名变量

	/**
	 * Holds the grade rows for the list adapter; getCJ replaces it on each query.
	 */
	List<Map<String, Object>> list = null; // 解析完以后的数据就放在这里面
	Map<String, Object> map = null; // 以键值对的方式装入list
	ListView mListView = null; // 用来放置成绩的listview
	JSONArray json = null; // 存放调用服务后服务端返回的内容JSON数组

	private Spinner xuenianSpinner = null; // 学年下拉框
	private Button chaxunButton = null; // 查询按钮
	private Button fanhui = null; // 返回按钮

	private ProgressDialog pd; // 加载进度条
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zuixinxiaoxi); // 调用局部布局文件

		Mapplication.getInstance().addActivity(this); //将当前activity添加到集合中
		
		// The flag set here stays on the intent, and the back button later reuses that intent to
		// start Index.
		Intent intent = getIntent(); // 获取传递值
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		username = intent.getStringExtra("username"); // 将获取的值存入变量中

		mListView = (ListView) findViewById(R.id.listView1);
		xuenianSpinner = (Spinner) findViewById(R.id.spinner1);
		fanhui = (Button) findViewById(R.id.button2);

		// 返回按钮的点击事件监听
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish() is not called here, so this screen stays in place while Index starts.
				Intent i = getIntent();
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setClass(ZuiXinXiaoXi.this, Index.class);
				startActivity(i);
			}
		});

		chaxunButton = (Button) findViewById(R.id.button1); // 查询按钮点击事件监听
		chaxunButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no years loaded, for example after a failed fetch, nothing is selected and
				// no query is sent.
				if (xuenianSpinner.getSelectedItem() != null) { // 没有学年时不查询
					getCJ(xuenianSpinner.getSelectedItem().toString()); // 调用获取成绩方法
				}
			}
		});

		// 获取学年数据并显示在下拉框里
		httpClient = new ApacheHttpClient(); // 定义了调用服务需要的httpclient对象以实现与服务器通信
		params = new ArrayList<NameValuePair>(); // 用于传递参数对象
		params.add(new BasicNameValuePair("action", "getxn")); // 参数一方法名,获取学年
		responseText = ""; // 用于储存服务方法返回的字符串

		// This local list of year strings hides the field of the same name, so the grade rows held
		// in the field are untouched.
		List<String> list = new ArrayList<String>(); // 用于存放学年的集合

		try {
			// 开始调用服务方法，参数一为服务方法地址，参数二为需要传递的参数
			responseText = httpClient.httpPost("http://203.0.113.10:93/action.asp", params);

			// 开始解析获取到的服务返回的JSON字符串，填充到存放学年的集合中
			json = new JSONArray(responseText);
			// Each element needs an "xn" key; a missing key throws and leaves only the years read
			// so far.
			for (int i = 0; i < json.length(); i++) {
				list.add(json.getJSONObject(i).getString("xn"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ZuiXinXiaoXi.this, "连接服务器失败，获取学年!", Toast.LENGTH_LONG).show();
		}

		// 设置下拉框适配器，将查询结果存放到下拉框中
		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		// The spinner shows whatever years were read, and that may be none.
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		xuenianSpinner.setAdapter(adapter3);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
	}

	/**
	 * 功能描述：多线程处理
	 * 
	 * @ReturnType void
	 */
	private void processThread() {
		new Thread() {
			@Override
			public void run() {
			}
		}.start();
	}

	/**
	 * 功能描述：获取成绩
	 * 
	 * @return void
	 * @ReturnType void
	 */
	private void getCJ(String xn) {
		// Each call builds new rows, so the results for the previous year disappear once the new
		// adapter is set.
		list = new ArrayList<Map<String, Object>>(); // 定义向listview中输入内容的类型
		map = new HashMap<String, Object>(); // 以键值对的方式装入list

		try {
			httpClient = new ApacheHttpClient(); // 定义了调用服务需要的httpclient对象以实现与服务器通信
			params = new ArrayList<NameValuePair>(); // 用于传递参数对象
			params.add(new BasicNameValuePair("username", username)); // 参数一：学号
			params.add(new BasicNameValuePair("xn", xn)); // 参数二：学年
			responseText = ""; // 用于储存服务方法返回的字符串

			// A failed request leaves responseText as "". The parse below then throws, the "没有数据"
			// toast appears and the list is shown empty.
			try {
				// 开始调用服务方法，参数一为服务方法地址，参数二为需要传递的参数
				responseText = httpClient
						.httpPost(
								"http://203.0.113.10:93/ChengJiChaXun.asp", params);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(ZuiXinXiaoXi.this, "连接服务器失败，成绩查询错误!", Toast.LENGTH_LONG).show();
			}

			json = new JSONArray(responseText);
			for (int i = 0; i < json.length(); i++) {
				map = new HashMap<String, Object>();

				// The row of column titles goes in only once, before the first result, so an empty
				// reply shows no header.
				if (i == 0) {
					map.put("xn", "学年");
					map.put("xq", "学期");
					map.put("kcdm", "课程代码");
					map.put("kcmc", "课程名称");
					map.put("xf", "学分");
					map.put("pscj", "平时成绩");
					map.put("qzcj", "期中成绩");
					map.put("sycj", "实验成绩");
					map.put("qmcj", "期末成绩");
					map.put("cj", "成绩");
					list.add(map);
					map = new HashMap<String, Object>();
				}
					map.put("xn", json.getJSONObject(i).getString("xn"));
					map.put("xq", json.getJSONObject(i).getString("xq"));
					map.put("kcdm", json.getJSONObject(i).getString("kcdm"));
					map.put("kcmc", json.getJSONObject(i).getString("kcmc"));
					map.put("xf", json.getJSONObject(i).getString("xf"));
					map.put("pscj", json.getJSONObject(i).getString("pscj"));
					map.put("qzcj", json.getJSONObject(i).getString("qzcj"));
					map.put("sycj", json.getJSONObject(i).getString("sycj"));
					map.put("qmcj", json.getJSONObject(i).getString("qmcj"));
					map.put("cj", json.getJSONObject(i).getString("cj"));
					list.add(map);
			}
		} catch (JSONException e) {
			Toast.makeText(ZuiXinXiaoXi.this, "没有数据", Toast.LENGTH_LONG).show();
		}

		// 创建一个listview适配器将对象集合中的信息显示在listview中
		SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.item,
				new String[] { "xn", "xq", "kcdm", "kcmc", "xf", "pscj", "qzcj", "sycj", "qmcj", "cj" }, new int[] {
						R.id.XueNian, R.id.XueQi, R.id.KeChengDaiMa,
						R.id.KeChengMingCheng, R.id.XueFen, R.id.PingShiChengJi, R.id.QiZhongChengJi,R.id.ShiYanChengJi,R.id.QiMoChengJi, R.id.ChengJi });

		// 将listview的值设为适配器，显示在界面上
		mListView.setAdapter(adapter);
	}

	/**
	 * 功能描述：按键监听（手机按键）
	 * 
	 * @param keyCode
	 *            键盘编码
	 * @param event
	 *            触发事件
	 * @return 返回键为true，其他键由系统处理
	 * @ReturnType boolean
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按键监听，当被当前页面的点击的按键为返回时
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Only the first press opens the dialog; repeats are simply consumed by the return
			// below.
			AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(this);
			alertbBuilder
					.setTitle("提示") // 设置对话框标题
					.setMessage("确认退出？") // 设置对话框信息

					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {// 设置对话框确定按钮和点击监听
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Mapplication.getInstance().exit(); // 退出整个程序
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() { // 设置对话框取消按钮和点击监听
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel(); // 结束当前对话框
								}
							}).create(); // 创建对话框
			alertbBuilder.show();
		}
		// Back is always reported as handled, and other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
