/*
 * Runs the form for applying to take a course early or to be exempted from one. onCreate first
 * restores choices carried in intent extras. It then posts SQL text with action get to a remote
 * db.asp endpoint through ApacheHttpClient, to fill the student's details and the college spinner.
 * Picking a college runs a second query that fills the major spinner. Checking a radio option or
 * tapping the course button packs the current course and taken-course text into the reused intent,
 * under the extra names onCreate reads, and starts KeChengChaXun.
 */
package com.fenvito.jiaoyu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * 
 * @Description : 提前修课与免修选课
 */
public class TiQianXiu extends Activity 
{
	/**
	 * Scratch state shared by every query: each fetch assigns a fresh client, parameter list, SQL
	 * string and response before posting.
	 */
	ApacheHttpClient httpClient=new ApacheHttpClient();	
    ArrayList<NameValuePair> params=new ArrayList<NameValuePair>();
    String response="";
    String sql="";
    JSONArray json=null;
    /**
     * list holds names for whichever spinner was filled last; list2 holds college codes in the
     * same order as the college names, so one spinner position indexes both.
     */
    List<String> list=new ArrayList<String>();
	List<String> list2=new ArrayList<String>();
	ArrayAdapter<String> adapter3=null;
	private TextView xuehaoTextView=null;
	private TextView xingmingTextView=null;
	private TextView xueyuanTextView=null;
	private TextView zhuanyeTextView=null;
	private TextView nianjiTextView=null;
	private TextView banjiTextView=null;
	private EditText shoujiTextView=null;
	private EditText dianhuaTextView=null;
	private Spinner yuanxueyuan=null;
	private Spinner yuanzhuanye=null;
	/**
	 * College code of the current college selection, written by the spinner listener and read by
	 * setYuanZhuanYe.
	 */
	private String yuanxueyuanhao="";
	private RadioButton mianxiuButton=null;
	private RadioButton tiqianxiuButton=null;
	private RadioGroup xuanxiu=null;
	private TextView kecheng=null;
	private TableRow yuanyintable=null;
	private TableRow ketidai=null;
	private TextView yixiu=null;
	private Button xuankButton=null;
	String kcdm="";
	String kcdm2="";
    String kczwmc="";
    String lailu="";
    String radiobutton="";
    String yixiuString="";
    String kechengString="";
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiqianxiu);
        Mapplication.getInstance().addActivity(this);
//----------------- 获取所有界面对象---------------------//				
		xuehaoTextView=(TextView) findViewById(R.id.xuehao);
		xingmingTextView=(TextView) findViewById(R.id.xingming);
		xueyuanTextView=(TextView) findViewById(R.id.xueyuan);
		zhuanyeTextView=(TextView) findViewById(R.id.zhuanye);
		nianjiTextView=(TextView) findViewById(R.id.nianji);
		banjiTextView=(TextView) findViewById(R.id.banji);
		shoujiTextView=(EditText) findViewById(R.id.shouji);
		dianhuaTextView=(EditText) findViewById(R.id.dianhua);
		yuanxueyuan=(Spinner) findViewById(R.id.yuanxueyuan);//原学院
		yuanzhuanye=(Spinner) findViewById(R.id.yuanzhuanye);//原专业
		mianxiuButton=(RadioButton) findViewById(R.id.mianxiu);//免修
		tiqianxiuButton=(RadioButton) findViewById(R.id.tiqianxiu);//提前修课
		xuanxiu=(RadioGroup) findViewById(R.id.xuanxiu);//选修
		kecheng=(TextView) findViewById(R.id.kecheng);//课程
		yuanyintable=(TableRow) findViewById(R.id.yuanyintable);//原因表
		ketidai=(TableRow) findViewById(R.id.ketidai);//可替代
		yixiu=(TextView) findViewById(R.id.yixiu);//已修课程
		xuankButton=(Button) findViewById(R.id.xuanke);//选修课程
		xuankButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{	
				// Course-button path: hide the reason row, show the substitute-course row, then
				// hand off with type xuanke, so the course code that comes back is appended to the
				// taken list.
				yuanyintable.setVisibility(View.GONE);
				ketidai.setVisibility(View.VISIBLE);
				setMianXiu("xuanke");//传递已修课程与课程选择判断进入到KeChengChaXun活动中
			}
		});//选修课程的点击事件结束
