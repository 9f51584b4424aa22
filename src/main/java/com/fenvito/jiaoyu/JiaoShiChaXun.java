/*
 * Lets the user pick a day, a time slot and a building, posts those choices to a server script,
 * and lists the rooms it returns. onCreate fills the two spinners from fixed arrays, starts the
 * date picker and wires the button. A click builds a date string from the picker and passes it,
 * with both spinner labels, to getJiaoShi. getJiaoShi rebuilds the shared list field from the JSON
 * array response, puts a header row first, and binds it through a SimpleAdapter to three views in
 * each row.
 */
package com.fenvito.jiaoyu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class JiaoShiChaXun extends Activity {
	String response="";
	ApacheHttpClient httpClient = new ApacheHttpClient();
	List<NameValuePair> params = new ArrayList<NameValuePair>();
	List<Map<String, Object>> list = null;
	Map<String, Object> map = null;
	ListView mListView=null;
	JSONArray json =null;
	Spinner spinner1 = null;
	Spinner spinner2 = null;
	Spinner spinner3 = null;
	Button btn = null;
	DatePicker dp = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jscx2);
		Mapplication.getInstance().addActivity(this);
		mListView = (ListView) findViewById(R.id.listView1);
            spinner1 = (Spinner) findViewById(R.id.spinner1);
            spinner2 = (Spinner) findViewById(R.id.spinner2);
            btn  = (Button) findViewById(R.id.button1);
		// The selected label text itself, not its index, is what the click handler passes on and
		// getJiaoShi sends as the shijian parameter.
		CharSequence[] seq1 = {"晚上10-11节","晚上课后","晚上","上午1-2节","上午3-5节","上午", "中午课间", "下午6-9节","下午课后","下午"};
		
		ArrayAdapter<CharSequence> adapter1 = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, seq1);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(adapter1);
		CharSequence[] seq2 = { "同德","同济","同仁","求是","求知","主楼","东楼", "风雨", "河边" };
		ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, seq2);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(adapter2);
		dp=(DatePicker)findViewById(R.id.datePicker);
            // Starts the picker on a fixed day; the null listener means changes are only read when
            // the button is clicked.
            dp.init(2013,Calendar.MAY,21,null);
            btn.setOnClickListener(new Button.OnClickListener(){

    			@Override
    			public void onClick(View arg0) {
                // DatePicker months are zero-based, hence the +1, and nothing is zero-padded, so
                // month index 4 and day 7 give year-5-7.
                String riqi=dp.getYear()+"-"+(dp.getMonth()+1)+"-"+dp.getDayOfMonth();
				String shijian=spinner1.getSelectedItem().toString();
				String didian=spinner2.getSelectedItem().toString();
				// Echoes the combined choices to the user before the request is made.
				Toast.makeText(JiaoShiChaXun.this, riqi+shijian+didian, Toast.LENGTH_LONG).show();
                getJiaoShi(riqi,shijian,didian);
    			}});
		
	}
	//查询指定日期、时段和楼栋的教室
	private void getJiaoShi(String riqi,String shijian,String didian) {      
		// A fresh list on every query keeps rows from an earlier search from carrying over into
		// this one.
		list = new ArrayList<Map<String, Object>>();
        map = new HashMap<String, Object>();
		try{
			 httpClient= new ApacheHttpClient();
			 // New parameter list each call, so pairs from earlier clicks are not sent again.
			 params= new ArrayList<NameValuePair>();
			 params.add(new BasicNameValuePair("riqi", riqi));
			 params.add(new BasicNameValuePair("shijian",shijian));
			 params.add(new BasicNameValuePair("didian",didian));
			 params.add(new BasicNameValuePair("action","select"));	
	         params.add(new BasicNameValuePair("aaa","通过','未审核', '考试', '日常教学"));
			 response="";
			 try {
				// On failure the toast shows and response stays "", so new JSONArray("") then
				// throws JSONException and the no-data toast follows too.
				response =httpClient.httpPost("http://203.0.113.1:93/sqlserver.asp", params);
			} catch (Exception e1) {
				e1.printStackTrace();
				Toast.makeText(JiaoShiChaXun.this, "连接服务器失败，成绩查询错误!", Toast.LENGTH_LONG).show();
			}
			json = new JSONArray(response);
			for (int i=0;i<json.length();i++){
				 map = new HashMap<String, Object>();
				 // The first record adds two rows, the column-title row and then the record, so n
				 // records give n+1 rows and an empty array gives no header.
				 if(i==0)
				 {
					 map.put("ROOMNAME", "教室");
					 map.put("BUILDINGID", "楼栋");
					 map.put("SEATSNUM", "座位数");
					 list.add(map);
					 map = new HashMap<String, Object>(); 
					 map.put("ROOMNAME", json.getJSONObject(i).getString("ROOMNAME"));			     
					 map.put("BUILDINGID", json.getJSONObject(i).getString("BUILDINGID"));		  
					 map.put("SEATSNUM", json.getJSONObject(i).getString("SEATSNUM"));					 
			         list.add(map);
				 }
				 else
				 {
				 // Each later record maps to exactly one row; getString throws JSONException if a
				 // key is missing, ending the loop there.
				 map.put("ROOMNAME", json.getJSONObject(i).getString("ROOMNAME"));			     
				 map.put("BUILDINGID", json.getJSONObject(i).getString("BUILDINGID"));		  
				 map.put("SEATSNUM", json.getJSONObject(i).getString("SEATSNUM"));					 
		         list.add(map);
		         }
			 }    
		}catch (JSONException e) {
			// Caught here so the adapter below is still set, showing whatever rows were added
			// before the error.
			Toast.makeText(JiaoShiChaXun.this, "没有数据", Toast.LENGTH_LONG).show();
		}
		// Keys and view ids pair in order: ROOMNAME goes to kcmc, BUILDINGID to bj, SEATSNUM to
		// skjs.
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.jscx, new String[] { "ROOMNAME", "BUILDINGID", "SEATSNUM" },
				new int[] { R.id.kcmc, R.id.bj, R.id.skjs });
		mListView.setAdapter(adapter);
	}
}
