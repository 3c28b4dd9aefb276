/*
 * Binds LunboBean topics to recycled rows with an image loaded by ImageLoader at a fixed size and
 * a title whose visibility the bean decides. Each bind resets the title's visibility and replaces
 * the row's click listener with one holding that row's bean. A click opens the topic's link in
 * WebActivity with its title.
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
import com.galvelor.nineexpress.vo.LunboBean;

import java.util.List;

/**
 * One special topic a row: its image and, when has_title is "1" or "true", its title. Tapping a
 * row opens the topic's link in WebActivity.
 */
public class ZhuantiListViewAdapter extends BaseAdapter {
	List<LunboBean> list = null;
	Activity context = null;
	/**
	 * Passed to ImageLoader as the size for every topic image; nothing here changes it.
	 */
	private int imageSize = 300;
	public ImageLoader imageLoader;

	public ZhuantiListViewAdapter(Activity context, List<LunboBean> list) {
		this.context = context;
		this.list = list;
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
					.inflate(R.layout.zhidemai_special_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			viewHolder.iv_zhuanti = (ImageView) convertView.findViewById(R.id.iv_zhuanti);
			viewHolder.zhuanti_title = (TextView) convertView.findViewById(R.id.zhuanti_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final LunboBean bean = list.get(position);
		// The title is shown only when the server says so; a recycled row is reset either way.
		String hasTitle = bean.getHas_title();
		// Accepts "1" or "true" in any letter case; null, "0", "false" or anything else hides the
		// title, so "TRUE" shows it and "yes" does not.
		if ("1".equals(hasTitle) || "true".equalsIgnoreCase(hasTitle)) {
			viewHolder.zhuanti_title.setText(bean.getTitle());
			viewHolder.zhuanti_title.setVisibility(View.VISIBLE);
		} else {
			// Only visibility is reset here; the old text stays on the view but is not shown.
			viewHolder.zhuanti_title.setVisibility(View.GONE);
		}
		imageLoader.DisplayImage(bean.getIphoneimg(), context, viewHolder.iv_zhuanti, imageSize, R.drawable.stub);
		viewHolder.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("flag", SomeFlagCode.WEB_AD);
				// The title is sent even when the row hides it, so WebActivity's title bar still
				// shows it.
				intent.putExtra("titleContent", bean.getTitle());
				intent.putExtra("url", bean.getLink());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private LinearLayout ll = null;
		private ImageView iv_zhuanti = null;
		private TextView zhuanti_title = null;
	}
}
