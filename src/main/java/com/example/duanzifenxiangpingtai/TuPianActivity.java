/*
 * Shows a pull-down list of picture posts, reading the local 'tupian' table first and going to the
 * network only when that cache is empty. Fetches run on background threads built from TupianCtrl
 * runnables, and their replies return through handler. The handler parses each reply, shows it
 * with ShowTextList or the adapter, and writes it to SQLite: a first load or refresh replaces the
 * table, while a load-more appends to it. The title button opens a popup that switches between the
 * newest list, a random cached day and the day two days before the newest cached item, all taken
 * from the cached time stamps. Vote replies bump the on-screen counts, and onActivityResult writes
 * back a comment count.
 */
package com.example.duanzifenxiangpingtai;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ctrl.SystemVariable;
import com.example.ctrl.TupianCtrl;
import com.example.helper.SQLiteHelper;
import com.example.myViews.PullDownView;
import com.example.myViews.TupianSimpleAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * PullDownView calls onRefresh and onMore through this listener, which onCreate registers.
 */
public class TuPianActivity extends Activity implements PullDownView.OnPullDownListener ,AdapterView.OnItemClickListener{

	private Context mContext;
	private PullDownView mPullDownView;
	private ListView mListView; 
	private PopupWindow pop;
	private Button bt;

	private SQLiteHelper sqlhelper=new SQLiteHelper(this,"duanzi2.0",1);
	private TupianSimpleAdapter tupianAdapterText;
	/**
	 * True for two seconds after a first back press; a second back press while it is set closes
	 * the activity.
	 */
	private boolean finished = false;
	private String commId;
	private int comCount;
	
