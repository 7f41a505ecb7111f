/*
 * Wraps an Apache POI CellStyle together with its workbook and sheet, and offers shortcuts that
 * change that style in place: borders, font, fill colour and alignment. Each method changes the
 * same CellStyle object, so every cell that shares the style is affected too.
 */
package com.dorbelia.excel;

import com.dorbelia.degist.Validate;

import lombok.Data;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;

@Data
public class CellStyleWrapper {
    CellStyle cellStyle;
    Workbook workbook;
    private Sheet sheet;

    public CellStyleWrapper(CellStyle cellStyle, Workbook workbook, Sheet sheet) {
        this.cellStyle = cellStyle;
        this.workbook = workbook;
        this.sheet = sheet;
    }

    public void setBorder() {
        setBorder(null);
    }

    public void setBorder(IndexedColors indexedColors) {
        // Sets thin borders on all four sides. When the colour is null, the existing border
        // colours are left unchanged.
        cellStyle.setBorderBottom(BorderStyle.THIN);
        cellStyle.setBorderLeft(BorderStyle.THIN);
        cellStyle.setBorderRight(BorderStyle.THIN);
        cellStyle.setBorderTop(BorderStyle.THIN);
        if (indexedColors != null) {
            cellStyle.setLeftBorderColor(indexedColors.getIndex());
            cellStyle.setRightBorderColor(indexedColors.getIndex());
            cellStyle.setTopBorderColor(indexedColors.getIndex());
            cellStyle.setBottomBorderColor(indexedColors.getIndex());
        }
    }

    public void setFont(String fontName, short height, Boolean isBold, IndexedColors color) {
        // Each call creates a new Font in the workbook. A non-positive height, a null bold flag or
        // colour, or an empty font name leaves that property at POI's default. The height is in
        // twentieths of a point, so 240 gives 12 pt.
        Font font = workbook.createFont();
        if (color != null) {
            font.setColor(color.index);
        }
        if (height > 0) {
            font.setFontHeight(height);
        }

        if (isBold != null) {
            font.setBold(isBold);
        }
        if (!Validate.isNullOrEmpty(fontName)) {
            font.setFontName(fontName);
        }
        cellStyle.setFont(font);
    }

    public void setBackGroudColor(IndexedColors indexedColors) {
        // The colour must not be null. The solid pattern is needed for the fill colour to show at
        // all.
        cellStyle.setFillForegroundColor(indexedColors.getIndex());
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    }

    public void setHorizontalCenter() {
        cellStyle.setAlignment(HorizontalAlignment.CENTER);
    }

    public void setHorizontalLeft() {
        cellStyle.setAlignment(HorizontalAlignment.LEFT);
    }

    public void setHorizontalRight() {
        cellStyle.setAlignment(HorizontalAlignment.RIGHT);
    }

    public void setVerticalCenter() {
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
    }

    public void setVerticalDistributed() {
        cellStyle.setVerticalAlignment(VerticalAlignment.DISTRIBUTED);
    }
}
