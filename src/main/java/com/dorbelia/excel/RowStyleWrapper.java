/*
 * Row-level style wrapper that adds nothing to CellStyleWrapper, only passing style, workbook and
 * sheet to its constructor.
 */
package com.dorbelia.excel;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class RowStyleWrapper extends CellStyleWrapper {

    public RowStyleWrapper(CellStyle cellStyle, Workbook workbook, Sheet sheet) {
        super(cellStyle, workbook, sheet);
    }
}
