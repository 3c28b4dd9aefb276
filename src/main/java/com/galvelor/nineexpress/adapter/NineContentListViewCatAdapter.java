/*
 * Feeds a list view whose rows each show one or two products taken from a single ProductBean; the
 * second half is shown only when getIs2 is true. getCount picks the row layout from the stored
 * list style and takes the image container size from AppFlag. It also sets convertViewFlag, so
 * every later getView call inflates a new row instead of reusing convertView. getView fills title,
 * prices and a badge text, loads pictures through ImageLoader, and wires each half to open
 * WebActivity with that product's details.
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
import com.galvelor.nineexpress.myhelper.UserInfoSPHelper;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.ProductBean;

import java.util.List;

/**
 * 主要内容的适配器，支持两种风格，每行展示一个或两个商品
 */
public class NineContentListViewCatAdapter extends BaseAdapter {

	/**
	 * Each element describes one row: the first product through the plain getters and an optional
	 * second product through the getters ending in 2.
	 */
	List<ProductBean> list = null;
	UserInfoSPHelper userInfoSPHelper = new UserInfoSPHelper();
	Activity context = null;
	/**
	 * Appended to each picture URL, both for display and for the share image, so a pic_url of abc
	 * is requested as abc_300x300.jpg.
	 */
	private String imageScale = "_300x300.jpg";
	private int imageSize = 220;
	private LinearLayout.LayoutParams params = null;
	/**
	 * Row layout to inflate; it is rewritten on every getCount call, so a change of list style
	 * takes effect at the next count.
	 */
	private int resource = R.layout.nine_content_gird_item_h;
	/**
	 * Once true, getView inflates a new row even when a convertView is offered; getCount sets it
	 * and no code here sets it back to false.
	 */
	private Boolean convertViewFlag = false;
	/**
	 * A value of 2 makes the badge show like counts; any other value shows the discount.
	 */
	private int productFlag = 0;

	@Override
	public int getCount() {
		// Style 1 selects the vertical layout; 0 and any other value fall back to the horizontal
		// one.
		switch (userInfoSPHelper.getListStyle(context)) {

			case 0:
				resource = R.layout.nine_content_gird_item_h;
				break;
			case 1:
				resource = R.layout.nine_content_gird_item_v;
				break;
			default:
				resource = R.layout.nine_content_gird_item_h;
				break;
		}
		params = AppFlag.getJaltarenContentListViewLp();
		convertViewFlag = true;
		// A null list and an empty list both give 0 rows.
		return list != null && list.size() != 0 ? list.size() : 0;
	}

	public NineContentListViewCatAdapter(Activity context, List<ProductBean> list, int productFlag) {
		this.context = context;
		this.list = list;
		this.productFlag = productFlag;
		imageLoader = new ImageLoader(context.getApplicationContext());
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
		// Returns the position itself, not the ProductBean, so callers that need the product must
		// read list directly.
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
		// Positions above 3 also force inflation, on top of the flag getCount already sets.
		if (position > 3) {
			convertViewFlag = true;
		}
		// A freshly inflated row caches its holder as the view tag; the else branch depends on
		// every reused view having been tagged here.
		if (convertView == null || convertViewFlag) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resource,
					null);
			viewHolder = new ViewHolder();
			viewHolder.ll1 = (LinearLayout) convertView.findViewById(R.id.ll1);
			viewHolder.ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);

			viewHolder.img_ll1 = (LinearLayout) convertView.findViewById(R.id.img_ll1);
			viewHolder.img_ll2 = (LinearLayout) convertView.findViewById(R.id.img_ll2);
			// params is filled in by getCount; while it is null the image containers keep the
			// sizes from the layout file.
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

        // With productFlag 2, a like count of -1 shows 小编推荐 (editor's pick), and a count such as
        // 25 shows 25人喜欢. Any other flag shows the discount, so 8.5 becomes 8.5折.
        if (productFlag == 2) {
            if ("-1".equals(list.get(position).getTotal_love_number())) {
                viewHolder.tv1_4.setText("小编推荐");
            } else {
                viewHolder.tv1_4.setText(list.get(position).getTotal_love_number() + "人喜欢");
            }
        }else {
            viewHolder.tv1_4.setText(list.get(position).getDiscount() + "折");
        }
		// The stub drawable is passed to ImageLoader together with the target size 220 for the
		// picture.
		imageLoader.DisplayImage(list.get(position).getPic_url() + imageScale, context, viewHolder.iv1, imageSize,
				R.drawable.stub, "0");

		// Visibility is set in both branches: a reused row that last showed two products must hide
		// its second half when it now holds one.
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
            }else {
                viewHolder.tv2_4.setText(list.get(position).getDiscount2() + "折");
            }
			imageLoader.DisplayImage(list.get(position).getPic_url2() + imageScale, context, viewHolder.iv2, imageSize,
					R.drawable.stub, "0");
		} else {
			viewHolder.ll2_1.setVisibility(View.GONE);
		}

		// The listener captures position and reads list only when tapped, so it uses whatever
		// element sits at that index at that moment. The bean extra is a new ProductBean built
		// from the first product's fields.
		viewHolder.ll1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("flag", SomeFlagCode.WEB_PRODUCT);
                intent.putExtra("rp_type", list.get(position).getRp_type());
				intent.putExtra("titleContent", list.get(position).getTitle());
				intent.putExtra("url", HttpUrl.pItem + list.get(position).getNum_iid());
				intent.putExtra("shareImg", list.get(position).getPic_url() + imageScale);
				intent.putExtra("bean", new ProductBean(list.get(position).getNum_iid(), list.get(position)
						.getTitle(), list.get(position).getPic_url(), list.get(position).getNow_price(), list.get(
						position).getOrigin_price(), list.get(position).getDiscount(), list.get(position)
						.getStart_discount(), list.get(position).getIs_onsale(),list.get(position).getTotal_love_number()));
				intent.putExtra("actStats", "商品");
				context.startActivity(intent);
			}
		});
		// Mirrors the first listener using the getters ending in 2, sending the second product's
		// type, title, URL, share image and rebuilt bean.
		viewHolder.ll2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("flag", SomeFlagCode.WEB_PRODUCT);
                intent.putExtra("rp_type", list.get(position).getRp_type2());
				intent.putExtra("titleContent", list.get(position).getTitle2());
				intent.putExtra("url", HttpUrl.pItem + list.get(position).getNum_iid2());
				intent.putExtra("shareImg", list.get(position).getPic_url2() + imageScale);
				intent.putExtra("bean", new ProductBean(list.get(position).getNum_iid2(), list.get(position)
						.getTitle2(), list.get(position).getPic_url2(), list.get(position).getNow_price2(), list.get(
						position).getOrigin_price2(), list.get(position).getDiscount2(), list.get(position)
						.getStart_discount2(), list.get(position).getIs_onsale2(), list.get(position).getTotal_love_number2()));
				intent.putExtra("actStats", "商品");
				context.startActivity(intent);
			}
		});

		// The row is returned fully bound; both listeners are replaced on every call, so a reused
		// row never keeps a click target from an earlier position.
		return convertView;
	}
}
