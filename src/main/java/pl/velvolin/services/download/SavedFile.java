/*
 * Pairs a written file with its byte count; both are fixed at construction and only read
 * afterwards.
 */
package pl.velvolin.services.download;

import java.io.File;

/**
 * A file written to storage and how many bytes it holds.
 */
public class SavedFile {
    private final File file;
    private final int size;

    public SavedFile(File file, int size) {
        this.file = file;
        this.size = size;
    }

    public File getFile() {
        return file;
    }

    public int getSize() {
        return size;
    }
}
