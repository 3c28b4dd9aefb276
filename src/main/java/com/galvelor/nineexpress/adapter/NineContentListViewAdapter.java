/*
 * Binds ProductBean rows, each carrying up to two products side by side, to two-cell list items,
 * and tapping either cell opens WebActivity for that product. getView picks the layout and the
 * fourth label from productFlag: the value 2 uses the top layout and shows a like count, and other
 * values show a discount. The second cell is shown only when getIs2 is true. getCount resets the
 * image cell size to a half-width square and sets convertViewFlag, after which getView inflates a
 * fresh row instead of taking the ViewHolder from the tag.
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
import android.widget.TextView;

import com.jaltaren.huajiaozhimai.R;
import com.galvelor.nineexpress.WebActivity;
import com.galvelor.nineexpress.dataload.ImageLoader;
import com.galvelor.nineexpress.myhelper.UserInfoSPHelper;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.ProductBean;

import java.util.List;

public class NineContentListViewAdapter extends BaseAdapter {
	List<ProductBean> list = null;
	UserInfoSPHelper userInfoSPHelper = new UserInfoSPHelper();
	Activity context = null;
	private int imageSize = 220;
	private LinearLayout.LayoutParams params = null;
	/**
	 * Layout inflated for every productFlag other than 2.
	 */
	private int resource = R.layout.nine_content_gird_item_h;
	/**
	 * Starts false and is only ever set true, by getCount and by positions above 3; nothing here
	 * clears it.
	 */
	private Boolean convertViewFlag = false;
	/**
	 * Selects layout and label: 2 selects the top layout with like counts, and any other value
	 * selects the default layout with discount text.
	 */
	private int productFlag = 0;

	public NineContentListViewAdapter(Activity context, List<ProductBean> list, int productFlag) {
		this.context = context;
		this.list = list;
		this.productFlag = productFlag;
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	/**
	 * Only this constructor supplies params, but getCount overwrites them, so they apply only to
	 * rows built before the first getCount call.
	 */
	public NineContentListViewAdapter(Activity context, List<ProductBean> list, int productFlag,
			LinearLayout.LayoutParams params) {
		this.context = context;
		this.list = list;
		this.productFlag = productFlag;
		this.params = params;
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		// For example, a phone width of 1080 gives a 540x540 square for both image cells,
		// replacing whatever the constructor stored.
		params = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth() / 2, AppFlag.getPhoneWidth() / 2);
		convertViewFlag = true;
		if (list != null && list.size() != 0) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	ViewHolder viewHolder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Positions 0 to 3 may reuse convertView while the flag is still false; once position 4 or
		// higher is reached, the flag stays set.
		if (position > 3) {
			convertViewFlag = true;
		}
		// once convertViewFlag is set, rows are inflated anew instead of recycled
		if (convertView == null || convertViewFlag) {
			if (productFlag == 2) {
				convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.nine_content_gird_item_top, null);
			} else {
				convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(resource, null);
			}
			viewHolder = new ViewHolder();
			viewHolder.ll1 = (LinearLayout) convertView.findViewById(R.id.ll1);
			viewHolder.ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);
			viewHolder.img_ll1 = (LinearLayout) convertView.findViewById(R.id.img_ll1);
			viewHolder.img_ll2 = (LinearLayout) convertView.findViewById(R.id.img_ll2);
			// params is null only if none was passed and getCount has not yet run; in that case
			// the layout's own sizes apply.
			if (params != null) {
				viewHolder.img_ll1.setLayoutParams(params);
				viewHolder.img_ll2.setLayoutParams(params);
			}
			viewHolder.ll2_1 = (LinearLayout) convertView.findViewById(R.id.ll2_1);
			viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
			viewHolder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
			viewHolder.tv1_1 = (TextView) convertView.findViewById(R.id.tv1_1);
			viewHolder.tv1_2 = (TextView) convertView.findViewById(R.id.tv1_2);
			viewHolder.tv1_3 = (TextView) convertView.findViewById(R.id.tv1_3);
			viewHolder.tv1_4 = (TextView) convertView.findViewById(R.id.tv1_4);
			viewHolder.tv2_1 = (TextView) convertView.findViewById(R.id.tv2_1);
			viewHolder.tv2_2 = (TextView) convertView.findViewById(R.id.tv2_2);
			viewHolder.tv2_3 = (TextView) convertView.findViewById(R.id.tv2_3);
			viewHolder.tv2_4 = (TextView) convertView.findViewById(R.id.tv2_4);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv1_1.setText(list.get(position).getTitle());
		viewHolder.tv1_2.setText("￥" + list.get(position).getNow_price());
		viewHolder.tv1_3.setText("原价:" + list.get(position).getOrigin_price());
		if (productFlag == 2) {
			// A love count of "-1" shows the editor's-pick label instead, so "-1" is never shown
			// as a number of likes.
			if ("-1".equals(list.get(position).getTotal_love_number())) {
				viewHolder.tv1_4.setText("小编推荐");
			} else {
				viewHolder.tv1_4.setText(list.get(position).getTotal_love_number() + "人喜欢");
			}
		} else {
			// For example, a discount of "5.5" is shown as "5.5折".
			viewHolder.tv1_4.setText(list.get(position).getDiscount() + "折");
		}
		imageLoader.DisplayImage(list.get(position).getPic_url(), context, viewHolder.iv1, imageSize,
				R.drawable.stub, "0");
		// A row holding one product hides the whole second cell, so its texts and image keep any
		// old values but stay invisible.
		if (list.get(position).getIs2()) {
			viewHolder.ll2_1.setVisibility(View.VISIBLE);
			viewHolder.tv2_1.setText(list.get(position).getTitle2());
			viewHolder.tv2_2.setText("￥" + list.get(position).getNow_price2());
			viewHolder.tv2_3.setText("原价:" + list.get(position).getOrigin_price2());
			if (productFlag == 2) {
				if ("-1".equals(list.get(position).getTotal_love_number2())) {
					viewHolder.tv2_4.setText("小编推荐");
				} else {
					viewHolder.tv2_4.setText(list.get(position).getTotal_love_number2() + "人喜欢");
				}
			} else {
				viewHolder.tv2_4.setText(list.get(position).getDiscount2() + "折");
			}
			imageLoader.DisplayImage(list.get(position).getPic_url2(), context, viewHolder.iv2, imageSize,
					R.drawable.stub, "0");
		} else {
			viewHolder.ll2_1.setVisibility(View.GONE);
		}
		// The listener captures the final position, so a tap reads the bean at click time and
		// opens its first product; the ll2 listener below does the same with the second-product
		// getters.
		viewHolder.ll1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("flag", SomeFlagCode.WEB_PRODUCT);
				// Besides the flag, title and url, this passes rp_type, shareImg (the product's
				// picture URL) and actStats, plus a ProductBean built from nine fields of the
				// first product.
				intent.putExtra("rp_type", list.get(position).getRp_type());
				intent.putExtra("titleContent", list.get(position).getTitle());
				intent.putExtra("url", HttpUrl.pItem + list.get(position).getNum_iid());
				intent.putExtra("shareImg",list.get(position).getPic_url());
				intent.putExtra(
						"bean",
						new ProductBean(list.get(position).getNum_iid(), list.get(position).getTitle(), list.get(
								position).getPic_url(), list.get(position).getNow_price(), list.get(position)
								.getOrigin_price(), list.get(position).getDiscount(),
								list.get(position).getStart_discount(), list.get(position).getIs_onsale(),
								list.get(position).getTotal_love_number()));
				intent.putExtra("actStats", "商品");
				context.startActivity(intent);
			}
		});
		// Mirrors the ll1 listener field for field, using the getters ending in 2 so that the
		// second product opens.
		viewHolder.ll2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("flag", SomeFlagCode.WEB_PRODUCT);
				intent.putExtra("rp_type", list.get(position).getRp_type2());
				intent.putExtra("titleContent", list.get(position).getTitle2());
				intent.putExtra("url", HttpUrl.pItem + list.get(position).getNum_iid2());
				intent.putExtra("shareImg",list.get(position).getPic_url2());
				intent.putExtra(
						"bean",
						new ProductBean(list.get(position).getNum_iid2(), list.get(position).getTitle2(), list.get(
								position).getPic_url2(), list.get(position).getNow_price2(), list.get(position)
								.getOrigin_price2(), list.get(position).getDiscount2(), list.get(position)
								.getStart_discount2(), list.get(position).getIs_onsale2(), list.get(position)
								.getTotal_love_number2()));
				intent.putExtra("actStats", "商品");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds both cells' views: img_ll1 and img_ll2 are the containers sized by params, and labels
	 * _1 to _4 carry the title, current price, original price and the like or discount text.
	 */
	static class ViewHolder {
		private LinearLayout ll1 = null;
		private LinearLayout ll2 = null;
		private LinearLayout ll2_1 = null;
		private LinearLayout img_ll1 = null;
		private LinearLayout img_ll2 = null;
		private ImageView iv1 = null;
		private ImageView iv2 = null;
		private TextView tv1_1 = null;
		private TextView tv1_2 = null;
		private TextView tv1_3 = null;
		private TextView tv1_4 = null;
		private TextView tv2_1 = null;
		private TextView tv2_2 = null;
		private TextView tv2_3 = null;
		private TextView tv2_4 = null;
	}

	public ImageLoader imageLoader;
}
