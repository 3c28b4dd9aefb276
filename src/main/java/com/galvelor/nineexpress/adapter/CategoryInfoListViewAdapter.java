/*
 * Shows the same two-products-per-row grid of TeamCatBean rows, with a recycled ViewHolder and
 * pictures from ImageLoader. Only the click path differs. Tapping a half opens WebActivity with an
 * empty title on a URL made of the HttpUrl.pItem prefix followed by that product's item id, and no
 * stored token is read.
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
import android.widget.TextView;

import com.jaltaren.huajiaozhimai.R;
import com.galvelor.nineexpress.WebActivity;
import com.galvelor.nineexpress.dataload.ImageLoader;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.TeamCatBean;

import java.text.DecimalFormat;
import java.util.List;

public class CategoryInfoListViewAdapter extends BaseAdapter {
	List<TeamCatBean> list=null;
	Activity context=null;
	/**
	 * Size argument passed to ImageLoader for each picture in a row.
	 */
	private int imageSize=220;
	/**
	 * Applied to both picture containers only when a row is inflated; recycled rows keep the
	 * params they were given then.
	 */
	private LinearLayout.LayoutParams params=null;
	private int flag=0;
	ViewHolder viewHolder=null;
	public ImageLoader imageLoader;
	
	public CategoryInfoListViewAdapter(Activity context,List<TeamCatBean> list,LinearLayout.LayoutParams params ) {
		super();
		this.context = context;
		this.list 	 = list;
		imageLoader  = new ImageLoader(context.getApplicationContext());
		this.params=params;
	}
	public CategoryInfoListViewAdapter(Activity context,List<TeamCatBean> list,LinearLayout.LayoutParams params ,int flag) {
		super();
		this.context = context;
		this.list 	 = list;
		imageLoader  = new ImageLoader(context.getApplicationContext());
		this.params=params;
		this.flag=flag;
	}
	public int getCount() {
		// Null and empty lists both report 0 rows, so getView is never reached with no data.
		return (list!=null&&list.size()!=0) ?list.size(): 0;
	}

	public Object getItem(int position) {
		// Gives back the position itself, not the TeamCatBean at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final  int position, View convertView, ViewGroup parent) {
		// Only a fresh view is inflated and searched for its children; a reused view returns its
		// cached holder from the tag.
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
		// Offer price, labelled original price and discount with its unit suffix are built by
		// string concatenation, so a discount of 7 shows as "7折".
		viewHolder.tv1_1.setText(list.get(position).getTitle());
		viewHolder.tv1_2.setText("￥"+list.get(position).getPrice_with_rate());
		viewHolder.tv1_3.setText("原价:"+list.get(position).getPrice());
		viewHolder.tv1_4.setText(list.get(position).getDiscount()+"折");
		imageLoader.DisplayImage(list.get(position).getPic_path(), context, viewHolder.iv1, imageSize,R.drawable.stub,"0");
		// The second product block is shown or hidden on every bind, since a reused view may carry
		// the opposite state from its last row.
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
		
		// A new listener is set on each bind so the click uses this call's position rather than
		// one captured for an older row.
		viewHolder.ll1.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,WebActivity.class);
		        intent.putExtra("flag", SomeFlagCode.WEB_TAOBAO);
		        intent.putExtra("titleContent", "");
		        // The item id is appended directly to the prefix with no separator, so id 42 adds
		        // "42" to the end of HttpUrl.pItem.
		        intent.putExtra("url", HttpUrl.pItem+list.get(position).getItem_id());		    	
		    	context.startActivity(intent);
			}
		});
		// The right half builds its URL from getItem_id2, the second product's id.
		viewHolder.ll2.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,WebActivity.class);
		        intent.putExtra("flag", SomeFlagCode.WEB_TAOBAO);
		        intent.putExtra("titleContent", "");
		        intent.putExtra("url", HttpUrl.pItem+list.get(position).getItem_id2());		    	
		    	context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	public String toDoubleString(java.lang.Double dd)
    {
        // One fixed decimal place with rounding, e.g. 3.0 gives "3.0" and 9.96 gives "10.0".
        DecimalFormat df = new DecimalFormat("#.0"); 
        return df.format(dd);
    } 
	
	/**
	 * Caches the row's child views so that getView looks them up once per inflated view.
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
