/*
 * Reads and writes JSON objects as UTF-8 files named by a directory and a file name, and lists or
 * moves the files whose names end in Constants.EXTENSION. Every public method reports failure
 * through its return value (null or false), except moveJsonFilesFromDirectory, which throws
 * IOException. storeJSON writes to a sibling file with the suffix .tmp and then renames it over
 * the target. listJsonFiles feeds both filesInCachePath and the move, and copyFile is the fallback
 * when a rename fails.
 */
package com.jalvobex.mobile.model.db;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.jalvobex.mobile.model.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * File operations behind FilePersistence: each entity is one JSON file in the persistence
 * directory.
 */
public class FilePersistenceUtils {

    /**
     * One fixed charset is used for both reading and writing, so files round-trip whatever the
     * platform's default encoding is.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private FilePersistenceUtils() {}

    public static boolean existsFile(String directory, String fileName) {
        return new File(directory, fileName).isFile();
    }

    /**
     * @return the JSON object in the file, or null when the file can't be read or holds no object
     */
    public static JsonObject loadJSON(String directory, String fileName) {
        File file = new File(directory, fileName);
        // A missing path and a directory of that name both return null before any stream is
        // opened.
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), UTF_8)) {
            JsonElement element = new JsonParser().parse(reader);
            // A file holding a JSON array or a primitive also yields null, so callers only ever
            // get an object or nothing.
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }

    /**
     * Writes the object to the file, replacing it, and creates the directory when missing. The
     * text goes to a temporary file first, so a failed write leaves the old file in place.
     */
    public static boolean storeJSON(JsonObject jsonObject, String directory, String fileName) {
        if (jsonObject == null) {
            return false;
        }
        File dir = new File(directory);
        // mkdirs also creates any missing parents. Returning false here means nothing has been
        // written.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, fileName);
        // The temporary file sits in the same directory as the target, so the final rename stays
        // within one directory.
        File tmp = new File(dir, fileName + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), UTF_8)) {
            writer.write(jsonObject.toString());
        } catch (IOException e) {
            // Removes the partly written temporary file before reporting failure.
            tmp.delete();
            return false;
        }
        // renameTo does not replace an existing file on every platform, so the old file is deleted
        // first. If that delete fails, the temporary file is dropped and the old content stays.
        if (file.exists() && !file.delete()) {
            tmp.delete();
            return false;
        }
        // The result of this rename is the result of the whole store.
        return tmp.renameTo(file);
    }

    /**
     * @return whether the file existed and was deleted
     */
    public static boolean deleteFile(String directory, String fileName) {
        File file = new File(directory, fileName);
        // Checking isFile first means a directory of that name is never deleted and reports false.
        return file.isFile() && file.delete();
    }

    /**
     * @return whether the directory holds any JSON file
     */
    public static boolean filesInCachePath(File directory) {
        // A null or unreadable directory counts as empty, because listJsonFiles returns an empty
        // array for it.
        return listJsonFiles(directory).length > 0;
    }

    /**
     * Moves every JSON file of one directory into another, replacing files of the same name, and
     * creates the target directory when missing.
     *
     * @throws IOException when a file can't be moved
     */
    public static void moveJsonFilesFromDirectory(File fromDirectory, File toDirectory) throws IOException {
        // The target is created up front so that every rename below has somewhere to go; if this
        // fails, no file has been moved yet.
        if (!toDirectory.isDirectory() && !toDirectory.mkdirs()) {
            throw new IOException("Cannot create " + toDirectory);
        }
        // Files are moved one at a time. An exception partway through leaves the files already
        // moved in the target and the rest in the source.
        for (File file : listJsonFiles(fromDirectory)) {
            File target = new File(toDirectory, file.getName());
            // An existing target is deleted first, so that both renameTo and copyFile write to a
            // free name.
            if (target.exists() && !target.delete()) {
                throw new IOException("Cannot replace " + target);
            }
            if (!file.renameTo(target)) {
                // renameTo fails across file systems: copy, then remove the original
                copyFile(file, target);
                if (!file.delete()) {
                    throw new IOException("Cannot remove " + file);
                }
            }
        }
    }

    /**
     * Returns only regular files whose names end in Constants.EXTENSION. A null directory, or one
     * that listFiles can't read, gives an empty array instead of null.
     */
    private static File[] listJsonFiles(File directory) {
        File[] files = directory != null ? directory.listFiles() : null;
        if (files == null) {
            return new File[0];
        }
        int count = 0;
        // The array is filled up to count and then trimmed to its exact size. For example, 5
        // entries of which 2 match give count 2 and a result of length 2.
        File[] jsonFiles = new File[files.length];
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(Constants.EXTENSION)) {
                jsonFiles[count++] = file;
            }
        }
        File[] result = new File[count];
        System.arraycopy(jsonFiles, 0, result, 0, count);
        return result;
    }

    private static void copyFile(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            // Copies in 8192-byte chunks. read returns -1 at the end of the stream, and only the
            // bytes actually read are written. Both streams are closed by the try-with-resources,
            // even on error.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
