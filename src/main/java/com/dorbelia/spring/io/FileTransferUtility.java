/*
 * Streams a file or any input stream to an HTTP response as a download. The File overload checks
 * that the file exists and is a regular file, then opens it and hands off to the stream overload.
 * That overload sets an octet-stream content type and an attachment header, then copies the bytes
 * in 2048-byte chunks. The input stream is closed when copying ends; the response's output stream
 * is left open.
 */
package com.dorbelia.spring.io;

import com.dorbelia.toolkit.Assert;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

public class FileTransferUtility {

	public static void transfer(HttpServletResponse httpServletResponse, String fileName, File file) throws IOException {
		Assert.notNull(file, "File is null");
		Assert.state(file.exists(), "File is not exists: %s", file.getAbsolutePath());
		Assert.state(file.isFile(), "File is not a file: %s", file.getAbsolutePath());
		transfer(httpServletResponse, fileName, new FileInputStream(file));
	}

	public static void transfer(HttpServletResponse httpServletResponse, String fileName, InputStream inputStream)
			throws IOException {
		Assert.notNullOrEmpty(fileName, "Name is null");
		Assert.notNull(inputStream, "Inputsteam is null");
		// Closing the buffered wrapper also closes the caller's stream, including the
		// FileInputStream opened by the File overload.
		try (BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream)) {
			setFileHead(httpServletResponse, bufferedInputStream, fileName);
			transfer(httpServletResponse, bufferedInputStream);
		}
	}

	private static void setFileHead(HttpServletResponse response, InputStream is, String fileName) throws IOException {
		response.setContentType("application/octet-stream;charset=UTF-8");
		try {
			// The name's UTF-8 bytes are read back as ISO-8859-1, so each byte becomes one header
			// character.
			response.setHeader("Content-Disposition", "attachment; filename=" + new String(fileName.getBytes("utf-8"), "ISO8859-1"));
		} catch (UnsupportedEncodingException e1) {
			response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
		}

	}

	private static void transfer(HttpServletResponse response, InputStream is) throws IOException {
		byte[] buff = new byte[2048];
		try (BufferedInputStream bis = new BufferedInputStream(is)) {
			ServletOutputStream outputStream = response.getOutputStream();
			for (int len = bis.read(buff); len != -1; len = bis.read(buff)) {
				outputStream.write(buff, 0, len);
			}
		}
	}
}
