/*
 * Stores collected products and recent search words in two SQLite tables. Every method opens the
 * database and closes it before returning. Products are deduplicated by num_iid and read back two
 * to a bean. Search words are kept unique and trimmed to the ten newest inside one transaction.
 * Both read methods return null rather than an empty list.
 */
package com.galvelor.nineexpress.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvelor.nineexpress.vo.CatBean;
import com.galvelor.nineexpress.vo.ProductBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库的Dao类: the saved (collected) products and the latest search words.
 */
public class DataHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "nineexpress.db";
	private static final int DB_VERSION = 1;
	/**
	 * The number of search words kept by inertGuessForTen.
	 */
	private static final int GUESS_MAX = 10;

	public DataHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE constraint on num_iid is what lets INSERT OR IGNORE in insert skip a product
		// that is already saved.
		db.execSQL("CREATE TABLE product (_id INTEGER PRIMARY KEY AUTOINCREMENT, num_iid TEXT UNIQUE, "
				+ "title TEXT, pic_url TEXT, now_price TEXT, origin_price TEXT, discount TEXT, "
				+ "start_discount TEXT, is_onsale TEXT, total_love_number TEXT, rp_type INTEGER)");
		// The UNIQUE constraint on word backs the delete-then-insert in inertGuessForTen;
		// AUTOINCREMENT never reuses an _id, so a larger _id always means a newer word.
		db.execSQL("CREATE TABLE guess (_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT UNIQUE)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The saved products, oldest first, two to a row bean like the server lists (is2 and the
	 * "2" fields hold the second); null when none are saved.
	 */
	public List<ProductBean> selectAll() {
		SQLiteDatabase db = getReadableDatabase();
		List<ProductBean> beans = new ArrayList<ProductBean>();
		// The column order matches the ProductBean constructor arguments and the "2" setters
		// below, so the two must change together.
		Cursor c = db.rawQuery("SELECT rp_type, num_iid, title, pic_url, now_price, origin_price, discount, "
				+ "start_discount, is_onsale, total_love_number FROM product ORDER BY _id", null);
		try {
			ProductBean bean = null;
			while (c.moveToNext()) {
				// Odd rows open a bean and even rows fill its second half. Three saved products
				// give two beans, and the last one keeps is2 false.
				if (bean == null) {
					bean = new ProductBean(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
							c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8),
							c.getString(9));
					bean.setIs2(false);
					beans.add(bean);
				} else {
					bean.setRp_type2(c.getInt(0));
					bean.setNum_iid2(c.getString(1));
					bean.setTitle2(c.getString(2));
					bean.setPic_url2(c.getString(3));
					bean.setNow_price2(c.getString(4));
					bean.setOrigin_price2(c.getString(5));
					bean.setDiscount2(c.getString(6));
					bean.setStart_discount2(c.getString(7));
					bean.setIs_onsale2(c.getString(8));
					bean.setTotal_love_number2(c.getString(9));
					bean.setIs2(true);
					bean = null;
				}
			}
		} finally {
			c.close();
			// The database is closed after every call, so callers never hold an open handle.
			db.close();
		}
		return beans.isEmpty() ? null : beans;
	}

	/**
	 * Saves the bean's first product. A product already saved (same num_iid) is not saved again.
	 */
	public void insert(ProductBean bean) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			// Only the first-product fields are read, so the bean's second product is never saved
			// by this call.
			db.execSQL("INSERT OR IGNORE INTO product (num_iid, title, pic_url, now_price, origin_price, "
					+ "discount, start_discount, is_onsale, total_love_number, rp_type) "
					+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] { bean.getNum_iid(), bean.getTitle(), bean.getPic_url(), bean.getNow_price(),
							bean.getOrigin_price(), bean.getDiscount(), bean.getStart_discount(),
							bean.getIs_onsale(), bean.getTotal_love_number(), bean.getRp_type() });
		} finally {
			db.close();
		}
	}

	/**
	 * The stored search words, oldest first, as CatBean(word, index); null when there are none.
	 */
	public List<CatBean> selectGuessAll() {
		SQLiteDatabase db = getReadableDatabase();
		List<CatBean> beans = new ArrayList<CatBean>();
		Cursor c = db.rawQuery("SELECT word FROM guess ORDER BY _id", null);
		try {
			while (c.moveToNext()) {
				// The cid is the word's position in the returned list, counting from "0".
				beans.add(new CatBean(c.getString(0), String.valueOf(beans.size())));
			}
		} finally {
			c.close();
			db.close();
		}
		return beans.isEmpty() ? null : beans;
	}

	/**
	 * Stores a searched word as the newest one (a word already stored moves to newest) and keeps
	 * only the ten newest.
	 */
	public void inertGuessForTen(String word) {
		if (word == null || word.length() == 0) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Deleting first and inserting again gives a repeated word a new, largest _id, which
			// makes it the newest.
			db.execSQL("DELETE FROM guess WHERE word = ?", new Object[] { word });
			db.execSQL("INSERT INTO guess (word) VALUES (?)", new Object[] { word });
			// Keeps the GUESS_MAX rows with the largest _id and removes the rest; inside the
			// transaction, a failure leaves the table as it was.
			db.execSQL("DELETE FROM guess WHERE _id NOT IN (SELECT _id FROM guess ORDER BY _id DESC LIMIT ?)",
					new Object[] { GUESS_MAX });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
