/*
 * Shows the tan_id string passed in the launching intent and, when the button is tapped, starts
 * ZuiXinXiaoXi by retargeting that same intent, so every extra it arrived with is carried along
 * with tan_id.
 */
package com.fenvito.jiaoyu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Tan extends Activity 
{
//主函数
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
//----------------- 继承父类函数---------------------//		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tan);
	    Mapplication.getInstance().addActivity(this);
		Intent i = getIntent();
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    final String tan_id=i.getStringExtra("tan_id");
	    TextView tan_idTextView=(TextView) findViewById(R.id.tan_id);
	    Button tan_btnButton=(Button) findViewById(R.id.tan_btn1);//回到ZuiXinXiaoXi活动中
	    tan_idTextView.setText(tan_id);
//----------------- 点击事件函数---------------------//		
	    tan_btnButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
			try 
			{
				// getIntent returns the intent this activity was started with, so reusing it
				// forwards all of its original extras; setClass only changes where it goes.
				Intent i= Tan.this.getIntent();
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setClass(Tan.this, ZuiXinXiaoXi.class);
				i.putExtra("tan_id", tan_id);
	            startActivity(i);
				
				
			} 
			catch (Exception e) 
			{
				
			}
			}
		});//点击事件函数结束
	    
	    
	}//主函数结束
}//类的结束
