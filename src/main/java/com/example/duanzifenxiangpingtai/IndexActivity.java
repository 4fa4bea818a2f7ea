/*
 * Hosts the four screens as tabs of a TabHost and switches between them with radio buttons rather
 * than the tab indicators. onCreate removes the title bar before setting the layout, then wires
 * the buttons and adds the tabs. The tags given to newTabSpec are the ones the click listener
 * selects. Only three buttons are wired, so the "gengduo" tab cannot be reached from these
 * buttons.
 */
package com.example.duanzifenxiangpingtai;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TabHost;

public class IndexActivity extends TabActivity {

	private RadioButton button_duanzi;
	private RadioButton button_tupian;
	private RadioButton button_youxi;
	private RadioButton button_gengduo;

	public TabHost tabHost;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
		initTab();
	}
/**
 * 初始化
 */
	private void init() {
		button_duanzi = (RadioButton) findViewById(R.id.radio1);
		button_tupian = (RadioButton) findViewById(R.id.radio2);
		button_youxi= (RadioButton) findViewById(R.id.radio3);
		// One listener is shared by the three buttons and picks the tab from the clicked view's
		// id.
		MyClickListener listener = new MyClickListener();
		button_duanzi.setOnClickListener(listener);
		button_tupian.setOnClickListener(listener);
		button_youxi.setOnClickListener(listener);

	}
/**
 * 初始化标签组件
 */
	private void initTab() {
		tabHost = getTabHost();
		// Each tab's content is an Intent, so selecting the tab starts that activity inside the
		// host; these tags must match those in MyClickListener.
		tabHost.addTab(tabHost.newTabSpec("duanzi").setIndicator("duanzi").setContent(new Intent(this,DuanZiActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tupian").setIndicator("tupian").setContent(new Intent(this,TuPianActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("youxi").setIndicator("youxi").setContent(new Intent(this,YouXiActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("gengduo").setIndicator("gengduo").setContent(new Intent(this,GengDuoActivity.class)));
	}
/**
 * 按钮监听事件
 */
	class MyClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.radio1:
				tabHost.setCurrentTabByTag("duanzi");
				break;
			case R.id.radio2:
				tabHost.setCurrentTabByTag("tupian");
				break;
			case R.id.radio3:
				tabHost.setCurrentTabByTag("youxi");
				break;
			default:
				break;
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.index, menu);
		return true;
	}

}
