/*
 * Binds a list of entries, each a map, to rows of R.layout.activity_duan_zi_list, and handles
 * up-vote, down-vote and comment taps on each row. The list passed in is held, not copied, and a
 * parallel textColor list keeps one map per entry with the colors of its "top" and "down"
 * counters; both are indexed by row position, so rows must be added through appenMap to keep them
 * the same length. Vote listeners turn the tapped counter red at once, record that color so
 * recycled rows redraw it, and hand the request to DuanZiCtrl on a new thread. Comment taps open
 * CommentToTextActivity for a result, and updateCommCount writes a count back into the row with a
 * given id.
 */
package com.example.myViews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ctrl.DuanZiCtrl;
import com.example.duanzifenxiangpingtai.CommentToTextActivity;
import com.example.duanzifenxiangpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySimpleAdapter extends BaseAdapter{
	/**
	 * Each map must hold title, time, info, top, down, commentCount and id, since getView calls
	 * toString on every one of them and a missing key throws.
	 */
	private List<Map<String,Object>> list=null;//图片等文件信息
	/**
	 * Handed to each DuanZiCtrl that the vote listeners create.
	 */
	private Handler handler=null;
	private LayoutInflater layoutInflater=null;
	private Context context=null;
	/**
	 * Entry i matches list entry i; both colors start gray and turn red once that row is voted on.
	 */
	private List<Map<String,Integer>> textColor=null;//顶和踩的文字的颜色信息
	/**
	 * Activity that starts the comment screen, so its onActivityResult receives request code 1.
	 */
	private Activity ac=null;
	
	/**
	 * Builds one gray color map per existing row, so an empty list gives an empty textColor and a
	 * null list throws on size().
	 */
	public MySimpleAdapter(Activity ac,Context context,Handler handler,List<Map<String,Object>> list){
		this.ac=ac;
		this.context=context;
		this.list=list;
		this.handler=handler;
		layoutInflater=LayoutInflater.from(context);
		
		//初始化文本框的颜色信息
		this.textColor=new ArrayList<Map<String,Integer>>();
		for(int i=0;i<list.size();i++){
			Map<String,Integer> map=new HashMap<String,Integer>();
			map.put("top", Color.rgb(156, 156, 156));
			map.put("down", Color.rgb(156, 156, 156));
			textColor.add(map);
		}
	}


	@Override
	public int getCount() {
		if(this.list!=null){
			return this.list.size();
		}
		return 0;
	}


	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}


	/**
	 * Uses the row position as the id; the entry's own id lives in its map under "id".
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Inflates the layout only when no recycled view is offered, caching its children in a
	 * ViewHolder stored as the view's tag, then rebinds every field from the entry at position.
	 * Listeners are replaced on each bind so a recycled row never acts on the entry it showed
	 * before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.activity_duan_zi_list, null);
			viewHolder.img=(ImageView)convertView.findViewById(R.id.top_left);
			viewHolder.good=(LinearLayout)convertView.findViewById(R.id.buttom_left);
			viewHolder.notGood=(LinearLayout)convertView.findViewById(R.id.buttom_center);
			viewHolder.comment=(LinearLayout)convertView.findViewById(R.id.buttom_right);
			viewHolder.title=(TextView)convertView.findViewById(R.id.top_right_top);
			viewHolder.date=(TextView)convertView.findViewById(R.id.top_right_buttom);
			viewHolder.content=(TextView)convertView.findViewById(R.id.center);
			viewHolder.goodText=(TextView)convertView.findViewById(R.id.buttom_left_num);
			viewHolder.notGoodText=(TextView)convertView.findViewById(R.id.buttom_center_num);
			viewHolder.commentText=(TextView)convertView.findViewById(R.id.buttom_right_num);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		viewHolder.title.setText(this.list.get(position).get("title").toString());
		viewHolder.date.setText(this.list.get(position).get("time").toString());
		viewHolder.content.setText(this.list.get(position).get("info").toString());
		viewHolder.goodText.setText(this.list.get(position).get("top").toString());
		viewHolder.notGoodText.setText(this.list.get(position).get("down").toString());
		viewHolder.commentText.setText(this.list.get(position).get("commentCount").toString());
		// A non-numeric id throws NumberFormatException here.
		viewHolder.textId=Integer.valueOf(this.list.get(position).get("id").toString());
		// Colors come from textColor, not from the view, so a red counter stays red after its row
		// is recycled.
		viewHolder.goodText.setTextColor(this.textColor.get(position).get("top"));
		viewHolder.notGoodText.setTextColor(this.textColor.get(position).get("down"));

		// Each listener captures the position and the entry's id as a string at bind time.
		viewHolder.good.setOnClickListener(new MyGoodListener(position,this.list.get(position).get("id").toString()));
		viewHolder.notGood.setOnClickListener(new MyNotGoodListener(position,this.list.get(position).get("id").toString()));
		viewHolder.comment.setOnClickListener(new MyComment(position, this.list.get(position).get("id").toString()));
		return convertView;
	}

	/**
	 * Scans rows in order and updates only the first whose id parses to commId, then redraws; with
	 * no match nothing changes. For example commId 7 and count 3 put 3 under commentCount of the
	 * row with id "7", and getView shows "3" through toString.
	 */
	public void updateCommCount(int commId,int count){
		for(Map<String,Object> map:this.list){
			if(Integer.parseInt(map.get("id").toString())==commId){
				int position=Integer.parseInt(map.get("id").toString());
				System.out.println(position+"改变了,改变了"+count);
				map.put("commentCount",count);
				this.notifyDataSetChanged();
				break;
			}
		}
	}
	
	
	/**
	 * Adds the row and its gray color map together, keeping both lists the same length, then asks
	 * the list to redraw.
	 */
	public void appenMap(Map<String,Object> addMap){
		this.notifyDataSetChanged();
		this.list.add(addMap);
		Map<String,Integer> map=new HashMap<String,Integer>();
		map.put("top", Color.rgb(156, 156, 156));
		map.put("down", Color.rgb(156, 156, 156));
		this.textColor.add(map);
		System.out.println(this.list.size());
		this.notifyDataSetChanged();
	}
	
	//更新list top的值
	public void updateListTop(int postion){
		// The stored count must be a String holding an integer: "12" becomes "13", stored back as
		// a String so the cast still works on the next call.
		String thisListValue=(String)this.list.get(postion).get("top");
		this.list.get(postion).put("top", (Integer.valueOf(thisListValue)+1)+"");
	}
	
	//改变list top值得文字颜色
		public void updateListTopColor(int postion){
			// Only the color is recorded; the counter text is not touched here.
			this.textColor.get(postion).put("top", Color.rgb(255, 0, 0));
		}
		
		//改变list down值得文字颜色
		public void updateListDownColor(int postion){
			this.textColor.get(postion).put("down", Color.rgb(255, 0, 0));
		}
	
	//更新list down的值
	public void updateListDown(int postion){
		String thisListValue=(String)this.list.get(postion).get("down");
		this.list.get(postion).put("down", (Integer.valueOf(thisListValue)+1)+"");
	}
	
	
	/**
	 * Up-vote handler for one row; pos and textId are fixed when getView binds it.
	 */
	private class MyGoodListener implements View.OnClickListener{
		int pos=0;
		String textId="";
		
		public MyGoodListener(int pos,String textId){
			this.pos=pos;
			this.textId=textId;
		}

		@Override
		public void onClick(View v) {
			// Child 1 of the tapped layout is taken to be the counter TextView; it turns red at
			// once, before the request runs.
			LinearLayout linearLayout=(LinearLayout)v;
			((TextView)linearLayout.getChildAt(1)).setTextColor(Color.rgb(255, 0, 0));
			
			// Recording red in textColor keeps the color when getView rebinds this row.
			MySimpleAdapter.this.updateListTopColor(this.pos);
			// getTopAndDown receives the numeric id, the "top" tag, the tapped view and the row
			// position, and the Runnable it returns runs on a new thread.
			new Thread(new DuanZiCtrl(context,handler).getTopAndDown(Integer.valueOf(this.textId), "top", v, this.pos)).start();
			
			System.out.println(v.getId());
			System.out.println("第"+this.pos+"个");
			System.out.println("textId"+this.textId);
		}
		
	}
	/**
	 * Down-vote handler: same steps as the up-vote one, but records the "down" color and passes
	 * "down".
	 */
	private class MyNotGoodListener implements View.OnClickListener{
		int pos=0;
		String textId="";
		public MyNotGoodListener(int pos,String textId){
			this.pos=pos;
			this.textId=textId;
		}
		@Override
		public void onClick(View v) {
			LinearLayout linearLayout=(LinearLayout)v;
			((TextView)linearLayout.getChildAt(1)).setTextColor(Color.rgb(255, 0, 0));
			MySimpleAdapter.this.updateListDownColor(this.pos);
			new Thread(new DuanZiCtrl(context,handler).getTopAndDown(Integer.valueOf(this.textId), "down", v, this.pos)).start();
		}
		
	}
	
	
	/**
	 * Holds a row's child views so findViewById runs only when a row is first inflated.
	 */
	public static class ViewHolder{
		TextView title;
		TextView date;
		TextView content;
		ImageView img=null;
		Integer textId=null;
		LinearLayout good;
		LinearLayout notGood;
		LinearLayout comment;
		TextView goodText;
		TextView notGoodText;
		TextView commentText;
	}
	
	/**
	 * Puts the entry id under "textId" and starts CommentToTextActivity with request code 1 from
	 * ac, so the outcome arrives in that activity's onActivityResult.
	 */
	private class MyComment implements View.OnClickListener{
		String textId="";
		int pos=0;
		public MyComment(int pos,String textId) {
			this.pos=pos;
			this.textId=textId;
		}

		@Override
		public void onClick(View v) {
			Bundle bundle=new Bundle();
			bundle.putSerializable("textId", this.textId);
			Intent intent=new Intent(context,CommentToTextActivity.class);
			intent.putExtras(bundle);
			MySimpleAdapter.this.ac.startActivityForResult(intent,1);
		}
		
	}
}
