/*
 * Splash screen that fades an image from half to full opacity over five seconds, then opens
 * IndexActivity and finishes itself. Meanwhile onCreate starts JPush and logs its device id, the
 * app key and the app version. When the launching intent carries extras, it reads the push extras
 * JSON and opens its "gameurl" in a browser.
 */
package com.example.duanzifenxiangpingtai;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.example.helper.UtilHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏

		setContentView(R.layout.load_index);
		ImageView iv = (ImageView) findViewById(R.id.imageView1);

		//创建渐变动画对象
		AlphaAnimation anim = new AlphaAnimation(0.5f,1.0f);
		// The move to the tabs screen is driven by onAnimationEnd, not by a timer, so it waits for
		// these 5000 ms.
		anim.setDuration(5000);//控制动画执行时间
		iv.setAnimation(anim);

		super.onCreate(savedInstanceState);
			anim.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				Intent intent = new Intent(MainActivity.this, IndexActivity.class);
				startActivity(intent);
				// Finishing removes the splash from the back stack, so pressing back from the tabs
				// does not return here.
				finish();
			}
		});

			//获取我们生成的jpush的UDID
			String IMEI = JPushInterface.getUdid(getApplicationContext());

			if (IMEI != null) {
				System.out.println("IMEI: " + IMEI);
			}

			// A null key is replaced by a placeholder string that only feeds the log line below.
			String AppKey = UtilHelper.getAppKey(getApplicationContext());
			if (null == AppKey) {
				AppKey = "AppKey异常";
			}
			System.out.println("AppKey: " + AppKey);

		//获取包名
		System.out.println(getPackageName());
			//获取版本号
			String version = UtilHelper.GetVersion(getApplicationContext());
			System.out.println("版本号:" + version);


		//会开启一个jpush 服务
			init();

		Intent intent = getIntent();
		System.out.println(intent.getExtras() == null);
		// When launched from a push notification, the "gameurl" field of the extras JSON is opened
		// in a browser. Missing or invalid JSON leaves uri null, and nothing opens.
		if(intent.getExtras() != null){
			Bundle b = intent.getExtras();
			//得到bundle中附加内容
			String key = b.getString(JPushInterface.EXTRA_EXTRA, "");
			// 取附加内容中的游戏地址
			Uri uri = null;
			// When the extra is absent, getString returns the default "", and new JSONObject("")
			// throws JSONException.
			try {
				uri = Uri.parse(new JSONObject(key).getString("gameurl"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (uri != null) {
				Intent it  = new Intent(Intent.ACTION_VIEW, uri);
				it.addCategory(Intent.CATEGORY_BROWSABLE);
				// With component and selector cleared, the intent is resolved by action, category
				// and URI alone.
				it.setComponent(null);
				it.setSelector(null);
				startActivity(it);
			}
		}
	}
	private void init() {
		// Starts JPush with the application context; onCreate calls this before reading the launch
		// extras.
		JPushInterface.init(getApplicationContext());
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
