/*
 * Shows a paged list of courses fetched from a server script, with a title search box and
 * previous/next buttons. The fields kaishi and jieshu hold the range sent with each request.
 * onCreate and every button call getKeCheng, which rebuilds the shared list and adapter. When the
 * launching intent carries action "yixiu", getKeCheng posts a second request with the user's name
 * and shows that result instead. In that case a tapped row is copied into CourseDataAlt rather
 * than CourseData before MianXiuShenQing is started with the same intent.
 */
package com.fenvito.jiaoyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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

public class KeChengChaXun extends Activity  {
	ApacheHttpClient httpClient= new ApacheHttpClient();
	ArrayList<NameValuePair>  params= new ArrayList<NameValuePair>();
	String response="";
	JSONArray json =null;
	List<Map<String, Object>> list = null;
	Map<String, Object> map = null;
	ArrayAdapter<String> adapter3=null;
	private ListView kc=null;
	
	/*分页部分*/
	private int kaishi=0,jieshu=10,pagenum=10;
	private Button xiayiyeButton=null,shangyiyeButton=null,sousuoButton=null;

	private EditText title=null;
	 private Context context=null;
	 String lailu="",mianxiuString="",actionString="";
	 private TextView textView3=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kechengchaxun);
		Mapplication.getInstance().addActivity(this);
		kc = (ListView) findViewById(R.id.listView1);
	    xiayiyeButton= (Button) findViewById(R.id.button2);
	    shangyiyeButton= (Button) findViewById(R.id.button1);
	    sousuoButton= (Button) findViewById(R.id.button3);
	    title= (EditText) findViewById(R.id.editText1);
	    textView3= (TextView) findViewById(R.id.textView3);
	    context=this;
	    try
	    {
		    Intent i=getIntent();
		    // Set on the received intent, which onItemClick fetches again and whose flags it then
		    // replaces.
		    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	// Null when the intent has no such extra; later uses check for null before calling
	    	// equals.
	    	actionString=i.getStringExtra("action");
	    	textView3.setText("开课学院");
			 
	    }
	    catch(Exception ex)
	    {

	    }
	    /*
	     * 条目选择
	     * */
	    kc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          	// position indexes the list built by the last getKeCheng call, which is the same list
          	// the adapter shows.
          	map = list.get(position);
          	/*每门课都导到一个界面*/
          	Intent i=getIntent();
  		    i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
          		    // With no action value neither holder class is updated before the next screen
          		    // starts.
          		    if(actionString!=""&&actionString!=null)
          		    {
          		    	if(actionString.equals("yixiu"))
         		    	{
         		    		CourseDataAlt. kcdm=map. get("kcdm").toString();
         		    		CourseDataAlt.kczwmc=map. get("kczwmc").toString();
         		    		CourseDataAlt.xf=map. get("xf").toString();
         		    		CourseDataAlt.bz=map. get("bz").toString();	
         		    	}
          		    	else
          		    	{
 	         		    	CourseData. kcdm=map. get("kcdm").toString();
	     		    		CourseData.kczwmc=map. get("kczwmc").toString();
	     		    		CourseData.xf=map. get("xf").toString();
	     		    		CourseData.bz=map. get("bz").toString();	
		     		    	
          		    	}
					 
			     	
          		    }
         	      // Reuses the intent this activity was started with, so its extras, including
         	      // action, go on to MianXiuShenQing.
         	      i.setClass(KeChengChaXun.this, MianXiuShenQing.class);
          		    startActivity(i);
          }
      });
	/*搜索课程*/
    sousuoButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View arg0){
				// An empty search is refused with a toast and focus is put back in the box; no
				// request is made.
				if(title.getText().toString().equals(""))
				{
				   Toast.makeText  (KeChengChaXun.this, "必须输入搜索内容！", Toast.LENGTH_SHORT).show();
				   title.setFocusable(true);//可编辑
				   title.requestFocus();
				   title.setFocusableInTouchMode(true);//开启键盘
				}
				else
				{
				// A new search resets the range to the first page.
				kaishi=0;//搜索从第一页开始
				jieshu=pagenum;
				getKeCheng("");
				}
			}});
   shangyiyeButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View arg0){
				// With pagenum 10, from 20..30 a click gives 10..20; from 0..10 kaishi drops to
				// -10 and is clamped to 0 with a toast, jieshu clamps back to 10, and the first
				// page reloads.
				kaishi=kaishi-pagenum;
				if(kaishi<=0)
				{
					kaishi=0;
					Toast.makeText   (KeChengChaXun.this, "已经到首页了!", Toast.LENGTH_LONG).show();
				}
				jieshu=jieshu-pagenum;
				if(jieshu<=pagenum)
				{
					jieshu=pagenum;
				}
				getKeCheng("");
			}});
   xiayiyeButton.setOnClickListener(new Button.OnClickListener(){
		@Override
		public void onClick(View arg0){
			 // There is no upper bound: the range advances by pagenum on every click, whatever the
			 // server returned.
			 kaishi=kaishi+pagenum;
			 jieshu=jieshu+pagenum;
			 getKeCheng("");
		}});

// Loads the first page at start; the box is empty then, so no title parameter is sent.
getKeCheng("");
	}
		/*本方法为读取服务器的课程数据*/
		private void getKeCheng(String keyword)
		{
				 httpClient = new ApacheHttpClient();
				 params= new ArrayList<NameValuePair>();
				 params.add(new BasicNameValuePair("kaishi", kaishi+""));
				 params.add(new BasicNameValuePair("jieshu", jieshu+""));
				 params.add(new BasicNameValuePair("tiaojian", "任意选修课"));
				  // The filter is read from the box at call time, so paging keeps the current
				  // search text.
				  if(!title.getText().toString().equals(""))
					 {
					 params.add(new BasicNameValuePair("title", title.getText().toString()));
					 }
				 response="";
				 list = new ArrayList<Map<String, Object>>();
				 try {
						response =httpClient.httpPost("http://203.0.113.1:93/KeChengChaXun.asp", params);
						// For "yixiu" the same parameters plus xh are posted to a second script,
						// and that response replaces the first.
						if(actionString!=null&&actionString.equals("yixiu"))
						{
							params.add(new BasicNameValuePair("xh", UserSession.UserName));						
					 response =httpClient.httpPost("http://203.0.113.1:93/YiXiuChaXun.asp", params);
						}
				 json = new JSONArray(response);
				 for (int i=0;i<json.length();i++){
					 map = new HashMap<String, Object>();
					 map.put("kcdm", json.getJSONObject(i).getString("KCDM"));
					 map.put("kczwmc", json.getJSONObject(i).getString("KCZWMC"));
					 map.put("bz", json.getJSONObject(i).getString("BZ"));
					 map.put("xf", json.getJSONObject(i).getString("XF"));
					 list.add(map);
				 }
				 
			 } catch (Exception e) {
				 e.printStackTrace();
				 Toast.makeText(KeChengChaXun.this, "免修课程获取失败"+e.toString(),Toast.LENGTH_LONG).show();
			}
			
			// Keys and view ids pair in order: kcdm to kcdm, kczwmc to kcmc, bz to bz, xf to xf.
			SimpleAdapter adapter = new SimpleAdapter(this, list,
					R.layout.cjcx, new String[] { "kcdm", "kczwmc", "bz", "xf" },
					new int[] { R.id.kcdm, R.id.kcmc, R.id.bz, R.id.xf});
			kc.setAdapter(adapter);
			
		}
	 
}
