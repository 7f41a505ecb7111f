/*
 * Collects spreadsheet content per sheet index and renders it into an Apache POI workbook only
 * when forXlsx or forXls is called. Each fluent call stores rows, single cells, merge regions,
 * sizes or style callbacks in the SheetDataWriter chosen by the last sheet(int) call. That call
 * must come first, because every method looks up the current entry and would dereference null
 * without it. Rendering visits each stored sheet and creates its POI sheet. It then writes the
 * buffered rows in order, then the single cells, then the merges. Each cell gets a shared centered
 * base style, or its own copy of it when style callbacks match the cell.
 */
package com.dorbelia.excel;

import com.dorbelia.degist.Validate;
import com.dorbelia.toolkit.Reflect;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.poi.common.Duplicatable;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class SimpleExcelWrite implements ExcelWrite {
    /**
     * Assigned by forXlsx or forXls; setStyle creates styles from it, so it is only usable while
     * rendering.
     */
    private Workbook workbook;
    private Map<Integer, SheetDataWriter> sheetMap = new HashMap<>();
    /**
     * Current sheet key, set by sheet() while building and reassigned by each render loop so that
     * the private helpers act on the sheet being rendered.
     */
    private int sheet_index;

    SimpleExcelWrite() {
    }

    @Override
    public ExcelWrite writeRow(Object... cells) {
        return writeRowStartWith(0, cells);
    }

    @Override
    public ExcelWrite writeRowStartWith(int startCol, Object... cells) {
        SheetDataWriter sheetDataWriter = sheetMap.get(sheet_index);
        // A null or empty argument stores null, which writeRows renders as a blank row with a
        // height but no cells, so it still consumes a row index.
        if (cells == null || cells.length == 0) {
            sheetDataWriter.row_datas.add(null);
        } else {
            sheetDataWriter.row_datas.add(new WriteRowWrapper(startCol, cells));
        }
        return this;
    }

    @Override
    public <T extends Map<String, Object>> ExcelWrite writeMaps(List<T> maps) {
        return writeMapsStartWith(0, maps);
    }

    @Override
    public <T extends Map<String, Object>> ExcelWrite writeMaps(List<T> maps, List<String> columns) {
        writeMapsStartWith(0, maps, columns);
        return this;
    }

    @Override
    public <T extends Map<String, Object>> ExcelWrite writeMapsStartWith(int startCol, List<T> maps) {
        // Cell order follows each map's own iteration order of its values, not any column list.
        maps.forEach(map -> writeRowStartWith(startCol, map.values().toArray()));
        return this;
    }

    @Override
    public <T extends Map<String, Object>> ExcelWrite writeMapsStartWith(int startCol, List<T> maps, List<String> columns) {
        maps.forEach(map -> {
            // Keys missing from a map give null, which writeCol writes as an empty string cell.
            Object[] values = new Object[columns.size()];
            for (int i = 0; i < columns.size(); i++) {
                values[i] = map.get(columns.get(i));
            }
            writeRowStartWith(startCol, values);
        });
        return this;
    }

    @Override
    public <T> ExcelWrite writeEnties(List<T> entities) {
        return writeEntiesStartWith(0, entities);
    }

    @Override
    public <T> ExcelWrite writeEnties(List<T> entities, List<String> columns) {
        return writeEntiesStartWith(0, entities, columns);
    }

    @Override
    public <T> ExcelWrite writeEntiesStartWith(int startCol, List<T> entities) {
        writeEntiesStartWith(startCol, entities, null);
        return this;
    }

    @Override
    public <T> ExcelWrite writeEntiesStartWith(int startCol, List<T> entities, List<String> columns) {
        // Expects a non-empty list: get(0) throws on an empty one. Without a column list, the
        // first element's fields fix the column names for every row.
        T t = entities.get(0);
        if (columns == null || columns.isEmpty()) {
            Field[] fields = Reflect.getFields(t);
            String[] fieldNames = Arrays.stream(fields).map(Field::getName).toArray(String[]::new);
            entities.forEach(entity -> {
                Object[] cells = new Object[fieldNames.length];
                for (int i = 0; i < cells.length; i++) {
                    try {
                        cells[i] = Reflect.getValue(entity, fieldNames[i]);
                    } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
                writeRowStartWith(startCol, cells);
            });
        } else {
            entities.forEach(entity -> {
                Object[] cells = new Object[columns.size()];
                for (int i = 0; i < cells.length; i++) {
                    try {
                        cells[i] = Reflect.getValue(entity, columns.get(i));
                    } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
                writeRowStartWith(startCol, cells);
            });
        }
        return this;
    }

    /**
     * Each buffered entry becomes the row at the rowIndex cursor, which then advances.
     */
    private void writeRows() {
        SheetDataWriter sheetDataWriter = sheetMap.get(sheet_index);
        sheetDataWriter.row_datas.forEach(rowData -> {
            Row row = sheetDataWriter.sheet.createRow(sheetDataWriter.rowIndex);
            // An explicit rowHeight for this index wins over the default; POI row heights are in
            // twentieths of a point, so the default 400 is 20 pt.
            row.setHeight(sheetDataWriter.rowHeights.get(sheetDataWriter.rowIndex) == null ? sheetDataWriter.defaultRowHeight : sheetDataWriter.rowHeights.get(sheetDataWriter.rowIndex));
            if (Validate.isNullOrEmpty(rowData)) {
                sheetDataWriter.rowIndex++;
                return;
            }
            if (Validate.isArray(rowData.getValue())) {
                writeRowByArray(row, rowData.getStartCol(), rowData.getValue());
                sheetDataWriter.rowIndex++;
            }
        });
    }

    /**
     * Array index i goes to column i + startCol, for example startCol 2 with three values fills
     * columns 2, 3 and 4.
     */
    private void writeRowByArray(Row row, int startCol, Object[] array) {
        for (int i = 0; i < array.length; i++) {
            writeCol(row, i + startCol, array[i]);
        }
    }

    /**
     * Runs after writeRows, taking the stored row index for each single cell, or creating it when
     * no row is there yet, so the row's other cells stay.
     */
    private void writeCols() {
        SheetDataWriter sheetDataWriter = sheetMap.get(sheet_index);
        sheetDataWriter.colValueWrappers.forEach(colValueWrapper -> {
            Row row = sheetDataWriter.sheet.getRow(colValueWrapper.getRow());
            writeCol(
                    row != null ? row : sheetDataWriter.sheet.createRow(colValueWrapper.getRow()),
                    colValueWrapper.getCol(),
                    colValueWrapper.getValue()
            );
        });
    }

    @Override
    public ExcelWrite writeCol(int row, int col, Object value) {
        SheetDataWriter sheetDataWriter = sheetMap.get(sheet_index);
        sheetDataWriter.colValueWrappers.add(new ColValueWrapper(row, col, value));
        return this;
    }

    /**
     * Base style created lazily from each render's workbook on its first cell, then copied for each
     * cell that callbacks style so one cell's changes don't reach the others.
     */
    CellStyle style;

    private void writeCol(Row row, int col, Object value) {
        SheetDataWriter sheetDataWriter = sheetMap.get(sheet_index);
        Cell cell = row.createCell(col);
        // Null becomes an empty string cell, any Number a numeric cell (Integer 5 becomes 5.0),
        // and anything else its toString text.
        if (value == null) {
            cell.setCellValue("");
        } else if (value instanceof Number) {
            cell.setCellValue(((Number) value).doubleValue());
        } else {
            cell.setCellValue(value.toString());
        }
        setStyle(sheetDataWriter, cell, col);
    }

    /**
     * Copies the base style for a cell that callbacks style, lets the matching cell callbacks and
     * then the row callbacks edit that copy through wrappers, applies the column width, and sets
     * the style on the cell.
     */
    private void setStyle(SheetDataWriter sheetDataWriter, Cell cell, int col) {
        if (style == null) {
            style = workbook.createCellStyle();
            initCellStyle(style);
        }
        // Only a Duplicatable base style is copied; otherwise no callbacks or widths are applied
        // and the cell keeps the workbook default.
        if (style instanceof Duplicatable) {
            List<CellStyleHolder> cellStyleHolders = getCellStyleHolders(cell.getRowIndex(), col);
            List<RowStyleHolder> rowStyleHolders = getRowStyleHolders(cell.getRowIndex());
            // A cell that callbacks style gets its own style, cloned from the base in the
            // workbook, so their changes reach no other cell; the other cells share the base.
            CellStyle cellStyle = style;
            if (!cellStyleHolders.isEmpty() || !rowStyleHolders.isEmpty()) {
                cellStyle = workbook.createCellStyle();
                cellStyle.cloneStyleFrom(style);
            }

            if (!cellStyleHolders.isEmpty()) {
                CellStyleWrapper cellStyleWrapper = new CellStyleWrapper(cellStyle, workbook, sheetDataWriter.sheet);
                cellStyleHolders.forEach(cellStyleHolder -> {
                    cellStyleHolder.getCellStyleWrapperConsumer().accept(cellStyleWrapper);
                });
            }
            // Row callbacks run after cell callbacks on the same copy, so row settings override
            // cell settings where both touch the same property.
            if (!rowStyleHolders.isEmpty()) {
                RowStyleWrapper rowStyleWrapper = new RowStyleWrapper(cellStyle, workbook, sheetDataWriter.sheet);
                rowStyleHolders.forEach(rowStyleHolder -> rowStyleHolder.getRowStyleWrapperConsumer().accept(rowStyleWrapper));
            }
            // An explicit cellWidth for the column wins; otherwise a positive default is used, and
            // the default 0 leaves the width untouched. This runs again for every cell in the
            // column.
            if (sheetDataWriter.colWidths.get(col) != null) {
                sheetDataWriter.sheet.setColumnWidth(col, sheetDataWriter.colWidths.get(col));
            } else if (sheetDataWriter.defaultColWidth > 0) {
                sheetDataWriter.sheet.setColumnWidth(col, sheetDataWriter.defaultColWidth);
            }

            cell.setCellStyle(cellStyle);
        }
    }

    private List<RowStyleHolder> getRowStyleHolders(int rowIndex) {
        SheetDataWriter sheetDataWriter = sheetMap.get(sheet_index);
        return sheetDataWriter.rowStyleHolders.stream().
                filter(holder -> holder.getRow_index() == rowIndex)
                .collect(Collectors.toList());
    }


    @Override
    public ExcelWrite defaultRowHeight(short height) {
        SheetDataWriter sheetDataWriter = sheetMap.get(sheet_index);
        sheetDataWriter.defaultRowHeight = height;
        return this;
    }

    @Override
    public ExcelWrite merge(int startY, int startX, int endY, int endX) {
        // A region of a single cell is dropped; merge(0, 1, 3, 1) spans four rows of one column.
        if (endX <= startX && endY <= startY) {
            return this;
        }
        SheetDataWriter sheetDataWriter = sheetMap.get(sheet_index);
        // Y values are rows and X values are columns, matching CellRangeAddress(firstRow, lastRow,
        // firstCol, lastCol).
        sheetDataWriter.cellRangeAddresses.add(new CellRangeAddress(startY, endY, startX, endX));
        return this;
    }


    private void initSheetStyle() {
        SheetDataWriter sheetDataWriter = sheetMap.get(sheet_index);
        sheetDataWriter.getSheet().setDefaultRowHeight(sheetDataWriter.getDefaultRowHeight());
    }

    private void initCellStyle(CellStyle style) {
        style.setAlignment(HorizontalAlignment.CENTER);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
    }

    private List<CellStyleHolder> getCellStyleHolders(int rowIndex, int colIndex) {
        SheetDataWriter sheetDataWriter = sheetMap.get(sheet_index);
        // Matches only exact (row, column) pairs; the range overloads store one holder per cell to
        // fit this.
        return sheetDataWriter.cellStyleHolders.stream().filter(holder -> holder.getStartRow() == rowIndex
                && holder.getStartCol() == colIndex).collect(Collectors.toList());
    }

    /**
     * Applied after all values are written, so merged cells keep the value already placed in their
     * top-left cell.
     */
    private void merge() {
        SheetDataWriter sheetDataWriter = sheetMap.get(sheet_index);
        sheetDataWriter.cellRangeAddresses.forEach(region -> {
            sheetDataWriter.sheet.addMergedRegion(region);
        });
    }

    /**
     * Each createSheet appends one sheet and getSheetAt reads by position, so empty sheets fill
     * any gap below the index.
     */
    private Sheet initSheet(int index, Workbook workbook) {
        while (workbook.getNumberOfSheets() <= index) {
            workbook.createSheet();
        }
        return workbook.getSheetAt(index);
    }

    @Override
    public ExcelWrite cellStyle(int startRow, int startCol, Consumer<CellStyleWrapper> cellStyle) {
        SheetDataWriter sheetDataWriter = sheetMap.get(sheet_index);
        sheetDataWriter.cellStyleHolders.add(new CellStyleHolder(startRow, startCol, cellStyle));
        return this;
    }

    @Override
    public ExcelWrite cellStyle(int startRow, int startCol, int endCol, Consumer<CellStyleWrapper> cellStyle) {
        // Inclusive range: one holder per column from startCol to endCol in the same row.
        for (int i = startCol; i <= endCol; i++) {
            cellStyle(startRow, i, cellStyle);
        }
        return this;
    }

    @Override
    public ExcelWrite cellStyleAtCol(int col_index, int startRow, int endRow, Consumer<CellStyleWrapper> cellStyle) {
        // Inclusive range: one holder per row from startRow to endRow in the same column.
        for (int i = startRow; i <= endRow; i++) {
            cellStyle(i, col_index, cellStyle);
        }
        return this;
    }

    @Override
    public ExcelWrite rowStyle(int row_index, Consumer<RowStyleWrapper> rowStyle) {
        SheetDataWriter sheetDataWriter = sheetMap.get(sheet_index);
        sheetDataWriter.rowStyleHolders.add(new RowStyleHolder(row_index, rowStyle));
        return this;
    }

    @Override
    public ExcelWrite rowStyle(int startRowIndex, int endRowIndex, Consumer<RowStyleWrapper> rowStyle) {
        // Inclusive range: one row holder per index from startRowIndex to endRowIndex.
        for (int i = startRowIndex; i <= endRowIndex; i++) {
            rowStyle(i, rowStyle);
        }
        return this;
    }

    @Override
    public ExcelWrite rowStyle(Consumer<RowStyleWrapper> rowStyle, int... rows) {
        // Each listed row index gets its own holder with the same callback; repeats add duplicate
        // holders that run twice.
        for (int row : rows) {
            rowStyle(row, rowStyle);
        }
        return this;
    }


    @Override
    public ExcelWrite defaultColWidth(short width) {
        SheetDataWriter sheetDataWriter = sheetMap.get(sheet_index);
        sheetDataWriter.defaultColWidth = width;
        return this;
    }

    @Override
    public ExcelWrite cellWidth(int col_index, int width) {
        SheetDataWriter sheetDataWriter = sheetMap.get(sheet_index);
        // POI column widths are in 1/256ths of a character width.
        sheetDataWriter.colWidths.put(col_index, width);
        return this;
    }

    @Override
    public ExcelWrite rowHeight(int row_index, short height) {
        SheetDataWriter sheetDataWriter = sheetMap.get(sheet_index);
        sheetDataWriter.rowHeights.put(row_index, height);
        return this;
    }

    @Override
    public Result forXlsx() {
        // Rows stay in memory until written out, so single cells can still reach any row.
        workbook = new SXSSFWorkbook(-1);
        style = null;

        // For each sheet, its POI sheet must exist before the default height is set and before
        // rows, single cells and merges are written in that order.
        sheetMap.forEach((index, sheetDataWriter) -> {
            sheet_index = index;
            sheetDataWriter.setSheet(initSheet(index, workbook));
            sheetDataWriter.rowIndex = 0;
            initSheetStyle();
            writeRows();
            writeCols();
            merge();
        });
        return new Result(workbook);
    }

    @Override
    public Result forXls() {
        workbook = new HSSFWorkbook();
        style = null;
        // Same rendering sequence as forXlsx, into a binary-format workbook.
        sheetMap.forEach((index, sheetDataWriter) -> {
            sheet_index = index;
            sheetDataWriter.setSheet(initSheet(index, workbook));
            sheetDataWriter.rowIndex = 0;
            initSheetStyle();
            writeRows();
            writeCols();
            merge();
        });
        return new Result(workbook);
    }

    @Override
    public ExcelWrite sheet(int sheet_index) {
        // Selecting an existing index keeps its buffered data; a new index starts with an empty
        // SheetDataWriter.
        this.sheet_index = sheet_index;
        if (!sheetMap.containsKey(sheet_index)) {
            sheetMap.put(sheet_index, new SheetDataWriter());
        }
        return this;
    }

}
