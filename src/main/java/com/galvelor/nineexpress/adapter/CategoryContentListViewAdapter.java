/*
 * Binds TeamCatBean rows to a grid-item layout in which each row shows one product on the left
 * and, when the bean says it has a second one, another on the right. getView inflates the layout
 * only for fresh views and caches their children in a ViewHolder kept as the view's tag. It then
 * fills in titles, prices, discounts and pictures, which come through the shared ImageLoader.
 * Tapping either half reads the stored token from the "configuration" preferences and opens
 * WebActivity2 on that product's URL with the token appended.
 */
package com.galvelor.nineexpress.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltaren.huajiaozhimai.R;
import com.galvelor.nineexpress.WebActivity2;
import com.galvelor.nineexpress.dataload.ImageLoader;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.TeamCatBean;

import java.text.DecimalFormat;
import java.util.List;

public class CategoryContentListViewAdapter extends BaseAdapter {
	List<TeamCatBean> list=null;
	Activity context=null;
	private String imageScale="_300x300.jpg";
	/**
	 * Size argument handed to ImageLoader for both pictures of every row.
	 */
	private int imageSize=220;
	/**
	 * Caller-supplied layout params set on both picture containers when a row view is first
	 * inflated, so every picture area takes the caller's size.
	 */
	private LinearLayout.LayoutParams params=null;
	private int flag=0;
	/**
	 * Holder of the row bound most recently; getView reassigns it on every call, so it keeps no
	 * per-position state.
	 */
	ViewHolder viewHolder=null;
	public ImageLoader imageLoader;
	private String token;
	
	public CategoryContentListViewAdapter(Activity context,List<TeamCatBean> list,LinearLayout.LayoutParams params ) {
		super();
		this.context = context;
		this.list 	 = list;
		imageLoader  = new ImageLoader(context.getApplicationContext());
		this.params=params;
	}
	public CategoryContentListViewAdapter(Activity context,List<TeamCatBean> list,LinearLayout.LayoutParams params ,int flag) {
		super();
		this.context = context;
		this.list 	 = list;
		imageLoader  = new ImageLoader(context.getApplicationContext());
		this.params=params;
		this.flag=flag;
	}
	public int getCount() {
		// A null or empty list both yield 0, so the list shows no rows and list.size() is never
		// called on null.
		return (list!=null&&list.size()!=0) ?list.size(): 0;
	}

