package com.pelronex.gdt.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作工具类
 *
 */
public class FileUtil {
	static final char FILE_SPT = File.separatorChar;

	private static final String SHASH = "/";

	private static final int BUFFER_SIZE = 8192;

	/**
	 * 合并两个路径返回正常的路径格式
	 * 
	 * <pre>
	 *     path1:String参数， 作为原始目录路径
	 *     path2：String 参数 做为需要合并的路径值
	 * </pre>
	 * 
	 * @param path1
	 * @param path2
	 * @return
	 */
	public static final String mergePath(String path1, String path2) {
		if (path1 == null || path1.trim().length() <= 0) {
			throw new NullPointerException("path1 must input and length > 0");
		}
		if (path2 == null || path2.trim().length() <= 0) {
			throw new NullPointerException("path2 must input and length > 0");
		}
		StringBuffer path = new StringBuffer(path1);
		// One trailing "/" is dropped from path1, and one is added only when path2 lacks a leading
		// "/". So "a/" + "/b", "a" + "b" and "a/" + "b" all give "a/b".
		if (path.lastIndexOf(SHASH) == path.length() - 1) {
			path.deleteCharAt(path.length() - 1);
		}

		if (path2.indexOf(SHASH) != 0) {
			path.append(SHASH);
		}
		path.append(path2);
		return path.toString();
	}

	/**
	 * 创建目录
	 * 
	 * @param dir
	 * @return
	 */
	public static final boolean createDir(String dir) {
		if (null == dir || dir.trim().length() == 0) {
			throw new NullPointerException("Directory must input and length > 0");
		}
		File f = new File(dir);
		boolean result;
		if (f.exists()) {
			result = true;
		} else {
			// mkdir covers the case where the parent exists; mkdirs then creates any missing
			// parents.
			result = f.mkdir();
			if (!result) {
				result = f.mkdirs();
			}
		}
		return result;
	}

	/**
	 * 删除目录下的所有文件
	 * 
	 * @param dir
	 * @return
	 */
	public static final boolean deleteDir(String dir) {
		if (null == dir || dir.trim().length() == 0) {
			throw new NullPointerException("Directory must input and length > 0");
		}
		File f = new File(dir);
		if (f.exists()) {
			delete(f);
		}
		// The result is always true, so it says nothing about whether anything was removed.
		return true;
	}

	/**
	 * 在目录下创建文件
	 * 
	 * @param filename
	 * @return
	 * @throws IOException
	 */
	public static final boolean createFile(String filename) throws IOException {
		if (null == filename || filename.trim().length() == 0) {
			throw new NullPointerException("Filename must input and length > 0");
		}
		File f = new File(filename);
		return f.createNewFile();
	}

	/**
	 * 删除文件
	 * 
	 * @param filename
	 * @return
	 */
	public static final boolean deleteFile(String filename) {
		if (null == filename || filename.trim().length() == 0) {
			throw new NullPointerException("Filename must input and length > 0");
		}
		File f = new File(filename);
		// A missing file gives false, the same as a failed delete.
		return f.exists() ? f.delete() : false;
	}

	/**
	 * 删除文件
	 * 
	 * @param filename
	 *            文件名
	 * @param path
	 *            文件所在路径
	 * @return
	 */
	public static final boolean deleteFile(String filename, String path) {
		StringBuffer sb = new StringBuffer();
		sb.append(path);
		// Adds "/" only when path does not already end with one; path must be non-null.
		if (path.lastIndexOf(SHASH) != path.length() - 1) {
			sb.append(SHASH);
		}
		sb.append(filename);
		return deleteFile(sb.toString());
	}

	/**
	 * 拷贝文件到指定的目录下
	 * <B>注意</B> 不能拷贝操作系统没有能力拷贝的文件，例如：调用程序里面的内存数据
	 * 慎用，此方法不检查文件类型
	 * 
	 * @param filename
	 * @param dstPath
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static final boolean copy(String filename, String dstPath)
			throws FileNotFoundException, IOException {
		if (null == filename || filename.trim().length() == 0) {
			throw new NullPointerException("Filename must input and length > 0");
		}
		if (null == dstPath || dstPath.trim().length() == 0) {
			throw new NullPointerException("Destination path must input and length > 0");
		}
		StringBuffer sb = new StringBuffer(dstPath);
		// Joins with the platform separator, unlike mergePath and deleteFile, which join with "/".
		if (sb.lastIndexOf(File.separator) != sb.length() - 1) {
			sb.append(File.separator);
		}
		// The destination keeps the base name of the source file.
		sb.append(getFileName(filename));
		return copy(new File(filename), new File(sb.toString()));
	}

	/**
	 * 获取文件路径中的文件名
	 * 
	 * @param fileFullPath
	 * @return
	 */
	public static final String getFileName(String fileFullPath) {
		if (null == fileFullPath || fileFullPath.trim().length() == 0) {
			throw new NullPointerException("fileFullPath paramter must input and length > 0");
		}
		String filename = fileFullPath.trim();
		int offset = filename.lastIndexOf(File.separator) + 1;
		// With no separator the offset is 0 and the whole name is returned; otherwise only the
		// text after the last separator is kept.
		return filename.substring(offset, filename.length());
	}

