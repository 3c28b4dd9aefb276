/*
 * Binds TeamCatBean items to recycled rows showing title, discounted price, original price, sold
 * count and a picture loaded by ImageLoader at a fixed size. The caller's layout params, when
 * given, are applied to the image once per inflated row. Each bind also replaces the row's click
 * listener, so a recycled row opens the item it currently shows.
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
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.TeamCatBean;

import java.util.List;

/**
 * One product of a brand a row: image at the given size, title, prices and sold count. Tapping a
 * row opens the product's item link in WebActivity.
 */
public class TeamProductsContentListAdapter extends BaseAdapter {
	List<TeamCatBean> list = null;
	Activity context = null;
	/**
	 * Passed to ImageLoader as the size for every picture; nothing here changes it.
	 */
	private int imageSize = 300;
	/**
	 * May be null, in which case the image keeps the size set in the row layout.
	 */
	private LinearLayout.LayoutParams params = null;
	public ImageLoader imageLoader;

	public TeamProductsContentListAdapter(Activity context, List<TeamCatBean> list,
			LinearLayout.LayoutParams params) {
		this.context = context;
		this.list = list;
		this.params = params;
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		return (list != null) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.teamproduct_content_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
			viewHolder.tv1_1 = (TextView) convertView.findViewById(R.id.tv1_1);// 名称
			viewHolder.tv1_2 = (TextView) convertView.findViewById(R.id.tv1_2);// 优惠价
			viewHolder.tv1_3 = (TextView) convertView.findViewById(R.id.tv1_3);// 原价
			viewHolder.tv1_4 = (TextView) convertView.findViewById(R.id.tv1_4);// 已售
			if (params != null) {
				viewHolder.iv.setLayoutParams(params);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final TeamCatBean bean = list.get(position);
		viewHolder.tv1_1.setText(bean.getTitle());
		// Values are shown as the bean gives them, with a currency sign or label put in front: a
		// price_with_rate of 9.9 and a price of 19.9 show as ￥9.9 and 原价:19.9.
		viewHolder.tv1_2.setText("￥" + bean.getPrice_with_rate());
		viewHolder.tv1_3.setText("原价:" + bean.getPrice());
		viewHolder.tv1_4.setText("已售" + bean.getSold());
		imageLoader.DisplayImage(bean.getPic_path(), context, viewHolder.iv, imageSize, R.drawable.stub);
		// The listener is set on the row's ll and replaced on each bind; it captures the final
		// bean, so a recycled row opens the product now shown.
		viewHolder.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No bean extra is sent, so WebActivity hides its collect button for these items;
				// the item link goes as the url and the title as the page title.
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("flag", SomeFlagCode.WEB_AD);
				intent.putExtra("titleContent", bean.getTitle());
				intent.putExtra("url", bean.getItem_urls());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private LinearLayout ll = null;
		private ImageView iv = null;
		private TextView tv1_1 = null;
		private TextView tv1_2 = null;
		private TextView tv1_3 = null;
		private TextView tv1_4 = null;
	}
}
