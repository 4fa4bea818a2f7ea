/*
 * Shows the comments on one text post and lets the user add a comment or go back. onCreate reads
 * the post id from the textId extra and starts a thread that loads the comments, and the handler
 * parses the reply, keeps the rows in tempList and renders them. Adding a comment posts the
 * URL-encoded text on another thread; on a reply of "1" the new row is appended to tempList
 * locally instead of reloading. The back button returns the post id and tempList's size to the
 * caller as the activity result.
 */
package com.example.duanzifenxiangpingtai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.example.ctrl.CommentToTextCtrl;
import com.example.ctrl.SystemVariable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CommentToTextActivity extends Activity {
	private String text_comment_base_id=null;//用户文本列表base_id
	private List<Map<String,String>> list = new ArrayList<Map<String,String>>();
	/**
	 * Rows currently shown; the returned commCount is its size, so every added comment must be
	 * appended here.
	 */
	private List<Map<String,Object>> tempList=new ArrayList<Map<String, Object>>();
	private ListView datalist=null;//读取数据
	private Context context;
	private CommentToTextCtrl commentToTextCtrl;
	private Button add_comment=null;//添加评论
	private SimpleAdapter simpleAdapter=null;//评论列表适配器
	private Button back_comment=null;
	private EditText textComment;//用户输入的评论
	/**
	 * Created during construction on the main thread, so handleMessage runs there and can touch
	 * views even though the messages come from worker threads.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			if (msg.what==SystemVariable.GET_TEXT_COMMENT) {//评论列表
				//评论为空的时候提示用户
				List<Map<String, Object>> list =CommentToTextCtrl.getCommentList((String)msg.obj);
				tempList=list;
				showComment(list);
			}
			if (msg.what==SystemVariable.ADD_TEXT_COMMENT) {//添加评论成功的时候
				// Only the exact reply "1" counts as success; the new row's text is read from the
				// field when the reply arrives, not the encoded text that was sent.
				if (((String)msg.obj).equals("1")) {
					Map<String,Object> map=new HashMap<String,Object>();
					map.put("info",textComment.getText().toString());
					Random random=new Random();
					// 随机选取九个连续头像资源之一
					map.put("touxiang",R.drawable.touxiang_01+random.nextInt(9));
					Toast.makeText(CommentToTextActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
					// After a first load, tempList is the same list object the current adapter was
					// built on; showComment then rebuilds the adapter over it.
					tempList.add(map);
					textComment.setText("");
					showComment(tempList);
				}
				else {
					Toast.makeText(CommentToTextActivity.this, "添加失败！", Toast.LENGTH_SHORT).show();
				}
				
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 //去掉应用程序的标题 
        super.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        super.setContentView(R.layout.activity_comment_to_text);
        context=this;
        commentToTextCtrl=new CommentToTextCtrl(context, handler);
        textComment=(EditText)findViewById(R.id.editComment);
        //获取Intent被点击的文本的USER的表id
        text_comment_base_id=(String)(this.getIntent().getSerializableExtra("textId"));
	    //线程提取轻段子评论列表
       new Thread(commentToTextCtrl.getCommentToText(text_comment_base_id)).start();
	}
	/**
	 * An empty list only shows a toast. Either way the two buttons are wired at the end.
	 */
	private void showComment(List<Map<String, Object>> list){
		if (list.size()!=0) {
			datalist = (ListView) super.findViewById(R.id.datalist);
			simpleAdapter =new SimpleAdapter(this,list,R.layout.activity_comment_to_text_list,
					new String[]{"info","touxiang"},new int[]{R.id.comm,R.id.comm_touxiang});
			ViewGroup.LayoutParams layoutParams=datalist.getLayoutParams();
			DisplayMetrics metric = new DisplayMetrics();
	      	getWindowManager().getDefaultDisplay().getMetrics(metric);
	      	int density = metric.densityDpi;
	      	datalist.setDivider(getResources().getDrawable(R.drawable.diandiandian));
	      	datalist.setScrollingCacheEnabled(false);
	      	datalist.setVerticalScrollBarEnabled(false);
	      	// Example at 160 dpi and 480 px width: 160/15 is 10 by integer division, so the width
	      	// is 470. Densities in the gaps, such as 145, 205 or above 360, take the last band's
	      	// margin.
	      	if(density>= 110 && density<=140){
	      		layoutParams.width=metric.widthPixels-density/11;
	      	}else if(density>=150 && density<=200){
	      		layoutParams.width=metric.widthPixels-density/15;
	      	}else if(density>=210 && density<=259){
	      		layoutParams.width=metric.widthPixels-density/21;
	      	}else if(density>=260 && density<=360){
	      		layoutParams.width=metric.widthPixels-density/32;
	      	}else{
	      		layoutParams.width=metric.widthPixels-density/32;
	      	}
	      	// Half of the width removed, plus 3 px, becomes left padding; in the 480 px example
	      	// that is (480 - 470) / 2 + 3 = 8 px.
	      	datalist.setPadding((metric.widthPixels-layoutParams.width)/2+3, 0, 0, 0);
	      	datalist.setAdapter(simpleAdapter);
		}
		else {
			Toast.makeText(this, "本段子无评论", Toast.LENGTH_SHORT).show();
		}
		
		LinearLayout datalist_parent = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.activity_comment_to_text, null).findViewById(R.id.datalist_parent);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT); 
		datalist_parent.setLayoutParams(params);

       // The listeners are attached only here, and showComment runs only from the handler, so both
       // buttons stay inert until the first load reply arrives.
       add_comment=(Button)findViewById(R.id.add_comment);
       add_comment.setOnClickListener(new Add_CommentOnClickListenerImpl("add_comment"));
       back_comment=(Button)findViewById(R.id.back_button);
       back_comment.setOnClickListener(new Add_CommentOnClickListenerImpl("back_comment"));

	}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.comment_to_text, menu);
	return true;
}
/**
 * Returning true consumes the menu and back keys, so the screen can only be left through the back
 * button, which also sets the result.
 */
