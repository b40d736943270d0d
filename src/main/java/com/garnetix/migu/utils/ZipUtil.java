/*
 * Extracts every entry of a zip file into a target directory, recreating the archive's folders.
 */
package com.garnetix.migu.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 文件
 */
public class ZipUtil {

	/** 把 zipFileString 解压到目录 outPathString 下，保留包内的目录 */
	public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileString));
		try {
			byte[] buffer = new byte[8192];
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				File file = new File(outPathString, entry.getName());
				// The trailing separator makes "/out2/x" fail against the base "/out/", which a
				// plain prefix check would accept.
				String base = new File(outPathString).getCanonicalPath() + File.separator;
				if (!(file.getCanonicalPath() + File.separator).startsWith(base)) {
					// An entry such as "../x" aborts the whole extraction; entries already written
					// stay on disk.
					throw new SecurityException("Zip entry outside target directory: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parents are created here too, because file entries may come before their
				// directory entries.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}
}
