/*
 * Round-trips workbooks built with the ExcelWrite builder through ExcelRead, running each case
 * once as xlsx and once as xls. render serializes a workbook, read parses those bytes back, and
 * sheet takes the first sheet, so assertions see what a reader of the file would see. Numbers come
 * back as doubles. Styles, sizes, merges and multiple sheets are checked on POI's Sheet.
 */
package com.dorbelia.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class ExcelTest {
    @TempDir
    Path dir;

    /**
     * A plain bean whose fields writeEnties exports in declaration order, name then qty.
     */
    static class Item {
        String name;
        int qty;

        Item(String name, int qty) {
            this.name = name;
            this.qty = qty;
        }
    }

    private static void render(boolean xlsx, ExcelWrite w, OutputStream out) throws IOException {
        (xlsx ? w.forXlsx() : w.forXls()).write(out);
    }

    private static ExcelRead read(boolean xlsx, ExcelWrite w) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        render(xlsx, w, out);
        return Excel.read(new ByteArrayInputStream(out.toByteArray()));
    }

    private static Sheet sheet(boolean xlsx, ExcelWrite w) throws IOException {
        return read(xlsx, w).sheetList().get(0);
    }

    /**
     * Arrays.asList, unlike List.of, accepts null elements, which the expected rows need for cells
     * that were never written.
     */
    private static List<Object> row(Object... v) {
        return Arrays.asList(v);
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void writesRowsAndReadsThemAsLists(boolean xlsx) throws IOException {
        ExcelRead r = read(xlsx, Excel.write().writeRow("a", 1, null).writeRowStartWith(2, "x", 2.5)
                .writeRow().writeRow("z"));
        // A null written inside a row reads back as an empty string. Cells skipped by
        // writeRowStartWith(2, ...) read back as null, and writeRow() with no values yields an
        // empty row.
        assertEquals(List.of(row("a", 1.0, ""), row(null, null, "x", 2.5), row(), row("z")), r.list());
        // startAt(2) skips the first two rows, leaving the empty row and the "z" row, of sizes 0
        // and 1.
        assertEquals(List.of(0, 1), r.startAt(2).list(List::size));
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void writesMapsInTheirOwnOrderOrByColumns(boolean xlsx) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("a", 1);
        m.put("b", "x");
        ExcelRead r = read(xlsx, Excel.write().writeMaps(List.of(m)).writeMaps(List.of(m), List.of("c", "b", "a")));
        // Without a column list, a map is written in its own iteration order. With a list, columns
        // follow the list and the absent key c becomes an empty string.
        assertEquals(List.of(row(1.0, "x"), row("", "x", 1.0)), r.list());
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void writesEntitiesByAllFieldsOrByListedOnes(boolean xlsx) throws IOException {
        List<Item> items = List.of(new Item("pen", 2), new Item("ink", 3));
        ExcelRead r = read(xlsx, Excel.write().writeEnties(items).writeEnties(items, List.of("qty")));
        assertEquals(List.of(row("pen", 2.0), row("ink", 3.0), row(2.0), row(3.0)), r.list());
        // A field name the class lacks is rejected as soon as writeEnties is called, before any
        // rendering.
        assertThrows(IllegalArgumentException.class, () -> Excel.write().writeEnties(items, List.of("price")));
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void singleCellsJoinWrittenRowsAndEachOther(boolean xlsx) throws IOException {
        ExcelRead r = read(xlsx, Excel.write().writeRow("a", "b", "c").writeCol(0, 1, "B")
                .writeCol(2, 0, "x").writeCol(2, 2, 5));
        // writeCol takes row, column, value. It replaces b in row 0, leaves row 1 empty, and
        // creates row 2 with only columns 0 and 2 set.
        assertEquals(List.of(row("a", "B", "c"), row(), row("x", null, 5.0)), r.list());
        ExcelWrite many = Excel.write();
        for (int i = 0; i < 101; i++) {
            many.writeRow(i);
        }
        // After 101 rows, a single cell still lands in row 0, beside the value written there
        // first.
        assertEquals(row(0.0, "x"), read(xlsx, many.writeCol(0, 1, "x")).list().get(0));
    }

    /**
     * Gives the fill foreground colour index of one cell's style; an unstyled cell reports
     * AUTOMATIC.
     */
    private static short fill(Sheet s, int r, int c) {
        return s.getRow(r).getCell(c).getCellStyle().getFillForegroundColor();
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void fillColoursReachOnlyTheStyledCells(boolean xlsx) throws IOException {
        short red = IndexedColors.RED.getIndex();
        short yellow = IndexedColors.YELLOW.getIndex();
        // cellStyle(0, 1, 2, ...) colours only columns 1 through 2 of row 0, and rowStyle(1, ...)
        // applies to every cell of row 1.
        Sheet s = sheet(xlsx, Excel.write().writeRow("a", "b", "c").writeRow("d", "e")
                .cellStyle(0, 1, 2, w -> w.setBackGroudColor(IndexedColors.RED))
                .cellStyle(1, 0, w -> w.setBackGroudColor(IndexedColors.RED))
                .rowStyle(1, w -> w.setBackGroudColor(IndexedColors.YELLOW))
                .writeCol(3, 0, "f").cellStyle(3, 0, w -> w.setBackGroudColor(IndexedColors.RED)).rowStyle(2, w -> w.setHorizontalLeft())
                .writeCol(3, 1, "g").cellStyle(3, 1, CellStyleWrapper::setBorder));
        assertEquals(IndexedColors.AUTOMATIC.getIndex(), fill(s, 0, 0));
        assertEquals(red, fill(s, 0, 1));
        assertEquals(red, fill(s, 0, 2));
        // row callbacks run after cell callbacks on the same cell
        assertEquals(yellow, fill(s, 1, 0));
        assertEquals(yellow, fill(s, 1, 1));
        // single cells take the styles of their own row; a border alone adds no fill
        assertEquals(red, fill(s, 3, 0));
        CellStyle bordered = s.getRow(3).getCell(1).getCellStyle();
        assertEquals(BorderStyle.THIN, bordered.getBorderTop());
        assertEquals(FillPatternType.NO_FILL, bordered.getFillPattern());
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void theSameWriterRendersAgainFromTheFirstRow(boolean xlsx) throws IOException {
        ExcelWrite w = Excel.write().writeRow("a").cellStyle(0, 0, c -> c.setBackGroudColor(IndexedColors.RED));
        sheet(xlsx, w);
        // The second render still shows the red cell, so rendering does not consume the writer's
        // rows or styles.
        assertEquals(IndexedColors.RED.getIndex(), fill(sheet(xlsx, w), 0, 0));
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void setsColumnWidthsRowHeightsAndMerges(boolean xlsx) throws IOException {
        Sheet s = sheet(xlsx, Excel.write().writeRow("a", "b", "c").writeRow("d").cellWidth(1, 5000)
                .rowHeight(1, (short) 900).merge(0, 0, 1, 2).merge(2, 0, 3, 0));
        // Column width is in POI units of 1/256 of a character.
        assertEquals(5000, s.getColumnWidth(1));
        // Row 0 has no rowHeight call yet reads 400 twips (20 points), the height the writer gives
        // rows by default; 900 twips is 45 points.
        assertEquals(400, s.getRow(0).getHeight());
        assertEquals(900, s.getRow(1).getHeight());
        assertEquals(2, s.getNumMergedRegions());
        // merge takes first row, first column, last row and last column, all zero-based, so
        // merge(0, 0, 1, 2) covers A1:C2.
        assertEquals("A1:C2", s.getMergedRegion(0).formatAsString());
        assertEquals("A3:A4", s.getMergedRegion(1).formatAsString());
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void writesAndReadsTwoSheets(boolean xlsx) throws IOException {
        File f = dir.resolve("two").toFile();
        try (OutputStream out = new FileOutputStream(f)) {
            // sheet(n) switches the target sheet; switching back to 0 appends t0 after s0 rather
            // than overwriting it.
            render(xlsx, Excel.write().writeRow("s0").sheet(1).writeRow("s1").sheet(0).writeRow("t0"), out);
        }
        ExcelRead r = Excel.read(f);
        assertEquals(List.of(row("s1")), r.sheet(1).list());
        assertEquals(List.of(row("s0"), row("t0")), r.sheet(0).list());
        // The reader opened from a File is closed before the same file is read again as bytes.
        r.close();
        byte[] bytes = Files.readAllBytes(f.toPath());
        assertEquals(2, Excel.sheetNumber(new ByteArrayInputStream(bytes)));
        // sheetName counts sheets from 0, so index 1 is the second sheet.
        assertEquals("Sheet1", Excel.sheetName(new ByteArrayInputStream(bytes), 1));
        // Writing straight to sheet 2 still puts s2 at index 2, so the skipped index 1 also exists
        // in the workbook.
        assertEquals(List.of(row("s2")), read(xlsx, Excel.write().writeRow("s0").sheet(2).writeRow("s2")).sheet(2).list());
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void readsMapsUnderAGivenOrFoundHeader(boolean xlsx) throws IOException {
        ExcelRead r = read(xlsx, Excel.write().writeRow().writeRow().writeRow("k", "v")
                .writeRow("a", 1).writeRow("b"));
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("k", "a");
        a.put("v", 1.0);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("k", "b");
        b.put("v", null);
        // autoAnalysisMaps finds the k, v header after the two blank rows. The short row b gets
        // null for its missing column, and 1 reads as 1.0.
        assertEquals(List.of(a, b), r.autoAnalysisMaps());
        assertEquals(List.of(a, b), r.headAt(2).maps());
        // startAt(4) still reads b under the k and v header, leaving only the rows from index 4
        // on.
        assertEquals(List.of(b), r.startAt(4).maps());
    }
}
