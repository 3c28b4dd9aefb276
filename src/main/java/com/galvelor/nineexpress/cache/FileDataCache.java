/*
 * Reads back the bodies that FileCache.put stored, using the same MD5 file names but in the "data"
 * folder instead of "images".
 */
package com.galvelor.nineexpress.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Server response cache on disk: the body of each URL in a file of the "data" folder of the
 * app's cache dir, used when the network cannot answer.
 */
public class FileDataCache extends FileCache {

	public FileDataCache(Context context) {
		super(context, "data");
	}

	/** The cached body of this URL, or null when there is none. */
	public InputStream get(String url) {
		File f = getFile(url);
		// isFile is false for a missing path and for a directory, and both cases give null; a
		// stream that is returned must be closed by the caller.
		if (!f.isFile()) {
			return null;
		}
		try {
			return new FileInputStream(f);
		} catch (FileNotFoundException e) {
			// Cleared by another thread in between.
			return null;
		}
	}
}
