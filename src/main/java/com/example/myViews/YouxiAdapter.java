/*
 * Binds game entries to rows of R.layout.activity_you_xi_list, showing name, star rating, time,
 * profile and an icon fetched from "image_url", and opens the entry's "game_url" when a row is
 * tapped. The list passed in is held, not copied. Icons go through one lazily created
 * ImageDownloader and are placed only into the view in listView whose tag still equals the
 * requested url, so a recycled row does not show another game's icon. Row taps build an
 * ACTION_VIEW intent that StartIntent launches.
 */
package com.example.myViews;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.duanzifenxiangpingtai.R;
import com.example.helper.ImageDownloader;
import com.example.helper.OnImageDownload;

import java.util.List;
import java.util.Map;

public class YouxiAdapter extends BaseAdapter{
	private List<Map<String,Object>> list=null;
	
	private Handler handler=null;
	private Activity activity=null;
	private LayoutInflater layoutInflater=null;
	private Context context=null;
	/**
	 * Created on the first getView call and shared by all rows.
	 */
	private ImageDownloader mDownloader;
	
	/**
	 * Searched by url tag when an icon download finishes.
	 */
	private ListView listView;
	
	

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

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public YouxiAdapter(Activity ac,Context context,Handler handler,List<Map<String,Object>> list,ListView listView){
		this.activity=ac;
		this.context=context;
		this.handler=handler;
		this.list=list;
		this.listView=listView;
		layoutInflater=LayoutInflater.from(context);
	}

	/**
	 * Inflates and caches child views only when no recycled view is given; every call rebinds
	 * text, rating, icon and click listener from the entry at positon.
	 */
	@Override
	public View getView(int positon, View converView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(converView==null){
			viewHolder=new ViewHolder();
			converView=layoutInflater.inflate(R.layout.activity_you_xi_list, null);
			viewHolder.image=(NetImageView)converView.findViewById(R.id.game_iamge);
			viewHolder.name=(TextView)converView.findViewById(R.id.game_name);
			viewHolder.score=(RatingBar)converView.findViewById(R.id.game_star);
			viewHolder.time=(TextView)converView.findViewById(R.id.game_time);
			viewHolder.content=(TextView)converView.findViewById(R.id.game_profile);
			viewHolder.download=(ImageView)converView.findViewById(R.id.game_download);
			converView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)converView.getTag();
		}
		// Values are cast to CharSequence, so these keys must hold strings; another type throws
		// ClassCastException.
		viewHolder.name.setText((CharSequence) this.list.get(positon).get("game_name"));
		// game_score must be a String holding a float, so "4.5" gives four and a half stars.
		viewHolder.score.setRating(Float.valueOf((String) this.list.get(positon).get("game_score")));
		viewHolder.time.setText((CharSequence) this.list.get(positon).get("game_time"));
		viewHolder.download.setImageResource(R.drawable.free);
		viewHolder.content.setText((CharSequence)this.list.get(positon).get("game_profile"));
		
		
		final String url=this.list.get(positon).get("image_url").toString();
		// The url tag marks which icon this row waits for; rebinding a recycled row replaces it.
		viewHolder.image.setTag(url);
		if(mDownloader==null){
			mDownloader=new ImageDownloader();
			
		}
		// Placeholder shown until the download lands; the metrics argument is null here.
		viewHolder.image.setImageResource(R.drawable.load, null);
		if(mDownloader!=null){
			mDownloader.imageDownload(activity,context,url,viewHolder.image, new OnImageDownload() {
				
				@Override
				public void onDownloadSucc(Bitmap bitmap, String c_url, NetImageView image) {
					// A row recycled to another game now carries a different url tag and is not
					// matched; with no match the bitmap is dropped.
					NetImageView imageView=(NetImageView)listView.findViewWithTag(url);
					if(imageView!=null){
						imageView.setBitmap(bitmap);
						imageView.setTag("");
					}
					
				}
			});
		}
		
		// A new listener on each bind keeps the tap tied to the entry now shown.
		converView.setOnClickListener(new MyClick(this.list.get(positon).get("game_url").toString()));
		
		return converView;
	}
	
	private class MyClick implements View.OnClickListener{

		private String url;
		public MyClick(String url) {
			this.url=url;
		}

		@Override
		public void onClick(View v) {
			System.out.println(url);
			Uri uri=Uri.parse(url);
			// When no installed app can handle the uri, nothing opens.
			Intent it=new Intent(Intent.ACTION_VIEW,uri);
			StartIntent(it);
		}
		
	}
	
	/**
	 * Catches ActivityNotFoundException and prints it, so a url no app can open does not crash the
	 * activity.
	 */
	private void StartIntent(Intent it){
		try {
			activity.startActivity(it);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Child views looked up once per inflated row.
	 */
	private class ViewHolder{
		NetImageView image;
		TextView name;
		RatingBar score;
		TextView time;
		TextView content;
		ImageView download;
	}

	
}
