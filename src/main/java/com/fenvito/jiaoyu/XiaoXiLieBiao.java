/*
 * Shows the messages addressed to this device. onCreate binds the list view and calls getXiaoXi.
 * getXiaoXi asks the database service for the tuisong rows whose receiver equals the device IMEI,
 * ordered by time. It puts a header row in front of the data, and only the time, title and content
 * reach the screen.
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

/**
 * 功能描述：最新消息实现类
 */
public class XiaoXiLieBiao extends Activity {

	String responseText = "";   //用于储存服务方法返回的字符串
	ApacheHttpClient httpClient = new ApacheHttpClient();   //定义了调用服务需要的httpclient对象以实现与服务器通信
	List<NameValuePair> params = new ArrayList<NameValuePair>(); //用于传递参数对象

	List<Map<String, Object>> list = null;  //解析完以后的数据就放在这里面  
	Map<String, Object> map = null;   //以键值对的方式装入list 
	ListView mListView = null;    //用来放置消息的listview
	JSONArray json = null;    //存放调用服务后服务端返回的内容JSON数组
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaoxiliebiao);   //加载局部布局文件
		
		// Registers with the shared application object so this screen can be closed along with the
		// rest.
		Mapplication.getInstance().addActivity(this);
		//获取最新消息控件实例
		mListView = (ListView)findViewById(R.id.listView1);
		
		//获取消息到列表中
		getXiaoXi();     //调用获取消息方法
	}
	
	/**
	 * 功能描述：获取发给本机的消息
	 * @return void
	 * @ReturnType void
	 */
	private void getXiaoXi()
	{
		list = new ArrayList<Map<String, Object>>();   //定义向listview中输入内容的类型
		map = new HashMap<String, Object>();    //以键值对的方式装入list 
		
		try{
			httpClient = new ApacheHttpClient();    //定义了调用服务需要的httpclient对象以实现与服务器通信
			params = new ArrayList<NameValuePair>(); //用于传递参数对象
			
			String sql = "select * from tuisong  where JIESHOUREN = ? order by TIME";
			
			params.add(new BasicNameValuePair("action", "get"));   //参数一方法名
			params.add(new BasicNameValuePair("sql", sql));     //参数二SQL语句
			// The single "?" in the query is filled with the IMEI kept in UserSession.
			params.add(new BasicNameValuePair("canshu", UserSession.IMEI));     //参数三SQL语句中?的值
			
			responseText = "";    //用于储存服务方法返回的字符串
			
			// If the request fails, responseText stays "". The JSONArray parse below then throws,
			// and the outer catch shows its toast over an empty list.
			try{
				//开始调用服务方法，参数一为服务方法地址，参数二为需要传递的参数
				responseText = httpClient.httpPost("http://203.0.113.10:93/db.asp", params);
			}catch(Exception e){
				e.printStackTrace();	
				Toast.makeText(XiaoXiLieBiao.this,"连接服务器失败，成绩查询错误!", Toast.LENGTH_LONG).show();
			}

			json = new JSONArray(responseText);
			for(int i=0;i<json.length();i++)         
	        {   
				map = new HashMap<String, Object>();  
				
				// The header row is added only before the first data row, so n rows give n+1
				// entries and an empty array gives none.
				if(i == 0)
				{
					//第一行为表头
					map.put("fasongren", "发送人");       
			        map.put("jieshouren","接收人");  
			        map.put("time","发送时间");  	
			        map.put("biaoti","标题");
			        map.put("neirong","内容"); 
			        list.add(map);  
			        map = new HashMap<String, Object>();  
				}

				// The sender and receiver are stored but are not bound by the adapter below.
				map.put("fasongren", json.getJSONObject(i).getString("FASONGREN"));       
		        map.put("jieshouren",json.getJSONObject(i).getString("JIESHOUREN"));  
		        map.put("time",json.getJSONObject(i).getString("TIME"));  	
		        map.put("biaoti",json.getJSONObject(i).getString("BIAOTI"));
		        map.put("neirong",json.getJSONObject(i).getString("NEIRONG"));  
		        list.add(map);  
	        }  
		}catch(JSONException e){
			Toast.makeText(XiaoXiLieBiao.this, "没有数据" + e.toString(), Toast.LENGTH_LONG).show();
		}
        
		//创建一个listview适配器将对象集合中的信息显示在listview中
		SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.fsnr,       
		       new String[]{"time","biaoti","neirong"},       
		       new int[]{R.id.fasongshijian,R.id.biaoti,R.id.neirong});
		
		//将listview的值设为适配器，显示在界面上
		mListView.setAdapter(adapter); 
	}
}