	/**
	 * 拷贝目录和该目录下的所有文件和目录
	 * 
	 * @param srcPath
	 * @param dstPath
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static final void copyDirectory(String srcPath, String dstPath)
			throws FileNotFoundException, IOException {
		if (null == srcPath || srcPath.trim().length() == 0) {
			throw new NullPointerException("Source path must input and length > 0");
		}
		if (null == dstPath || dstPath.trim().length() == 0) {
			throw new NullPointerException("Destination path must input and length > 0");
		}
		copyDirectory(new File(srcPath), new File(dstPath));
	}

	/**
	 * 文件移动
	 * 
	 * @param srcFilePath
	 *            源文件
	 * @param destFilePath
	 *            目标文件
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static final void move(String srcFilePath, String destFilePath)
			throws FileNotFoundException, IOException {
		if (null == srcFilePath || srcFilePath.trim().length() == 0) {
			throw new NullPointerException("srcFilePath paramter must input and length > 0");
		}
		if (null == destFilePath || destFilePath.trim().length() == 0) {
			throw new NullPointerException("destFilePath paramter must input and length > 0");
		}
		File srcFile = new File(srcFilePath);
		// A missing source is a silent no-op.
		if (!srcFile.exists()) {
			return;
		}
		File destFile = new File(destFilePath);
		// An existing target is removed first so the rename or copy does not meet it.
		if (destFile.exists()) {
			destFile.delete();
		}
		String srcParent = srcFile.getParent();
		String destParent = destFile.getParent();
		boolean renameflag = false;
		// Rename is tried only when both paths share a parent directory. Otherwise, or if the
		// rename fails, the source is copied and then removed.
		if (srcParent != null && srcParent.equals(destParent)) {
			renameflag = srcFile.renameTo(destFile);
		}
		if (!renameflag) {
			// copyDirectory also copies a plain file and deleteDir also removes one, so this path
			// serves files and directories alike.
			copyDirectory(srcFilePath, destFilePath);
			deleteDir(srcFilePath);
		}
	}

	/**
	 * 获取某路径下的所有文件
	 * 
	 * @param path
	 * @return
	 */
	public static final List<String> listFile(String path) {
		if (null == path || path.length() <= 0) {
			throw new IllegalArgumentException("path must input and length > 0");
		}
		List<String> result = new ArrayList<String>();
		File dir = new File(path);
		if (null == dir || !dir.exists() || !dir.isDirectory()) {
			return result;
		}

		// listFiles returns null on an I/O error. That case, and a missing or non-directory path,
		// both give an empty list.
		File[] files = dir.listFiles();
		if (files == null) {
			return result;
		}

		int fileslen = files.length;
		File file = null;
		for (int i = 0; i < fileslen; i++) {
			file = files[i];
			if (file.isFile()) {
				result.add(file.getPath());
			} else {
				// Subdirectories are walked recursively, and only file paths are collected into
				// one flat list.
				List<String> list = listFile(file.getPath());
				if (list.size() > 0) {
					for (int j = 0; j < list.size(); j++) {
						result.add(list.get(j));
					}
				}
			}
		}
		return result;
	}

	/**
	 * 获取文件的最后一行内容
	 * 
	 * @param filename
	 * @return
	 * @throws IOException
	 */
	public static final String readEndLine(String filename) throws IOException {
		String line = null;
		if (new File(filename).exists()) {
			RandomAccessFile rf = null;
			try {
				rf = new RandomAccessFile(filename, "r");
				long len = rf.length();
				long start = rf.getFilePointer();
				long nextend = start + len - 1;
				rf.seek(nextend);
				int c = -1;
				// Scans backwards one byte at a time. Only text that follows a line break is
				// taken in the scan, blank lines are passed over, and the first line is used when
				// no later line has text.
				while (nextend > start) {
					c = rf.read();
					if (c == '\n' || c == '\r') {
						// readLine maps each byte to one char, so multi-byte text comes back
						// undecoded.
						line = rf.readLine();
						if (line != null && line.trim().length() != 0) {
							break;
						}
						// A blank line costs an extra step back, which skips the byte before the
						// break so the CR of a CRLF pair does not count as another break.
						nextend--;
					}
					nextend--;
					rf.seek(nextend);
				}
				if (line == null || line.trim().length() == 0) {
					rf.seek(start);
					c = rf.read();
					if (c != '\n' && c != '\r') {
						rf.seek(start);
					}
					line = rf.readLine();
				}
			} finally {
				CloseResource.closeIO(rf);
			}
		}
		return line;
	}

