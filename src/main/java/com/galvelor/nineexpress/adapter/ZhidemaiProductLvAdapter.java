/*
 * Binds ProductBean items to recycled rows with title, current price, original price and a picture
 * loaded by ImageLoader, sized by the caller's layout params when given. Each bind replaces the
 * row's click listener with one holding that row's bean. A click builds the product page URL from
 * the bean's numeric id and opens it in WebActivity, passing the bean as well.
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
import com.galvelor.nineexpress.vo.ProductBean;

import java.util.List;

/**
 * One product a row: image at the given size, title, price and original price. Tapping a row opens
 * the product page in WebActivity, with the bean so it can be collected there.
 */
public class ZhidemaiProductLvAdapter extends BaseAdapter {
	List<ProductBean> list = null;
	Activity context = null;
	/**
	 * Passed to ImageLoader as the size for every picture; nothing here changes it.
	 */
	private int imageSize = 300;
	private LinearLayout.LayoutParams params = null;
	public ImageLoader imageLoader;

	public ZhidemaiProductLvAdapter(Activity context, List<ProductBean> list,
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
					.inflate(R.layout.zhideimai_product_lv_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);// 标题
			viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2);// 现价
			viewHolder.tv3 = (TextView) convertView.findViewById(R.id.tv3);// 原价
			if (params != null) {
				// Applied only when a row is first inflated; recycled rows keep them, and null
				// leaves the layout's own size.
				viewHolder.iv.setLayoutParams(params);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ProductBean bean = list.get(position);
		viewHolder.tv1.setText(bean.getTitle());
		// Prices are shown as the bean gives them: a now_price of 9.9 and an origin_price of 19.9
		// show as ￥9.9 and 原价:19.9.
		viewHolder.tv2.setText("￥" + bean.getNow_price());
		viewHolder.tv3.setText("原价:" + bean.getOrigin_price());
		imageLoader.DisplayImage(bean.getPic_url(), context, viewHolder.iv, imageSize, R.drawable.stub);
		viewHolder.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				// WEB_PRODUCT here, where the other list adapters send WEB_AD.
				intent.putExtra("flag", SomeFlagCode.WEB_PRODUCT);
				intent.putExtra("titleContent", bean.getTitle());
				// The page URL is HttpUrl.pItem with the item id appended as text: a num_iid of
				// 123 gives pItem followed by 123.
				intent.putExtra("url", HttpUrl.pItem + bean.getNum_iid());
				// Sent as a Serializable extra so WebActivity shows its collect button and can
				// save this bean; these are the only rows here that pass one.
				intent.putExtra("bean", bean);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private LinearLayout ll = null;
		private ImageView iv = null;
		private TextView tv1 = null;
		private TextView tv2 = null;
		private TextView tv3 = null;
	}
}
