/*
 * Round-trips a CSV file through CsvUtility's head and data writers and each readData overload,
 * then checks the stream writer's output. The header "full name" keeps its space in readData and
 * readList but loses it in readHeader.
 */
package com.dorbelia.csv;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsvUtilityTest {

    @TempDir
    File dir;

    private final List<String> fields = List.of("id", "name");
    private final List<Map<String, Object>> rows = List.of(Map.of("id", 1, "name", "n1"),
            Map.of("id", 2, "name", "n2"), Map.of("id", 3));

    @Test
    void writtenFileReadsBackInEachShape() throws Exception {
        File f = new File(dir, "a.csv");
        CsvUtility.writeHead(f, List.of("id", "full name"));
        CsvUtility.writeData(f, fields, rows);
        assertEquals(List.of("id", "fullname"), CsvUtility.readHeader(in(f)));
        // The third data row was written from a map without name, so it reads back with an empty
        // name.
        assertEquals(Map.of("id", "3", "name", ""), CsvUtility.readData(in(f), fields).get(2));
        assertEquals(Map.of("id", "id", "name", "full name"), CsvUtility.readData(in(f), false, fields, 0).get(0));
        assertEquals(2, CsvUtility.readData(in(f), fields, 2).size());
        // The map renames column id to key in each result row.
        assertEquals(Map.of("key", "1", "name", "n1"),
                CsvUtility.readData(in(f), ',', "UTF-8", true, fields, 1, Map.of("id", "key")).get(0));
        // Fields bind to columns by position, so swapping names swaps the values, and a field past
        // the last column reads as empty.
        assertEquals(Map.of("name", "1", "id", "n1", "x", ""),
                CsvUtility.readData(in(f), List.of("name", "id", "x"), 1).get(0));
        assertEquals(List.of(List.of("id", "full name"), List.of("1", "n1"), List.of("2", "n2"), List.of("3", "")),
                CsvUtility.readList(in(f), ',', "UTF-8"));
        List<Integer> batches = new ArrayList<>();
        // A batch size of 2 splits the three data rows into callbacks of 2 rows and then 1 row.
        CsvUtility.readData(in(f), 2, ',', null, true, fields, b -> batches.add(b.size()), null);
        assertEquals(List.of(2, 1), batches);
    }

    @Test
    void writeDataToStream() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CsvUtility.writeData(out, List.of("name", "id"), rows);
        // A missing value is written as a quoted empty string, and rows end with a bare newline.
        assertEquals("n1,1\nn2,2\n\"\",3\n", out.toString());
    }

    private static InputStream in(File f) throws Exception {
        return new FileInputStream(f);
    }
}
