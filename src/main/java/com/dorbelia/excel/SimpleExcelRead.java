/*
 * Reads an .xlsx or .xls workbook. sheet, headAt and startAt pick the sheet, the header row and
 * the first data row; list and maps then read the picked sheet's rows as cell values.
 */
package com.dorbelia.excel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class SimpleExcelRead implements ExcelRead {
    private final Workbook workbook;
    private int sheetIndex = 0;
    private int headIndex = 0;
    /**
     * Null until startAt is called: list then starts at row 0 and maps after the header.
     */
    private Integer startIndex;

    public SimpleExcelRead(InputStream inputStream) throws IOException {
        this.workbook = WorkbookFactory.create(inputStream);
    }

    @Override
    public ExcelRead sheet(int sheetIndex) {
        this.sheetIndex = sheetIndex;
        return this;
    }

    @Override
    public int sheetNumber() {
        return workbook.getNumberOfSheets();
    }

    @Override
    public List<Sheet> sheetList() {
        List<Sheet> sheets = new ArrayList<>();
        workbook.sheetIterator().forEachRemaining(sheets::add);
        return sheets;
    }

    public String sheetName(int sheetIndex) {
        return workbook.getSheetName(sheetIndex);
    }

    @Override
    public ExcelRead headAt(int rowIndex) {
        this.headIndex = rowIndex;
        return this;
    }

    @Override
    public ExcelRead startAt(int rowIndex) {
        this.startIndex = rowIndex;
        return this;
    }

    @Override
    public List<List<Object>> list() {
        Sheet sheet = workbook.getSheetAt(sheetIndex);
        List<List<Object>> rows = new ArrayList<>();
        for (int i = startIndex == null ? 0 : startIndex; i <= sheet.getLastRowNum(); i++) {
            rows.add(values(sheet.getRow(i)));
        }
        return rows;
    }

    @Override
    public <R> List<R> list(Function<List<Object>, R> mapper) {
        return list().stream().map(mapper).collect(Collectors.toList());
    }

    @Override
    public List<Map<String, Object>> maps() {
        return maps(headIndex, startIndex == null ? headIndex + 1 : startIndex);
    }

    /**
     * Takes the first row holding any value as the header and maps the rows after it.
     */
    @Override
    public List<Map<String, Object>> autoAnalysisMaps() {
        Sheet sheet = workbook.getSheetAt(sheetIndex);
        for (int i = 0; i <= sheet.getLastRowNum(); i++) {
            if (values(sheet.getRow(i)).stream().anyMatch(Objects::nonNull)) {
                return maps(i, i + 1);
            }
        }
        return new ArrayList<>();
    }

    @Override
    public void close() throws IOException {
        workbook.close();
    }

    private List<Map<String, Object>> maps(int head, int start) {
        Sheet sheet = workbook.getSheetAt(sheetIndex);
        List<Object> header = values(sheet.getRow(head));
        List<Map<String, Object>> maps = new ArrayList<>();
        for (int i = start; i <= sheet.getLastRowNum(); i++) {
            List<Object> values = values(sheet.getRow(i));
            Map<String, Object> map = new LinkedHashMap<>();
            for (int c = 0; c < header.size(); c++) {
                map.put(String.valueOf(header.get(c)), c < values.size() ? values.get(c) : null);
            }
            maps.add(map);
        }
        return maps;
    }

    /**
     * The row's cells from column 0 to its last one; a missing row gives an empty list.
     */
    private List<Object> values(Row row) {
        List<Object> values = new ArrayList<>();
        if (row != null) {
            for (int c = 0; c < row.getLastCellNum(); c++) {
                values.add(value(row.getCell(c)));
            }
        }
        return values;
    }

    /**
     * Text as String, numbers as Double (date-formatted ones as Date), booleans as Boolean,
     * formulas as their cached result, a missing or blank cell as null.
     */
    private Object value(Cell cell) {
        if (cell == null) {
            return null;
        }
        CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        switch (type) {
            case STRING:
                return cell.getStringCellValue();
            case NUMERIC:
                return DateUtil.isCellDateFormatted(cell) ? cell.getDateCellValue() : cell.getNumericCellValue();
            case BOOLEAN:
                return cell.getBooleanCellValue();
            default:
                return null;
        }
    }
}
