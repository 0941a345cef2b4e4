/*
 * Reads and writes whole text files as UTF-8, turning IOException into the unchecked
 * UncheckedIOException.
 */
package com.lc.ibps.base.core.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FileUtil {

	public static String readFile(String path) {
		try {
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void writeFile(String path, String content) {
		try {
			Path file = Paths.get(path);
			// A bare file name such as "a.txt" has no parent, so no directory is created.
			if (file.getParent() != null) {
				Files.createDirectories(file.getParent());
			}
			// With no open options, Files.write creates the file or truncates an existing one.
			Files.write(file, content.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
