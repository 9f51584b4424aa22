/*
 * Screen for submitting an early-study application. On creation it asks the server whether the
 * "tiqianxiu" switch is on, and only when the reply is exactly "true" does it wire the submit
 * button, load the student's details, wire the course picker and fill the college and major
 * spinners. Every request goes through ApacheHttpClient.httpPost as form fields "action", optional
 * "sql" and repeated "canshu" values, and most replies are parsed as a JSON array of rows. The
 * chosen course arrives through the static CourseData fields and is shown as one comma-joined
 * string that submit later splits apart. Picking a college calls setYuanZhuanYe, which reloads the
 * major spinner for that college's code.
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

public class TiQianXiuShenQing extends Activity{
	/**
	 * The client, params and responseText are shared request state, and each request below
	 * replaces them before it posts.
	 */
	ApacheHttpClient httpClient=new ApacheHttpClient();
	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	String responseText="",sql="";
	JSONArray json = null;
	/**
	 * list holds the display names for whichever spinner was loaded last, and list2 holds college
	 * codes at the same index as the college names.
	 */
	List<String> list = new ArrayList<String>(),list2 = new ArrayList<String>();
	ArrayAdapter<String> adapter3 = null;
	private TextView xuehaoTextView=null,xingmingTextView=null,xueyuanTextView=null,zhuanyeTextView=null,nianjiTextView=null,banjiTextView=null;
	private TextView mianxiuTextView=null,yixiuTextView=null;
	private Spinner yuanxueyuan = null,yuanzhuanye = null;
	/**
	 * Code of the currently selected college, set by the college spinner listener and read by
	 * setYuanZhuanYe.
	 */
	private String yuanxueyuanhao="";
	private Button xuanke_mianxiuButton=null,tijiaoButton=null;
	private EditText yuanyinEditText=null,shoujiEditText=null,dianhuaEditText=null;
	private Button fanhuiButton=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiqianxiushenqing);	
		// Registers this activity with Mapplication, whose exit() is called when the back-key
		// dialog is confirmed.
		Mapplication.getInstance().addActivity(this);
		xuehaoTextView=(TextView) findViewById(R.id.xuehao);
		xingmingTextView=(TextView) findViewById(R.id.xingming);
		xueyuanTextView=(TextView) findViewById(R.id.xueyuan);
		zhuanyeTextView=(TextView) findViewById(R.id.zhuanye);
		nianjiTextView=(TextView) findViewById(R.id.nianji);
		banjiTextView=(TextView) findViewById(R.id.banji);
		mianxiuTextView=(TextView) findViewById(R.id.mianxiu);
		yixiuTextView=(TextView) findViewById(R.id.yixiu);
		yuanxueyuan=(Spinner) findViewById(R.id.yuanxueyuan);
		yuanzhuanye=(Spinner) findViewById(R.id.yuanzhuanye);
		xuanke_mianxiuButton=(Button) findViewById(R.id.xuanke_mianxiu);
		tijiaoButton=(Button) findViewById(R.id.button1);
		yuanyinEditText=(EditText) findViewById(R.id.editText2);
		shoujiEditText=(EditText) findViewById(R.id.shouji);
		dianhuaEditText=(EditText) findViewById(R.id.dianhua);
		fanhuiButton=(Button)findViewById(R.id.button2);
		
		// Clears the four CourseData fields so a course picked earlier is not shown on the next
		// visit, then returns to Index with CLEAR_TOP, reusing this activity's own intent.
		fanhuiButton.setOnClickListener(new View.OnClickListener(){
			@Override 			 
			public void onClick(View v) { 

				Intent i = getIntent();
				CourseData.bz="";
			    CourseData.kcdm="";
			    CourseData.kczwmc="";
			    CourseData.xf="";
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.setClass(TiQianXiuShenQing.this, Index.class); 
				startActivity(i); 
			}

			}); 
		//判断是否开关打开
		httpClient=new ApacheHttpClient();
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "kaiguan"));
		responseText="";
		String kaiguanString="";
		try {
			// The loop keeps only the last row's value. With zero rows kaiguanString stays "" and
			// counts as off, and a failed request returns early with only the back button wired.
			responseText = httpClient.httpPost("http://203.0.113.10:93/action.asp", params);
			JSONArray json = new JSONArray(responseText);
			for(int i=0;i<json.length();i++){				
				kaiguanString=json.getJSONObject(i).getString("tiqianxiu").toString();
			}			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "连接服务器失败，获取开关!", Toast.LENGTH_LONG).show();
			return;
		}
		// Anything other than exactly "true" leaves submit, the course picker, the spinners and
		// the student details unset.
		if(!kaiguanString.equals("true")){
			Toast.makeText(this, "现在不是提前休时间,请返回!", Toast.LENGTH_LONG).show();
		}else{
		tijiaoButton.setOnClickListener(new View.OnClickListener(){
			@Override 			 
			public void onClick(View v) { 
				// An empty course text is the "nothing chosen" test, and the picker button clears
				// it at 209 before opening the course list.
				if(mianxiuTextView.getText().toString().equals("")){
					Toast.makeText(TiQianXiuShenQing.this, "请选择提前休课程", Toast.LENGTH_LONG).show();
				}else if(yuanyinEditText.getText().toString().equals("")){
					Toast.makeText(TiQianXiuShenQing.this, "请填写申请原因", Toast.LENGTH_LONG).show();
					yuanyinEditText.setFocusable(true);
					yuanyinEditText.requestFocus();
					yuanyinEditText.setFocusableInTouchMode(true);
				}else if(shoujiEditText.getText().toString().equals("")){
					Toast.makeText(TiQianXiuShenQing.this, "请填写手机号码", Toast.LENGTH_LONG).show();
					shoujiEditText.setFocusable(true);
					shoujiEditText.requestFocus();
					shoujiEditText.setFocusableInTouchMode(true);
				}else{
				String xn="",xq="",sqsj="",yuanyin="";
				// The text is built at 179 as kcdm + "," + xf + "\n" + "," + kczwmc, so
				// "A01,3\n,Math" splits into ["A01", "3\n", "Math"] and trim gives "3". The text
				// must therefore contain at least two commas.
				String xf = mianxiuTextView.getText().toString().split(",")[1].trim();
				yuanyin=yuanyinEditText.getText().toString();
				//获得当前学年，学期
				httpClient=new ApacheHttpClient();
				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("action", "get"));
					 // The current year and term are fetched on every submit, and with several
					 // rows the last one wins. A failure returns without inserting anything.
					 String sql="select dqxn,dqxq from xxmc";
					 params.add(new BasicNameValuePair("sql", sql));
					 responseText="";
					 try {
					 responseText = httpClient.httpPost("http://203.0.113.10:93/db.asp", params);
					  JSONArray json = new JSONArray(responseText);
					 for(int i=0;i<json.length();i++){		
					 xn=json.getJSONObject(i).getString("DQXN").toString();
					 xq=json.getJSONObject(i).getString("DQXQ").toString();
					 }					
					 } catch (Exception e) {
					 e.printStackTrace();	
					 Toast.makeText(TiQianXiuShenQing.this, "连接服务器失败，获取学年!", Toast.LENGTH_LONG).show();
					 return;
					 }//获取学年结束
				sqsj=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				// The category is fixed in the SQL text. The twelve placeholders are filled, in
				// order, from the canshu values sent with the request.
				sql="insert into xskcsqb (sqlb,xh,kcdm,kcmc,xf,sjhm,gddh,yxy,yzy,xn,xq,sqsj,sqyy) values ";
				sql+= "('提前修',?,?,?,?,?,?,?,?,?,?,?,?)";
				//sql中各个?的值，依次
				String[] canshu={UserSession.UserName,mianxiuTextView.getText().toString().split(",")[0].toString(),mianxiuTextView.getText().toString().split(",")[2].toString(),xf,shoujiEditText.getText().toString(),dianhuaEditText.getText().toString(),yuanxueyuan.getSelectedItem().toString(),yuanzhuanye.getSelectedItem().toString(),xn,xq,sqsj,yuanyin};
				//执行sql插入语句
				httpClient=new ApacheHttpClient();
				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("action", "post"));
				
				params.add(new BasicNameValuePair("sql",sql));
				// Every value goes under the same field name "canshu", so the server can only
				// match them to placeholders by their position.
				for(String value:canshu){
					params.add(new BasicNameValuePair("canshu",value));
				}
				responseText="";
				try {
				responseText = httpClient.httpPost("http://203.0.113.10:93/db.asp", params);
				// Only the exact reply "true" counts as success. It clears CourseData and returns
				// to Index, and any other reply is reported as a likely duplicate submission.
				if(responseText.equals("true")){
					CourseData.bz="";
				    CourseData.kcdm="";
				    CourseData.kczwmc="";
				    CourseData.xf="";
					Toast.makeText(TiQianXiuShenQing.this, "提前休申请成功,请等待消息!", Toast.LENGTH_LONG).show();
					Intent i = getIntent(); 
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.setClass(TiQianXiuShenQing.this, Index.class); 
					startActivity(i); 
				}else{
					Toast.makeText(TiQianXiuShenQing.this, "执行插入提前休课[xskcsqb],请检查是否已经提交过!",  Toast.LENGTH_LONG).show();
				}
			     } catch (Exception e) {
			    	 Toast.makeText(TiQianXiuShenQing.this, "insert [xskcsqb]表错误:"+e.toString(),  Toast.LENGTH_LONG).show();
			    	 
			     }
				
				
				}	
		}//点击事件结束
	});//提交监听器结束
		
		// Shows the course chosen on the KeChengChaXun2 screen in the comma-joined form that the
		// submit handler splits.
		if(CourseData.kcdm!=""){
			mianxiuTextView.setText(CourseData.kcdm+","+CourseData.xf+"\n"+","+CourseData.kczwmc);
		}
		//查询学生信息
		httpClient=new ApacheHttpClient();
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "get"));
		
		// The student is looked up by UserSession.UserName passed as a parameter, and the reply
		// keys are read in upper case. If this fails, only a toast is shown and the rest of the
		// screen still loads.
		sql="Select xh,xm,xy,ZYMC,DQSZJ,XZB from xsjbxxb where xh = ?";
		 params.add(new BasicNameValuePair("sql", sql));
		 params.add(new BasicNameValuePair("canshu", UserSession.UserName));
		 responseText="";
		 try {
		 responseText = httpClient.httpPost("http://203.0.113.10:93/db.asp", params);
		  JSONArray json = new JSONArray(responseText);
		 for(int i=0;i<json.length();i++){					
		 xuehaoTextView.setText(json.getJSONObject(i).getString("XH").toString());
		 xingmingTextView.setText(json.getJSONObject(i).getString("XM").toString());
		 xueyuanTextView.setText(json.getJSONObject(i).getString("XY").toString());
		 zhuanyeTextView.setText(json.getJSONObject(i).getString("ZYMC").toString());
		 nianjiTextView.setText(json.getJSONObject(i).getString("DQSZJ").toString());
		 banjiTextView.setText(json.getJSONObject(i).getString("XZB").toString());
		 }					
		 } catch (Exception e) {
		 e.printStackTrace();
		 Toast.makeText(TiQianXiuShenQing.this, "连接服务器失败，设置基本信息!", Toast.LENGTH_LONG).show();
		 }	
		//选择提前修课程按钮
		xuanke_mianxiuButton.setOnClickListener(new View.OnClickListener(){
			@Override 			 
			public void onClick(View v) { 	
				// The current choice is cleared first, so if the user comes back without picking a
				// course, submit stops at the empty-course check. The "lailu" extra tells
				// KeChengChaXun2 which screen opened it.
				mianxiuTextView.setText("");
				Intent i = getIntent(); 
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setClass(TiQianXiuShenQing.this, KeChengChaXun2.class); 
				i.putExtra("lailu", "tiqianxiushenqing");
				startActivity(i); 
			}

			}); 	
		//初始化原学院
		httpClient=new ApacheHttpClient();
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "get"));
		// College names go to list and codes to list2 in the same row order, so a spinner position
		// maps straight to its code. If the request fails, the spinner stays empty.
		sql="Select xymc,xydm from xydmb";
		params.add(new BasicNameValuePair("sql", sql));
		responseText="";
		list = new ArrayList<String>();
		try {
		responseText = httpClient.httpPost("http://203.0.113.10:93/db.asp", params);
		 JSONArray json = new JSONArray(responseText);
		for(int i=0;i<json.length();i++){				
		list.add(json.getJSONObject(i).getString("XYMC").toString());
		list2.add(json.getJSONObject(i).getString("XYDM").toString());
		}			
		} catch (Exception e) {
		e.printStackTrace();
		Toast.makeText(this, "连接服务器失败，初始化原学院错误!", Toast.LENGTH_LONG).show();
		}			
		adapter3 = null;
		adapter3 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yuanxueyuan.setAdapter(adapter3);
		// Android calls onItemSelected for the initial selection after the adapter is set, so the
		// majors for the first college load without any tap.
		yuanxueyuan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				yuanxueyuanhao=list2.get(position).toString();
				setYuanZhuanYe();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}//判断开关结束	
	}
	/**
	 * Replaces list with the majors of yuanxueyuanhao and gives yuanzhuanye a new adapter. The
	 * college spinner keeps its own adapter, and its listener reads list2, so replacing list here
	 * does not shift college positions.
	 */
	private void setYuanZhuanYe() {
		httpClient=new ApacheHttpClient();
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "get"));
 		sql="Select zymc,ssxydm from zydmb where ssxydm = "+yuanxueyuanhao;
		params.add(new BasicNameValuePair("sql", sql));
		responseText="";
		list = new ArrayList<String>();
		try {
		responseText = httpClient.httpPost("http://203.0.113.10:93/db.asp", params);
		 JSONArray json = new JSONArray(responseText);
		for(int i=0;i<json.length();i++){				
		list.add(json.getJSONObject(i).getString("ZYMC").toString());
		}			
		} catch (Exception e) {
		e.printStackTrace();
		// Only a failed request or bad JSON shows this toast. An empty JSON array just leaves the
		// major spinner empty with no message.
		Toast.makeText(this, "本学院没有专业", Toast.LENGTH_LONG).show();
		}			
		adapter3 = null;
		adapter3 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yuanzhuanye.setAdapter(adapter3);
	}
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Only the first BACK event (repeat count 0) opens the confirm dialog, so holding the key
	    // does not stack dialogs.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  	
	        AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(this);  
	         alertbBuilder.setTitle("提示").setMessage("确认退出？")  
	            .setPositiveButton("确定", new DialogInterface.OnClickListener() {/* 退出 */  
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) { 	

	                        	// Confirming calls Mapplication's exit() instead of finishing only
	                        	// this activity.
	                        	Mapplication.getInstance().exit();
	                        }  
	                    })  
	            .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) { //关闭alertDialog  
	                            dialog.cancel();
	                        }  
	                    }).create();  
	         alertbBuilder.show(); 
	    }  
	    // Returns true for every BACK event, repeats included, so the default back handling never
	    // runs. Other keys go to the superclass.
	    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);  
	}}
