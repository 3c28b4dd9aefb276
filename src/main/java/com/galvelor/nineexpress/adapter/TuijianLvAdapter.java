/*
 * Binds AppBean items to recycled rows with the app's name, description and an image handed to
 * ImageLoader at a fixed size. No layout params are taken, so images keep the size from the row
 * layout. Each bind replaces the row's click listener with one that holds that row's bean, so a
 * recycled row acts on the app it currently shows.
 */
package com.galvelor.nineexpress.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltaren.huajiaozhimai.R;
import com.galvelor.nineexpress.dataload.ImageLoader;
import com.galvelor.nineexpress.vo.AppBean;

import java.util.List;

/**
 * One recommended app a row: image, name and description. Tapping a row hands the app's .apk
 * link to the system (ACTION_VIEW), so that a browser or the download manager fetches it.
 */
public class TuijianLvAdapter extends BaseAdapter {
	List<AppBean> list = null;
	Activity context = null;
	/**
	 * Passed to ImageLoader as the size for every app image; nothing here changes it.
	 */
	private int imageSize = 300;
	public ImageLoader imageLoader;

	public TuijianLvAdapter(Activity context, List<AppBean> list) {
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
					.inflate(R.layout.tuijian_lv_item_list, null);
			viewHolder = new ViewHolder();
			viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);// 名称
			viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2);// 描述
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final AppBean bean = list.get(position);
		viewHolder.tv1.setText(bean.getApp_name());
		viewHolder.tv2.setText(bean.getApp_description());
		// Called on every bind, so a recycled row's image view is given the current app's image
		// URL.
		imageLoader.DisplayImage(bean.getApp_image(), context, viewHolder.iv, imageSize, R.drawable.stub);
		viewHolder.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The link goes to the system as an ACTION_VIEW intent; if no installed app can
				// handle it, startActivity throws ActivityNotFoundException.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getApp_url())));
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private LinearLayout ll = null;
		private ImageView iv = null;
		private TextView tv1 = null;
		private TextView tv2 = null;
	}
}
