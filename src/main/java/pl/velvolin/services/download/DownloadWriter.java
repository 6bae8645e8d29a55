/*
 * Streams an input into a file in 8 KB chunks and counts the bytes written, which getSize() then
 * reports. write() truncates any existing file, flushes, and returns the output stream still open
 * for the caller to close.
 */
package pl.velvolin.services.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a download into a file, counting the bytes. The caller closes both streams.
 */
public class DownloadWriter {
    private final File file;
    private int size;

    public DownloadWriter(File file) {
        this.file = file;
    }

    public OutputStream write(InputStream inputStream) throws IOException {
        OutputStream outputStream = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
                size += read;
            }
            outputStream.flush();
        } catch (IOException e) {
            outputStream.close();
            throw e;
        }
        return outputStream;
    }

    public int getSize() {
        return size;
    }
}
