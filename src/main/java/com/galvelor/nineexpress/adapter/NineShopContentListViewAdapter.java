/*
 * Feeds a list view whose rows show one product, or two side by side, from one ProductBean, with
 * the picture areas sized by LayoutParams given to the constructor. getView inflates
 * nine_content_gird_item only when no convertView is offered and otherwise reuses the ViewHolder
 * stored in its tag. It then rebinds every field of the row. A flag of 1 turns the badge into like
 * counts, and other values show the discount. Tapping either half opens WebActivity with the URL,
 * title, share image and a rebuilt ProductBean for that product.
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
 * 主要内容的适配器 支持单个商品显示 以及两个商品并排显示 支持设置单个商品的显示大小
 */
public class NineShopContentListViewAdapter extends BaseAdapter {

	/**
	 * Each element describes one row: the first product through the plain getters and an optional
	 * second product through the getters ending in 2.
	 */
	List<ProductBean> list = null;
	Activity context = null;
	/**
	 * Appended to each picture URL for display and sharing, so a pic_url of abc becomes
	 * abc_300x300.jpg.
	 */
	private String imageScale = "_300x300.jpg";
	private int imageSize = 220;
	private LinearLayout.LayoutParams params = null;
	/**
	 * Only the four-argument constructor sets this; the three-argument one leaves 0, which shows
	 * discounts.
	 */
	private int flag = 0;

	@Override
	public int getCount() {
		// A null list and an empty list both give 0 rows.
		return list != null && list.size() != 0 ? list.size() : 0;
	}

	/**
	 * params is applied to both image containers of every newly inflated row, which fixes the size
	 * of the picture area.
	 */
	public NineShopContentListViewAdapter(Activity context, List<ProductBean> list, LinearLayout.LayoutParams params) {
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context.getApplicationContext());
		this.params = params;
	}

	public NineShopContentListViewAdapter(Activity context, List<ProductBean> list, LinearLayout.LayoutParams params,
			int flag) {
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context.getApplicationContext());
		this.params = params;
		this.flag = flag;
	}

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

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ProductBean; the click listeners read list directly
		// instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared across calls and overwritten by each getView, so it only refers to the row currently
	 * being bound.
	 */
	ViewHolder viewHolder = null;
	public ImageLoader imageLoader;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; a reused row keeps its holder and the params
		// applied when it was first inflated.
		if (convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.nine_content_gird_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ll1 = (LinearLayout) convertView.findViewById(R.id.ll1);
			viewHolder.ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);

			viewHolder.img_ll1 = (LinearLayout) convertView.findViewById(R.id.img_ll1);
			viewHolder.img_ll2 = (LinearLayout) convertView.findViewById(R.id.img_ll2);
			viewHolder.img_ll1.setLayoutParams(params);
			viewHolder.img_ll2.setLayoutParams(params);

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

		// With flag 1, a like count of -1 shows 小编推荐 (editor's pick), and a count such as 25 shows
		// 25人喜欢.
		if (flag == 1) {
            String tln = list.get(position).getTotal_love_number();
            if ("-1".equals(tln)) {
                viewHolder.tv1_4.setText("小编推荐");
            } else {
                viewHolder.tv1_4.setText(tln + "人喜欢");
            }
        } else {
            // A discount of -1 leaves the badge empty instead of showing -1折; a discount of 7
            // shows 7折.
            if ("-1".equals(list.get(position).getDiscount())) {
                viewHolder.tv1_4.setText("");
            } else {
                viewHolder.tv1_4.setText(list.get(position).getDiscount() + "折");
            }
        }
		// The stub drawable is passed to ImageLoader together with the target size 220 for the
		// picture.
		imageLoader.DisplayImage(list.get(position).getPic_url() + imageScale, context, viewHolder.iv1, imageSize,
				R.drawable.stub, "0");

		// Visibility is reset in both branches because a recycled row may have shown two products
		// before and now holds only one.
		if (list.get(position).getIs2()) {
			viewHolder.ll2_1.setVisibility(View.VISIBLE);
			viewHolder.tv2_1.setText(list.get(position).getTitle2());
			viewHolder.tv2_2.setText("￥" + list.get(position).getNow_price2());
			viewHolder.tv2_3.setText("原价:" + list.get(position).getOrigin_price2());
            if (flag == 1) {
                String tln2 = list.get(position).getTotal_love_number2();
                if ("-1".equals(tln2)) {
                    viewHolder.tv2_4.setText("小编推荐");
                } else {
                    viewHolder.tv2_4.setText(list.get(position).getTotal_love_number2() + "人喜欢");
                }
            }else {
                if ("-1".equals(list.get(position).getDiscount2())) {
                    viewHolder.tv2_4.setText("");
                } else {
                    viewHolder.tv2_4.setText(list.get(position).getDiscount2() + "折");
                }
            }
			imageLoader.DisplayImage(list.get(position).getPic_url2() + imageScale, context, viewHolder.iv2, imageSize,
					R.drawable.stub, "0");
		} else {
			viewHolder.ll2_1.setVisibility(View.GONE);
		}

		// The listener captures position and reads list only when tapped, so it uses the element
		// at that index at click time. The bean extra is a new ProductBean built from the first
		// product's fields.
		viewHolder.ll1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("flag", SomeFlagCode.WEB_PRODUCT);
                intent.putExtra("rp_type", list.get(position).getRp_type());
				intent.putExtra("titleContent", list.get(position).getTitle());
				intent.putExtra("url", HttpUrl.pItem + list.get(position).getNum_iid());
				intent.putExtra("bean", new ProductBean(list.get(position).getNum_iid(), list.get(position)
						.getTitle(), list.get(position).getPic_url(), list.get(position).getNow_price(), list.get(
						position).getOrigin_price(), list.get(position).getDiscount(), list.get(position)
						.getStart_discount(), list.get(position).getIs_onsale(),list.get(position).getTotal_love_number()));
				intent.putExtra("shareImg", list.get(position).getPic_url() + imageScale);
				intent.putExtra("actStats", "商品");
				context.startActivity(intent);
			}
		});
		// Mirrors the first listener using the getters ending in 2, so it sends the second
		// product's data.
		viewHolder.ll2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("flag", SomeFlagCode.WEB_PRODUCT);
                intent.putExtra("rp_type", list.get(position).getRp_type2());
				intent.putExtra("titleContent", list.get(position).getTitle2());
				intent.putExtra("url", HttpUrl.pItem + list.get(position).getNum_iid2());
				intent.putExtra("bean", new ProductBean(list.get(position).getNum_iid2(), list.get(position)
						.getTitle2(), list.get(position).getPic_url2(), list.get(position).getNow_price2(), list.get(
						position).getOrigin_price2(), list.get(position).getDiscount2(), list.get(position)
						.getStart_discount2(), list.get(position).getIs_onsale2(), list.get(position).getTotal_love_number2()));
				intent.putExtra("shareImg", list.get(position).getPic_url2() + imageScale);
				intent.putExtra("actStats", "商品");
				context.startActivity(intent);
			}
		});

		// Both listeners are replaced on each call, so a recycled row never opens the product of
		// an earlier position.
		return convertView;
	}
}
