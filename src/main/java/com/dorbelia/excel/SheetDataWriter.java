/*
 * Holds everything buffered for one sheet until rendering: row data, single cells, merge regions,
 * sizes and style callbacks, plus the target sheet. Lombok generates its accessors.
 */
package com.dorbelia.excel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lombok.Data;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

@Data
public class SheetDataWriter {
    Sheet sheet;
    List<WriteRowWrapper> row_datas = new ArrayList<>();
    List<CellRangeAddress> cellRangeAddresses = new LinkedList<>();
    Map<Integer, Integer> colWidths = new HashMap<>();
    Map<Integer, Short> rowHeights = new HashMap<>();
    List<CellStyleHolder> cellStyleHolders = new LinkedList<>();
    List<ColValueWrapper> colValueWrappers = new LinkedList<>();
    List<RowStyleHolder> rowStyleHolders = new LinkedList<>();
    List<RowStyleWrapper> rowStyleWrappers = new LinkedList<>();
    short defaultRowHeight = 400;
    short defaultColWidth = 0;
    /**
     * Cursor of the next row to create during rendering, set to 0 when each render starts and
     * advanced by the writer.
     */
    int rowIndex = 0;
}
