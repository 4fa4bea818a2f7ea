/*
 * Shows a pull-down list of text jokes, backed by a local SQLite table "duanzi" that caches the
 * last fetched page. On create it reads the cached rows of type 'text' and shows them. If the
 * cache is empty it starts a background fetch instead. Fetches run on plain threads through
 * DuanZiCtrl, which posts results to the handler; the handler parses them, rebuilds or extends the
 * adapter, and writes the cache. Refresh and load-more take the time of a cached row as the
 * request key, so both need a populated cache before they fetch. The title button's text is shared
 * state: it names the current category and is read by the popup, the category listener and the
 * refresh.
 */
package com.example.duanzifenxiangpingtai;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.example.ctrl.DuanZiCtrl;
import com.example.ctrl.SystemVariable;
import com.example.helper.NetworkHelper;
import com.example.helper.SQLiteHelper;
import com.example.myViews.MySimpleAdapter;
import com.example.myViews.PullDownView;
import com.example.myViews.PullDownView.OnPullDownListener;

import java.util.List;
import java.util.Map;

public class DuanZiActivity extends Activity implements OnPullDownListener, OnItemClickListener {

	private Button bt;
	private PopupWindow pop;
	private Context mContext;
	private PullDownView mPullDownView;
	private ListView mListView;//普通的listView

	private String commId ;
	private int comCount ;
	private MySimpleAdapter myAdapterText;
	/**
	 * Created with this as context during field initialisation; every cache read and write in the
	 * activity goes through this helper.
	 */
	private SQLiteHelper sqlhelper  = new SQLiteHelper(this, "duanzi2.0", 1);//数据库帮助者
	/**
	 * Back-press latch: true for about two seconds after the first back press, during which a
	 * second press finishes the activity.
	 */
	private boolean finished = false;//发送返回信号

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread. Codes are the
	 * SystemVariable ones: the first load, a pull-down refresh, load-more, the two vote results,
	 * and GET_TEXT_COMMENT, which opens the comment screen.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// First load: a non-empty parsed result replaces the adapter and then the cache
			// through insertIntoDuanzi; an empty result leaves both untouched.
			if(msg.what == SystemVariable.ALL_DUAN_ZI){
				String data = (String) msg.obj;
				List<Map<String, Object>> textList = DuanZiCtrl.getHandImg(data);
				if(textList.size() != 0){
					showTextList(textList);
					// The type column is fixed to 'text', and the seven placeholders take id,
					// info, top, down, title, time and commentCount in the order insertIntoDuanzi
					// binds them.
					String sql = "insert into duanzi(id , info ,top ,down , title , time , type ,commCount) values(? , ? , ? , ? ,? , ? , 'text' ,?)";
					insertIntoDuanzi(sql,textList);
				}
			}
			if(msg.what == SystemVariable.WHAT_DID_REFRESH){//下拉刷新
				super.handleMessage(msg);
				Toast.makeText(mContext, "刷新请求完毕", Toast.LENGTH_SHORT).show();
				System.out.println("请求的数据是：" + (String)msg.obj);
				// "".equals(null) is false, so a null payload passes the first test and is stopped
				// by the second; RefreshComplete is still called below whatever the payload.
				if(!"".equals(msg.obj) && msg.obj != null){
					// The database returned here is not used; insertIntoDuanzi opens its own.
					sqlhelper.getReadableDatabase();
					
					List<Map<String, Object>> textList = DuanZiCtrl.getHandImg((String)msg.obj);
					System.out.println("请求回来的数据：长度" + textList.size());
					if(textList.size() != 0){
						// A refresh replaces the list with only the newly fetched rows, and
						// insertIntoDuanzi writes them only after clearing the table, so the cache
						// then holds what is shown.
						showTextList(textList);
						String sql = "insert into duanzi(id , info ,top ,down , title , time , type ,commCount) values(? , ? , ? , ? ,? , ? , 'text' ,?)";
						insertIntoDuanzi(sql,textList);
					}
				}
				mPullDownView.RefreshComplete();
			}
			
