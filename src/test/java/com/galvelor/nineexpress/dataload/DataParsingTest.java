/*
 * Checks DataParsing's product lists against the test server's own data file. Each test builds the
 * expected id|title|now|origin strings from the [product] rows of stubs/server/data.txt. It
 * compares them with the same strings made from the parsed ProductBeans. ProductBean packs two
 * products into one row, so items flattens each row back into one or two strings, and a lost,
 * repeated or reordered product shows up as a list mismatch.
 */
package com.galvelor.nineexpress.dataload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.galvelor.nineexpress.TestSupport;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeUtil;
import com.galvelor.nineexpress.vo.ProductBean;
import com.galvelor.nineexpress.vo.ProductInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataParsingTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final DataParsing parsing = new DataParsing();

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	/** The server's products (id|sub|now|origin|sold|love|rp_type|title) of a menu cid (0 = all) or a subcategory cid. */
	private static List<String[]> data(String cid) throws Exception {
		List<String[]> rows = new ArrayList<String[]>();
		// Tracks whether the lines being read sit under a [product] header; any other section
		// header turns it off.
		boolean in = false;
		for (String line : Files.readAllLines(Paths.get("stubs/server/data.txt"), StandardCharsets.UTF_8)) {
			if (line.startsWith("[")) {
				in = line.equals("[product]");
			} else if (in && !line.startsWith("#") && line.contains("|")) {
				String[] p = line.split("\\|");
				int sub = Integer.parseInt(p[1]);
				// A menu cid matches the hundreds of the sub-cid: sub 101 gives 101 / 100 = 1, so
				// that product belongs both to menu cid 1 and to cid 101.
				if (cid.equals("0") || cid.equals(String.valueOf(sub / 100)) || cid.equals(p[1])) {
					rows.add(p);
				}
			}
		}
		return rows;
	}

	private static String item(String[] p) {
		// Builds the same id|title|now|origin form as items, from fields 0, 7, 2 and 3 of a data
		// row.
		return p[0] + "|" + p[7] + "|" + p[2] + "|" + p[3];
	}

	/** id|title|now|origin of each product in the rows; the second slot only where is2 says it is there. */
	private static List<String> items(List<ProductBean> rows) {
		List<String> out = new ArrayList<String>();
		for (ProductBean b : rows) {
			out.add(b.getNum_iid() + "|" + b.getTitle() + "|" + b.getNow_price() + "|" + b.getOrigin_price());
			if (b.getIs2()) {
				out.add(b.getNum_iid2() + "|" + b.getTitle2() + "|" + b.getNow_price2() + "|" + b.getOrigin_price2());
			}
		}
		return out;
	}

	@Test
	public void categoryListIsPairedIntoRows() throws Exception {
		List<String> expected = new ArrayList<String>();
		for (String[] p : data("1")) {
			expected.add(item(p));
		}
		List<ProductBean> rows = parsing.getProductBean(HttpUrl.today_path + "1", app);
		assertEquals(expected, items(rows));
		// Two products go to a row, rounding up: 7 products give (7 + 1) / 2 = 4 rows, and the
		// last row holds one product.
		assertEquals((expected.size() + 1) / 2, rows.size());
	}

	/** NineActivity's bands: now price up to 9.9, up to 19.9, above. */
	private static int band(String now) {
		double p = Double.parseDouble(now);
		// Both limits are inclusive: 9.9 falls in band 1 and 19.9 in band 2.
		return p <= 9.9 ? 1 : p <= 19.9 ? 2 : 3;
	}

	@Test
	public void bandKeepsItsOddLastProductOnce() throws Exception {
		// cid 0: 17/18/19 products in bands 1/2/3, so bands 1 and 3 end on an odd last product.
		// cid 9: band 1's third product ends the list (kept once, not twice) and band 3's only
		// product is followed by another band's.
		for (String cid : new String[] { "0", "9" }) {
			for (int band = 1; band <= 3; band++) {
				List<String> expected = new ArrayList<String>();
				for (String[] p : data(cid)) {
					if (band(p[2]) == band) {
						expected.add(item(p));
					}
				}
				// The band number is the third argument; inside its band, the parser must keep the
				// server's order.
				List<ProductBean> rows = parsing.getProductBean_Cat(HttpUrl.today_path + cid, app, band);
				assertEquals("cid " + cid + " band " + band, expected, items(rows));
			}
		}
	}

	@Test
	public void searchPagesSixtyAtATime() throws Exception {
		// NewSearchActivity's request: 60 items a page; totalPage "0" means more may follow, null ends the list.
		String search = HttpUrl.new_search_path + "keyword=" + SomeUtil.toUtf8String("女装") + "&start=";
		// For this keyword the server's first page holds the products of cid 2, in file order.
		ProductInfo first = parsing.getSearchProductInfo(search + 0 + "&sort=s&price=0,1000", app);
		List<String> expected = new ArrayList<String>();
		for (String[] p : data("2")) {
			expected.add(item(p));
		}
		assertEquals(expected, items(first.getProductBeans()));
		assertEquals("0", first.getTotalPage());
		// Asking from item 60 on gives null, not an empty ProductInfo, and that is what ends the
		// list.
		assertNull(parsing.getSearchProductInfo(search + 60 + "&sort=s&price=0,1000", app));
	}
}
