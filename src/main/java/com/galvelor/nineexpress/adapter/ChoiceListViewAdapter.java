/*
 * Feeds ChoiceBean entries into a list, one picture per row with a like count and a second count
 * beneath it. getView inflates the row once per fresh view, caches its children in a ViewHolder
 * tag and loads the picture through ImageLoader.DisplayImage_choice at a width derived from the
 * screen width. Tapping the picture opens Match_ChoiceActivity with the entry's picture URL, like
 * count, content id and count as extras.
 */
package com.galvelor.nineexpress.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.huajiaozhimai.R;
import com.galvelor.nineexpress.Match_ChoiceActivity;
import com.galvelor.nineexpress.dataload.ImageLoader;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.vo.ChoiceBean;

import java.util.List;

public class ChoiceListViewAdapter extends BaseAdapter {
	private List<ChoiceBean> list=null;
	Activity context=null;
	/**
	 * Appended to every picture URL before loading; being empty, it leaves the stored URL
	 * unchanged.
	 */
	private String imageScale="";
	private int imageSize=330;
	private RelativeLayout.LayoutParams params=null;
	private int flag=0;
	/**
	 * Picture width passed to the loader; it is set at inflation and kept in this field for
	 * recycled views.
	 */
	int width=0;
	ViewHolder viewHolder=null;
	public ImageLoader imageLoader;
	
	public ChoiceListViewAdapter(Activity context,   List<ChoiceBean> list ) {
		super();
		this.context = context;
		this.list 	 = list;
		imageLoader  = new ImageLoader(context.getApplicationContext());
	}
	public int getCount() {
		// Null or empty lists give 0 rows.
		return (list!=null&&list.size()!=0) ?list.size(): 0;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final  int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.match_choice_list_item, null);		
			viewHolder=new ViewHolder();
			viewHolder.ll        =(LinearLayout)convertView.findViewById(R.id.ll);//点击进入商品
			viewHolder.ll2        =(LinearLayout)convertView.findViewById(R.id.ll2);//点击进入商品
			viewHolder.iv1 = (ImageView)convertView.findViewById(R.id.iv1); //左边图片
			viewHolder.tv_like = (TextView)convertView.findViewById(R.id.tv_like);
			viewHolder.tv_shops = (TextView)convertView.findViewById(R.id.tv_shops);
			// Half the screen width after removing 18/320 of it: at 720 px, 720*18/320 is 40 by
			// integer division, so (720-40)/2 = 340.
			width=(AppFlag.getPhoneWidth()-AppFlag.getPhoneWidth()*18/320)/2;
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		viewHolder.tv_like.setText(list.get(position).getLove());
		viewHolder.tv_shops.setText(list.get(position).getCount_num());
		imageLoader.DisplayImage_choice(list.get(position).getItem_pic()+imageScale, context, viewHolder.iv1, imageSize,R.drawable.stub,3,width);
		
		String iconStr = list.get(position).getItem_pic()+imageScale;
		
		// Reattached on every bind so the extras come from the current position's entry rather
		// than a recycled row's.
		viewHolder.iv1.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,Match_ChoiceActivity.class);
				intent.putExtra("pic_url",    	list.get(position).getItem_pic());
		        intent.putExtra("love",     	list.get(position).getLove());
		        intent.putExtra("content_id",    	list.get(position).getContent_id());
		        intent.putExtra("count_num",     	list.get(position).getCount_num());
		        context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	static  class ViewHolder{
		private LinearLayout ll=null;
		private LinearLayout ll2,ll1;
		private ImageView iv1=null;
		private TextView tv_like=null;
		private TextView tv_shops=null;
	}

}
