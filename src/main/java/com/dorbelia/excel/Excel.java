/*
 * Static entry points into the Excel helpers: open a reader from a stream or file, start a writer
 * already on sheet 0, or read the sheet count or a sheet name from a stream.
 */
package com.dorbelia.excel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public interface Excel {
    static ExcelRead read(InputStream inputStream) throws IOException {
        return new SimpleExcelRead(inputStream);
    }

    static ExcelRead read(File file) throws IOException {
        // The stream opened from the file is not closed here; it is handed on to the stream-based
        // overload.
        return read(Files.newInputStream(file.toPath()));
    }

    static ExcelWrite write() {
        return new SimpleExcelWrite().sheet(0);
    }

    /**
     * Each helper builds a new reader over the given stream and does not close it in this method.
     */
    static int sheetNumber(InputStream inputStream) throws IOException {
        return new SimpleExcelRead(inputStream).sheetNumber();
    }

    static String sheetName(InputStream inputStream, int sheetIndex) throws IOException {
        return new SimpleExcelRead(inputStream).sheetName(sheetIndex);
    }
}
