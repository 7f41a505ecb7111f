/*
 * One buffered single cell: its row, column and value. Lombok generates the accessors and the
 * constructor.
 */
package com.dorbelia.excel;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ColValueWrapper {
    int row;
    int col;
    Object value;
}
