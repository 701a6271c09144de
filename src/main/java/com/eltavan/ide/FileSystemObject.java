/*
 * File helpers: an existence check and the text after a name's first dot.
 */
package com.eltavan.ide;

import java.io.File;

public class FileSystemObject {

	public boolean fileExists(String filename) {
		File f = new File(filename);
		return f.exists();
	}

	/**
	 * A leading dot gives ""; "a.tar.gz" gives "tar.gz"; with no dot indexOf is -1, so the whole
	 * name is returned.
	 */
	public String GetExtensionName(String filename) {
		int pos = filename.indexOf(".");
		if (pos == 0)
			return "";
		return filename.substring(pos + 1);
	}

}
