/*
 * Checks DataHelper's two stores on a fresh Robolectric database. One store holds search words,
 * kept to the ten newest, with a repeated word moved to the newest end. The other holds collected
 * products, each stored once and read back paired two to a ProductBean. Both reads give null, not
 * an empty list, while their table is empty.
 */
package com.galvelor.nineexpress.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvelor.nineexpress.vo.CatBean;
import com.galvelor.nineexpress.vo.ProductBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {

	@Test
	public void keepsTenNewestWordsAndEachProductOnce() {
		DataHelper dh = new DataHelper(RuntimeEnvironment.getApplication());
		assertNull(dh.selectGuessAll());
		for (int i = 0; i < 12; i++) {
			dh.inertGuessForTen("词" + i);
		}
		// Re-adding 词5 moves it to the newest end instead of storing a second copy; with 12 words
		// added, the two oldest, 词0 and 词1, are dropped.
		dh.inertGuessForTen("词5");
		List<String> words = new ArrayList<String>();
		for (CatBean b : dh.selectGuessAll()) {
			words.add(b.getName());
		}
		assertEquals(Arrays.asList("词2", "词3", "词4", "词6", "词7", "词8", "词9", "词10", "词11", "词5"), words);

		assertNull(dh.selectAll());
		ProductBean a = new ProductBean(0, "40101", "数据线", "a.jpg", "9.9", "29.0", "3.4", "", "1", "820");
		ProductBean b = new ProductBean(1, "40102", "手机壳", "b.jpg", "15.8", "39.0", "4.1", "", "1", "-1");
		dh.insert(a);
		// The second insert of the same product adds no row, so the pair below is a and b, not a
		// twice.
		dh.insert(a);
		dh.insert(b);
		List<ProductBean> rows = dh.selectAll();
		// The two stored products come back as one row, with b in the second slot.
		assertEquals(1, rows.size());
		assertEquals("40101", rows.get(0).getNum_iid());
		assertTrue(rows.get(0).getIs2());
		assertEquals("40102", rows.get(0).getNum_iid2());
		assertEquals("15.8", rows.get(0).getNow_price2());
		assertEquals(1, rows.get(0).getRp_type2());
		assertFalse(rows.get(0).getNum_iid().equals(rows.get(0).getNum_iid2()));
	}
}
