/*
 * Fills a ListView with one row per TeamBean: the title as text and the banner URL handed to
 * ImageLoader together with the image view and the stub drawable. Rows are recycled through a
 * ViewHolder kept in each row's tag, and the caller's layout params, when given, size every row's
 * image alike.
 */
package com.galvelor.nineexpress.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltaren.huajiaozhimai.R;
import com.galvelor.nineexpress.dataload.ImageLoader;
import com.galvelor.nineexpress.vo.TeamBean;

import java.util.List;

/**
 * One brand topic a row: its banner image at the given size and its title. Row clicks are handled
 * by the list's owner (WorthListFrg).
 */
public class TeamContentListAdapter extends BaseAdapter {
	List<TeamBean> list = null;
	Activity context = null;
	/**
	 * Passed to ImageLoader as the size for every banner; nothing here changes it.
	 */
	private int imageSize = 300;
	/**
	 * May be null, in which case each image keeps the size set in the row layout.
	 */
	private LinearLayout.LayoutParams params = null;
	public ImageLoader imageLoader;

	public TeamContentListAdapter(Activity context, List<TeamBean> list, LinearLayout.LayoutParams params) {
		this.context = context;
		this.list = list;
		this.params = params;
		// The loader is given the application context rather than the activity.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.team_content_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
			viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
			// Params are applied only when a row is first inflated; recycled rows already carry
			// them, so one shared params object sizes all images.
			if (params != null) {
				viewHolder.iv.setLayoutParams(params);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TeamBean bean = list.get(position);
		viewHolder.tv.setText(bean.getTitle());
		// Called on every bind, recycled rows included, so the image view is always given the
		// current row's banner URL.
		imageLoader.DisplayImage(bean.getBannerUrl(), context, viewHolder.iv, imageSize, R.drawable.stub);
		return convertView;
	}

	static class ViewHolder {
		private ImageView iv = null;
		private TextView tv = null;
	}
}
