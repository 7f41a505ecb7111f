/*
 * Writes timestamped log lines to a size-limited file whose settings come from
 * config/logConfig.properties under the project path. The constructor reads the settings first,
 * then replaces System.err with a stream over both the log file and the console's System.err. info
 * and warn print to standard output and append to the file themselves, while debug prints only to
 * System.err. Before each line, judgeSize may switch to a new logN.txt and redirect again.
 */
package com.dorbelia.io;

import com.dorbelia.Print;
import com.dorbelia.parse.Properties;
import com.dorbelia.toolkit.DateUtility;
import com.dorbelia.toolkit.FileUtility;
import com.dorbelia.toolkit.PathUtil;
import com.dorbelia.toolkit.StringUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * 日志
 *
 */
public class Logger {

    private File outFile;
    /**
     * Byte limit: the configured value is in kilobytes, so 512 becomes 524288.
     */
    private long file_size;
    /**
     * When false, an existing log is emptied at start; the redirected stream always appends.
     */
    private boolean isAppend;
    /**
     * The console's System.err, taken before the first redirect.
     */
    private final PrintStream console = System.err;
    /**
     * The current log file's stream, closed when a rollover opens the next one.
     */
    private PrintStream logFile;
    /**
     * Set once the defaults are written, so settings that still fail stop the start.
     */
    private boolean defaulted;

    private String path = PathUtil.underCurrentProject();
    private static boolean isDebug = true;

    /**
     * initProperties must run before redirect, because it sets outFile and empties it.
     */
    private Logger() {

        initProperties();
        try {
            redirect();
        } catch (FileNotFoundException e) {
            Print.error("Init faild, because file not fount by the config.");
            e.printStackTrace();
        }
        info("Init Logger[Path:" + path + "]");
    }

    private void initProperties() {

        Properties properties = new Properties();
        try {
            // Any failure here, such as a missing file or key, falls into the catch below.
            properties.load(new File(path + "config/logConfig.properties"));
            file_size = properties.getLong("file_size") * 1024;
            isAppend = properties.getBoolean("append");
            outFile = new File(properties.get("path"));
            if (!outFile.exists()) {
                FileUtility.createFile(outFile);
            }else{
                if(!isAppend)FileIO.write(outFile, "", isAppend);
            }
        } catch (Exception e) {
            // Writes the defaults and then loads them again by calling itself, once.
            if (defaulted) {
                throw new IllegalStateException("Logger can't start: " + path + "config/logConfig.properties", e);
            }
            defaulted = true;
            createDefaultConfig();
            initProperties();
        }
    }

    /**
     * 重定向err流到文件
     * 
     * @throws FileNotFoundException
     */
    private void redirect() throws FileNotFoundException {

        // Writes at the end of the current log and to the console's System.err, not to an
        // earlier log's stream, which is closed.
        PrintStream previous = logFile;
        logFile = new PrintStream(new FileOutputStream(outFile, true));
        System.setErr(new LogPrintStream(new MultiOutPutStream(logFile, console)));
        if (previous != null) {
            previous.close();
        }
    }

    private void createDefaultConfig() {
        Properties pro = new Properties();
        pro.putAnnotation("Log path (Defaults to the current project log/log.txt)");
        pro.put("path", path + "log/log.txt");
        pro.putAnnotation("<Whether additional on the original log(boolean)");
        pro.put("append", true);
        pro.putAnnotation("Log file size,The default (512 Kb). More than some other build files");
        pro.put("file_size", 512);
        pro.save(new File(path + "config/logConfig.properties"));
    }

    //调试
    public synchronized void debug(Object obj) {

        if (!isDebug) {
            return;
        }
        // While enabled, only printed to System.err, which after redirect also reaches the log file.
        String info = "[Debug] [" + DateUtility.getNow() + "]" + getCommonOut() + "- " + obj.toString();
        try {
            judgeSize(info.length());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        System.err.println(info);
    }

    public static void main(String[] args) {
        Logger.getDefaultLogger().debug("12222");
    }

    //普通信息
    public synchronized void info(Object obj) {

        String info = "[Info] [" + DateUtility.getNow() + "]" + getCommonOut() + " - " + obj.toString();
        System.out.println(info);
        try {
            judgeSize(info.length());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        write(info);
    }

    //警告
    public synchronized void warn(Object obj) {

        String info = "[Warn] [" + DateUtility.getNow() + "]" + getCommonOut() + " - " + obj.toString();
        System.out.println(info);
        try {
            judgeSize(info.length());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        write(info);
    }

    private void write(String info) {
        FileIO.write(outFile, info + "\r\n", true);
    }

    /**
     * Rolls over when the current size plus the new line would reach the limit. For example, with
     * a limit of 524288, a file of 524200 and a 100-character line, 524300 is at least the limit,
     * so it switches.
     */
    private void judgeSize(long len) throws FileNotFoundException {

        long length = outFile.length();
        if (length + len >= file_size) {
            String pureName = FileUtility.getPureName(outFile);
            Integer index = StringUtility.extractInteger(pureName);
            // A name with no number, such as log, yields null and becomes log1; log1 becomes log2.
            if (index == null) {
                index = 1;
            } else {
                index++;
            }
            String path = outFile.getAbsolutePath();
            // The new file goes in the same directory, cut at the last separator.
            outFile = new File(
                    path.substring(0, path.lastIndexOf(File.separator) + 1) + "log" + index + ".txt");
            FileUtility.createFile(outFile);
            // Re-points System.err at the new file.
            redirect();
        }
    }

    /**
     * Check whether DEBUG information is enabled
     * 
     * @return boolean DEBUG mode or not debug
     */
    public boolean isDebugEnabled() {
        return isDebug;
    }

    /**
     * Set whether DEBUG information is enabled
     */
    public void setDebugEnabled(boolean flag) {
        isDebug = flag;
    }

    /**
     * Element 3 of the trace, after Thread.getStackTrace at 0, this method at 1 and the Logger
     * method at 2, is the code that called the Logger.
     */
    private String getCommonOut() {
        return Thread.currentThread().getStackTrace()[3].getClassName() + "."
                + Thread.currentThread().getStackTrace()[3].getMethodName();
    }

    /**
     * The holder class is initialised on first use, so the single Logger is built lazily, and the
     * JVM's class initialisation makes this thread-safe.
     */
    private static class LazyHolder {
        private static Logger logger = new Logger();
    }

    public static Logger getDefaultLogger() {
        return LazyHolder.logger;
    }

}
