/*
 * Binds picture entries to rows of R.layout.activity_tu_pian_list, showing title, time, info, vote
 * and comment counters plus an image fetched from the entry's "url". The list passed in is held,
 * and a parallel textColor list keeps per-row counter colors, so rows must be added through addMap
 * to keep both lists aligned. Vote taps turn the counter red, record that color and run a
 * TupianCtrl request on a new thread; comment taps open CommentToTextActivity for a result. Images
 * go through one shared ImageDownloader and are placed only into the view whose tag still equals
 * the requested url, since rows are recycled while downloads run.
 */
package com.example.myViews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ctrl.TupianCtrl;
import com.example.duanzifenxiangpingtai.CommentToTextActivity;
import com.example.duanzifenxiangpingtai.R;
import com.example.helper.ImageDownloader;
import com.example.helper.OnImageDownload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TupianSimpleAdapter extends BaseAdapter {
	/**
	 * Each map must hold title, time, info, top, down, CommentCount, id and url; getView calls
	 * toString on all of them.
	 */
	private List<Map<String, Object>> list = null;// 图片等文件信息
	private Handler handler = null;
	private LayoutInflater layoutInflater = null;
	private Context context = null;
	/**
	 * Entry i matches list entry i; colors start gray and a counter turns red once voted.
	 */
	private List<Map<String, Integer>> textColor = null;// 顶和踩的文字的颜色信息
	private Activity ac = null;

	/**
	 * Created on the first getView call and reused for every later row.
	 */
	private ImageDownloader mDownloader;// 异步下载
	// 屏幕的高像素
	private DisplayMetrics dm;

	/**
	 * Searched by tag when a download finishes, to find the row still waiting for that url.
	 */
	private ListView listView;

	/**
	 * dm stays null until this is called, and getView passes whatever it holds to each placeholder
	 * image.
	 */
	public void setDisplayMetrics(DisplayMetrics dm) {
		this.dm = dm;
	}

	@Override
	public int getCount() {
		if (this.list != null) {
			return this.list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends the row and its gray color map together so the two lists stay the same length, then
	 * redraws.
	 */
	public void addMap(Map<String, Object> map) {
		 notifyDataSetChanged();
		this.list.add(map);
		Map<String, Integer> color = new HashMap<String, Integer>();
		color.put("top", Color.rgb(156, 156, 156));
		color.put("down", Color.rgb(156, 156, 156));
		textColor.add(color);
		notifyDataSetChanged();
	}

	/**
	 * Gives every existing row a gray color map; a null list throws on size().
	 */
	public TupianSimpleAdapter(Activity ac, Context context, Handler handler,
			List<Map<String, Object>> list, ListView listView) {
		this.ac = ac;
		this.context = context;
		this.list = list;
		this.handler = handler;
		layoutInflater = LayoutInflater.from(context);
		this.listView = listView;

		// 初始化文本框的颜色信息
		this.textColor = new ArrayList<Map<String, Integer>>();
		for (int i = 0; i < list.size(); i++) {
			Map<String, Integer> map = new HashMap<String, Integer>();
			map.put("top", Color.rgb(156, 156, 156));
			map.put("down", Color.rgb(156, 156, 156));
			textColor.add(map);
		}
	}

	/**
	 * Inflates and caches child views only for new rows, rebinds text, colors and listeners on
	 * every call, then starts loading the picture.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.activity_tu_pian_list,
					null);
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.top_left_pic);
			viewHolder.good = (LinearLayout) convertView
					.findViewById(R.id.buttom_left_pic);
			viewHolder.notGood = (LinearLayout) convertView
					.findViewById(R.id.buttom_center_pic);
			viewHolder.comment = (LinearLayout) convertView
					.findViewById(R.id.buttom_right_pic);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.top_right_top_pic);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.top_right_buttom_pic);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.center_top_pic);
			viewHolder.image = (NetImageView) convertView
					.findViewById(R.id.center_bottom_pic);

			viewHolder.goodText = (TextView) convertView
					.findViewById(R.id.buttom_left_num_pic);
			viewHolder.notGoodText = (TextView) convertView
					.findViewById(R.id.buttom_center_num_pic);
			viewHolder.commentText = (TextView) convertView
					.findViewById(R.id.buttom_right_num_pic);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
System.out.println(this.list.get(position).get("url"));
		viewHolder.title.setText(this.list.get(position).get("title")
				.toString());
		viewHolder.date.setText(this.list.get(position).get("time").toString());
		// 文本内容
		viewHolder.content.setText(this.list.get(position).get("info")
				.toString());
		viewHolder.goodText
				.setText(this.list.get(position).get("top").toString());
		viewHolder.notGoodText.setText(this.list.get(position).get("down")
				.toString());
		// This adapter reads and writes the comment count under "CommentCount", the same key
		// updateCommCount uses.
		viewHolder.commentText.setText(this.list.get(position)
				.get("CommentCount").toString());
		viewHolder.textId = Integer.valueOf(this.list.get(position).get("id")
				.toString());
		// Colors come from textColor, so a voted counter stays red after its row is recycled.
		viewHolder.goodText
				.setTextColor(this.textColor.get(position)
						.get("top"));
		viewHolder.notGoodText.setTextColor(this.textColor.get(
				position).get("down"));

		// New listeners on each bind tie taps to the entry now shown, not to the one a recycled
		// row showed before.
		viewHolder.good.setOnClickListener(new MyGoodListener(position,
				this.list.get(position).get("id").toString()));
		viewHolder.notGood.setOnClickListener(new MyNotGoodListener(position,
				this.list.get(position).get("id").toString()));
		viewHolder.comment.setOnClickListener(new MyComment(position,this.list.get(
				position).get("id").toString()));

		// 图片
		final String url = this.list.get(position).get("url").toString();
		// The url tag marks which picture this row now waits for; a recycled row gets its new url
		// here, so a download for its old url no longer finds it.
		viewHolder.image.setTag(url);
		if (mDownloader == null) {
			mDownloader = new ImageDownloader();
		}

		// Shows the load drawable until the download completes, so a recycled row does not keep
		// its previous picture.
		viewHolder.image.setImageResource(R.drawable.load, dm);

		if (mDownloader != null) {
			// The callback finds its target by looking up url among listView's views rather than
			// using the view passed in; when no attached view carries that tag, findViewWithTag
			// returns null and the bitmap is dropped.
			mDownloader.imageDownload(ac,
					context, url, viewHolder.image, new OnImageDownload() {

						@Override
						public void onDownloadSucc(Bitmap bitmap,
								String c_url, NetImageView image) {
							NetImageView imageView = (NetImageView) listView
									.findViewWithTag(url);
							if (imageView != null) {
								imageView.setBitmap(bitmap);
								// Clearing the tag after the bitmap is set stops a later lookup
								// for the same url from matching this view until getView tags it
								// again.
								imageView.setTag("");
							}
						}
					});
		}

		return convertView;
	}
	
	/**
	 * Updates the first row whose id parses to commId and redraws; with no match nothing changes.
	 * For example commId 4 and count 9 put 9 under "CommentCount" of the row with id "4".
	 */
	public void updateCommCount(int commId,int count){
		for(Map<String,Object> map:this.list){
			if(Integer.parseInt(map.get("id").toString())==commId){
				int position=Integer.parseInt(map.get("id").toString());
				System.out.println(position+"改变了,改变了"+count);
				map.put("CommentCount",count);
				this.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Child views cached per inflated row; image is the NetImageView that receives downloaded
	 * bitmaps.
	 */
	public static class ViewHolder {
		TextView title;
		TextView date;
		TextView content;
		ImageView img = null;
		NetImageView image;
		Integer textId = null;
		LinearLayout good;
		LinearLayout notGood;
		LinearLayout comment;
		TextView goodText;
		TextView notGoodText;
		TextView commentText;
	}

	// 更新list top的值
	public void updateListTop(int postion) {
		// Precondition: "top" holds a String integer; "5" becomes "6" and is stored back as a
		// String.
		String thisListValue = (String) this.list.get(postion).get("top");
		this.list.get(postion).put("top",
				(Integer.valueOf(thisListValue) + 1) + "");
	}

	// 改变list top值得文字颜色
	public void updateListTopColor(int postion) {
		// Records red for the up-vote counter so getView redraws it red.
		this.textColor.get(postion).put("top", Color.rgb(255, 0, 0));
	}

	// 改变list down值得文字颜色
	public void updateListDownColor(int postion) {
		this.textColor.get(postion).put("down", Color.rgb(255, 0, 0));
	}

	// 更新list down的值
	public void updateListDown(int postion) {
		// Same rule for "down": "0" becomes "1", kept as a String.
		String thisListValue = (String) this.list.get(postion).get("down");
		this.list.get(postion).put("down",
				(Integer.valueOf(thisListValue) + 1) + "");
	}

	/**
	 * Sends the entry id under "textId" to CommentToTextActivity with request code 1, so ac's
	 * onActivityResult receives the outcome.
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
			TupianSimpleAdapter.this.ac.startActivityForResult(intent,1);
		}
		
	}
	
	
	
	
	
	/**
	 * Up-vote handler for one row, bound with its position and id each time getView runs.
	 */
	private class MyGoodListener implements View.OnClickListener {
		int pos = 0;
		String textId = "";

		public MyGoodListener(int pos, String textId) {
			this.pos = pos;
			this.textId = textId;
		}

		@Override
		public void onClick(View v) {
			// Takes child 1 of the tapped layout to be the counter and reddens it at once.
			LinearLayout linearLayout = (LinearLayout) v;
			((TextView) linearLayout.getChildAt(1)).setTextColor(Color.rgb(255,
					0, 0));

			// Stored in textColor so the red survives row recycling; the request that follows runs
			// the Runnable from TupianCtrl.getTopAndDown on a new thread.
			TupianSimpleAdapter.this.updateListTopColor(this.pos);

			// 向后台传入更新数据
			new Thread(new TupianCtrl(context, handler).getTopAndDown(
					Integer.valueOf(this.textId), "top", v, this.pos)).start();

			System.out.println(v.getId());
			System.out.println("第" + this.pos + "个");
			System.out.println("textId" + this.textId);
		}

	}

	/**
	 * Down-vote handler: records the "down" color and passes "down" to TupianCtrl.getTopAndDown,
	 * whose Runnable runs on a new thread.
	 */
	private class MyNotGoodListener implements View.OnClickListener {
		int pos = 0;
		String textId = "";

		public MyNotGoodListener(int pos, String textId) {
			this.pos = pos;
			this.textId = textId;
		}

		@Override
		public void onClick(View v) {
			LinearLayout linearLayout = (LinearLayout) v;
			((TextView) linearLayout.getChildAt(1)).setTextColor(Color.rgb(255,
					0, 0));
			TupianSimpleAdapter.this.updateListDownColor(this.pos);
			new Thread(new TupianCtrl(context, handler).getTopAndDown(
					Integer.valueOf(this.textId), "down", v, this.pos)).start();
		}

	}
}
