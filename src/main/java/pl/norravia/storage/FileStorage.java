package pl.norravia.storage;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.helpers.AppLog;

/**
 * Small files in the app's private files folder.
 */
public class FileStorage {

    private static File file(String name) {
        return new File(TablicaApplication.getAppContext().getFilesDir(), name);
    }

    public static void save(String name, String content) {
        try {
            FileUtils.writeStringToFile(file(name), content, "UTF-8");
        } catch (IOException e) {
            AppLog.error("FileStorage", e.toString());
        }
    }

    /**
     * The file's bytes; empty when it was never saved or can't be read.
     */
    public static byte[] read(String name) {
        try {
            return FileUtils.readFileToByteArray(file(name));
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
