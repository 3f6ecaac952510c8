/*
 * A file filter that passes every directory and, among files, only those whose names end with ext.
 */
package textProcessor.utils;

import java.io.File;
import java.io.FileFilter;

/**
 * @brief Accepts directories and the files whose name ends with the given extension
 */
public class FileOrDirFilter implements FileFilter {
	/// Extension of the accepted files; an empty one accepts every file
	private String ext;

	public FileOrDirFilter(String ext) {
		this.ext = ext;
	}

	@Override
	public boolean accept(File file) {
		// Matching is by name suffix: ".txt" accepts "a.txt" but not "a.txt.bak" or "b.md".
		return file.isDirectory() || file.getName().endsWith(ext);
	}
}
