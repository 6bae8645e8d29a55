/*
 * fromFile only stores the asset name; init reads the asset line by line and passes each key and
 * value to Tracker.setParam.
 */
package pl.velvolin.application;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import pl.velvolin.tracker.Tracker;

/**
 * Tracking values shipped beside the app in an asset of "key=value" lines; an app without the
 * asset has none.
 */
public class CompanionData {

    private final String fileName;

    private CompanionData(String fileName) {
        this.fileName = fileName;
    }

    public static CompanionData fromFile(String fileName) {
        return new CompanionData(fileName);
    }

    public void init(Context context) {
        // A read error partway keeps the pairs already set.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int separator = line.indexOf('=');
                // Lines with no '=' or a leading one are skipped; the split is at the first '=',
                // so a = b=c gives key a and value b=c after trimming.
                if (separator > 0) {
                    Tracker.setParam(context, line.substring(0, separator).trim(),
                            line.substring(separator + 1).trim());
                }
            }
        } catch (IOException e) {
            // no companion file
        }
    }
}
