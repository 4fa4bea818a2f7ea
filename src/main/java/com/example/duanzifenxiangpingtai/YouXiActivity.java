/*
 * Shows the game list in a ListView. onCreate starts a YouxiCtrl fetch on a background thread, and
 * its reply reaches mHandler, which parses the string and passes the rows to ShowList. The back
 * key needs two presses within two seconds to close the screen.
 */
package com.example.duanzifenxiangpingtai;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.example.ctrl.SystemVariable;
import com.example.ctrl.YouxiCtrl;
import com.example.myViews.YouxiAdapter;

import java.util.List;
import java.util.Map;

/**
 * Game list screen. Data is fetched once in onCreate and shown when the GET_GAME message arrives.
 */
public class YouXiActivity extends Activity {

	/**
	 * Set for two seconds after a first back press; a back press while it is set finishes the
	 * activity.
	 */
	private boolean finished;
	private YouxiAdapter adapter;
	private ListView mListView;
	private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
				// Only GET_GAME is handled; other message codes are ignored.
				if(msg.what==SystemVariable.GET_GAME){
					List<Map<String,Object>> list=YouxiCtrl.GetYouxiImg((String)msg.obj);
					ShowList(list);
				}

         }
	};
	/**
	 * Declared after mHandler so the handler passed in is already built.
	 */
	YouxiCtrl youxiCtrl=new YouxiCtrl(this,mHandler);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_you_xi);
		mListView=(ListView) findViewById(R.id.game_listview);
		new Thread(youxiCtrl.getGetYouxi()).start();//内涵游戏数据获取
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.you_xi, menu);
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 点击退出键
			// The first press warns, and a helper thread clears the flag after 2000 ms.
			if (!finished) {
				Toast.makeText(getApplicationContext(), "亲，您真的要退出吗?QAQ",
						Toast.LENGTH_SHORT).show();
				finished = true;
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						finished = false;
					}
				}).start();
			} else {
				finish();
			}
			return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	public void ShowList(List<Map<String, Object>> list) {
		// A new adapter is built on each call, replacing whatever the list showed before.
		adapter = new YouxiAdapter(this, this, mHandler, list,
				mListView); //this关联上一下文中的

		mListView.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		mListView.setDivider(getResources().getDrawable(android.R.color.transparent));
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setAdapter(adapter);
	}
	public void onAttachedToWindow() {
        // Since Android 4.0 the type of a window that is already added cannot change; setType throws.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        	this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
        }
        super.onAttachedToWindow();

	}
}
