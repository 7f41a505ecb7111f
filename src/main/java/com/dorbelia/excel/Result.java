/*
 * The rendered workbook of forXlsx or forXls. Writing it out also closes the workbook, and an
 * SXSSF one disposes of its temporary files.
 */
package com.dorbelia.excel;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class Result {
    private final Workbook workbook;

    public Result(Workbook workbook) {
        this.workbook = workbook;
    }

    public void write(OutputStream outputStream) throws IOException {
        try {
            workbook.write(outputStream);
        } finally {
            if (workbook instanceof SXSSFWorkbook) {
                ((SXSSFWorkbook) workbook).dispose();
            }
            workbook.close();
        }
    }
}