	public Object getItem(int position) {
		// Returns the boxed position, not the bean, so code that needs the data must index list
		// itself.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final  int position, View convertView, ViewGroup parent) {
		// Inflation and the findViewById lookups run only for a fresh view; a recycled view brings
		// its holder back through getTag.
		if (convertView==null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.nine_content_gird_item, null);		
			viewHolder=new ViewHolder();
			viewHolder.ll1=(LinearLayout)convertView.findViewById(R.id.ll1);//点击进入详情
			viewHolder.ll2=(LinearLayout)convertView.findViewById(R.id.ll2);//点击进入详情
			viewHolder.img_ll1=(LinearLayout)convertView.findViewById(R.id.img_ll1);
			viewHolder.img_ll2=(LinearLayout)convertView.findViewById(R.id.img_ll2);
			viewHolder.img_ll1.setLayoutParams(params);
			viewHolder.img_ll2.setLayoutParams(params);
			viewHolder.ll2_1=(LinearLayout)convertView.findViewById(R.id.ll2_1);//第二个商品的布局
			viewHolder.iv1 = (ImageView)convertView.findViewById(R.id.iv1); //左边图片
			viewHolder.iv2 = (ImageView)convertView.findViewById(R.id.iv2); //右边图片
			viewHolder.tv1_1= (TextView)convertView.findViewById(R.id.tv1_1);//左边名称
			viewHolder.tv1_2 = (TextView)convertView.findViewById(R.id.tv1_2);//左边优惠价
			viewHolder.tv1_3= (TextView)convertView.findViewById(R.id.tv1_3);//左边原价
			viewHolder.tv1_4 = (TextView)convertView.findViewById(R.id.tv1_4);//左边折扣
			viewHolder.tv2_1= (TextView)convertView.findViewById(R.id.tv2_1);//右边名称
			viewHolder.tv2_2 = (TextView)convertView.findViewById(R.id.tv2_2);//右边优惠价
			viewHolder.tv2_3= (TextView)convertView.findViewById(R.id.tv2_3);//右边原价
			viewHolder.tv2_4 = (TextView)convertView.findViewById(R.id.tv2_4);//右边折扣
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		// The left half always shows the bean's primary fields: the offer price gets a
		// currency-sign prefix, the original price a label and the discount a trailing unit, so a
		// discount of 8.5 reads "8.5折".
		viewHolder.tv1_1.setText(list.get(position).getTitle());
		viewHolder.tv1_2.setText("￥"+list.get(position).getPrice_with_rate());
		viewHolder.tv1_3.setText("原价:"+list.get(position).getPrice());
		viewHolder.tv1_4.setText(list.get(position).getDiscount()+"折");
		imageLoader.DisplayImage(list.get(position).getPic_path(), context, viewHolder.iv1, imageSize,R.drawable.stub,"0");
		// Visibility is set in both branches because a recycled view may still show the second
		// product of an earlier two-product row.
		if(list.get(position).getIs2()){
			viewHolder.ll2_1.setVisibility(View.VISIBLE);
			viewHolder.tv2_1.setText(list.get(position).getTitle2());
			viewHolder.tv2_2.setText("￥"+list.get(position).getPrice_with_rate2());
			viewHolder.tv2_3.setText("原价:"+list.get(position).getPrice2());
			viewHolder.tv2_4.setText(list.get(position).getDiscount2()+"折");
			imageLoader.DisplayImage(list.get(position).getPic_path2(), context, viewHolder.iv2, imageSize,R.drawable.stub,"0");
		}else{
			viewHolder.ll2_1.setVisibility(View.GONE);
		}
		
		// Listeners are replaced on each bind so they capture the current position; otherwise a
		// recycled view would open the product of the row it showed before.
		viewHolder.ll1.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Log.i("xsggsx", list.get(position).getItem_urls());
			    SharedPreferences preferences = context.getSharedPreferences("configuration",Context.MODE_PRIVATE);
			    // The token is read at click time, so the latest stored value is used; if none is
			    // stored, "none" is sent in its place.
			    token = preferences.getString("token", "none");
		        Intent intent = new Intent(context,WebActivity2.class);
		        intent.putExtra("flag", SomeFlagCode.WEB_AD);
		        intent.putExtra("titleContent", list.get(position).getTitle());
		        // The token is joined with "&", so it extends the stored query: an item URL ending
		        // "?id=7" with token "abc" becomes "?id=7&access_token=abc".
		        intent.putExtra("url", 	list.get(position).getItem_urls()+"&access_token="+token);		    	
		    	context.startActivity(intent);
			}
		});
		// The right half takes its title and target URL from the bean's second-product fields.
		viewHolder.ll2.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Log.i("xsggsx", list.get(position).getItem_urls());
			    SharedPreferences preferences = context.getSharedPreferences("configuration",Context.MODE_PRIVATE);
			    token = preferences.getString("token", "none");
					Intent intent = new Intent(context,WebActivity2.class);
			        intent.putExtra("flag", SomeFlagCode.WEB_AD);
			        intent.putExtra("titleContent", 	list.get(position).getTitle2());
			        intent.putExtra("url", 			list.get(position).getItem_urls2()+"&access_token="+token);		    	
			    	context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	public String toDoubleString(java.lang.Double dd)
    {
        // Pattern "#.0" keeps exactly one decimal place and drops a zero integer part, so 12.34
        // gives "12.3" and 0.5 gives ".5".
        DecimalFormat df = new DecimalFormat("#.0"); 
        return df.format(dd);
    } 
	
	/**
	 * Child views of one inflated row, stored as that view's tag so that recycling skips the
	 * lookups.
	 */
	static  class ViewHolder{
		private LinearLayout ll1=null;
		private LinearLayout ll2=null;;
		private LinearLayout ll2_1=null;;
		private LinearLayout img_ll1=null;
		private LinearLayout img_ll2=null;
		private ImageView iv1=null;
		private ImageView iv2=null;
		private TextView tv1_1=null;
		private TextView tv1_2=null;
		private TextView tv1_3=null;
		private TextView tv1_4=null;
		private TextView tv2_1=null;
		private TextView tv2_2=null;
		private TextView tv2_3=null;
		private TextView tv2_4=null;
	}

}
