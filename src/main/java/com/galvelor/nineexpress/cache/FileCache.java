/*
 * Maps each URL to a file named by the 32-hex-digit MD5 of its UTF-8 bytes, inside a subfolder of
 * the app's cache dir. getFile only builds that path. put writes a whole byte array to a temporary
 * file in the same folder and then renames it onto that path. clear deletes whatever the folder
 * holds, leftover temporary files included.
 */
package com.galvelor.nineexpress.cache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Image cache on disk: one file per URL, named by the MD5 of the URL, in the "images" folder of
 * the app's cache dir.
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		this(context, "images");
	}

	protected FileCache(Context context, String folder) {
		cacheDir = new File(context.getCacheDir(), folder);
		// The result of mkdirs is ignored here; put calls it again, so a folder removed later is
		// made again before each write.
		cacheDir.mkdirs();
	}

	/** The cache file for this URL; it may not exist yet. */
	public File getFile(String url) {
		return new File(cacheDir, md5(url));
	}

	/**
	 * Stores data for this URL. It is written to a temporary file first and then renamed, so
	 * readers on other threads never see a half-written file.
	 */
	public void put(String url, byte[] data) throws IOException {
		cacheDir.mkdirs();
		// The temporary file is made in cacheDir itself, so the rename in put stays inside one
		// directory.
		File tmp = File.createTempFile("tmp", null, cacheDir);
		FileOutputStream os = new FileOutputStream(tmp);
		try {
			os.write(data);
		} finally {
			os.close();
		}
		// When the rename fails, the temporary file is deleted so no stray file remains, and the
		// caller gets an IOException.
		if (!tmp.renameTo(getFile(url))) {
			tmp.delete();
			throw new IOException("cannot store cache file for " + url);
		}
	}

	/** Deletes every cached file. */
	public void clear() {
		File[] files = cacheDir.listFiles();
		// listFiles returns null when the folder is missing or cannot be read, and then there is
		// nothing to delete.
		if (files == null) {
			return;
		}
		for (File f : files) {
			f.delete();
		}
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			// BigInteger with signum 1 reads the digest as a positive number but drops leading
			// zero bytes, so "%032x" pads the result back to 32 hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
