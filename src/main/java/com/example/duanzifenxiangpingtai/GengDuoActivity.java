package com.example.duanzifenxiangpingtai;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Content of the "gengduo" tab. It only inflates its layout and menu.
 */
public class GengDuoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geng_duo);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.geng_duo, menu);
		return true;
	}

}
