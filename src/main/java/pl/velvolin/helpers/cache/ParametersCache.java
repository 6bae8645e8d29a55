/*
 * Keeps parameter definitions as JSON files in the cache folder "parameters", one file per key.
 * save writes a file; load reads the file for the current parameters version and hands it to the
 * parameters controller; clear removes one file or the whole folder.
 */
package pl.velvolin.helpers.cache;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.parameters.Parameters;
import pl.velvolin.logic.CategoryTreeStore;

/**
 * Parameter definitions kept as files in the app's cache folder, one per definitions version.
 */
public class ParametersCache {

    private static File folder(Context context) {
        return new File(context.getCacheDir(), "parameters");
    }

    public static void save(Context context, String key, Parameters parameters) throws IOException {
        File folder = folder(context);
        // The folder is created first because writing the file cannot create a missing folder.
        folder.mkdirs();
        new ObjectMapper().writeValue(new File(folder, key), parameters);
    }

    public static void clear(Context context) {
        org.apache.commons.io.FileUtils.deleteQuietly(folder(context));
    }

    public static void clear(Context context, String key) {
        new File(folder(context), key).delete();
    }

    /**
     * Hands the cached definitions of the current version, if any, to the parameters controller.
     */
    public static void load(Context context) {
        // Only a file saved under "parametersDefinitions" plus the current version, such as
        // "parametersDefinitions7", is found here.
        File file = new File(folder(context), "parametersDefinitions" + CategoryTreeStore.getParametersVersion());
        if (file.exists()) {
            try {
                TablicaApplication.getParametersController()
                                  .setParameters(new ObjectMapper().readValue(file, Parameters.class));
            } catch (IOException e) {
                // An unreadable file is removed so that later loads stop failing on it.
                file.delete();
            }
        }
    }
}