			if(msg.what == SystemVariable.WHAT_DID_MORE){//上拉加载
				super.handleMessage(msg);
				Toast.makeText(mContext, "上拉刷新", Toast.LENGTH_SHORT).show();
				System.out.println("请求的数据是：" + (String)msg.obj);
				if(!"".equals(msg.obj) && msg.obj != null){
					sqlhelper.getReadableDatabase();
					List<Map<String, Object>> textList = DuanZiCtrl.getHandImg((String)msg.obj);
					System.out.println("请求回来的数据：长度" + textList.size());
					if(textList.size() != 0){
						// Load-more appends to the existing adapter instead of rebuilding it, and
						// to the cache, whose last row keys the next load-more.
						SQLiteDatabase db = sqlhelper.getWritableDatabase();
						for(Map<String , Object> map : textList){
							myAdapterText.appenMap(map);
							db.execSQL("insert into duanzi(id , info ,top ,down , title , time , type ,commCount) values(? , ? , ? , ? ,? , ? , 'text' ,?)",
									new Object[]{map.get("id") , map.get("info") , map.get("top") , map.get("down") , map.get("title") , map.get("time") , map.get("commentCount")});
						}
						db.close();
					}
				}
				// Called for every load-more message, including empty or failed ones, so the
				// pull-down view is told the fetch has ended.
				mPullDownView.notifyDidMore();
			}
			// msg.obj is a Map holding "value" ("1" on success), the row "view" and its "postion".
			// On success the shown count is raised by one in the view, e.g. "12" becomes "13", and
			// the adapter's data for that position is updated too; the text must parse as an
			// integer.
			if(msg.what == SystemVariable.TOP_TEXT){
				if(((String)(((Map)msg.obj).get("value"))).equals("1")){
					TextView top = (TextView) ((View)((Map)msg.obj).get("view")).findViewById(R.id.buttom_left_num);
					String topText = (String) top.getText();
					top.setText(Integer.valueOf(Integer.valueOf(topText) + 1).toString());
					int postion = (Integer)((Map)msg.obj).get("postion");
					myAdapterText.updateListTop(postion);
				}else{
					Toast.makeText(mContext, "网络不给力啊！", Toast.LENGTH_SHORT).show();
				}
			}
			// Same steps as the top vote, but on buttom_center_num and updateListDown; the local
			// name top is reused for the down counter.
			if(msg.what == SystemVariable.DOWN_TEXT){
				if(((String)(((Map)msg.obj).get("value"))).equals("1")){
					TextView top = (TextView) ((View)((Map)msg.obj).get("view")).findViewById(R.id.buttom_center_num);
					String topText = (String) top.getText();
					top.setText(Integer.valueOf(Integer.valueOf(topText) + 1).toString());
					int postion = (Integer)((Map)msg.obj).get("postion");
					myAdapterText.updateListDown(postion);
				}else{
					Toast.makeText(mContext, "网络不给力啊！", Toast.LENGTH_SHORT).show();
				}
			}
			if(msg.what == SystemVariable.GET_TEXT_COMMENT){
				 Intent it = new Intent(DuanZiActivity.this, CommentToTextActivity.class);
				 startActivity(it);
			}
		};
	};
	/**
	 * Field initialisers run in textual order, so handler already exists when it is passed here;
	 * every fetch thread posts its result back through it.
	 */
	DuanZiCtrl duanZiCtrl = new DuanZiCtrl(this, handler);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duan_zi);
		//判断是否有网
		NetworkHelper.isNetworking();
		// The button's text doubles as the current category and is compared with literal labels in
		// onRefresh, makePopupWindow and MyClickListener.
		bt = (Button) super.findViewById(R.id.title);//默认在新
		bt.setOnClickListener(new OnClickListener() {
			
			// A new popup is built on each click because its two choices depend on the current
			// title. The x offset shifts it left by half the extra width of a window 1.14 times
			// the button's width: a 200 px button gives -(228 - 200) / 2 = -14 px, and it drops 10
			// px below.
			public void onClick(View v){
				// 创建PopupWindow实例，大小可以根据需要进行设置
				pop = makePopupWindow(DuanZiActivity.this);
		         // 依据按钮的显示位置，来设定窗口弹出position
		        //根据bt的宽度设置 位置
				pop.showAsDropDown(
						bt,
						(int)-((bt.getWidth() * 1.14 - bt.getWidth()) / 2), 10);
			}
		});
		
		// Set before any fetch is started, because the handler's toasts use it.
		mContext = this;
		mPullDownView = (PullDownView) super.findViewById(R.id.pull_down_view);
		mPullDownView.setOnPullDownListener(this);
		//得到listView
		mListView = mPullDownView.getListView();
		
		//先查询数据库，取出数据，显示
		SQLiteDatabase db = sqlhelper.getReadableDatabase();
		// Reads every cached text row; the commCount column is mapped to the key commentCount, the
		// same key the parsed rows and the inserts use.
		String sql = "select d.id , d.info , d.top , d.down ,d.title, d.time , d.commCount from duanzi as d " +
				" where type = 'text';";
		String [] nameParams = {"id" , "info" , "top" , "down" , "title" , "time" , "commentCount"};
		
		List<Map<String,Object>> textList = SQLiteHelper.executeQuery(db, "duanzi", sql, nameParams);
		System.out.println(textList.size());
		// An empty cache starts a network fetch whose result comes back through the handler;
		// otherwise the cached rows are shown and no request is made.
		if(textList == null || textList.size() == 0){
			System.out.println("去那边获取最新的");
			new Thread(duanZiCtrl.getGetDuanZiToFlush("2" , "1")).start();
		}else{
			System.out.println("来这么？" + textList);
			showTextList(textList);
		}
		//改变通知栏风格
		changeNotificationStyle();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.duan_zi, menu);
		return true;
	}
	//文本库
	private void showTextList(List<Map<String , Object>> list){
		// Each call replaces the adapter with a new one over the given list, dropping earlier
		// rows, then applies the list styling and width again.
		myAdapterText = new MySimpleAdapter(DuanZiActivity.this, this, handler, list);
		ViewGroup.LayoutParams list_Params = mListView.getLayoutParams();
		//查看设备密度  设置相应宽度
		DisplayMetrics metric = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metric); 
		int densityDpi = metric.densityDpi;
		//背景色更换
		mListView.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		//隐藏默认的分割线
		 mListView.setDivider(getResources().getDrawable(android.R.color.transparent));
		//设置item之间间隔
	    mListView.setDividerHeight(15);
	    mListView.setScrollingCacheEnabled(false);
		mListView.setVerticalScrollBarEnabled(false);
	    // Width by density band. For example, 240 dpi on a 480 px screen gives 480 - 240/25 = 471.
	    // Densities in the gaps (141–149, 201–209) or outside 110–360 take the last band's margin.
	    if(densityDpi >= 110 && densityDpi <= 140){
			//低清屏
			list_Params.width = metric.widthPixels - (densityDpi / 14);
		}else if(densityDpi >= 150 && densityDpi <= 200){
			//普清屏
			list_Params.width = metric.widthPixels - (densityDpi / 19);
		}else if(densityDpi >= 210 && densityDpi <= 259){
			//高清屏
			list_Params.width = metric.widthPixels - (densityDpi / 25);
		}else if(densityDpi >= 260 && densityDpi <= 360){
			//高清屏
			list_Params.width = metric.widthPixels - (densityDpi / 35);
		}else{
			list_Params.width = metric.widthPixels - (densityDpi / 35);
		}
	    //设置左右间隙
		mListView.setPadding((metric.widthPixels - list_Params.width) / 2 + 3 , 0, 0 , 0);
		// The left padding set just above is half the removed width plus 3 px; with the 471 px
		// example, (480 - 471) / 2 + 3 = 7 px under integer division.
		mListView.setLayoutParams(list_Params);
		// 设置适配器
		mListView.setAdapter(myAdapterText);
		// 设置可以自动获取更多
		mPullDownView.enableAutoFetchMore(true, 1);
		
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {//下来
		System.out.println("下拉了哦");
		// The refresh key is the time of the row that getFirstItem returns with '-', ' ' and ':'
		// stripped, so "yyyy-MM-dd HH:mm:ss" becomes "yyyyMMddHHmmss".
		SQLiteDatabase sdb = sqlhelper.getReadableDatabase();
		Cursor cs = SQLiteHelper.getFirstItem(sdb, "duanzi");
		String time = null;
		if(cs != null){
			System.out.println(cs.isClosed() + "  "+ cs.isNull(cs.getColumnIndex("time")) + "  "+ cs.getString(cs.getColumnIndex("time")));
			time = cs.getString(cs.getColumnIndex("time"));
			cs.close();
		}
		sdb.close();
		// Only the "新段_running" category passes the extra "1" argument; the other categories call
		// the one-argument variant. With no cached row no request is made, and RefreshComplete is
		// called at once so the gesture ends.
		if(cs != null && cs.getCount() != 0){
			if(bt.getText().toString().equals("新段_running")){
				System.out.println("请求最新的");
				new Thread(duanZiCtrl.getGetDuanZiToFlush(time.replace("-", "").replace(" ", "").replace(":", "") , "1")).start();
			}else{
				System.out.println(time.replace("-", "").replace(" ", "").replace(":", ""));
				new Thread(duanZiCtrl.getGetDuanZiToFlush(time.replace("-", "").replace(" ", "").replace(":", ""))).start();
			}
		}else{
			System.out.println("请保证您数据库有数据！");
			mPullDownView.RefreshComplete();
		}
		
	}
	
	/**
	 * 上拉加载更多
	 */
	@Override
	public void onMore() {//上拉
		System.out.println("上拉了哦！");
		SQLiteDatabase sdb = sqlhelper.getReadableDatabase();
		// Load-more is keyed on the time of the row that getLastItem returns, stripped the same
		// way as in onRefresh; its results come back through the handler.
		Cursor cs = SQLiteHelper.getLastItem(sdb, "duanzi");
		String time = null;
		if(cs != null){
			System.out.println(cs.isClosed() + "  "+ cs.isNull(cs.getColumnIndex("time")) + "  "+ cs.getString(cs.getColumnIndex("time")));
			time = cs.getString(cs.getColumnIndex("time"));
			cs.close();
		}
		sdb.close();
		if(cs != null && cs.getCount() != 0){
			new Thread(duanZiCtrl.getGetDuanZiToUpper(time.replace("-", "").replace(" ", "").replace(":", ""))).start();
		}else{
			System.out.println("请保证您数据库有数据！");
			// With no cached row, notifyDidMore ends the gesture without a request.
			mPullDownView.notifyDidMore();
		}
	}
	
	//创建切换类型的弹出菜单
	private PopupWindow makePopupWindow(Context context) {
		// Builds a vertical two-button popup offering the two categories other than the current
		// title. If the title matches none of the three labels, both buttons stay blank.
		PopupWindow window = new PopupWindow(context); 

        Button b1 = new Button(this); 
        Button b2 = new Button(this); 

        if(bt.getText().toString().equals("新段_running")){
        	b1.setText(R.string.title_activity_duan_zi_hot); 
            b2.setText(R.string.title_activity_duan_zi_random); 
        }else if(bt.getText().toString().equals("围观_goYou")){
        	b1.setText(R.string.title_activity_duan_zi_new); 
            b2.setText(R.string.title_activity_duan_zi_random); 
        }else if(bt.getText().toString().equals("穿越now_ing")){
        	b1.setText(R.string.title_activity_duan_zi_new); 
            b2.setText(R.string.title_activity_duan_zi_hot); 
        }

        b1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT ,ViewGroup.LayoutParams.WRAP_CONTENT));
        b1.setTextColor(0xff9c9c9c);
        b1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        b1.setTextSize(20);
        b1.setBackgroundResource(R.color.selector);
        b2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT ,ViewGroup.LayoutParams.WRAP_CONTENT));
        b2.setTextColor(0xff9c9c9c);
        b2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        b2.setTextSize(20);
        b2.setBackgroundResource(R.color.selector);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.addView(b1);
        linearLayout.addView(b2);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setContentView(linearLayout); 

        // 设置宽度
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置高度
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置焦点
        window.setFocusable(true);
        // 设置可触摸
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        b1.setOnClickListener(new MyClickListener(b1)); 
        b2.setOnClickListener(new MyClickListener(b2)); 
       //返回  
        return window;  
    }  
	
	/**
	 * Holds the popup button it was made for; a click copies that label into the title, closes pop
	 * and starts a fetch for the chosen category.
	 */
	private class MyClickListener implements OnClickListener{
		private Button btn;
		
		public MyClickListener(Button btn){
			super();
			this.btn = btn;
		}
		/**
		 * pop is always assigned in the title click handler before the popup is shown, so it is
		 * set whenever this runs. The label is mapped to 1, 2 or 3 for getGetDuanZi, and any other
		 * text starts no fetch.
		 */
		public void onClick(View v) {
			bt.setText(btn.getText());
			pop.dismiss();
			if(((Button)v).getText().equals("新段_running")){
				new Thread(duanZiCtrl.getGetDuanZi(1)).start();
			}else if(((Button)v).getText().equals("穿越now_ing")){
				new Thread(duanZiCtrl.getGetDuanZi(2)).start();
			}
			else if(((Button)v).getText().equals("围观_goYou")){
				new Thread(duanZiCtrl.getGetDuanZi(3)).start();
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	
	/**
	 * 改变通知栏风格
	 */
	private void changeNotificationStyle(){
		// Registers a JPush notification builder under id 76; its notifications use
		// R.drawable.free as the status-bar icon, are cancelled when tapped and vibrate by
		// default.
		BasicPushNotificationBuilder b = new BasicPushNotificationBuilder(this);
		b.statusBarDrawable = R.drawable.free;
		//可清除   震动
		b.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		b.notificationDefaults = Notification.DEFAULT_VIBRATE;
		JPushInterface.setPushNotificationBuilder(76, b);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu both return true, so they are consumed here; other keys are left to super.
		boolean doSuper = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			//进行你的自定义操作
			if(!finished){
				Toast.makeText(getApplicationContext(), "亲，您真的要退出吗?QAQ", Toast.LENGTH_SHORT).show();
				finished =true;
				// Resets the latch after 2000 ms on a separate thread, so a second back press only
				// finishes the activity inside that window.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						finished = false;
					}
				}).start();
			}else{
				finish();
			}
		}else if(keyCode == KeyEvent.KEYCODE_MENU) {
			//菜单键直接消费，不交给父类处理
			doSuper = true;
		}else
			doSuper = super.onKeyDown(keyCode, event);

		return doSuper;
	}
	
	@Override
	public void onAttachedToWindow() {     

		// Since Android 4.0 the type of a window that is already added cannot change; setType throws.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD); //修改窗口类型为系统类型，这样才能获取到系统按键消息
		}
		
		super.onAttachedToWindow();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Expects extra "base_id" as a String holding an integer id and "commCount" as an Integer.
		// It needs myAdapterText to exist, which showTextList sets once any list has been shown.
		if(resultCode == RESULT_OK){
			if(data!= null) {
				//Intent  通过bundle获得 
				Bundle bundle = data.getExtras();
				commId = (String) bundle.getSerializable("base_id");
				comCount = (Integer) bundle.getSerializable("commCount");
				System.out.println(commId + " 传回来的评论数：" +comCount);
				myAdapterText.updateCommCount(Integer.parseInt(commId), comCount);
			}else{
				Toast.makeText(this, "结果********$$$", Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	/**
	 * Replaces the cached rows with list. Inserts run only when clearTableData returns 0 and share
	 * one transaction, so an insert that throws skips setTransactionSuccessful and endTransaction
	 * rolls the whole batch back.
	 */
	public void insertIntoDuanzi(String sql , List<Map<String , Object>> list ){
		SQLiteDatabase db  = sqlhelper.getReadableDatabase();
		if(SQLiteHelper.clearTableData(db, "duanzi") == 0){
			db.beginTransaction();
			 try  
	        {  
				 for(Map<String , Object> map : list){
					 db.execSQL(sql, new Object[]{map.get("id") , map.get("info") , map.get("top") , map.get("down") , map.get("title") , map.get("time") , map.get("commentCount")});
				 }
				 db.setTransactionSuccessful();  
	        }  
	        finally  
	        {  
	            /*结束事务*/  
	            db.endTransaction();  
	        }  
	        /*关闭数据库*/  
	        db.close(); 
		}
	
	}
}
