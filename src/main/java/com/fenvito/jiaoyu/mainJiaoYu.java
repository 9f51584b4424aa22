/*
 * Presents a login screen that checks a user ID and password against a remote server, taking the
 * teacher or student path according to the checked radio button. On success it writes profile
 * fields into UserSession's static fields and saves the user ID in shared preferences, so the ID
 * is prefilled next time. It then posts a device identifier to the server, registers that
 * identifier as a push tag and opens a home activity, passing the ID as an extra. The back key
 * asks for confirmation before exiting the whole application through Mapplication.
 */
package com.fenvito.jiaoyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class mainJiaoYu extends Activity {
	public static final String PREFS_NAME = "prefsname";
	public static final String REMEMBER_USERID_KEY = "remember";
	public static final String USERID_KEY = "userid";
	/**
	 * Returned by getUserName when no ID has been saved yet, so on a first run the username field
	 * is prefilled with this value and the null check below does not skip it.
	 */
	private static final String DEFAULT_USERNAME = "demo_user";
	private Button main_btn_denglu = null;
	private EditText main_txt_username = null;
	private EditText main_txt_password = null;
	private RadioButton radio_xueshengRadioButton = null;
	private RadioButton radio_laoshiRadioButton = null;
	TelephonyManager tm = null;
	/**
	 * Device identifier that is sent to the server and used as a push tag. It stays "" if the
	 * lookup throws, and a successful login then replaces an empty value with a role prefix plus
	 * the user ID.
	 */
	String imei = "";
	private SharedPreferences mSettings = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// 程序退出
		Mapplication.getInstance().addActivity(this);
		// Any failure in the telephony lookup is swallowed so the screen still opens, and imei
		// keeps its previous value.
		try {
			tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getSubscriberId();
		} catch (Exception e) {
		}

		// 初始化
		main_btn_denglu = (Button) findViewById(R.id.main_btn_1);
		main_txt_password = (EditText) findViewById(R.id.main_txt_password);
		main_txt_username = (EditText) findViewById(R.id.main_txt_username);
		radio_laoshiRadioButton = (RadioButton) findViewById(R.id.radio_laoshi);
		radio_xueshengRadioButton = (RadioButton) findViewById(R.id.radio_xuesheng);

		// Must be assigned before getUserName or either save helper runs, because all of them read
		// mSettings.
		mSettings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if (getUserName() != null)
			main_txt_username.setText(getUserName());
		// 登录api验证
		main_btn_denglu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The checks run in this order: empty ID, empty password, then role. Only the
					// first failing check is reported, and focus moves to that field.
					if (main_txt_username.getText().toString().equals("")) {
						Toast.makeText(mainJiaoYu.this, "学号不能为空！",
								Toast.LENGTH_SHORT).show();
						main_txt_username.setFocusable(true);
						main_txt_username.requestFocus();
						main_txt_username.setFocusableInTouchMode(true);
					} else if (main_txt_password.getText().toString()
							.equals("")) {
						Toast.makeText(mainJiaoYu.this, "密码不能为空！",
								Toast.LENGTH_SHORT).show();
						main_txt_password.setFocusable(true);
						main_txt_password.requestFocus();
						main_txt_password.setFocusableInTouchMode(true);// 获取焦点
					} else if (radio_laoshiRadioButton.isChecked()) {
						// Apache post
						// 老师登录验证
						ApacheHttpClient httpClient = new ApacheHttpClient();
						String ab = "";
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("xh", main_txt_username
								.getText().toString()));
						params.add(new BasicNameValuePair("mm", main_txt_password
								.getText().toString()));
						try {
							ab = httpClient.httpPost(
									"http://203.0.113.10:93/login_laoshi.asp",
									params);
						} catch (Exception ex) {
							Toast.makeText(mainJiaoYu.this, "连接OA服务器失败，请检查IP!",
									Toast.LENGTH_LONG).show();
							return;
						}

						// Only the exact text "false" counts as a rejection, so any other reply,
						// even an empty one, is treated as success.
						if (ab.equals("false")) {
							Toast.makeText(mainJiaoYu.this, "用户名或密码错误!",
									Toast.LENGTH_SHORT).show();
						} else {
							UserSession.XingMing = ab.toString();
							saveRemember(true);
							saveUserName(main_txt_username.getText().toString());
							// 如果imei为空，用户名作为imei
							if (imei == "" || imei == null) {
								imei = "ls" + main_txt_username.getText().toString();

							}

							// 更新IMEI
							ApacheHttpClient httpClient1 = new ApacheHttpClient();
							List<NameValuePair> params1 = new ArrayList<NameValuePair>();
							params1.add(new BasicNameValuePair("xh",
									main_txt_username.getText().toString()));
							params1.add(new BasicNameValuePair("imei", imei));
							params1.add(new BasicNameValuePair("action",
									"update_imei2"));
							// If this update fails, login stops here. The name and preferences are
							// already saved, but the user stays on this screen.
							try {
								httpClient1.httpPost(
										"http://203.0.113.10:93/action.asp",
										params1);
							} catch (Exception ex) {
								Toast.makeText(mainJiaoYu.this,
										"连接OA服务器失败，请检查IP!", Toast.LENGTH_LONG)
										.show();
								return;
							}
							// 极光推送
							Set<String> tagSet = new HashSet<String>();
							tagSet.add(imei);
							JPushInterface.setAliasAndTags(getApplicationContext(),
									null, tagSet);
							// end极光推送
							UserSession.UserName = main_txt_username.getText()
									.toString();
							UserSession.IMEI = imei;
							// Reuses the intent that launched this activity, so any extras it
							// already carries go along with "username".
							Intent i = getIntent();
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.setClass(mainJiaoYu.this, Index2.class);
							i.putExtra("username", main_txt_username.getText()
									.toString());
							startActivity(i);

						}
					} else {
						// Apache post
						ApacheHttpClient httpClient = new ApacheHttpClient();
						String ab = "";
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("xh", main_txt_username
								.getText().toString()));
						params.add(new BasicNameValuePair("mm", main_txt_password
								.getText().toString()));
						try {
							ab = httpClient.httpPost(
									"http://203.0.113.10:93/login.asp", params);
						} catch (Exception ex) {
							Toast.makeText(mainJiaoYu.this, "连接OA服务器失败，请检查IP!",
									Toast.LENGTH_LONG).show();
							return;
						}

						// Student path. A reply other than "false" is parsed as a JSON array of
						// objects with xm, zymc and nj keys, and a parse error falls through to
						// the outer catch.
						if (ab.toString().equals("false")) {
							Toast.makeText(mainJiaoYu.this, "用户名或密码错误!",
									Toast.LENGTH_LONG).show();
						} else {
							if (imei == "" || imei == null) {
								imei = "xs"
										+ main_txt_username.getText()
												.toString();

							}

							// JSON 解析
							JSONArray json = new JSONArray(ab);
							// Each element overwrites the same static fields, so the last element
							// wins. An empty array leaves all four fields unchanged, including
							// IMEI.
							for (int i = 0; i < json.length(); i++) {
								UserSession.XingMing = json.getJSONObject(i)
										.getString("xm").toString();
								UserSession.ZhuanYeMingCheng = json
										.getJSONObject(i).getString("zymc")
										.toString();
								UserSession.NianJi = json.getJSONObject(i)
										.getString("nj").toString();
								UserSession.IMEI = imei;

							}
							saveRemember(true);
							saveUserName(main_txt_username.getText().toString());

							// 更新IMEI
							ApacheHttpClient httpClient1 = new ApacheHttpClient();
							List<NameValuePair> params1 = new ArrayList<NameValuePair>();
							params1.add(new BasicNameValuePair("xh",
									main_txt_username.getText().toString()));
							params1.add(new BasicNameValuePair("imei", imei));
							params1.add(new BasicNameValuePair("action",
									"update_imei"));
							try {
								httpClient1.httpPost(
										"http://203.0.113.10:93/action.asp",
										params1);
							} catch (Exception ex) {
								Toast.makeText(mainJiaoYu.this,
										"连接OA服务器失败，请检查IP!", Toast.LENGTH_LONG)
										.show();
								return;
							}
							// 极光推送
							Set<String> tagSet = new HashSet<String>();
							tagSet.add(imei);
							JPushInterface.setAliasAndTags(getApplicationContext(),
									null, tagSet);
							// end极光推送
							UserSession.UserName = main_txt_username.getText()
									.toString();
							// 验证完毕进入首页
							Intent i = getIntent();
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.setClass(mainJiaoYu.this, Index.class);
							i.putExtra("username", main_txt_username.getText()
									.toString());
							startActivity(i);

						}
					}
				} catch (Exception ex) {
					// Catches any other exception from either path, such as a JSON error, and
					// shows its text.
					Toast.makeText(mainJiaoYu.this, "登录失败:" + ex.toString(),
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	// 按下退出键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reacts only to the first press and ignores auto-repeat events from a held key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 创建退出对话框
			AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(this);
			alertbBuilder.setTitle("提示").setMessage("确认退出？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							// Closes every activity that registered itself with Mapplication, as
							// this one does in onCreate.
							Mapplication.getInstance().exit();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							dialog.cancel();
						}
					}).create(); // 创建对话框
			alertbBuilder.show(); // 显示对话框
		}

		// Back is always reported as handled, so pressing it only shows the dialog and never
		// finishes the activity directly. Other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	// /// 设置记住用户信息
	private void saveUserName(String userid) {
		// commit writes synchronously, so the ID is stored before the next activity starts.
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString(USERID_KEY, userid);
		editor.commit();
	}

	private void saveRemember(boolean remember) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(REMEMBER_USERID_KEY, remember);
		editor.commit();
	}

	private String getUserName() {
		return mSettings.getString(USERID_KEY, DEFAULT_USERNAME);

	}

	private boolean getRemember() {
		// Returns true when the key has never been saved.
		return mSettings.getBoolean(REMEMBER_USERID_KEY, true);
	}

}