	/**
	 * Network callbacks arrive here by their SystemVariable code: the first load, pull-down
	 * refresh, load-more, up/down votes, and GET_TU_PIAN_COMMENT, which opens comments.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// First load: an empty parse leaves both the screen and the cache untouched; otherwise
			// the rows are shown and the table is replaced with them.
			if (msg.what == SystemVariable.ALL_DUAN_ZI_PIC) {
				List<Map<String, Object>> list = TupianCtrl
						.GetTupianImg((String) msg.obj);
				if (list.size() != 0) {
					ShowTextList(list);
					// The eight placeholders are filled, in this order, from the keys id, info,
					// top, down, title, time, url and CommentCount; type is fixed to 'tupian',
					// which is what onCreate's query filters on.
					String sql = "insert into tupian(id , info ,top ,down , title , time , type ,imgURL,commCount) "
							+ "values(? , ? , ? , ? ,? , ? , 'tupian' ,?,?)";
					replaceTupian(sql, list);
				}
			} else if (msg.what == SystemVariable.DUAN_ZI_PIC_REFRESH) {
				super.handleMessage(msg);
				List<Map<String, Object>> list = TupianCtrl
						.GetTupianImg((String) msg.obj);
				int listsize = list.size();

				if (listsize > 0) {
					String sql = "insert into tupian(id , info ,top ,down , title , time , type ,imgURL,commCount) "
							+ "values(? , ? , ? , ? ,? , ? , 'tupian' ,?,?)";
					replaceTupian(sql, list);
					ShowTextList(list);
					Toast.makeText(TuPianActivity.this.mContext, "数据刷新完毕",
							Toast.LENGTH_SHORT).show();
				}
				// Runs whether or not rows came back, so the pull-down header is reset even on an
				// empty reply.
				mPullDownView.RefreshComplete();
			} else if (msg.what == SystemVariable.WHAT_DID_MORE) {
				super.handleMessage(msg);
				List<Map<String, Object>> list = TupianCtrl
						.GetTupianImg((String) msg.obj);
				int listsize = list.size();
				if (listsize > 0) {
					String sql = "insert into tupian(id , info ,top ,down , title , time , type ,imgURL,commCount) "
							+ "values(? , ? , ? , ? ,? , ? , 'tupian' ,?,?)";
					// Load-more appends to the cache rather than clearing it, and adds each row to
					// the existing adapter instead of building a new one.
					insertIntoTupian(sql, list);
					for (int i = 0; i < listsize; i++) {
						tupianAdapterText.addMap(list.get(i));
					}
					Toast.makeText(TuPianActivity.this.mContext, "获得了更多的数据",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(TuPianActivity.this.mContext, "这已经是极限了~~~~",
							Toast.LENGTH_SHORT).show();
				}
				// Like RefreshComplete above, this runs on every reply, including an empty one.
				mPullDownView.notifyDidMore();
			}else if(msg.what==SystemVariable.TOP_TU_PIAN){//ding

				// msg.obj is a Map holding value, the tapped row's view and its position under the
				// key postion; value "1" means the vote was accepted.
				if(((String)((Map)msg.obj).get("value")).equals("1")){
					TextView top=(TextView) ((View)((Map)msg.obj).get("view")).findViewById(R.id.buttom_left_num_pic);
					String topText=(String) top.getText();
					// Parses the shown count and adds one, so "12" becomes "13"; text that is not
					// a number throws NumberFormatException.
					top.setText(Integer.valueOf(Integer.valueOf(topText)+1).toString());
					int postion=(Integer) ((Map)msg.obj).get("postion");
					// Keeps the adapter's data in step with the label just changed.
					tupianAdapterText.updateListTop(postion);
				}else{
					Toast.makeText(TuPianActivity.this.mContext, "网络不给力啊！", Toast.LENGTH_SHORT).show();
				}

			}else if(msg.what==SystemVariable.DOWN_TU_PIAN){//cai

				if(((String)((Map)msg.obj).get("value")).equals("1")){
					TextView top=(TextView) ((View)((Map)msg.obj).get("view")).findViewById(R.id.buttom_center_num_pic);
					String topText=(String) top.getText();
					top.setText(Integer.valueOf(Integer.valueOf(topText)+1).toString());
					int postion=(Integer) ((Map)msg.obj).get("postion");
					// Same steps as the up vote, but for the down-count label and updateListDown.
					tupianAdapterText.updateListDown(postion);
				}else{
					Toast.makeText(TuPianActivity.this.mContext, "网络不给力啊！", Toast.LENGTH_SHORT).show();
				}

			}else if(msg.what==SystemVariable.GET_TU_PIAN_COMMENT){//ping
				Intent it=new Intent(TuPianActivity.this,CommentToTextActivity.class);
				startActivity(it);
			}else if(msg.what==SystemVariable.LOAD_PIC){//handle comment num
				int postion=(Integer) msg.obj;
				}
		}

	};
	/**
	 * Field initializers run in textual order, so handler already exists here; declaring this
	 * field above handler would pass null to TupianCtrl.
	 */
	TupianCtrl tupianCtrl = new TupianCtrl(this, handler);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tu_pian);
		bt=(Button) super.findViewById(R.id.pic_title);
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop=makePopupWindow(TuPianActivity.this);
				// The x offset is minus 7% of the button width, e.g. a 200 px button gives -(228 -
				// 200) / 2 = -14 px.
				pop.showAsDropDown(bt, (int)-((bt.getWidth() * 1.14 - bt.getWidth()) / 2), 10);//这里是位置显示方式,在下方显示,偏移量x,y

			}
		});
		mContext = this;
        // Init View
        mPullDownView = (PullDownView) findViewById(R.id.pic_pull_down_view);
        System.out.println(mPullDownView);
        mPullDownView.setOnPullDownListener(this);
        
        mListView = mPullDownView.getListView();
        mListView.setOnItemClickListener(this);

		// Any cached row of type 'tupian' is shown without a network call.
		SQLiteDatabase db= sqlhelper.getReadableDatabase();

		
		String sql="select d.id , d.info , d.top , d.down ,d.title, d.time , d.imgURL,d.commCount from tupian as d  where type = 'tupian';";
		
		// Column aliases become map keys: imgURL is read back as url and commCount as
		// CommentCount, the same keys the insert methods use.
		String[] nameParams={"id","info","top","down","title","time","url","CommentCount"};
		List<Map<String, Object>> textList=SQLiteHelper.executeQuery(db, "tupian", sql, nameParams);
		if(textList!=null&&textList.size()>0){
			System.out.println("来本地哦");
			ShowTextList(textList);
		}else{
			System.out.println("跑出去了");
			// A null or empty cache starts a fetch of mode 1, the newest list; the reply returns
			// through handler.
			new Thread(tupianCtrl.getTupian(1)).start();
		}
	}


	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tu_pian_random, menu);
		return true;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 点击退出键
			// The first press only warns and arms the flag, and a helper thread clears it after
			// 2000 ms.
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
		// The menu key is consumed, so it does nothing on this screen.
		case KeyEvent.KEYCODE_MENU:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	public void onAttachedToWindow() {
	        // Since Android 4.0 the type of a window that is already added cannot change; setType throws.
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        	this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
	        }
	        super.onAttachedToWindow();

	}
	

	/**
	 * 创建popupWindow
	 * 
	 * @param context
	 * @return
	 */
	private PopupWindow makePopupWindow(Context context) {
		PopupWindow window = new PopupWindow(context);
		// 设置按钮
		Button b1 = new Button(this);
		Button b2 = new Button(this);

		// The popup offers the two modes other than the current title; if the title matches none
		// of the three literals, both buttons stay without text.
		if (bt.getText().toString().equals("新段_running")) {
			b1.setText(R.string.title_activity_duan_zi_hot);
			b2.setText(R.string.title_activity_duan_zi_random);
		} else if (bt.getText().toString().equals("围观_goYou")) {
			b1.setText(R.string.title_activity_duan_zi_new);
			b2.setText(R.string.title_activity_duan_zi_random);
		} else if (bt.getText().toString().equals("穿越now_ing")) {
			b1.setText(R.string.title_activity_duan_zi_new);
			b2.setText(R.string.title_activity_duan_zi_hot);
		}
		ViewGroup.LayoutParams lae1= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		b1.setLayoutParams(lae1);
		b1.setTextColor(0xff9C9C9C);
		b1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		b1.setTextSize(20);
		b1.setBackgroundResource(R.color.selector);
		
		ViewGroup.LayoutParams lae2= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		b2.setLayoutParams(lae2);
		b2.setTextColor(0xff9C9C9C);
		b2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		b2.setTextSize(20);
		b2.setBackgroundResource(R.color.selector);
		
		// 设置LinearLayout
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.addView(b1);
		linearLayout.addView(b2);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// 设置popupWindow
		window.setContentView(linearLayout);
		window.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT); 			
		// Focusable and outside-touchable let the popup take key and touch input.
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		// 为按钮绑定事件
		b1.setOnClickListener(new MyClickListener());
		b2.setOnClickListener(new MyClickListener());
		return window;
	}
	private class MyClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			bt.setText(((Button) v).getText());
			pop.dismiss();
			// Each choice sets the title, closes the popup and starts a fetch: mode 1 is newest,
			// mode 2 a random cached day, mode 3 a date before the newest cached day.
			if (((Button) v).getText().equals("新段_running")) {
				new Thread(tupianCtrl.getTupian(1)).start();//内涵最新数据获取
			} else if (((Button) v).getText().equals("穿越now_ing")) {

				// Both bounds come from the cache, the newest and the last-item stamp, and
				// randomDate accepts them in either order.
				String time1 = getUpToDate();
				String time2 = getLastDate();
				Date date = randomDate(time2, time1);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				System.out.println(date);
				// No date when nothing is cached: nothing is asked for.
				if (date != null) {
					new Thread(tupianCtrl.getTupian(2, sdf.format(date))).start();
				}
			} else if (((Button) v).getText().equals("围观_goYou")) {
				String time = getUpToDate();
				// Nothing cached, no day to start from: nothing is asked for.
				if (time.length() < 8) {
					return;
				}
				time = time.substring(0,8);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				try {
					Date date = sdf.parse(time);
					System.out.println(sdf.format(date));
					// Steps back two days in seconds, e.g. a newest stamp starting 20130715 gives
					// 20130713.
					long mytime = date.getTime() / 1000 - 2 * 24 * 3600;
					date.setTime(mytime * 1000);
					time = sdf.format(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// If parsing fails, time is still the 8-digit prefix and is sent unchanged.
				new Thread(tupianCtrl.getTupian(3, time)).start();
			}
		}
	}
	private void ShowTextList(List<Map<String, Object>> list) {
		// A new adapter is built on every call, so the shown list is replaced, not extended.
		tupianAdapterText = new TupianSimpleAdapter(this, this, handler, list,
				mListView); //this关联上一下文中的
        ViewGroup.LayoutParams listparams=mListView.getLayoutParams();
		DisplayMetrics metric= new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		tupianAdapterText.setDisplayMetrics(metric);
		int densityDpi = metric.densityDpi;
		mListView.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		mListView.setDivider(getResources().getDrawable(android.R.color.transparent));
		mListView.setDividerHeight(15);
		mListView.setScrollingCacheEnabled(false);
		mListView.setVerticalScrollBarEnabled(false);
		// Integer division sets the side margin, e.g. densityDpi 240 on a 480 px screen falls in
		// the 210-259 band: 240 / 25 = 9, so the width is 471.
		if(densityDpi>=110&&densityDpi<=140){
			listparams.width=metric.widthPixels-densityDpi/14;
		}else if(densityDpi>=150&&densityDpi<=200){
			listparams.width=metric.widthPixels-densityDpi/19;
		}else if(densityDpi>=210&&densityDpi<=259){
			listparams.width=metric.widthPixels-densityDpi/25;
		}else if(densityDpi>=260&&densityDpi<=360){
			listparams.width=metric.widthPixels-densityDpi/35;
		}else{
			// Densities in the gaps or outside 110-360 take the last band's margin.
			listparams.width=metric.widthPixels-densityDpi/35;
		}
		// Centers the narrowed list, e.g. (480 - 471) / 2 + 3 = 7 px of left padding.
		mListView.setPadding((metric.widthPixels-listparams.width)/2+3, 0, 0, 0);
		mListView.setScrollingCacheEnabled(false);
		mListView.setLayoutParams(listparams);
		mListView.setAdapter(tupianAdapterText);
		mPullDownView.enableAutoFetchMore(true, 1);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/*
	 * 刷新时获取最新内容
	 */

	@Override
	public void onRefresh() { // DownRefresh
		// Pull-down runs the refresh runnable off the UI thread; its reply arrives as
		// DUAN_ZI_PIC_REFRESH.
		new Thread(tupianCtrl.getGetTupianFlush()).start();
	}

	/*
	 * 拉动时获取历史数据
	 */
	@Override
	public void onMore() { // UpRefresh
		String time = getLastDate();
		// The stamp is "" when the cache is empty, and it is still passed on.
		new Thread(tupianCtrl.getGetTupianUpper(time)).start();
	}

	/**
	 * 
	 * 
	 * 回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 判断返回结果
		if (resultCode == RESULT_OK) {
			if (null != data) {
				//获取额外信息：commID , commCount
				Bundle bundle = data.getExtras();
				commId=(String) bundle.getSerializable("base_id");
				comCount=(Integer) bundle.getSerializable("commCount");
				System.out.println(commId+" 传回来的评论数："+comCount);
				// commId must parse as an int, and the adapter must already exist, i.e.
				// ShowTextList has run.
				tupianAdapterText.updateCommCount(Integer.parseInt(commId), comCount);
			} else {
				Toast.makeText(this, "结果********$$$", Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	public void replaceTupian(String sql, List<Map<String, Object>> list) {
		SQLiteDatabase db = sqlhelper.getReadableDatabase();
			
			// Rows are written only when clearTableData returns 0; any other result leaves the
			// cleared or uncleared table as is.
			if(SQLiteHelper.clearTableData(db, "tupian")==0)
			{
				db.beginTransaction();
				try {
					for (Map<String, Object> map : list) {
						db.execSQL(sql, new Object[] {
								map.get("id"),map.get("info"), 
								map.get("top"), map.get("down"), map.get("title"),
								map.get("time"), map.get("url"),
								map.get("CommentCount") });
					}
					// Marking success before endTransaction commits all rows together; an
					// exception from execSQL skips it, so nothing is kept.
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				db.close();
			}
		
	}
	private void insertIntoTupian(String sql, List<Map<String, Object>> list) {
		SQLiteDatabase db = sqlhelper.getReadableDatabase();
		// Appends within one transaction, without clearing the table first.
		db.beginTransaction();
		try {
			for (Map<String, Object> map : list) {
				db.execSQL(sql, new Object[] {map.get("id"),
						map.get("info"), map.get("top"), map.get("down"),
						map.get("title"), map.get("time"),
						map.get("url"), map.get("CommentCount") });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
	}
	private String getUpToDate() {
		String time="";
		// 先去数据库中查询是否有符合时间的数据项
		SQLiteDatabase db = sqlhelper.getReadableDatabase();

		Cursor cs = SQLiteHelper.getFirstItem(db, "tupian");
		
		// The time has "-", ":", "/", "\" and spaces removed, giving a digits-only stamp. When
		// nothing is cached or the column is null the result is "".
		if (cs != null && !cs.isNull(cs.getColumnIndex("time"))) {
			time = cs.getString(cs.getColumnIndex("time"));
			time = time.replace("-", "").replace(":", "").replace("/", "")
					.replace("\\", "").replace(" ", "");
			System.out.println(time);
		} else {
			System.out.println("数据库不存在相关数据");
		}
		if (cs != null) {
			cs.close();
		}
		db.close();
		return time;
	}
	private String getLastDate() {
		String time="";
		// 先去数据库中查询是否有符合时间的数据项
		SQLiteDatabase db = sqlhelper.getReadableDatabase();

		Cursor cs = SQLiteHelper.getLastItem(db, "tupian");
		// Same digit-only normalisation as getUpToDate, applied to the row getLastItem returns.
		if (cs != null && !cs.isNull(cs.getColumnIndex("time"))) {
			time = cs.getString(cs.getColumnIndex("time"));
			time = time.replace("-", "").replace(":", "").replace("/", "")
					.replace("\\", "").replace(" ", "");

			System.out.println(time);
		} else {
			System.out.println("数据库中尚无数据");
		}
		if (cs != null) {
			cs.close();
		}
		db.close();
		return time;
	}
	/**
	 * Argument order does not matter. Only the day, the first 8 digits of each stamp, is read.
	 * Times are scaled to 100-second units, and the pick lies strictly between the two days, or
	 * is that day when both are the same. Returns null if either stamp is shorter or fails to
	 * parse as yyyyMMdd.
	 */
	private static Date randomDate(String stime1, String stime2) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			Date date1 = format.parse(stime1.substring(0, 8));
			Date date2 = format.parse(stime2.substring(0, 8));
			long date;
			long date_time1 = date1.getTime();
			long date_time2 = date2.getTime();
			System.out.println(stime1 + "|" + stime2);
			if (date_time1 > date_time2) {
				System.out.println(date1.getTime() / 100000 + "|"
						+ date2.getTime() / 100000);
				// Different days differ by whole days of 864 units each (86,400,000 ms / 100,000),
				// e.g. two days apart gives 1728 units to pick from.
				date = random(date_time2 / 100000, date_time1 / 100000);
			} else if (date_time1 < date_time2) {
				date = random(date_time1 / 100000, date_time2 / 100000);
			}else{
				date = date_time1 / 100000;
			}
			System.out.println(date);
			return new Date(date * 100000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The product of Math.random() and the gap is below the gap, so rtnn lies in [begin, end).
	 */
	private static long random(long begin, long end) {
		long rtnn = begin + (long) (Math.random() * (end - begin));
		// Redraws until the value is strictly inside; callers pass gaps of at least 864, so a
		// redraw is rare.
		if (rtnn == begin || rtnn == end) {
			return random(begin, end);
		}
		return rtnn;
	}




}
