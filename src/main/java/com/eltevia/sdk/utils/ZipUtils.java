/*
 * Extracts ZIP archives from a stream or a file path into a target directory, and packs a file or
 * directory tree into a new ZIP file. Both unzip variants loop over the entries and pass each name
 * through resolveEntryFile. That method rejects any entry whose canonical path lies outside the
 * target. The unzip variants then create directories with owner permissions and copy file data
 * with unzipEntry. zip opens the output chain and hands the root to addFileToZip, which recurses
 * through directories and writes one entry per regular file.
 */
package com.eltevia.sdk.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	/**
	 * The caller's stream is closed in the finally block along with the ZipInputStream, even when
	 * extraction fails partway.
	 */
	public static void unzip(InputStream is, String targetPath, boolean toLowerCase) throws Exception {

		ZipInputStream in = null;
		try {
			in = new ZipInputStream(is);
			while (true) {

				ZipEntry entry = in.getNextEntry();
				if (entry == null)
					break;

				String zipEntryName = entry.getName();
				// Names are lowercased before path resolution, so the safety check and the file
				// written on disk both use the lowercased name.
				if (toLowerCase)
					zipEntryName = zipEntryName.toLowerCase();
				File file = resolveEntryFile(targetPath, zipEntryName);

				if (entry.isDirectory()) {
					File dir = new File(file.getAbsolutePath());
					dir.mkdirs();

					dir.setExecutable(true, true);
					dir.setReadable(true);
					dir.setWritable(true, true);

				} else {

					// Parent directories are created for every file entry because an archive need
					// not list a directory before the files inside it.
					File dir = new File(file.getParent());
					dir.mkdirs();

					dir.setExecutable(true, true);
					dir.setReadable(true);
					dir.setWritable(true, true);

					unzipEntry(in, file);
				}
			}
		} finally {
			if (in != null)
				in.close();
			if (is != null)
				is.close();
		}
	}

	/**
	 * Same extraction steps as the stream variant, but it opens the archive from a path and closes
	 * its own FileInputStream.
	 */
	public static void unzip(String zipFileName, String targetPath, boolean toLowerCase) throws Exception {
		ZipInputStream in = null;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(zipFileName);
			in = new ZipInputStream(fin);
			while (true) {

				ZipEntry entry = in.getNextEntry();
				if (entry == null)
					break;

				String zipEntryName = entry.getName();
				if (toLowerCase)
					zipEntryName = zipEntryName.toLowerCase();
				File file = resolveEntryFile(targetPath, zipEntryName);

				if (entry.isDirectory()) {
					File dir = new File(file.getAbsolutePath());
					dir.mkdirs();

					dir.setExecutable(true, true);
					dir.setReadable(true);
					dir.setWritable(true, true);

				} else {

					File dir = new File(file.getParent());
					dir.mkdirs();

					dir.setExecutable(true, true);
					dir.setReadable(true);
					dir.setWritable(true, true);

					unzipEntry(in, file);
				}
			}
		} finally {
			if (in != null) 
				in.close();
			if (fin != null)
				fin.close();
		}
	}

	/**
	 * Directories produce no entries of their own, so empty directories are not stored and only
	 * regular files are written.
	 */
	private static void addFileToZip(File filedir, String baseDirName, ZipOutputStream zipout) throws Exception {
		if (filedir.isDirectory()) {
			if(filedir.getName().equalsIgnoreCase(".metadata")){
				return;
			}
			File[] files = filedir.listFiles(); // 하위 자식 모두.
			for (int i = 0; i < files.length; i++) {
				addFileToZip(files[i], baseDirName, zipout); // 재귀
			}
		} else {
			String entryName = null;
			BufferedInputStream bis = null;
			try {
				String filename = filedir.getPath(); // 전체파일명.
				Log.i("aa", filename);
				StringTokenizer st = new StringTokenizer(filename, "/");
				entryName = st.toString();
				// the last path token becomes the entry name, or the path below the zipped folder
				for (int nCount = st.countTokens(); nCount != 0; nCount--) {
					entryName = st.nextToken();
				}
				// With baseDirName "/sdcard/data", the file "/sdcard/data/a/b.txt" gives
				// "a/b.txt". When a single file is zipped, baseDirName is that file's own path,
				// the prefix check fails, and the entry is just "b.txt".
				String basePath = new File(baseDirName).getPath() + "/";
				if (filename.startsWith(basePath))
					entryName = filename.substring(basePath.length());
		
				bis = new BufferedInputStream(new FileInputStream(filedir));
				ZipEntry entry = new ZipEntry(entryName);
				entry.setTime(filedir.lastModified());
				zipout.putNextEntry(entry);
				int len;
				byte[] buf = new byte[2048];
				while ((len = bis.read(buf, 0, 2048)) != -1) {
					zipout.write(buf, 0, len);
				}
				zipout.closeEntry();
			} finally {
				if (bis != null)
					bis.close();
			}
		}
	}

	/**
	 * Canonical paths are compared so that ".." segments and symbolic links are resolved before
	 * the check.
	 */
	private static File resolveEntryFile(String targetPath, String entryName) throws IOException {
		String basePath = new File(targetPath, "").getCanonicalPath();
		File file = new File(targetPath, entryName);
		String filePath = file.getCanonicalPath();
		// Appending the separator keeps a sibling such as "/data/outside" from passing as inside
		// "/data/out".
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!filePath.equals(basePath) && !filePath.startsWith(basePrefix)) {
			throw new IOException("Zip entry is outside of the target directory: " + entryName);
		}
		return file;
	}

	/**
	 * Reads only to the end of the current entry, where ZipInputStream returns -1, and leaves the
	 * stream open so the caller can move to the next entry.
	 */
	protected static File unzipEntry(ZipInputStream zipin, File file) throws Exception {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[2048];
			int read = -1;
			while ((read = zipin.read(buffer)) != -1) {
				fos.write(buffer, 0, read);
			}
		} finally {
			if (fos != null)
				fos.close();
		}
		return file;
	}

	public static void zip(String baseDirName, String targetZipFileName) throws Exception {
		File baseDir = new File(baseDirName); // 압축 대상 파일.
		if (!baseDir.isFile() && !baseDir.isDirectory()) { // baseDir 이 파일이던, dir든 존재하지 않을경우.
			throw new Exception("압축 대상의 파일을 찾을 수가 없습니다.");
		}

		ZipOutputStream zipout = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			fos = new FileOutputStream(targetZipFileName);
			bos = new BufferedOutputStream(fos);
			zipout = new ZipOutputStream(bos);
			zipout.setLevel(ZipOutputStream.DEFLATED);
			addFileToZip(baseDir, baseDirName, zipout);
			// finish writes the archive's central directory before the streams are closed.
			zipout.finish();
		} finally {
			if (zipout != null) zipout.close();
			if (bos != null) bos.close();
			if (fos != null) fos.close();
		}
	}
}