//----------------- 获取Intent传递的数据---------------------//				
        try
        {
    		// If radiobutton is missing, as on a launch without these extras, its equals call
    		// throws and the empty catch skips all the restoring below.
    		Intent i = getIntent();
    		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		kcdm=i.getStringExtra("kcdm");
    		kcdm2=i.getStringExtra("kcdm2");
    		kczwmc=i.getStringExtra("kczwmc");
    		lailu=i.getStringExtra("lailu");
    		radiobutton=i.getStringExtra("radiobutton");
    		yixiuString=i.getStringExtra("yixiu");
    		kechengString=i.getStringExtra("kecheng");
    		kecheng.setText(kczwmc+","+kcdm);
 //------------- 判断是从KeChengChaXun活动中返回回来的        		
    		  if (radiobutton.equals("mianxiu"))
    		  {
    			  // Exemption return: check the radio, show the substitute row and restore the
    			  // taken-course text.
    			  mianxiuButton.setChecked(true);//免修按钮设置为点击状态
    			  ketidai.setVisibility(View.VISIBLE);//可替代选修课显示
    			  yixiu.setText(yixiuString);
                  // With earlier course text the new code is appended, e.g. kecheng 101 and kcdm
                  // 202 give 101,202; otherwise the name,code text set above stays.
                  if (!kechengString.equals(""))
 //------------ 判断是先选择是否已经存在课程文本框中，如果存在就添加到后面;
 //------------ 如果不存在，就直接添加           		  
                  {
                	  kecheng.setText(kechengString+","+kcdm);
                  }
    		  }
    		  if (radiobutton.equals("tiqianxiu")) 
    		  {
    			  tiqianxiuButton.setChecked(true);//提前修课按钮设置为点击状态
    			  yuanyintable.setVisibility(View.VISIBLE);//原因表显示
    		  }
    		  if (radiobutton.equals("xuanke"))
    		  {
    			  // Course-button return: the new code goes onto the taken list instead, e.g.
    			  // yixiu 301 and kcdm 302 give 301,302, and kecheng is restored unchanged.
    			  mianxiuButton.setChecked(true);
    			  ketidai.setVisibility(View.VISIBLE);
    			  yixiu.setText(yixiuString+","+kcdm);
    			  kecheng.setText(kechengString);
    		  }
        }//try结束
        catch (Exception e) 
        {
 		
 		}//catch		
//----------------- 获取学生基本信息---------------------//		
        httpClient=new ApacheHttpClient();	
        params=new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "get"));
        // Column keys are read back in upper case from each row.
        sql="Select xh,xm,xy,ZYMC,DQSZJ,XZB from xsjbxxb where xh = ?";
        params.add(new BasicNameValuePair("sql",sql));
        params.add(new BasicNameValuePair("canshu",UserSession.UserName));//sql中?的值
        response="";
        try 
        {
			response=httpClient.httpPost("http://203.0.113.10:93/db.asp",params);
			JSONArray json= new JSONArray(response);
			// Every row overwrites the same fields, so with several rows the last one shows; with
			// none they stay blank.
			for(int i=0;i<json.length();i++)
			{
				xuehaoTextView.setText(json.getJSONObject(i).getString("XH").toString());
				xingmingTextView.setText(json.getJSONObject(i).getString("XM").toString());
				xueyuanTextView.setText(json.getJSONObject(i).getString("XY").toString());
				zhuanyeTextView.setText(json.getJSONObject(i).getString("ZYMC").toString());
				nianjiTextView.setText(json.getJSONObject(i).getString("DQSZJ").toString());
				banjiTextView.setText(json.getJSONObject(i).getString("XZB").toString());
			}//for结束
		} 
        catch (Exception e) 
		{
			
			e.printStackTrace();
	    	// On failure the fields stay empty and onCreate goes on to the college query.
	    	Toast.makeText(TiQianXiu.this, "连接服务器失败，请检查IP!", Toast.LENGTH_LONG).show();
		}//catch结束
