/*
 * Holds a start row and column together with a callback that customises a CellStyleWrapper. Lombok
 * generates the accessors, equals, hashCode and the empty constructor.
 */
package com.dorbelia.excel;

import java.util.function.Consumer;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CellStyleHolder {
    int startRow;
    int startCol;
    Consumer<CellStyleWrapper> cellStyleWrapperConsumer;
    public CellStyleHolder(int startRow, int startCol, Consumer<CellStyleWrapper> cellStyleWrapperConsumer) {
        this.startRow=startRow;
        this.startCol=startCol;
        this.cellStyleWrapperConsumer=cellStyleWrapperConsumer;
    }
}
