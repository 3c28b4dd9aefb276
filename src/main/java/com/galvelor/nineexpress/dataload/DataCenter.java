/*
 * Builds the app's fixed lists in code: the side menu categories as CatBean entries whose cid is
 * their position, and seven groups of drawable resource ids for category icons. Nothing is kept
 * between calls, so every call builds a fresh list or array and callers may change what they get.
 */
package com.galvelor.nineexpress.dataload;

import com.galvelor.nineexpress.vo.CatBean;
import com.jaltaren.huajiaozhimai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed data held in the app: the side menu's categories and the category icon groups.
 */
public class DataCenter {

	/**
	 * The side menu's eleven categories as (name, cid). The index is the catFlag the menu sends
	 * and the cid of the list request; entry 0 is the special 精选.
	 */
	public List<CatBean> getNineRightCat() {
		// The order of this array is the contract: reordering it changes which cid each name
		// sends, because the cid is derived from the index alone.
		String[] names = { "精选", "数码", "女装", "男装", "家居", "母婴", "鞋包", "配饰", "美妆", "零食", "其他" };
		List<CatBean> beans = new ArrayList<CatBean>();
		for (int i = 0; i < names.length; i++) {
			// The cid is the position as text, from "0" for the first name to "10" for the last.
			beans.add(new CatBean(names[i], String.valueOf(i)));
		}
		return beans;
	}

	/** Icons cate_001..cate_016, in order. */
	public int[] getCategoryImg1() {
		// The groups have 16, 15, 8, 5, 3, 7 and 4 icons, so callers that index into them must
		// stay within those lengths.
		return new int[] { R.drawable.cate_001, R.drawable.cate_002, R.drawable.cate_003, R.drawable.cate_004,
				R.drawable.cate_005, R.drawable.cate_006, R.drawable.cate_007, R.drawable.cate_008,
				R.drawable.cate_009, R.drawable.cate_010, R.drawable.cate_011, R.drawable.cate_012,
				R.drawable.cate_013, R.drawable.cate_014, R.drawable.cate_015, R.drawable.cate_016 };
	}

	/** Icons cate_101..cate_115, in order. */
	public int[] getCategoryImg2() {
		return new int[] { R.drawable.cate_101, R.drawable.cate_102, R.drawable.cate_103, R.drawable.cate_104,
				R.drawable.cate_105, R.drawable.cate_106, R.drawable.cate_107, R.drawable.cate_108,
				R.drawable.cate_109, R.drawable.cate_110, R.drawable.cate_111, R.drawable.cate_112,
				R.drawable.cate_113, R.drawable.cate_114, R.drawable.cate_115 };
	}

	/** Icons cate_201..cate_208, in order. */
	public int[] getCategoryImg3() {
		return new int[] { R.drawable.cate_201, R.drawable.cate_202, R.drawable.cate_203, R.drawable.cate_204,
				R.drawable.cate_205, R.drawable.cate_206, R.drawable.cate_207, R.drawable.cate_208 };
	}

	/** Icons cate_301..cate_305, in order. */
	public int[] getCategoryImg4() {
		return new int[] { R.drawable.cate_301, R.drawable.cate_302, R.drawable.cate_303, R.drawable.cate_304,
				R.drawable.cate_305 };
	}

	/** Icons cate_401..cate_403, in order. */
	public int[] getCategoryImg5() {
		return new int[] { R.drawable.cate_401, R.drawable.cate_402, R.drawable.cate_403 };
	}

	/** Icons cate_501..cate_507, in order. */
	public int[] getCategoryImg6() {
		return new int[] { R.drawable.cate_501, R.drawable.cate_502, R.drawable.cate_503, R.drawable.cate_504,
				R.drawable.cate_505, R.drawable.cate_506, R.drawable.cate_507 };
	}

	/** Icons cate_601..cate_604, in order. */
	public int[] getCategoryImg7() {
		return new int[] { R.drawable.cate_601, R.drawable.cate_602, R.drawable.cate_603, R.drawable.cate_604 };
	}
}
