/*
 * Runs the exemption (免修) application form. onCreate first asks action.asp for the switch. If the
 * switch is not "true", only the return button gets a listener. If it is "true", the code wires
 * submit and the two course-choice buttons, fills the student profile, and loads the college
 * spinner, whose selection reloads the major spinner through setYuanZhuanYe. The chosen courses
 * come from the static CourseData (exempt course) and CourseDataAlt (course already taken) fields,
 * read once in onCreate. Submit inserts into xskcsqb and then XSKCSQTDKCB, linking the two rows by
 * one generated id. If the second insert fails, the first row is deleted.
 */
package com.fenvito.jiaoyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class MianXiuShenQing extends Activity {
	
	ApacheHttpClient httpClient = new ApacheHttpClient();
	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	/**
	 * Shared by every request in this class and overwritten before each one.
	 */
	String responseText = "", sql = "";
	JSONArray json = null;
	/**
	 * College names shown in the first spinner; list2 holds the matching college codes at the same
	 * index, which onItemSelected relies on.
	 */
	List<String> list = new ArrayList<String>();
	List<String> list2 = new ArrayList<String>();
	ArrayAdapter<String> adapter3 = null;
	private TextView xuehaoTextView = null, xingmingTextView = null,
			xueyuanTextView = null, zhuanyeTextView = null,
			nianjiTextView = null, banjiTextView = null,
			mianxiuTextView = null, yixiuTextView = null;
	private Spinner yuanxueyuan = null, yuanzhuanye = null;
	/**
	 * Code of the selected college, set in onItemSelected and read by setYuanZhuanYe.
	 */
	private String yuanxueyuanhao = "";
	private Button xuanke_mianxiuButton = null, xuanke_yixiuButton = null;
	private String mianxiuString = "";
	private Button tijiaoButton = null;
	private EditText shoujiEditText = null, dianhuaEditText = null;
	private Button fanhuiButton = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mianxiushenqing);
		Mapplication.getInstance().addActivity(this);
		tijiaoButton = (Button) findViewById(R.id.button1);
		shoujiEditText = (EditText) findViewById(R.id.shouji);
		dianhuaEditText = (EditText) findViewById(R.id.dianhua);
		xuehaoTextView = (TextView) findViewById(R.id.xuehao);
		xingmingTextView = (TextView) findViewById(R.id.xingming);
		xueyuanTextView = (TextView) findViewById(R.id.xueyuan);
		zhuanyeTextView = (TextView) findViewById(R.id.zhuanye);
		nianjiTextView = (TextView) findViewById(R.id.nianji);
		banjiTextView = (TextView) findViewById(R.id.banji);
		mianxiuTextView = (TextView) findViewById(R.id.mianxiu);
		yixiuTextView = (TextView) findViewById(R.id.yixiu);
		yuanxueyuan = (Spinner) findViewById(R.id.yuanxueyuan);
		yuanzhuanye = (Spinner) findViewById(R.id.yuanzhuanye);

		xuanke_mianxiuButton = (Button) findViewById(R.id.xuanke_mianxiu);
		xuanke_yixiuButton = (Button) findViewById(R.id.xuanke_yixiu);
		fanhuiButton = (Button) findViewById(R.id.button2);
		mianxiuTextView.setText("");
		yixiuTextView.setText("");

		// Clears both course selections so a later visit starts empty, then finishes this screen
		// and opens Index.
		fanhuiButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CourseData.bz = "";
				CourseData.kcdm = "";
				CourseData.kczwmc = "";
				CourseData.xf = "";
				CourseDataAlt.bz = "";
				CourseDataAlt.kcdm = "";
				CourseDataAlt.kczwmc = "";
				CourseDataAlt.xf = "";
				Intent i = getIntent();
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setClass(MianXiuShenQing.this, Index.class);
				finish();
				startActivity(i);

			}
		});

		httpClient = new ApacheHttpClient();
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "kaiguan"));
		responseText = "";
		String kaiguanString = "";
		try {
			responseText = httpClient.httpPost(
					"http://203.0.113.1:93/action.asp", params);
			JSONArray json = new JSONArray(responseText);

			// Only the last object's mianxiu value is kept; an empty array leaves kaiguanString
			// empty, which counts as closed.
			for (int i = 0; i < json.length(); i++) {
				kaiguanString = json.getJSONObject(i).getString("mianxiu")
						.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(MianXiuShenQing.this, "连接服务器失败，获取开关!", Toast.LENGTH_LONG)
					.show();
			// Leaving here skips all later setup, so submit and the choice buttons have no
			// listeners and the profile and spinners stay empty.
			return;
		}
		if (!kaiguanString.equals("true")) {
			Toast.makeText(MianXiuShenQing.this, "现在不是免修时间,请返回!", Toast.LENGTH_LONG)
					.show();
		} else {

			tijiaoButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Checks run in this order: exempt course, taken course, mobile number; the
					// landline field is not required.
					if (mianxiuTextView.getText().toString().equals("")) {
						Toast.makeText(MianXiuShenQing.this, "请选择免修课程",
								Toast.LENGTH_LONG).show();
					} else if (yixiuTextView.getText().toString().equals("")) {
						Toast.makeText(MianXiuShenQing.this, "请选择已修课程",
								Toast.LENGTH_LONG).show();
					} else if (shoujiEditText.getText().toString().equals("")) {
						Toast.makeText(MianXiuShenQing.this, "请填写手机号码",
								Toast.LENGTH_LONG).show();
						shoujiEditText.setFocusable(true);
						shoujiEditText.requestFocus();
						shoujiEditText.setFocusableInTouchMode(true);
					} else {
						// The exempt text is built below as "kcdm,xf\n,kczwmc". For
						// "A101,3\n,Math", split gives ["A101", "3\n", "Math"], and trim turns
						// index 1 into "3".
						String xf = mianxiuTextView.getText().toString()
								.split(",")[1].trim();
						String xn = "", xq = "", sqsj = "", yuanyin = "";
						httpClient = new ApacheHttpClient();
						params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("action", "get"));
						String sql = "select dqxn,dqxq from xxmc";
						params.add(new BasicNameValuePair("sql", sql));
						responseText = "";
						try

						{
							responseText = httpClient.httpPost(
									"http://203.0.113.1:93/db.asp", params);
							JSONArray json = new JSONArray(responseText);

							// Current academic year and term from xxmc; if several rows come back,
							// the last one wins.
							for (int i = 0; i < json.length(); i++) {
								xn = json.getJSONObject(i).getString("DQXN")
										.toString();
								xq = json.getJSONObject(i).getString("DQXQ")
										.toString();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(MianXiuShenQing.this,
									"连接服务器失败，获取学年!", Toast.LENGTH_LONG).show();
							// A failure here stops the submit before either insert is sent.
							return;
						}
						SimpleDateFormat df = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						// Username plus a 14-digit timestamp down to the second; this id links the
						// two inserts and lets the delete below find the first row.
						String tdkcid = UserSession.UserName
								+ df.format(new Date());
						sqsj = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.format(new Date());
						sql = "insert into xskcsqb (tdkcID,sqlb,xh,kcdm,kcmc,xf,sjhm,gddh,yxy,yzy,xn,xq,sqsj,sqyy) values ";
						// The type is fixed to 免修 in the SQL text, and the 13 placeholders are
						// filled by canshu in order; yuanyin is always empty here.
						sql += "(?,'免修',?,?,?,?,?,?,?,?,?,?,?,?)";
						// sql中各个?的值，依次
						String[] canshu = { tdkcid,
								UserSession.UserName,
								mianxiuTextView.getText().toString()
										.split(",")[0].toString(),
								mianxiuTextView.getText().toString()
										.split(",")[2].toString(),
								xf,
								shoujiEditText.getText().toString(),
								dianhuaEditText.getText().toString(),
								yuanxueyuan.getSelectedItem().toString(),
								yuanzhuanye.getSelectedItem().toString(),
								xn, xq, sqsj, yuanyin };
						httpClient = new ApacheHttpClient();
						params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("action", "post"));
						params.add(new BasicNameValuePair("sql", sql));
						// Each value is sent as a repeated canshu parameter, so the array order
						// must match the order of the placeholders.
						for (String value : canshu) {
							params.add(new BasicNameValuePair("canshu", value));
						}
						responseText = "";
						try

						{
							responseText = httpClient.httpPost(
									"http://203.0.113.1:93/db.asp", params);

							// The server signals success with the literal reply true; any other
							// reply is treated as a failed first insert.
							if (responseText.equals("true")) {

								// The new id is the largest numeric id plus one, or '1' when the
								// table is empty, stored as text through to_char.
								sql = "insert into XSKCSQTDKCB (id,kcdm,kcmc,xf,cj,tdkcid) "
										+ " select  case when max(id) is null then '1' else to_char(to_number(max(to_number(id)))+1)"
										+ " end,?,?,?,?,?"
										+ " FROM XSKCSQTDKCB";
								// The taken-course text is "kcdm,bz,xf\n,kczwmc". For
								// "B202,85,2\n,Physics" this yields kcdm B202, kcmc Physics, xf 2
								// and cj 85, so the bz value goes into cj.
								canshu = new String[] {
										yixiuTextView.getText().toString()
												.split(",")[0].toString(),
										yixiuTextView.getText().toString()
												.split(",")[3].toString(),
										yixiuTextView.getText().toString()
												.split(",")[2].trim(),
										yixiuTextView.getText().toString()
												.split(",")[1].toString(),
										tdkcid };

								// do post
								params = new ArrayList<NameValuePair>();
								params.add(new BasicNameValuePair("action",
										"post"));
								params.add(new BasicNameValuePair("sql", sql));
								for (String value : canshu) {
									params.add(new BasicNameValuePair("canshu", value));
								}
								responseText = httpClient.httpPost(
										"http://203.0.113.1:93/db.asp",
										params);

								// On success both static selections are cleared so the form starts
								// empty next time; the TextViews themselves keep their text until
								// the screen is left.
								if (responseText.equals("true")) {
									CourseData.bz = "";
									CourseData.kcdm = "";
									CourseData.kczwmc = "";
									CourseData.xf = "";
									CourseDataAlt.bz = "";
									CourseDataAlt.kcdm = "";
									CourseDataAlt.kczwmc = "";
									CourseDataAlt.xf = "";
									Toast.makeText(MianXiuShenQing.this,
											"免修课程申请成功,请等待消息!",
											Toast.LENGTH_LONG).show();
								} else {
									// 撤回已插入的免修申请，以便重试
									params = new ArrayList<NameValuePair>();
									params.add(new BasicNameValuePair("action", "post"));
									params.add(new BasicNameValuePair("sql", "delete from xskcsqb where tdkcID = ?"));
									params.add(new BasicNameValuePair("canshu", tdkcid));
									// The reply to the delete is not checked; the return keeps the
									// user on the form instead of going to Index.
									httpClient.httpPost("http://203.0.113.1:93/db.asp", params);
									Toast.makeText(MianXiuShenQing.this,
											"未知错误,请稍后重试[插入XSKCSQTDKCB表]!",
											Toast.LENGTH_LONG).show();
									return;
								}
							} else {
								// After this message control still falls through to the navigation
								// to Index below.
								Toast.makeText(MianXiuShenQing.this,
										"执行插入免修课[xskcsqb]错误,请检查是否已经提交过!",
										Toast.LENGTH_LONG).show();
							}
							// Reached after full success or after a failed first insert.
							Intent i = getIntent();
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.setClass(MianXiuShenQing.this, Index.class);
							startActivity(i);
						} catch (Exception e) {

							// Catches network errors from any of the insert requests; an exception
							// from the second insert skips the delete step.
							Toast.makeText(MianXiuShenQing.this,
									"insert [xskcsqb] 错误:" + e.toString(),
									Toast.LENGTH_LONG).show();
						}

					}

				}
			});

			// Shows the exempt course chosen earlier in the format that the submit handler splits
			// by comma.
			if (CourseData.kcdm != "") {
				mianxiuTextView.setText(CourseData.kcdm + ","
						+ CourseData.xf + "\n," + CourseData.kczwmc);
			}

			// The taken-course text adds bz as a second field, which shifts the indexes used at
			// submit compared with the exempt text.
			if (CourseDataAlt.kcdm != "") {
				yixiuTextView.setText(CourseDataAlt.kcdm + ","
						+ CourseDataAlt.bz + "," + CourseDataAlt.xf + "\n,"
						+ CourseDataAlt.kczwmc);

			}

			// Picking a new exempt course also clears the taken course, because the taken course
			// may only be picked after the exempt one; KeChengChaXun receives the mianxiu action
			// extra.
			xuanke_mianxiuButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mianxiuTextView.setText("");
					yixiuTextView.setText("");
					mianxiuString = "";
					CourseData.bz = "";
					CourseData.kcdm = "";
					CourseData.kczwmc = "";
					CourseData.xf = "";
					CourseDataAlt.bz = "";
					CourseDataAlt.kcdm = "";
					CourseDataAlt.kczwmc = "";
					CourseDataAlt.xf = "";
					Intent i = getIntent();
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.setClass(MianXiuShenQing.this, KeChengChaXun.class);
					i.putExtra("action", "mianxiu");
					startActivity(i);
				}
			});

			xuanke_yixiuButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the taken-course selection is cleared; the exempt course stays.
					CourseDataAlt.bz = "";
					CourseDataAlt.kcdm = "";
					CourseDataAlt.kczwmc = "";
					CourseDataAlt.xf = "";
					if (mianxiuTextView.getText().toString().equals("")) {

						Toast.makeText(MianXiuShenQing.this, "请先选择免修课程",
								Toast.LENGTH_LONG).show();
					} else {
						Intent i = getIntent();
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setClass(MianXiuShenQing.this, KeChengChaXun.class);
						i.putExtra("action", "yixiu");
						startActivity(i);
					}
				}
			});

			// 获取用户的基本信息
			httpClient = new ApacheHttpClient();
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("action", "get"));
			sql = "Select xh,xm,xy,ZYMC,DQSZJ,XZB from xsjbxxb where xh = ?";
			params.add(new BasicNameValuePair("sql", sql));
			params.add(new BasicNameValuePair("canshu", UserSession.UserName));
			responseText = "";
			try {
				responseText = httpClient.httpPost(
						"http://203.0.113.1:93/db.asp", params);
				JSONArray json = new JSONArray(responseText);

				// The profile TextViews end up holding the last returned row.
				for (int i = 0; i < json.length(); i++) {
					xuehaoTextView.setText(json.getJSONObject(i).getString("XH")
							.toString());
					xingmingTextView.setText(json.getJSONObject(i)
							.getString("XM").toString());
					xueyuanTextView.setText(json.getJSONObject(i)
							.getString("XY").toString());
					zhuanyeTextView.setText(json.getJSONObject(i)
							.getString("ZYMC").toString());
					nianjiTextView.setText(json.getJSONObject(i)
							.getString("DQSZJ").toString());
					banjiTextView.setText(json.getJSONObject(i).getString("XZB")
							.toString());
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(MianXiuShenQing.this, "连接服务器失败，设置基本信息!",
						Toast.LENGTH_LONG).show();
			}

			// -----------获取原学院-------------------
			httpClient = new ApacheHttpClient();
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("action", "get"));
			sql = "Select xymc,xydm from xydmb";
			params.add(new BasicNameValuePair("sql", sql));
			responseText = "";
			// Only the name list is rebuilt; list2 keeps being appended to, so its indexes match
			// list only for this first load.
			list = new ArrayList<String>();
			try {
				responseText = httpClient.httpPost(
						"http://203.0.113.1:93/db.asp", params);

				JSONArray json = new JSONArray(responseText);

				for (int i = 0; i < json.length(); i++) {
					list.add(json.getJSONObject(i).getString("XYMC").toString());
					list2.add(json.getJSONObject(i).getString("XYDM").toString());

				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(MianXiuShenQing.this, "连接服务器失败，初始化原学院错误!",
						Toast.LENGTH_LONG).show();
			}

			adapter3 = null;
			// Built even after a failed request, which leaves the college spinner empty.
			adapter3 = new ArrayAdapter<String>(MianXiuShenQing.this,
					android.R.layout.simple_spinner_item, list);
			adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			yuanxueyuan.setAdapter(adapter3);

			// Once the adapter has items, the spinner selects position 0 and calls onItemSelected,
			// so the majors of the first college load without any user action.
			AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
				// position 选择了第几个。
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {

					// The position selects the code at the same index as the displayed name.
					yuanxueyuanhao = list2.get(position).toString();
					setYuanZhuanYe();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			};
			yuanxueyuan.setOnItemSelectedListener(listener);

		}

	}

	/**
	 * Fetches the majors of the college in yuanxueyuanhao and replaces the major spinner's
	 * adapter. The college code is concatenated into the SQL text instead of being sent as a
	 * canshu value. The list field is pointed at a new list, while the college adapter keeps the
	 * earlier list object.
	 */
	private void setYuanZhuanYe() {
		// ---------获取原专业--------------
		// 获取专业选项
		httpClient = new ApacheHttpClient();
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "get"));
		sql = "Select zymc,ssxydm from zydmb where ssxydm = "
				+ yuanxueyuanhao;
		params.add(new BasicNameValuePair("sql", sql));
		responseText = "";
		list = new ArrayList<String>();
		try {
			responseText = httpClient.httpPost(
					"http://203.0.113.1:93/db.asp", params);

			JSONArray json = new JSONArray(responseText);

			for (int i = 0; i < json.length(); i++) {
				list.add(json.getJSONObject(i).getString("ZYMC").toString());

			}
		} catch (Exception e) {
			// On a failed request or a bad reply the major spinner is given an empty list.
			e.printStackTrace();
			Toast.makeText(MianXiuShenQing.this, "本学院没有专业", Toast.LENGTH_LONG)
					.show();

		}

		adapter3 = null;
		adapter3 = new ArrayAdapter<String>(MianXiuShenQing.this,
				android.R.layout.simple_spinner_item, list);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		yuanzhuanye.setAdapter(adapter3);
	}

		/**
		 * The first press of back opens a confirm dialog. Confirming calls
		 * Mapplication.getInstance().exit(), and cancelling only closes the dialog.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) 
			{ 
				AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(this); 
				alertbBuilder.setTitle("提示").setMessage("确认退出？").setPositiveButton("确定", new DialogInterface.OnClickListener() { 

		            @Override 
		            public void onClick(DialogInterface dialog, int which) { 

						Mapplication.getInstance().exit();
		            } 
		        }).setNegativeButton("取消", new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) { 
						dialog.cancel(); 
					} 
				}).create(); 
				alertbBuilder.show(); 

			}
			// Back presses, repeats included, are reported as handled, so the default back action
			// never runs; other keys go to the superclass.
			return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event); 
		}
}
