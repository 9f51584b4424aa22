/*
 * Activity that lets the logged-in user look up elective courses by three spinner filters and
 * submit one of them as a row insert through a server endpoint. On creation it posts to action.asp
 * to ask whether this user already has a submission; a positive count fetches and shows the
 * existing choice and hides the submit button. The query button first fetches xn and xq, then
 * requests the course list with those values and the spinner selections. Tapping a row writes its
 * xkkh and sksj into xuankexinxiTextView, and the submit button splits that text back apart to
 * build the insert parameters, so query, tap and submit must happen in that order.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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

public class QuanXiaoXingXuanXiuKe extends Activity {
	/**
	 * Set in onCreate and used as the owner of the three spinner adapters.
	 */
	private Context context;
	/**
	 * The client and parameter list are shared by every request in this class, so each request
	 * starts by replacing both with fresh instances.
	 */
	ApacheHttpClient httpClient=new ApacheHttpClient();
	ArrayList<NameValuePair> params=new ArrayList<NameValuePair>();
	/**
	 * Raw body of the most recent request; reset to "" before each post so a failed post leaves it
	 * empty.
	 */
	String response="";
	JSONArray courseJson = null;
	/**
	 * Backs the list view, so a tapped position indexes straight into it; when filled, index 0 is
	 * a header row without xkkh.
	 */
	List<Map<String, Object>> courseList = null;
	/**
	 * Scratch map while rows are built, then the row last tapped.
	 */
	Map<String, Object> courseMap = null;
	ArrayAdapter<String> courseAdapter= null;
	ListView mListView = null;
	String username="";
	private Spinner kechengguishuSpinner = null; 
	private Spinner shangkexiaoquSpinner = null;  
	private Spinner shangkeshijianSpinner = null;  
	private Button chaxunButton=null;
	private Button fanhuiButton=null;
	private Button tijiaoButton=null;
	/**
	 * Holds the pending choice as xkkh and sksj joined by "#,#"; for xkkh "A1" and sksj "周二" it
	 * reads "A1#,#周二", and submit splits that into ["A1", "周二"].
	 */
	private TextView xuankexinxiTextView=null;
	/**
	 * Filled by getQuanXiaoXingXuanXiuKe from table xxmc and reused as the first two insert
	 * parameters on submit.
	 */
	String xn="";
	String xq="";

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quanxiaoxingxuanxiuke);
		Mapplication.getInstance().addActivity(QuanXiaoXingXuanXiuKe.this); 
		context=this;
		mListView=(ListView) findViewById(R.id.listView1);
		// Read once here; sent as xh in the duplicate checks and as a parameter of the insert.
		username=UserSession.UserName;
		
		kechengguishuSpinner  = (Spinner) findViewById(R.id.kechengguishu);
		shangkexiaoquSpinner  = (Spinner) findViewById(R.id.shangkexiaoqu);
		shangkeshijianSpinner  = (Spinner) findViewById(R.id.shangkeshijian);
		chaxunButton = (Button)findViewById(R.id.chaxun);
		fanhuiButton=(Button)findViewById(R.id.fanhui);
		xuankexinxiTextView=(TextView)findViewById(R.id.textView1);
		tijiaoButton=(Button)findViewById(R.id.baocun);
		
        //返回主界面
		fanhuiButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				try{
					  //返回到主页面
					   Intent i=getIntent();
		  	           // With FLAG_ACTIVITY_CLEAR_TOP, an Index already in the back stack is
		  	           // brought forward and the activities above it, this one included, are
		  	           // cleared.
		  	           i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
		  	           i.setClass(QuanXiaoXingXuanXiuKe.this,com.fenvito.jiaoyu.Index.class);
		  	           startActivity(i);
				}catch(Exception ev){}
			}			
		});
		httpClient=new ApacheHttpClient();
		params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action","chaxunquanxiaoxingxuanxiuke"));
		params.add(new BasicNameValuePair("xh",username));
		response="";
		courseList = new ArrayList<Map<String, Object>>();
		try{
			// The body is parsed as an integer count; a non-numeric body makes parseInt throw,
			// which lands in the outer catch and leaves the submit button visible.
			response=httpClient.httpPost("http://203.0.113.1:93/action.asp",params);
			//是否是重复提交选修课
			if(Integer.parseInt(response)>0)
			{
				httpClient=new ApacheHttpClient();
				params=new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("action","yixuanquanxiao"));
				params.add(new BasicNameValuePair("xh",username));
				response="";
				try{
					response=httpClient.httpPost("http://203.0.113.1:93/action.asp",params);
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(QuanXiaoXingXuanXiuKe.this,"连接服务器失败，查询已选全校性选修课失败!",Toast.LENGTH_LONG).show();
				}
				// If the inner post failed, response is still "", so only the label is shown.
				xuankexinxiTextView.setText("您已选择："+response.toString());
				Toast.makeText(QuanXiaoXingXuanXiuKe.this,"您已经提交选修课,请勿重复提交!\n选择的是：【"+response+"】\n加选的请到网页上选课!",Toast.LENGTH_LONG).show();
				// Hiding the button is what keeps this screen from submitting a second time.
				tijiaoButton.setVisibility(View.GONE);
			}
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(QuanXiaoXingXuanXiuKe.this,"获取是否重复提交选修课失败:"+e.toString(),Toast.LENGTH_LONG).show();
		}		
		// These labels reach the server unchanged, since the query sends
		// getSelectedItem().toString() as the kcgs, xqbs and sksj filters.
		String[] kindtypes = new String[] {"a-人文类",
                "b-艺术类",  
                "c-社科类",  
                "d-基础科学类", 
                "e-医学科学类"
                }; 
		String[] xiaoqutypes = new String[] {"茶山校区",
                "学院路校区",  
                "继续教育学院"
                }; 
		
		String[] shijiantypes = new String[] { "周二",
                "周三",  
                }; 
		ArrayAdapter<String> braccountTypesAdapter = new ArrayAdapter<String>(context,  
                android.R.layout.simple_spinner_item,  
                kindtypes);  
        braccountTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
        kechengguishuSpinner.setAdapter(braccountTypesAdapter);  
        
        ArrayAdapter<String> xiaoquTypesAdapter = new ArrayAdapter<String>(context,  
                android.R.layout.simple_spinner_item,  
                xiaoqutypes);  
        xiaoquTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
        shangkexiaoquSpinner.setAdapter(xiaoquTypesAdapter);  
        
        ArrayAdapter<String> riqiTypesAdapter = new ArrayAdapter<String>(context,  
                android.R.layout.simple_spinner_item,  
                shijiantypes);  
        riqiTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
        shangkeshijianSpinner.setAdapter(riqiTypesAdapter);  
        chaxunButton.setOnClickListener(new View.OnClickListener()
		{  
              public void onClick(View v) {  
            	  getQuanXiaoXingXuanXiuKe();
              }  
          });
        
        
        //点击listview获取课程信息
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
		    	 // Works because the adapter was built from this same list, so list positions and
		    	 // indexes agree.
		    	 courseMap=courseList.get(position);
		    	 //表头行没有选课课号
		    	 if(courseMap.get("xkkh")==null)
		    	 {
		    		 return;
		    	 }
				 // The "#,#" separator must match the split used by the submit handler.
				 xuankexinxiTextView.setText(courseMap.get("xkkh").toString()+"#,#"+courseMap.get("sksj").toString());				
			}	    	
	    });    
        
        tijiaoButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// Empty text means no course row has been tapped yet, or a submit just succeeded
				// and cleared it.
				if(xuankexinxiTextView.getText().equals(""))
				{
					Toast.makeText(QuanXiaoXingXuanXiuKe.this,"你还没有选择课程!\n\n请在上边点击选择一个课程",Toast.LENGTH_LONG).show();
				}
				else
				{
					// Timestamp for xksj, e.g. a submit at 9:05:30 on a given day yields
					// "yyyy-MM-dd 09:05:30" filled with that date.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String xksj=df.format(new Date());
					// Thirteen columns take nine placeholders plus four fixed literals for xsf,
					// lsh, jcyd and cxbj.
					String sql="insert into xsxkbn (xn,xq,xkkh,xh,xm,zymc,xsf,lsh,jcyd,cxbj,nj,sksj,xksj) values";
					sql=sql+" (?,?,?,?,?,?,'1','1','0','0',?,?,?)";
					//sql中各个?的值，依次
					String[] canshu={xn,xq,xuankexinxiTextView.getText().toString().split("#,#")[0].toString(),username,String.valueOf(UserSession.XingMing),String.valueOf(UserSession.ZhuanYeMingCheng),String.valueOf(UserSession.NianJi),xuankexinxiTextView.getText().toString().split("#,#")[1].toString(),xksj};

					httpClient=new ApacheHttpClient();
					params=new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("action","post"));
					params.add(new BasicNameValuePair("sql",sql));
					// Every value goes under the same name "canshu", so only the order of params
					// ties each value to its placeholder.
					for(String value:canshu){
						params.add(new BasicNameValuePair("canshu",value));
					}
					response="";
					courseList = new ArrayList<Map<String, Object>>();
					try{
						response=httpClient.httpPost("http://203.0.113.1:93/db.asp",params);
						// Only the exact body "true" counts as success; any other text takes the
						// failure branch.
						if(response.equals("true"))
						{
							Toast.makeText(QuanXiaoXingXuanXiuKe.this,"全校性选修课报名成功!\n\n注意：如需退选请登录电脑改退选!",Toast.LENGTH_LONG).show();
							xuankexinxiTextView.setText("");
							Intent i=getIntent();
		  	           		// The intent is reused with FLAG_ACTIVITY_NEW_TASK, and finish() runs
		  	           		// first so this screen is gone once Index starts.
		  	           		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
		  	           		i.setClass(QuanXiaoXingXuanXiuKe.this,com.fenvito.jiaoyu.Index.class);
		  	           		finish();
		  	           		startActivity(i);
						}
						else
						{
							Toast.makeText(QuanXiaoXingXuanXiuKe.this,"全校性选修课提交失败,请检查是否已经提交过!",Toast.LENGTH_LONG).show();
						}
					}catch(Exception e){
						e.printStackTrace();
						Toast.makeText(QuanXiaoXingXuanXiuKe.this,"全校性选修课提交失败:"+e.toString(),Toast.LENGTH_LONG).show();
					}		
				}
			}    	
        });		
	}
	//全校性选修课查询
	private void getQuanXiaoXingXuanXiuKe()
	{
		//查询学年，学期
		httpClient=new ApacheHttpClient();
		params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action","get"));
		String sql="select dqxn,dqxq from xxmc";
		params.add(new BasicNameValuePair("sql",sql));
		response="";
		try{
			// On failure xn and xq keep their earlier values, "" the first time, and the course
			// query still runs with them.
			response=httpClient.httpPost("http://203.0.113.1:93/db.asp",params);
			//将结果转换为jsonarray
			JSONArray courseJson=new JSONArray(response);
			// If several rows come back, the last row's values win; an empty array leaves xn and
			// xq unchanged.
			for(int i=0;i<courseJson.length();i++){
				xn=courseJson.getJSONObject(i).getString("DQXN").toString();
				xq=courseJson.getJSONObject(i).getString("DQXQ").toString();
			}
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(QuanXiaoXingXuanXiuKe.this,"连接服务器失败，获取学年!",Toast.LENGTH_LONG).show();
		}
		httpClient=new ApacheHttpClient();
		//按所选条件查询全校性选修课
		params=new ArrayList<NameValuePair>();
		// The sfxgxk filter is always sent with the same fixed value, alongside the three spinner
		// choices.
		params.add(new BasicNameValuePair("sfxgxk","是"));
		params.add(new BasicNameValuePair("kcgs",kechengguishuSpinner.getSelectedItem().toString()));
		params.add(new BasicNameValuePair("xqbs",shangkexiaoquSpinner.getSelectedItem().toString()));
		params.add(new BasicNameValuePair("sksj",shangkeshijianSpinner.getSelectedItem().toString()));
		params.add(new BasicNameValuePair("xn",xn));
		params.add(new BasicNameValuePair("xq",xq));
		response="";
		courseList = new ArrayList<Map<String, Object>>();
		courseList = new ArrayList<Map<String, Object>>();
		try{
			response=httpClient.httpPost("http://203.0.113.1:93/quanxiaoxingxuanxiu.asp",params);
			//将结果转换为jsonarray
			courseJson=new JSONArray(response);
			// The header row is added before the first course, so three courses give four rows and
			// list positions 1 to 3 map to array indexes 0 to 2; an empty array gives no header.
			for(int i=0;i<courseJson.length();i++){
				courseMap = new HashMap<String, Object>();
				if(i==0)
				{
					courseMap.put("kcmc","课程名称");
					courseMap.put("kcdm","课程代码");
					courseMap.put("jsxm","教师姓名");
					courseMap.put("sksj","上课时间");
					courseMap.put("skdd","上课地点");
					courseMap.put("xf","学分");
					courseMap.put("qsjsz","起始周");
					courseMap.put("rs","人数");
					courseMap.put("yxrs","已选人数");
					courseMap.put("kcgs","课程归属");
					courseMap.put("xqbs","上课校区");
					courseMap.put("kkxy","开课学院");
					courseList.add(courseMap);
					courseMap = new HashMap<String, Object>();
				}
					courseMap.put("kcmc",courseJson.getJSONObject(i).getString("kcmc"));
					courseMap.put("kcdm",courseJson.getJSONObject(i).getString("kcdm"));
					courseMap.put("jsxm",courseJson.getJSONObject(i).getString("jsxm"));
					courseMap.put("sksj",courseJson.getJSONObject(i).getString("sksj"));
					courseMap.put("skdd",courseJson.getJSONObject(i).getString("skdd"));
					courseMap.put("xf",courseJson.getJSONObject(i).getString("xf"));
					courseMap.put("qsjsz",courseJson.getJSONObject(i).getString("qsjsz"));
					courseMap.put("rs",courseJson.getJSONObject(i).getString("rs"));
					courseMap.put("yxrs",courseJson.getJSONObject(i).getString("yxrs"));
					courseMap.put("kcgs",courseJson.getJSONObject(i).getString("kcgs"));
					courseMap.put("xqbs",courseJson.getJSONObject(i).getString("xqbs"));
					courseMap.put("kkxy",courseJson.getJSONObject(i).getString("kkxy"));
					//隐藏字段
					courseMap.put("xkkh",courseJson.getJSONObject(i).getString("xkkh"));
					courseList.add(courseMap);
			}					   
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(QuanXiaoXingXuanXiuKe.this,"全校性选修课获取失败:"+e.toString(),Toast.LENGTH_LONG).show();
		}		
		// The twelve keys and twelve view ids pair up by position, so reordering one array without
		// the other puts values in the wrong views.
		SimpleAdapter adapter = new SimpleAdapter(QuanXiaoXingXuanXiuKe.this, 
				courseList,
				R.layout.qxxxxk,
			    new String[] {"kcmc","kcdm","jsxm","sksj","skdd","xf","qsjsz","rs","yxrs","kcgs","xqbs","kkxy"},
			    new int[] {
			       R.id.kcmc,
			       R.id.kcdm,
			       R.id.jsxm,
			       R.id.sksj,
			       R.id.skdd,
			       R.id.xf,
			       R.id.qsjsz,
			       R.id.rs,
			       R.id.yxrs,
			       R.id.kcgs,
			       R.id.xqbs,
			       R.id.kkxy
			       });
		mListView.setAdapter(adapter);		
	}
}
