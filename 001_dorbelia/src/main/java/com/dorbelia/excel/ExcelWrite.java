package com.dorbelia.excel;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public interface ExcelWrite {

    ExcelWrite sheet(int sheetIndex);

    ExcelWrite writeRow(Object... datas);

    ExcelWrite writeRowStartWith(int startRowIndex, Object... datas);

    <T extends Map<String, Object>> ExcelWrite writeMaps(List<T> datas);

    <T extends Map<String, Object>> ExcelWrite writeMaps(List<T> datas, List<String> mapKeyAsTitle);

    <T extends Map<String, Object>> ExcelWrite writeMapsStartWith(int startRowIndex, List<T> datas);

    <T extends Map<String, Object>> ExcelWrite writeMapsStartWith(int startRowIndex, List<T> datas, List<String> mapKeyAsTitle);

    <T> ExcelWrite writeEnties(List<T> datas);

    <T> ExcelWrite writeEnties(List<T> datas, List<String> methodNameAsTitle);

    <T> ExcelWrite writeEntiesStartWith(int startRowIndex, List<T> datas);

    <T> ExcelWrite writeEntiesStartWith(int startRowIndex, List<T> datas, List<String> methodNameAsTitle);

    ExcelWrite writeCol(int row, int col, Object cellData);

    ExcelWrite defaultRowHeight(short heightInPoints);

    ExcelWrite defaultColWidth(short widthInShort);

    ExcelWrite cellStyle(int row, int col, Consumer<CellStyleWrapper> cellStyleWrapperConsumer);

    ExcelWrite cellStyle(int row0, int row1, int col, Consumer<CellStyleWrapper> cellStyleWrapperConsumer);

    ExcelWrite cellStyleAtCol(int col, int row0, int row1, Consumer<CellStyleWrapper> cellStyleWrapperConsumer);

    ExcelWrite rowStyle(int row, Consumer<RowStyleWrapper> cellStyleWrapperConsumer);

    ExcelWrite rowStyle(int row0, int row1, Consumer<RowStyleWrapper> cellStyleWrapperConsumer);

    ExcelWrite rowStyle(Consumer<RowStyleWrapper> cellStyleWrapperConsumer, int... row);

    ExcelWrite cellWidth(int col, int widthInShort);

    ExcelWrite rowHeight(int row, short heightInPoints);

    ExcelWrite merge(int firstRow, int lastRow, int firstCol, int lastCol);

    Result forXlsx();

    Result forXls();

}
