/*
 * Writes a small CSV with CsvUtility, reads it back, writes those rows to an .xlsx with
 * Excel.write(), reads that back with Excel.read() and prints the rows with Console.
 */
import com.dorbelia.Console;
import com.dorbelia.csv.CsvUtility;
import com.dorbelia.excel.Excel;
import com.dorbelia.excel.ExcelRead;
import com.dorbelia.excel.ExcelWrite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public class Example {

    public static void main(String[] args) throws Exception {
        File dir = Files.createTempDirectory("dorbelia-example").toFile();
        // The same field list fixes the column order for the CSV header, the data rows, the
        // read-back and the xlsx header row.
        List<String> fields = List.of("name", "city");

        File csv = new File(dir, "people.csv");
        CsvUtility.writeHead(csv, fields);
        // Map.of rejects null values, so each row here must supply a value for every field.
        CsvUtility.writeData(csv, fields, List.of(Map.of("name", "Ada", "city", "London"), Map.of("name", "Linus", "city", "Helsinki")));
        List<Map<String, Object>> rows;
        try (InputStream is = new FileInputStream(csv)) {
            rows = CsvUtility.readData(is, fields);
        }

        File xlsx = new File(dir, "people.xlsx");
        // The header row goes in before the data rows, and writeMaps takes fields so each row's
        // cells follow that column order.
        ExcelWrite write = Excel.write().writeRow(fields.toArray()).writeMaps(rows, fields);
        try (OutputStream os = new FileOutputStream(xlsx)) {
            // write also closes the workbook; the try block then closes the file stream.
            write.forXlsx().write(os);
        }

        ExcelRead read = Excel.read(xlsx);
        Console.tag(Console.Type.SUCCESS, "xlsx", xlsx);
        for (Map<String, Object> row : read.maps()) {
            Console.log(row);
        }
        // Closes the workbook that read opened on the xlsx file.
        read.close();
    }
}
