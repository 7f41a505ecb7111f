/*
 * Fluent read contract: choose a sheet and its header and first data rows, then take rows as value
 * lists, mapped objects or maps.
 */
package com.dorbelia.excel;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.poi.ss.usermodel.Sheet;

public interface ExcelRead {
    ExcelRead sheet(int sheetIndex);

    int sheetNumber();

    List<Sheet> sheetList();

    /**
     * Returns the reader itself, so row settings chain before list or maps.
     */
    ExcelRead headAt(int rowIndex);

    ExcelRead startAt(int rowIndex);

    List<List<Object>> list();

    <R> List<R> list(Function<List<Object>, R> mapper);

    List<Map<String, Object>> maps();

    void close() throws IOException;

    List<Map<String, Object>> autoAnalysisMaps();
}
