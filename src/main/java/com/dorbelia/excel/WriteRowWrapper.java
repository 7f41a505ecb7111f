/*
 * One buffered row: its cell values and the column of the first one. Lombok generates the
 * accessors and the constructor.
 */
package com.dorbelia.excel;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class WriteRowWrapper {
    int startCol;
    Object[] value;
}
