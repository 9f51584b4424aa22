/*
 * Lets a logged-in student pick one sports course and submit it once. On creation it asks the
 * server whether this student has already submitted, and if so it shows the earlier choice and
 * hides the submit button. getKeCheng then fills the course list, and from the same rows it also
 * sets the current year and term in dqxn and dqxq. Tapping a row writes "name#,#full time#,#class
 * code" into the top text view. The submit handler splits that text and posts an insert built from
 * it, the stored year and term, and the session fields.
 */
package com.fenvito.jiaoyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * 功能描述：体育选课实现类,体育选课仅允许一次性提交。
 */
public class TiYuXuanKe extends Activity {
	
	/**
	 * Each request replaces this with a fresh client, so the field only ever holds the latest one.
	 */
	ApacheHttpClient httpClient = new ApacheHttpClient();    //定义一个httpClient类对象实现与服务器之间的网络交互功能
	/**
	 * Rebuilt before each request, so the parameters of one call never carry into the next.
	 */
	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();  //用于储存调用服务方法时需要传递的参数
	String responseText = "";    //用于储存调用服务之后服务端返回的JSON字符串
	JSONArray json = null;     //用于储存从服务器获得的JSSONnArray数组
	/**
	 * Backs the list view's adapter, and the item click listener reads rows from it by position,
	 * so it must be the same list the adapter was built on.
	 */
	List<Map<String, Object>> list = null;    //用于储存体育选课列表内容
	Map<String, Object> map = null;  //用于向list类型集合中添加内容
	ArrayAdapter<String> adapter3 = null;   //数组适配器