	/**
	 * 将字符串数据写入文件中
	 * 
	 * <pre>
	 *  data:String [] 需要写入文件的数据
	 *  filename:String 输出的文件名
	 *  filepath:String 输出的文件路径
	 *  append：boolean 写数据时，是否追加在文件末尾还是覆盖整个文件内容
	 *  charset：String 输出的字符集
	 * </pre>
	 * 
	 * @param data
	 * @param filename
	 * @param filepath
	 * @param append
	 * @param charset
	 * @throws IOException
	 */
	public static final void writeDataToFile(String[] data, String filename, String filepath,
			boolean append, String charset) throws IOException {
		writeDataToFile(data, mergePath(filepath, filename), append, charset);
	}

	/**
	 * 将字符串数据写入文件中
	 * 
	 * <pre>
	 *    data:String [] 需要写入文件的数据
	 *    filename:String 输出的文件路径 + 文件名
	 *    append:boolean 写数据时，是否追加在文件末尾还是覆盖整个文件内容
	 *    charset：String 输出的字符集
	 * </pre>
	 * 
	 * @param filename
	 * @param data
	 * @param append
	 * @param charset
	 * @throws IOException
	 */
	public static final void writeDataToFile(String[] data, String filename, boolean append,
			String charset) throws IOException {
		OutputStream out = null;
		try {
			File f = new File(filename);
			// Creating the file needs its parent directory to exist.
			if (!f.exists()) {
				f.createNewFile();
			}
			out = new FileOutputStream(f, append);
			int len = data.length;
			for (int i = 0; i < len; i++) {
				// Strings are written back to back with no separator added, each encoded with
				// charset.
				out.write(data[i].getBytes(charset));
			}
		} finally {
			CloseResource.closeIO(out);
		}
	}

	/**
	 * 递归删除文件
	 * 
	 * @param file
	 */
	private static void delete(File file) {
		if (file.isDirectory()) {
			File files[] = file.listFiles();
			// Children go first because a directory can only be deleted once it is empty.
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					delete(files[i]);
				} else {
					files[i].delete();
				}
			}
			file.delete();
		} else {
			file.delete();
		}
	}

	/**
	 * 拷贝目录和该目录下的所有文件和目录
	 * 
	 * @param srcPath
	 * @param dstPath
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	private static final void copyDirectory(File srcPath, File dstPath)
			throws FileNotFoundException, IOException {
		if (srcPath.isDirectory()) {
			// Target directories are created before their children are copied into them.
			if (!dstPath.exists()) {
				dstPath.mkdirs();
			}
			String files[] = srcPath.list();
			int len = files.length;
			for (int i = 0; i < len; i++) {
				copyDirectory(new File(srcPath, files[i]), new File(dstPath, files[i]));
			}
		} else {
			copy(srcPath, dstPath);
		}
	}

	/**
	 * 拷贝单个文件
	 * <B>注意</B> 和copy(String filename, String dstPath)不同，此方法可以拷贝指定类型的文件
	 * 
	 * @param src
	 * @param dst
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static final boolean copy(File src, File dst) throws FileNotFoundException, IOException {
		boolean b = false;
		if (dst.exists()) {
			dst.delete();
		}

		// If dst cannot be created, nothing is copied and false is returned.
		if (dst.createNewFile()) {
			FileChannel srcChannel = null;
			FileChannel dstChannel = null;
			try {
				long fileSize = src.length();
				srcChannel = new FileInputStream(src).getChannel();
				dstChannel = new FileOutputStream(dst).getChannel();
				// Files smaller than the buffer size are sent in a single transfer of the whole
				// channel.
				if (FileUtil.BUFFER_SIZE > fileSize) {
					srcChannel.transferTo(0, srcChannel.size(), dstChannel);
				} else {
					long postion = 0;
					long needCopyByte = 0;
					while (fileSize > postion) {
						needCopyByte = fileSize - postion;
						if (needCopyByte > FileUtil.BUFFER_SIZE) {
							needCopyByte = FileUtil.BUFFER_SIZE;
						}
						// transferTo may move fewer bytes than asked, so the position advances by
						// the count actually sent. A 20000-byte file goes as 8192, 8192 and then
						// 3616 bytes.
						postion += srcChannel.transferTo(postion, needCopyByte, dstChannel);
					}
				}
				// The copy keeps the modification time of the source.
				long srctime = src.lastModified();
				dst.setLastModified(srctime);
				b = true;
			} finally {
				CloseResource.closeIO(srcChannel);
				CloseResource.closeIO(dstChannel);
			}
		}
		return b;
	}

}
