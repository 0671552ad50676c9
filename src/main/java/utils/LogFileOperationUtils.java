/*
 * Appends text to a per-session log file in a Logs folder under the app's external files
 * directory. init must run first: it fixes the folder and a file name stamped with the init time,
 * and write reads both from shared static fields. Each write creates the folder if it is absent,
 * opens the file in append mode, writes the text, and closes the file again. I/O errors are
 * printed rather than thrown, and a write before init logs an error and drops the text.
 */
package utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFileOperationUtils {
    private static String TAG = "LogFileOperationUtils";
    private static final char VERBOSE = 'v';

    private static final char DEBUG = 'd';

    private static final char INFO = 'i';

    private static final char WARN = 'w';

    private static final char ERROR = 'e';

    private static String logPath; // 日志文件夹
    /**
     * Locale.US keeps the digits ASCII, so file names take the form
     * Log_<year>-<month>-<day>_<hh:mm:ss>.txt.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.US);

    private static Date date = new Date();

    private static String fileName;

    public static void init(Context mContext) {
        logPath = getFilePath(mContext) + "/Logs";
        // The name is fixed here once, so every write until the next init goes to the same file,
        // and a later init in a different second starts a new one.
        fileName = logPath + "/Log_" + dateFormat.format(new Date()) + ".txt";
    }

    public static String getLogFilePath() {
        return fileName;
    }

    private static String getFilePath(Context mContext) {
        return mContext.getExternalFilesDir(null).getPath();
    }

    public static void write(String log) {
        writeToFile(log);
    }

    /**
     * 将获取的内容写入到指定文件中
     */
    private static void writeToFile(String content) {

        // A null logPath means init has not run yet.
        if (logPath == null) {
            Log.e(TAG, "logPath == null ，未初始化LogToFile");
            return;
        }

        //如果外存目录不存在则创建该目录
        File dirs = new File(logPath);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }

        String fileNameString = fileName;

        BufferedWriter bw = null;

        try {

            // 创建一个对文件进行写操作的对象，true表示在尾部进行追加而不覆盖
            FileOutputStream fos = new FileOutputStream(fileNameString, true);
            // The text goes out exactly as given with no separator added, so callers supply their
            // own line breaks. No charset is named, so the platform default encodes it.
            bw = new BufferedWriter(new OutputStreamWriter(fos));

            // 在序列文件中写入数据
            bw.write(content);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // bw stays null when opening the stream threw, so there is nothing to close.
                if (bw != null) {
                    // 关闭该文件
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
