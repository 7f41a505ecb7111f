/*
 * Reads and writes CSV data through the javacsv CsvReader and CsvWriter, turning each record into
 * a map keyed by a caller-supplied field list. Writers walk the field list in order, so column
 * order follows the list, not the map. Files are built in two steps: writeHead truncates the file
 * and writes the header, then writeData(File) appends rows after it. The many readData overloads
 * fill in a comma separator, UTF-8, no alias and either no row limit or a batch size of 10000.
 * They then delegate to one of two core readers: one returns every row as a list, the other hands
 * rows to a consumer in batches.
 */
package com.dorbelia.csv;

import com.csvreader.CsvReader;
import com.csvreader.CsvWriter;
import com.dorbelia.degist.Validate;
import com.dorbelia.toolkit.StringUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CsvUtility {

    /**
     * Default separator for every overload that does not take one.
     */
    static final char SEPARATOR = ',';

    /**
     * Default charset name; readHeader and the batched readData also fall back to it when the
     * encode argument fails Validate.isNullOrEmpty.
     */
    static final String ENCODE = "UTF-8";

    private static final Logger log = LogManager.getLogger(CsvUtility.class);


    /***
     * 写入CSV数据
     *
     * @param outputStream     csv文件
     * @param fields    属性
     * @param dataList  数据
     */
    public static void writeData(OutputStream outputStream, List<String> fields,
                                  List<Map<String, Object>> dataList) throws IOException {

        CsvWriter wr = new CsvWriter(outputStream, SEPARATOR, Charset.forName("utf8"));
        for (Map<String, Object> map : dataList) {
            // Example: fields [id, name] and map {id=1} give the record "1","", because keys that
            // are absent or null become empty cells.
            String[] array = new String[fields.size()];
            for (int i = 0; i < fields.size(); i++) {
                Object obj = map.get(fields.get(i));
                array[i] = obj == null ? "" : obj.toString();
            }
            wr.writeRecord(array);
        }
        wr.close();
    }

    public static void writeData(File file, List<String> fields,
                               List<Map<String, Object>> dataList) throws IOException {
        // The stream is opened in append mode, so records land after whatever the file already
        // holds, such as the header from writeHead.
        CsvWriter wr = new CsvWriter(new FileOutputStream(file, true), SEPARATOR, Charset.forName("utf8"));
        try {
            for (Map<String, Object> map : dataList) {
                String[] array = new String[fields.size()];
                for (int i = 0; i < fields.size(); i++) {
                    Object obj = map.get(fields.get(i));
                    array[i] = obj == null ? "" : obj.toString();
                }
                wr.writeRecord(array);
            }
        } finally {
            wr.close();
        }
    }

    /***
     * 写入CSV头
     * @param file
     * @param fields
     */
    public static void writeHead(File file, List<String> fields) throws IOException {
        // Append is false, so the file is created or truncated; call this before writeData(File),
        // or the appended rows would be wiped.
        CsvWriter wr = new CsvWriter(new FileOutputStream(file, false), SEPARATOR, Charset.forName("utf8"));
        try {
            wr.writeRecord(fields.toArray(new String[]{}));
        } finally {
            wr.close();
        }
    }

    /**
     * 读取CSV列头集合
     * 使用默认分割符与编码
     *
     * @param is csv流
     * @return 列头集合
     * @throws IOException
     */
    public static List<String> readHeader(InputStream is) throws IOException {
        return readHeader(is, SEPARATOR, ENCODE);
    }

    /**
     * 读取CSV数据集合
     * 使用默认分割符与编码
     *
     * @param is     csv流
     * @param fields 属性
     * @param count  读取行数，小于等于0时为不限制行数
     * @return 数据集
     */
    public static List<Map<String, Object>> readData(InputStream is, List<String> fields, int count) throws Exception {
        // The first record is treated as a header and skipped, and no alias is applied.
        return readData(is, SEPARATOR, ENCODE, true, fields, count, null);
    }

    public static List<Map<String, Object>> readData(InputStream is, boolean isContainsHead, List<String> fields, int count) throws Exception {
        return readData(is, SEPARATOR, ENCODE, isContainsHead, fields, count, null);
    }


    /**
     * 读取CSV数据集合
     *
     * @param is        csv流
     * @param separator 分割符
     * @param encode    编码
     * @param fields    属性
     * @param count     读取行数，小于等于0时为不限制行数
     * @return 数据集
     */
    public static List<Map<String, Object>> readData(InputStream is, char separator, String encode,
                                                     boolean isContainsHead, List<String> fields, int count) throws IOException {
        return readData(is, separator, encode, isContainsHead, fields, count, null);
    }

    /**
     * 读取CSV列表
     */
    public static List<List<String>> readList(InputStream is, char separator, String encode) throws IOException {
        // Unlike readData, no header is skipped and no field mapping is done: every record, header
        // line included, becomes a fixed-size list of its raw values in file order.
        CsvReader reader = new CsvReader(is, separator, Charset.forName(encode));
        List<List<String>> datas = new ArrayList<>();
        while (reader.readRecord()) {
            String[] array = reader.getValues();
            datas.add(Arrays.asList(array));
        }
        return datas;
    }


    /**
     * 读取CSV数据集合
     *
     * @param is        csv流
     * @param separator 分割符
     * @param encode    编码
     * @param fields    属性
     * @param count     读取行数，小于等于0时为不限制行数
     * @param alias     字段别名
     * @return 数据集
     */
    public static List<Map<String, Object>> readData(InputStream is, char separator, String encode,
                                                     boolean isContainsHead, List<String> fields, int count, Map<String, String> alias) throws IOException {
        CsvReader reader = new CsvReader(is, separator, Charset.forName(encode));
        List<Map<String, Object>> list = new ArrayList<>();
        // Header names are only consumed here, never used for mapping; data columns are matched to
        // fields purely by position.
        if (isContainsHead) reader.readHeaders();
        while (reader.readRecord()) {
            Map<String, Object> row = new HashMap<>();
            String[] array = reader.getValues();
            // Example: fields [a, b, c] and record "1,2" give a=1, b=2 and c="" through the
            // out-of-bounds catch; columns past fields.size() are dropped.
            for (int i = 0; i < fields.size(); i++) {
                String key = fields.get(i);
                // An alias replaces the field name as the map key; fields with no entry keep their
                // name, and two fields aliased to one key leave only the later column's value.
                if (alias != null) {
                    if (alias.containsKey(key)) key = alias.get(key);
                }

                String val;
                try {
                    val = array[i] == null ? "" : array[i];
                } catch (ArrayIndexOutOfBoundsException e) {
                    val = "";
                }

                row.put(key, val);
            }
            list.add(row);

            // A positive count stops reading once that many data rows are collected, so count=2
            // breaks when the list reaches size 2; zero or negative reads to the end.
            if (count > 0 && list.size() == count) {
                break;
            }
        }
        reader.close();
        return list;
    }

    /**
     * 从流中读取CSV列头集合
     *
     * @param is     csv流
     * @param encode 编码
     * @return 列头集合
     */
    public static List<String> readHeader(InputStream is, char separator, String encode) throws IOException {
        CsvReader cr = new CsvReader(is, separator,
                Validate.isNullOrEmpty(encode) ? Charset.forName(ENCODE) : Charset.forName(encode));
        // Turns off the library's safety limits on column length and column count, so unusually
        // long or wide records are read rather than rejected.
        cr.setSafetySwitch(false);
        List<String> fields = new ArrayList<>();
        // readHeaders returns false on a stream with no records, and in that case the result is an
        // empty list.
        if (cr.readHeaders()) {
            for (int i = 0, len = cr.getHeaderCount(); i < len; i++) {
                fields.add(StringUtility.removeBlankChar(cr.getHeader(i)));
            }
        }
        return fields;
    }

    public static List<Map<String, Object>> readData(InputStream is, List<String> fields) throws Exception {
        // A count of -1 means no row limit.
        return readData(is, SEPARATOR, ENCODE, true, fields, -1, null);
    }

    public static List<Map<String, Object>> readData(InputStream is, List<String> fields, boolean isContainHead) throws Exception {
        return readData(is, SEPARATOR, ENCODE, isContainHead, fields, -1, null);
    }

    /**
     * 读取CSV
     */
    public static void readData(InputStream is, List<String> fields, Consumer<List<Map<String, Object>>> consumer) throws IOException, Exception {
        // Rows reach the consumer in batches of at most 10000.
        readData(is, 10000, SEPARATOR, ENCODE, true, fields, consumer, null);
    }

    public static void readData(InputStream is, boolean containHead, List<String> fields, Consumer<List<Map<String, Object>>> consumer) throws IOException, Exception {
        readData(is, 10000, SEPARATOR, ENCODE, containHead, fields, consumer, null);
    }


    /**
     * 读取CSV数据
     *
     * @param is          csv流
     * @param separator   csv分隔符
     * @param encode      编码
     * @param containHead 是否包含列头
     * @param fields      列头
     * @param consumer    读取后的消费程序
     */
    public static void readData(InputStream is, char separator, String encode, boolean containHead, List<String> fields,
                                Consumer<List<Map<String, Object>>> consumer) throws IOException, Exception {
        readData(is, 10000, separator, encode, containHead, fields, consumer, null);
    }

    /**
     * 读取CSV数据
     *
     * @param is          csv流
     * @param bufSize     缓冲行数
     * @param separator   csv分隔符
     * @param encode      编码
     * @param containHead 是否包含列头
     * @param fields      列头
     * @param consumer    读取后的消费程序
     * @param alias       字段别名
     */
    public static void readData(InputStream is, int bufSize, char separator, String encode, boolean containHead, List<String> fields,
                                Consumer<List<Map<String, Object>>> consumer,
                                Map<String, String> alias) throws IOException {
        // Unlike the list-returning reader, this one falls back to UTF-8 when the encoding is
        // empty.
        CsvReader reader = new CsvReader(is, separator, Charset.forName(Validate.isNullOrEmpty(encode) ? ENCODE : encode));
        reader.setSafetySwitch(false);
        // A new list is started after each hand-off, so a consumer may keep the batch it received
        // without seeing it change.
        List<Map<String, Object>> dataList = new LinkedList<>();
        if (containHead) reader.readHeaders();
        while (reader.readRecord()) {
            Map<String, Object> row = new HashMap<>();
            String[] array = reader.getValues();
            for (int i = 0; i < fields.size(); i++) {
                String k = fields.get(i);
                if (alias != null && alias.containsKey(k)) k = alias.get(k);
                try {
                    String v = array[i] == null ? "" : array[i];
                    row.put(k, v);
                } catch (ArrayIndexOutOfBoundsException e) {
                    row.put(k, "");
                }
            }
            dataList.add(row);

            // Example: with bufSize 10000 and 25000 rows, the consumer gets 10000, then 10000,
            // then 5000 from the final call. A bufSize of zero or less never equals the size after
            // an add, so every row arrives in that single final call.
            if (dataList.size() == bufSize) {
                consumer.accept(dataList);
                dataList = new LinkedList<>();
            }
        }
        // The final partial batch is delivered only if it is non-empty; input with no data rows
        // never invokes the consumer.
        if (dataList.size() > 0) consumer.accept(dataList);
        // The reader is closed only after the consumer has received every batch.
        reader.close();
    }

}
