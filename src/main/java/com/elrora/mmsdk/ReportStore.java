/*
 * Keeps pending reports as files in a reports folder under the app's files directory, each file
 * named by a millisecond number. Sorting the names gives save order as long as they have the same
 * number of digits. save writes a new file, isEmpty and getOldestReport read the sorted listing,
 * and trim deletes the oldest beyond 50.
 */
package com.elrora.mmsdk;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

// Reports waiting to be sent, one file each, named by the time they were saved.
final class ReportStore {
    private static final int MAX_REPORTS = 50;
    private final File dir;

    ReportStore(Context context) {
        dir = new File(context.getFilesDir(), "reports");
    }

    // Oldest first.
    private File[] reports() {
        File[] files = dir.listFiles();
        // listFiles gives null when the folder does not exist yet or cannot be read, and an empty
        // array is used instead.
        if (files == null)
            return new File[0];
        Arrays.sort(files);
        return files;
    }

    void save(String report) {
        File[] files = reports();
        long name = System.currentTimeMillis();
        // Names must rise strictly: if the clock is equal to or behind the newest name, one past
        // that name is used; for example, newest 1000 and clock 990 give 1001.
        if (files.length > 0)
            name = Math.max(name, Long.parseLong(files[files.length - 1].getName()) + 1);
        // Creates the folder on the first save.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.valueOf(name)))) {
            out.write(report.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    boolean isEmpty() {
        return reports().length == 0;
    }

    File getOldestReport() {
        File[] files = reports();
        return files.length == 0 ? null : files[0];
    }

    // Keeps only the newest reports.
    void trim() {
        File[] files = reports();
        // Deletes the first length minus 50 files; for example, 53 files lose their three oldest,
        // and 50 or fewer lose none.
        for (int i = 0; i < files.length - MAX_REPORTS; i++)
            files[i].delete();
    }
}
