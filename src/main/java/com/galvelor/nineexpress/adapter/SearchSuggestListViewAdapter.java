/*
 * Feeds a ListView with one text row per CatBean, recycling rows through the ViewHolder kept in
 * each row's tag so findViewById runs only when a row is first inflated.
 */
package com.galvelor.nineexpress.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltaren.huajiaozhimai.R;
import com.galvelor.nineexpress.vo.CatBean;

import java.util.List;

/**
 * One search word a row (CatBean.getName()). Clicks are handled by the activity that owns the list.
 */
public class SearchSuggestListViewAdapter extends BaseAdapter {
	List<CatBean> list = null;
	Activity context = null;

	public SearchSuggestListViewAdapter(Activity context, List<CatBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty; getItem and getView are only asked for positions below this
		// count.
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
			// Inflated with a null parent, so the root layout parameters from the item XML are not
			// applied and the ListView supplies its own.
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.serach_suggest_item_list, null);
			viewHolder = new ViewHolder();
			viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every call, so a recycled row never keeps the previous word.
		viewHolder.tv.setText(list.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		private TextView tv = null;
	}
}
