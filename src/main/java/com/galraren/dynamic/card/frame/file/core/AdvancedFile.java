/*
 * Normalises path separators so that stored paths use forward slashes.
 */
package com.galraren.dynamic.card.frame.file.core;

public class AdvancedFile {

	/**
	 * Windows separators '\' become '/'.
	 */
	public String formatFilePath(String path) {
		return path == null ? null : path.replace('\\', '/');
	}
}