	private ListView  courseList = null;    //体育选课列表
	private TextView  yxkcTextView = null;  //上面的文本框
	private Button tijiaoButton = null;  //提交按钮
	private Button fanhuiButton = null;  //返回按钮
	/**
	 * Set in getKeCheng from the course rows and sent as the first insert value; it stays empty if
	 * that fetch fails.
	 */
	String dqxn = "";   //存放当前学年
	String dqxq = "";    //存放当前学期
	private String UserName = "";  //用于存放登录用户用户名
	private TextView selectedView = null;   //用于显示你已选择的体育课程
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiyuxuanke);   //调用局部布局文件，会出现体育选课列表
		
		// Registers with the shared application object so that the exit() call from the back
		// dialog can reach this screen too.
		Mapplication.getInstance().addActivity(this);  //将当前activity添加到集合中
		
		
		//获取控件实例
		courseList = (ListView)findViewById(R.id.listView1);   
		yxkcTextView = (TextView)findViewById(R.id.textView1);
		tijiaoButton = (Button)findViewById(R.id.button1);
		fanhuiButton = (Button)findViewById(R.id.button2);
		selectedView = (TextView)findViewById(R.id.textView2);
		
		UserName = UserSession.UserName;   //获取保存在session中的用户名变量
		
		//返回按钮的点击事件监听
		fanhuiButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Reuses the launching intent and points it at Index; finish() removes this screen
				// before Index starts.
				Intent i = getIntent(); 
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setClass(TiYuXuanKe.this, Index.class);
				finish();
				startActivity(i);
			}
		});
		
		//查询是否重复提交体育选课
		httpClient = new ApacheHttpClient();    //定义一个httpClient类对象实现与服务器之间的网络交互功能
		params = new ArrayList<NameValuePair>();  //用于储存调用服务方法时需要传递的参数
		params.add(new BasicNameValuePair("action", "chaxuntiyu"));   //参数一：ACTION为动作，对应调用服务时的方法名
		params.add(new BasicNameValuePair("xh", UserName));  //参数二：xh调用服务时需要的变量
		
		responseText = "";    //用于储存调用服务之后服务端返回的JSON字符串
		list = new ArrayList<Map<String, Object>>();    //用于储存体育选课列表内容
		
		// A non-numeric reply makes parseInt throw into the outer catch, so the toast shows and
		// the submit button stays visible.
		try{
			//调用服务
			responseText = httpClient.httpPost("http://203.0.113.10:93/action.asp", params);
			
			//如果返回结果>0则不可再进行体育选课，反之才可
			if(Integer.parseInt(responseText) > 0)
			{
				//获取已经选择的体育课程方法
				httpClient = new ApacheHttpClient();    //定义一个httpClient类对象实现与服务器之间的网络交互功能
				params = new ArrayList<NameValuePair>();  //用于储存调用服务方法时需要传递的参数
				params.add(new BasicNameValuePair("action", "yixuantiyu"));   //参数一：ACTION为动作，对应调用服务时的方法名
				params.add(new BasicNameValuePair("xh", UserName));  //参数二：xh调用服务时需要的变量
				
				responseText = "";    //用于储存调用服务之后服务端返回的JSON字符串		
				try{
					//调用服务
					responseText = httpClient.httpPost("http://203.0.113.10:93/action.asp", params);
				}catch(Exception e){
					e.printStackTrace();	
					Toast.makeText(TiYuXuanKe.this,"连接服务器失败，查询已选体育课失败!", Toast.LENGTH_LONG).show();
				}
				
				// If the second request failed, responseText is still "" and the label shows only
				// its prefix.
				selectedView.setText("您已选择：" + responseText.toString());  //显示你已选择的体育课程
				
				Toast.makeText(TiYuXuanKe.this, "您已经提交过体育选课,请勿重复提交!\n选择的是：【"+responseText +"】\n", Toast.LENGTH_LONG).show();
				// Hiding the button is what keeps this screen to a single submission.
				tijiaoButton.setVisibility(View.GONE);
			}
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(TiYuXuanKe.this,"获取是否重复提交体育课失败:" + e.toString(), Toast.LENGTH_LONG).show();
		}
		
		//提交按钮的点击事件监听
		tijiaoButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {

				//判断文本框里是否有值
				if(yxkcTextView.getText().toString().equals(""))
				{
					Toast.makeText(TiYuXuanKe.this, "请先选择课程!", Toast.LENGTH_SHORT).show();
					return;
				}
				
				//获取当前系统时间
				SimpleDateFormat df= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
				String xksj=df.format(new Date());  
						
				//选择课程方法，post数据
				String sql = "insert into xsxkbn (xn,xq,xkkh,xh,xm,zymc,xsf,lsh,jcyd,cxbj,nj,sksj,xksj) values";
				sql += " (?,?,?,?,?,?,'1','1','0','0',?,?,?)";
				//SQL语句中各个?的值，依次
				String[] canshu = { dqxn, dqxq, yxkcTextView.getText().toString().split("#,#")[2].toString(), UserName, UserSession.XingMing,
						UserSession.ZhuanYeMingCheng, UserSession.NianJi,
						yxkcTextView.getText().toString().split("#,#")[1].toString(), xksj };
	
				httpClient = new ApacheHttpClient();    //定义一个httpClient类对象实现与服务器之间的网络交互功能
				params = new ArrayList<NameValuePair>();  //用于储存调用服务方法时需要传递的参数
				params.add(new BasicNameValuePair("action", "post"));   //参数一：ACTION为动作，对应调用服务时的方法名
				params.add(new BasicNameValuePair("sql", sql));   //参数二：即将被执行的SQL语句，一般为INSERT语句
				// Each value goes as a repeated "canshu" pair, so the array order must match the
				// placeholder order.
				for (String value : canshu) {
					params.add(new BasicNameValuePair("canshu", value));
				}
				
				responseText = "";    //用于储存调用服务之后服务端返回的JSON字符串
				list = new ArrayList<Map<String, Object>>();    //用于储存体育选课列表内容
				
				try{
					//调用服务
					responseText = httpClient.httpPost("http://203.0.113.10:93/db.asp", params);
					// Only the exact reply "true" counts as success, and any other text is treated
					// as a refusal.
					if(responseText.equals("true"))   //当返回值为true时提醒选课成功
					{
						Toast.makeText(TiYuXuanKe.this, "体育选修报名成功!" +
								"\n\n" +
								"注意：如需退选请登录电脑改退选!", Toast.LENGTH_LONG).show();
						yxkcTextView.setText("");
						
						// Restarting this activity reruns onCreate, and its check then hides the
						// submit button once the server reports the submission.
						Intent i = getIntent(); 
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setClass(TiYuXuanKe.this, TiYuXuanKe.class);
						finish();
						startActivity(i);
					}
					else   //服务端拒绝时提醒选课失败
					{
						Toast.makeText(TiYuXuanKe.this, "体育选课提交失败,请检查是否已经提交过!", Toast.LENGTH_LONG).show();
					}
				}catch(Exception e){
					e.printStackTrace();	
					Toast.makeText(TiYuXuanKe.this,"体育选课提交失败:" + e.toString(), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		//体育选课列表项的点击事件监听
		courseList.setOnItemClickListener(new AdapterView.OnItemClickListener(){  
            public void onItemClick(AdapterView<?> parent,View view,int position,long id)
            {  
            	// position indexes list, which getKeCheng fills in the same order the adapter
            	// shows.
            	map = list.get(position);  //获取用户被点击的对象
            	// The "#,#" separators let the submit handler recover the full class time and the
            	// class code from the label text.
            	yxkcTextView.setText(map.get("kcmc").toString() 
            			+ "#,#"
            			+ map.get("sksj2").toString()
            			+ "#,#"
            			+ map.get("xkkh").toString());  //显示你选择的课程名称
            }
        });
		
		//获取体育选课，存放到课程信息listview中
		getKeCheng("");  //调用获取课程方法
		
		//获取屏幕大小并设置listview大小
		DisplayMetrics dm = new DisplayMetrics();  
		//获取手机屏幕大小  
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);  

		int width = dm.widthPixels; 
		int height = dm.heightPixels; 
		
		// The cast requires the list view's parent to be a LinearLayout.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)courseList .getLayoutParams();

		linearParams.width= width;  //listview宽度为屏幕宽度
		// On a screen 1920 pixels tall the list gets (int)(1920*0.7) = 1344 pixels.
		linearParams.height= (int)(height*0.7);  //listview高度为屏幕高度的70%

		courseList.setLayoutParams(linearParams);
	}
	
	/**
	 * 获取课程方法，存放到课程信息listview中
	 */
	private void getKeCheng(String xn)
	{
		// Requests this student's course rows with the "getty" action.
		httpClient = new ApacheHttpClient();    //定义一个httpClient类对象实现与服务器之间的网络交互功能
		params = new ArrayList<NameValuePair>();  //用于储存调用服务方法时需要传递的参数
		params.add(new BasicNameValuePair("xh", UserName));   //参数一：XH为学号，对应调用服务时的字段名
		params.add(new BasicNameValuePair("action", "getty"));  //参数二：ACTION为动作，对应调用服务时的方法名
		responseText = "";    //用于储存调用服务之后服务端返回的JSON字符串
		list = new ArrayList<Map<String, Object>>();    //用于储存体育选课列表内容
		
		// Any failure, such as an unparsable reply or a missing key, stops the loop. Rows already
		// added are kept, and the adapter below is still built from them.
		try{
			//调用服务
			responseText = httpClient.httpPost("http://203.0.113.10:93/tiyu.asp", params);
			//开始解析json内容到map中
			json = new JSONArray(responseText); 
			
			for(int i=0;i<json.length();i++)         
	        {   
				map = new HashMap<String, Object>();  
				map.put("kcmc", json.getJSONObject(i).getString("KCMC"));
				
				String jsxm = json.getJSONObject(i).getString("JSXM").toString();
				// Teacher names are cut to three characters, so "ABCDE" is shown as "ABC".
				if(jsxm.length() > 3)
				{
					jsxm = jsxm.substring(0, 3);
				}
				map.put("jsxm", jsxm);  //获取教师名称
				// The list shows only the first ten characters of the class time, while sksj2
				// keeps the whole string for submission. A time shorter than ten characters throws
				// and ends parsing.
				map.put("sksj", json.getJSONObject(i).getString("SKSJ").toString().substring(0, 10));
				map.put("sksj2", json.getJSONObject(i).getString("SKSJ").toString());
				map.put("yxrs", json.getJSONObject(i).getString("YXRS"));
				map.put("xkkh", json.getJSONObject(i).getString("XKKH"));
				// Overwritten on every row, so the year and term of the last row are the ones that
				// get submitted.
				dqxn = json.getJSONObject(i).getString("dqxn");
				dqxq = json.getJSONObject(i).getString("dqxq");
				list.add(map);  
	        }  
		}catch(Exception e){
			e.printStackTrace();	
			Toast.makeText(TiYuXuanKe.this,"体育选课获取失败,可能你还没有任务!"+ e.toString(), Toast.LENGTH_LONG).show();
		}
        
		//创建一个listview适配器将课程对象集合中的信息显示在listview中
		SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.tyxk,  
		       new String[]{"kcmc","jsxm","sksj","yxrs"},  
		       new int[]{R.id.kcmc,R.id.jsxm,R.id.sksj,R.id.yxrs});
		
		//将listview的值设为适配器，显示在界面上
		courseList.setAdapter(adapter);

	}
	
	/**
	 * 功能描述：按键监听（手机按键）
	 * @param keyCode  键盘编码
	 * @param event 触发事件
	 * @return 返回键为true，其他键由系统处理
	 * @ReturnType boolean
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		//按键监听，当被当前页面的点击的按键为返回时
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { 
			// Only the first press (repeat count 0) opens the dialog.
			AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(this);
			alertbBuilder.setTitle("提示")     //设置对话框标题
			.setMessage("确认退出？")          //设置对话框信息
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {//设置对话框确定按钮和点击监听
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming calls exit() on the shared application object that every screen
					// registered with.
					Mapplication.getInstance().exit();         //退出整个程序
				}})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {       //设置对话框取消按钮和点击监听
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();   //结束当前对话框
				}})
			.create();                //创建对话框
			alertbBuilder.show();
		}
		// Every back press, repeats included, is reported as handled, so the system never closes
		// the screen on its own; other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
