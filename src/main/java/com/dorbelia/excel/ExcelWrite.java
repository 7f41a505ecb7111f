/*
 * Fluent write contract: each configuring call returns the writer, so calls chain. They pick a
 * sheet, write rows from varargs, maps or entity lists, set single cells, sizes, styles and merged
 * regions, and then produce a Result as xlsx or xls.
 */
package com.dorbelia.excel;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public interface ExcelWrite {

    ExcelWrite sheet(int sheetIndex);

    ExcelWrite writeRow(Object... datas);

    /**
     * The StartWith variants shift the written data right, so it begins at startCol.
     */
    ExcelWrite writeRowStartWith(int startCol, Object... datas);

    <T extends Map<String, Object>> ExcelWrite writeMaps(List<T> datas);

    <T extends Map<String, Object>> ExcelWrite writeMaps(List<T> datas, List<String> columns);

    <T extends Map<String, Object>> ExcelWrite writeMapsStartWith(int startCol, List<T> datas);

    <T extends Map<String, Object>> ExcelWrite writeMapsStartWith(int startCol, List<T> datas, List<String> columns);

    <T> ExcelWrite writeEnties(List<T> datas);

    <T> ExcelWrite writeEnties(List<T> datas, List<String> columns);

    <T> ExcelWrite writeEntiesStartWith(int startCol, List<T> datas);

    <T> ExcelWrite writeEntiesStartWith(int startCol, List<T> datas, List<String> columns);

    ExcelWrite writeCol(int row, int col, Object cellData);

    ExcelWrite defaultRowHeight(short height);

    ExcelWrite defaultColWidth(short width);

    /**
     * Style callbacks get a CellStyleWrapper; the overloads cover one cell, a column span within
     * one row, or a row span within one column.
     */
    ExcelWrite cellStyle(int row, int col, Consumer<CellStyleWrapper> cellStyleWrapperConsumer);

    ExcelWrite cellStyle(int row, int col0, int col1, Consumer<CellStyleWrapper> cellStyleWrapperConsumer);

    ExcelWrite cellStyleAtCol(int col, int row0, int row1, Consumer<CellStyleWrapper> cellStyleWrapperConsumer);

    ExcelWrite rowStyle(int row, Consumer<RowStyleWrapper> rowStyleWrapperConsumer);

    ExcelWrite rowStyle(int row0, int row1, Consumer<RowStyleWrapper> rowStyleWrapperConsumer);

    /**
     * The rows are varargs, so they must come last and the consumer goes first.
     */
    ExcelWrite rowStyle(Consumer<RowStyleWrapper> rowStyleWrapperConsumer, int... rows);

    ExcelWrite cellWidth(int col, int width);

    ExcelWrite rowHeight(int row, short height);

    /**
     * Arguments give the first corner as row and column, then the last corner the same way.
     */
    ExcelWrite merge(int firstRow, int firstCol, int lastRow, int lastCol);

    /**
     * These end the chain; the chosen method sets the workbook format of the Result.
     */
    Result forXlsx();

    Result forXls();

}
