/*
 * Binds a list of ChoiceCatDataBean items to rows that show a title, a yen-prefixed price and a
 * remote image, and opens WebActivity for an item when its row is tapped. getView inflates a row
 * only when no recycled view is given, keeps the row's views in a ViewHolder stored as the view's
 * tag, and then fills them for each position. The shared ImageLoader loads each picture from the
 * item's pic URL with imageScale appended. Row size comes from the params1 passed to the
 * constructor, and only the last row shows the bottom footer.
 */
package com.galvelor.nineexpress.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.huajiaozhimai.R;
import com.galvelor.nineexpress.WebActivity;
import com.galvelor.nineexpress.dataload.ImageLoader;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.ConnectInternet;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.ChoiceCatDataBean;
import com.galvelor.nineexpress.vo.ProductBean;

import java.util.List;

public class ChoiceListViewCatAdapter extends BaseAdapter {
	private List<ChoiceCatDataBean> list = null;
	Activity context = null;
	/**
	 * Suffix appended to every pic URL before loading, so the loader requests that variant of the
	 * picture rather than the bare URL.
	 */
	private String imageScale = "_200x200xz.jpg";
	private int imageSize = 330;
	private LinearLayout.LayoutParams params1 = null;
	private LinearLayout.LayoutParams params2 = null;
	private int flag = 0;
	int width = 0;

	public ChoiceListViewCatAdapter(Activity context, List<ChoiceCatDataBean> list,
			LinearLayout.LayoutParams params1) {
		this.context = context;
		this.list = list;
		this.params1 = params1;
		// Built once here because getView calls it for every row; it is given the application
		// context, while each DisplayImage call still receives the Activity.
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		if (list != null && list.size() != 0) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the bean, so callers that need data must index list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reassigned on every getView call; the click listener below reads list by its captured
	 * position, not through this field.
	 */
	ViewHolder viewHolder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.match_choice_list_item_2, null);
			viewHolder = new ViewHolder();
			viewHolder.ll = (RelativeLayout) convertView.findViewById(R.id.ll);
			viewHolder.ll1 = (LinearLayout) convertView.findViewById(R.id.ll_iv);
			viewHolder.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
			viewHolder.ll.setLayoutParams(params1);
			// square image slightly smaller than the row height
			params2 = new LinearLayout.LayoutParams(params1.height - (AppFlag.getPhoneWidth() * 3) / 320,
					params1.height - (AppFlag.getPhoneWidth() * 3) / 320);
			viewHolder.iv.setLayoutParams(params2);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv1.setText(list.get(position).getTitle());
		viewHolder.tv2.setText("￥" + list.get(position).getPrice());
		imageLoader.DisplayImage(list.get(position).getPic_url() + imageScale, context, viewHolder.iv, imageSize,
				R.drawable.stub);
		// A recycled row may still have its footer visible, so every other position hides it
		// explicitly.
		if (position == list.size() - 1) {
			viewHolder.ll_bottom.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ll_bottom.setVisibility(View.GONE);
		}
		// A new listener replaces any earlier one on a recycled row, and because position is final
		// a tap opens the item the row is bound to now.
		viewHolder.ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a connection no activity starts, and a long toast tells the user the
				// network is off.
				Boolean connect = ConnectInternet.isConnectInternet(context);
				if (connect) {
					Intent intent = new Intent(context, WebActivity.class);
					intent.putExtra("flag", SomeFlagCode.WEB_PRODUCT);
					intent.putExtra("titleContent", list.get(position).getTitle());
					intent.putExtra("url", HttpUrl.pItem + list.get(position).getNum_iid());
					// getPrice fills two constructor arguments, because ChoiceCatDataBean supplies
					// a single price.
					intent.putExtra("bean", new ProductBean(list.get(position).getNum_iid(), list.get(position)
							.getTitle(), list.get(position).getPic_url(), list.get(position).getPrice(), list.get(
							position).getPrice(), "10"));
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "网络未打开！请检查网络连接...", Toast.LENGTH_LONG).show();
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private RelativeLayout ll = null;
		private LinearLayout ll1;
		private LinearLayout ll_bottom;
		private ImageView iv = null;
		private TextView tv1 = null;
		private TextView tv2 = null;
	}

	public ImageLoader imageLoader;
}