@Override  
public boolean onKeyDown(int keyCode, KeyEvent event) {  
    switch(keyCode)  
    {  
        case KeyEvent.KEYCODE_MENU: //监控/拦截菜单键  
            return true;  
        case KeyEvent.KEYCODE_BACK: //监控/拦截/屏蔽返回键  
            return true;  
    }  
    return super.onKeyDown(keyCode, event);  
}  
@Override  
public void onAttachedToWindow()   
{  
    super.onAttachedToWindow();  
} 
/***********************添加评论监听事件实现类***********************/
private class Add_CommentOnClickListenerImpl implements View.OnClickListener{
    /**
     * Either "add_comment" or "back_comment"; onClick compares against these exact strings.
     */
    private String type=null;//添加评论还是返回按钮
    public Add_CommentOnClickListenerImpl(String type)
    {
    	this.type=type;	
    }
	@Override
	public void onClick(View v) {
		// Empty input and input over 200 characters are rejected before encoding, so the limit
		// applies to the raw text, not the encoded form.
		if (type.equals("add_comment")) {
		    String text = textComment.getText().toString();
		    if (text.equals("")) {
				Toast.makeText(CommentToTextActivity.this, "写点东西再发布哦^-^！", Toast.LENGTH_SHORT).show();
			    return;
		    }
		    else if (text.length()>200) {
				Toast.makeText(CommentToTextActivity.this, "别写太长哦^-^！", Toast.LENGTH_SHORT).show();
			    return;
		    }
			try {
		    	// If encoding throws, text keeps its raw value and is sent unencoded.
		    	text=URLEncoder.encode(text,"UTF-8");
			} catch (UnsupportedEncodingException e) {
			
				e.printStackTrace();
			}
		    new Thread(commentToTextCtrl.getAddComment(text_comment_base_id,text, 1)).start();
		}
		if (type.equals("back_comment")) {
			Bundle data =new Bundle();
			data.putSerializable("base_id", text_comment_base_id);
			// Counts every row in tempList, including comments added during this visit.
			data.putSerializable("commCount",tempList.size());
			Intent intent=new Intent(CommentToTextActivity.this,DuanZiActivity.class);
			intent.putExtras(data);
			System.out.println("ok");
			// setResult must precede finish for the caller to receive the extras; the intent's
			// target class is not used to start anything here.
			CommentToTextActivity.this.setResult(RESULT_OK, intent);
			finish();
		}
			
	}
   
}

}
