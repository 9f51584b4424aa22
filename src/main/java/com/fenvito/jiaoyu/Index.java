/*
 * Builds a home screen whose image buttons each open another screen of the app, passing along the
 * user name taken from the launching intent, and asks for confirmation before the back key exits.
 * onCreate registers the activity with Mapplication, finds the views, and attaches one click
 * listener per button. Each listener takes the intent returned by getIntent(), retargets it with
 * setClass and starts it. The listeners read the username field only when clicked, so they send
 * the value assigned later in onCreate. Confirming the back-key dialog hands shutdown to
 * Mapplication.exit().
 */
package com.fenvito.jiaoyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class Index extends Activity {
	private ImageButton imgbun_zuixinxiaoxi = null;
	private ImageButton imgbut_chengjichaxun = null;	
	private ImageButton mianxiuButton=null;
	/**
	 * Replaced in onCreate by the launching intent's "username" extra; getStringExtra returns null
	 * when that extra is absent, so this can become null.
	 */
	private String username="";
	private ImageButton tiyuxuankeButton=null;
	private ImageButton tiqianxiubtnImageButton=null;
	private ImageButton miantiqianxiuchaxunButton=null;
	private ImageButton quanxiaoxingxuanxiukebImageButton=null;
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index);
        // Registers this screen with the Mapplication singleton, whose exit() the back-key dialog
        // calls.
        Mapplication.getInstance().addActivity(this);
        Resources res=getResources();
    	// Both images come from drawable resources; fanhui becomes the picture of imgbtn_fanhui
    	// further down.
    	Bitmap fanhui=BitmapFactory.decodeResource(res, R.drawable.fanhui);
    	Bitmap tuichu=BitmapFactory.decodeResource(res, R.drawable.tuichu);
    	mianxiuButton=(ImageButton)findViewById(R.id.imageButton4);
    	tiyuxuankeButton=(ImageButton)findViewById(R.id.imageButton5);
    	miantiqianxiuchaxunButton=(ImageButton)findViewById(R.id.imageButton9);
    	
    	quanxiaoxingxuanxiukebImageButton=(ImageButton)findViewById(R.id.imageButton3);
    	quanxiaoxingxuanxiukebImageButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				try {
					// getIntent() returns the same Intent object on every call, so this listener
					// and all the others change the launching intent itself. setClass replaces its
					// target, and extras put there by an earlier click stay on it.
					Intent intent = getIntent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(Index.this, QuanXiaoXingXuanXiuKe.class);
					// Any exception while starting the screen is caught and dropped, so a failed
					// click leaves this screen as it is.
					startActivity(intent);
				} catch (Exception e) {
					
				}
			}
    	});
    	
    	miantiqianxiuchaxunButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				try {
					Intent intent = getIntent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(Index.this, MianTiQianXiuChaXun.class);
					startActivity(intent);
				} catch (Exception e) {
					
				}
			}
		});
    	
    	tiqianxiubtnImageButton=(ImageButton)findViewById(R.id.tiqianxiubtn);
    	tiqianxiubtnImageButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				try {
					Intent intent = getIntent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(Index.this, TiQianXiuShenQing.class);
					// These five extras are sent as empty strings; the MianXiuShenQing button
					// below sends the same keys with the same empty values.
					intent.putExtra("mianxiu", "");
					intent.putExtra("kcdm","");
					intent.putExtra("kczwmc","");
					intent.putExtra("zf","");
					intent.putExtra("bz", "");					
					intent.putExtra("username",username);					
					startActivity(intent);
					
					
				} catch (Exception e) {
				}
				
			}
		});
    	//转到体育选课界面
    	tiyuxuankeButton.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				try {
					Intent intent = getIntent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(Index.this, TiYuXuanKe.class);
					intent.putExtra("username",username);
					startActivity(intent);					
				} catch (Exception e) {	
					
				}
			}
		});
    	
    	// Runs after the listeners are attached, but they read username only when clicked, so
    	// every click sees the value assigned here.
    	Intent intent = getIntent();
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    
    	username=intent.getStringExtra("username");    	
        ImageView imgbtn_fanhui=(ImageView)findViewById(R.id.imgbtn_fanhui); 
        ImageView imgbtn_tuichu=(ImageView)findViewById(R.id.imgbtn_tuichu);
        TextView txt_welcomeTextView=(TextView)findViewById(R.id.welcome);
       
        imgbtn_fanhui.setImageBitmap(fanhui);
        // Tapping this view opens XiaoXiLieBiao with the user name.
        imgbtn_tuichu.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				try {
					Intent intent = getIntent();
			    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    	intent.setClass(Index.this, XiaoXiLieBiao.class);
			    	intent.putExtra("username",username);
			    	startActivity(intent);
				} catch (Exception e) {
				}
				
			}
		});
       imgbtn_fanhui.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				try {
					Intent intent = getIntent();
			    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    	intent.setClass(Index.this, mainJiaoYu.class);
			    	intent.putExtra("username",username);
			    	startActivity(intent);
				} catch (Exception e) {
				}
				
			}
		});
       // The greeting uses the name held in UserSession, not the username extra.
       txt_welcomeTextView.setText("欢迎你："+UserSession.XingMing);   
       
       imgbun_zuixinxiaoxi=(ImageButton)findViewById(R.id.imgbtn_zuixinxiaoxi);
       imgbut_chengjichaxun=(ImageButton)findViewById(R.id.imgbtn_chengjichaxun);
       mianxiuButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				try {
					Intent intent = getIntent();
			    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    	intent.setClass(Index.this, MianXiuShenQing.class);
			    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("mianxiu", "");
					intent.putExtra("kcdm","");
					intent.putExtra("kczwmc","");
					intent.putExtra("zf","");
					intent.putExtra("bz", "");					
					intent.putExtra("username",username);	
			    	startActivity(intent);
				} catch (Exception e) {
					
				}
			}
		});
        
       
       imgbun_zuixinxiaoxi.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				try {
					Intent intent = getIntent();
			    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    	intent.setClass(Index.this, ZuiXinXiaoXi.class);
			    	intent.putExtra("username",username);
			    	startActivity(intent);   	
				} catch (Exception e) {
				}
				
					
			}
		});
       imgbut_chengjichaxun.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				try {
					Intent intent = getIntent();
			    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    	intent.setClass(Index.this, JiaoShiChaXun.class);
			    	intent.putExtra("username",username);
			    	startActivity(intent);    	
				} catch (Exception e) {
				}
					
			}
		});
        
  
    }
    /**
     * Consumes every back-key event, so the activity is not finished by default handling. Only the
     * first event of a press (repeat count 0) opens the confirmation dialog, so holding the key
     * does not stack dialogs.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	     if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {                 
	    	 AlertDialog.Builder alertbBuilder=new AlertDialog.Builder(Index.this);
		     alertbBuilder.setTitle("提示").setMessage("确认退出？")
		     .setPositiveButton("确定", new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming delegates shutdown to Mapplication.exit(); cancelling
							// only closes the dialog and leaves this screen open.
							Mapplication.getInstance().exit();
											
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {							
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();	
							
						}
					}).create();
						   
		     // The dialog returned by create() above is not kept; show() builds and displays a
		     // fresh dialog from the builder.
		     alertbBuilder.show();
	     }
	     // True for any back-key event, including repeats that opened no dialog; other keys go to
	     // the superclass.
	     return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