//---------------- 设置原学院的Spinner----------------------//		
	    httpClient=new ApacheHttpClient();	
	    params=new ArrayList<NameValuePair>();
	    params.add(new BasicNameValuePair("action", "get"));
		sql="Select xymc,xydm from xydmb";
		params.add(new BasicNameValuePair("sql",sql));
	    response="";
	    list=new ArrayList<String>();
	    try 
	    {
			response=httpClient.httpPost("http://203.0.113.10:93/db.asp",params);
			JSONArray json= new JSONArray(response);
			for(int i=0;i<json.length();i++)
			{
                // Name and code are added in the same pass to keep list and list2 index-aligned.
                list.add(json.getJSONObject(i).getString("XYMC").toString());
                list2.add(json.getJSONObject(i).getString("XYDM").toString());
	           
			}//for结束
		} 
	    catch (Exception e) 
		{
			
			e.printStackTrace();
	    	Toast.makeText(TiQianXiu.this, "连接服务器失败，请检查IP!", Toast.LENGTH_LONG).show();
		}//catch结束	    
	    adapter3=null;
		// If the fetch failed, list is empty and so is the college spinner, so no selection ever
		// triggers the major query.
		adapter3=new ArrayAdapter<String>(TiQianXiu.this, android.R.layout.simple_spinner_item, list);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yuanxueyuan.setAdapter(adapter3);
		yuanxueyuan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Position maps straight into list2 because both were filled together; the Spinner
				// also reports its first selection this way, so majors load for the first college
				// without a tap.
				yuanxueyuanhao=list2.get(position).toString();//原学院代号			
				setYuanZhuanYe();//调用设置原专业函数
			}//选择结束
			@Override
			public void onNothingSelected(AdapterView<?> arg0){}
		});//原学院点击事件函数结束
		// Registered after the restore block, so the setChecked calls there do not fire it and
		// relaunch KeChengChaXun at once.
		xuanxiu.setOnCheckedChangeListener(mChangeRadio);//选修监听
	}//主函数结束
	
//---------------- 点击事件函数----------------------//	
	private RadioGroup.OnCheckedChangeListener mChangeRadio =new RadioGroup.OnCheckedChangeListener() {
		// Both options hand off to KeChengChaXun with the matching type; a change to any other id
		// does nothing.
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
//			判断是免修选择还是提前修课进行选择其意义
			if (checkedId == mianxiuButton.getId()) 
			{
				setMianXiu("mianxiu");
			} 
			else if (checkedId == tiqianxiuButton.getId())
			{
				setMianXiu("tiqianxiu");
			}
		}
	};//选择修课结束
		
	
//---------------- 设置免修课---------------------//
	private void setMianXiu(String radiobutton)
    {
		// Reuses the intent this activity was started with, so earlier extras such as kcdm and
		// kczwmc travel along; the four added here overwrite same-named ones.
		Intent i = getIntent();
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setClass(this, KeChengChaXun.class);
		i.putExtra("lailu","TiQianXiu");//来源活动
		i.putExtra("radiobutton",radiobutton);//传递选择类型
		i.putExtra("kecheng",kecheng.getText().toString());
		i.putExtra("yixiu",yixiu.getText().toString());
		
		startActivity(i);//启动活动
    }//设置免修
	
	
//---------------- 设置原专业----------------------//	
	private void setYuanZhuanYe()
	{
        httpClient=new ApacheHttpClient();	
        params=new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "get"));
        // The college code is joined straight into the SQL text with no canshu, e.g. code 03 gives
        // where ssxydm = 03.
        sql="Select zymc,ssxydm from zydmb where ssxydm = "+yuanxueyuanhao;
        params.add(new BasicNameValuePair("sql",sql));
        response="";
        // A new list is assigned, so the college adapter keeps its own list and its entries are
        // untouched.
        list=new ArrayList<String>();
        try 
        {
			response=httpClient.httpPost("http://203.0.113.10:93/db.asp",params);
			JSONArray json= new JSONArray(response);
			for(int i=0;i<json.length();i++)
			{
                list.add(json.getJSONObject(i).getString("ZYMC").toString());
			}//for结束
		} 
        catch (Exception e) 
		{
			
			e.printStackTrace();
	    	// Any exception, network or parsing, shows this message and leaves the major spinner
	    	// empty.
	    	Toast.makeText(TiQianXiu.this, "本学院没有专业", Toast.LENGTH_LONG).show();
		}//catch结束
        adapter3=null;
		adapter3=new ArrayAdapter<String>(TiQianXiu.this, android.R.layout.simple_spinner_item, list);	
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yuanzhuanye.setAdapter(adapter3);//设置专业
	
	}//设置原专业结束
	
//---------------- 按键事件函数---------------------//	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {     
	     // Only the first back event finishes; returning true for every back event, repeats
	     // included, keeps super from handling it, while other keys go to super.
	     if (keyCode == KeyEvent.KEYCODE_BACK
	               && event.getRepeatCount() == 0) 
	     {
	            finish();
	     }
	     return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}//按键事件函数结束
}//类结束
