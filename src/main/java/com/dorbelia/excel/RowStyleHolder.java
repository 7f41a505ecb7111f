/*
 * Pairs a row index with a callback that styles a RowStyleWrapper. Lombok @Data supplies the
 * accessors, equals, hashCode and toString.
 */
package com.dorbelia.excel;

import java.util.function.Consumer;

import lombok.Data;

@Data
public class RowStyleHolder {
    int row_index;
    Consumer<RowStyleWrapper> rowStyleWrapperConsumer;

    public RowStyleHolder(int row_index, Consumer<RowStyleWrapper> rowStyleWrapperConsumer) {
        this.row_index = row_index;
        this.rowStyleWrapperConsumer = rowStyleWrapperConsumer;
    }

}
