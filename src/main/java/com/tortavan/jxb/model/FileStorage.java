/*
 * Persists objects with Java serialization in a FILDER_GLOBAL subfolder of the app's private files
 * directory. loadList and saveObject delegate to private helpers that build the file path;
 * loadObject builds the same path inline. Read failures are logged and become an empty list or
 * null. Write failures are logged and the partial file is removed.
 */
package com.tortavan.jxb.model;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class FileStorage {

    /**
     * Returns the stored ArrayList. When the file is missing, unreadable, or holds something other
     * than an ArrayList, it returns a new empty list, so callers never get null.
     */
    private ArrayList readList(Context context, String filename, String folder) {
        ArrayList aList = null;
        File file;
        if (!folder.isEmpty()) {
            File fileFolder = new File(context.getFilesDir(), folder);
            // mkdir creates only the last directory level, which is enough here because
            // getFilesDir returns an existing directory.
            if (!fileFolder.exists() || !fileFolder.isDirectory()) {
                fileFolder.mkdir();
            }
            file = new File(fileFolder, filename);
        } else {
            file = new File(context.getFilesDir(), filename);
        }
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file);
                 ObjectInputStream serObj = new ObjectInputStream(in)) {
                // A payload that is not an ArrayList throws ClassCastException here, and the catch
                // below swallows it like any other read error.
                aList = (ArrayList) serObj.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (aList == null)
            return new ArrayList();
        else
            return aList;

    }

    private void writeObject(Context context, Object obj, String filename, String folder) {

        // With a null context, nothing is written and nothing is reported.
        if (context != null) {
            File file;
            if (!folder.isEmpty()) {
                File fileFolder = new File(context.getFilesDir(), folder);
                if (!fileFolder.exists() || !fileFolder.isDirectory()) {
                    fileFolder.mkdir();
                }
                file = new File(fileFolder, filename);
            } else {
                file = new File(context.getFilesDir(), filename);
            }

            if (file.exists()) {
                file.delete();
            }

            try (FileOutputStream out = new FileOutputStream(file);
                 ObjectOutputStream serObj = new ObjectOutputStream(out)) {
                serObj.writeObject(obj);
            } catch (Exception e) {
                e.printStackTrace();
                // Deleting the file after a failed write removes a half-written stream, so a later
                // read finds no file and returns the default instead of failing partway through.
                file.delete();
            }
        }
    }

    public ArrayList loadList(Context context, String filename) {
        return readList(context, filename, "FILDER_GLOBAL");
    }

    public void saveObject(Context context, Object obj, String filename) {
        writeObject(context, obj, filename, "FILDER_GLOBAL");
    }

    /**
     * Unlike loadList, this returns null when the file is missing or cannot be deserialized, and
     * the caller must cast the result.
     */
    public Object loadObject(Context context, String filename) {
        Object obj = null;
        File file;
        if (!"FILDER_GLOBAL".isEmpty()) {
            File fileFolder = new File(context.getFilesDir(), "FILDER_GLOBAL");
            if (!fileFolder.exists() || !fileFolder.isDirectory()) {
                fileFolder.mkdir();
            }
            file = new File(fileFolder, filename);
        } else {
            file = new File(context.getFilesDir(), filename);
        }
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file);
                 ObjectInputStream serObj = new ObjectInputStream(in)) {
                obj = serObj.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }
}
