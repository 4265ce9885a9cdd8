/*
 * User account model plus static helpers for local storage: the account object is serialized to
 * the ACCOUNT file in the app's files directory, while relogin names and the last login name go
 * through FileStorage under their own keys. clearFiles wipes that directory, and the JSON
 * constructor fills fields from a server reply.
 */
package com.tortavan.jxb.model;

import android.content.Context;

import com.tortavan.jxb.MyApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class UserAccount implements Serializable {

    public String userId;
    public String avatar = "";
    public String companyName = "";
    public String username = "";
    public String phone = "";

    /**
     * Returns null when the file is absent or cannot be read or cast.
     */
    public static UserAccount loadAccount(Context context) {
        final String userAccountFile = "ACCOUNT";
        UserAccount result = null;
        // openFileInput reads from getFilesDir, so this File points at the same ACCOUNT file, and
        // the exists check avoids a FileNotFoundException before any account is saved.
        File file = new File(context.getFilesDir(), userAccountFile);
        if (file.exists())
        {
            try (FileInputStream fi = context.openFileInput(userAccountFile);
                 ObjectInputStream in = new ObjectInputStream(fi)) {
                result = (UserAccount) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void saveAccount(Context context, UserAccount account) {
        final String userAccountFile = "ACCOUNT";
        File file = new File(context.getFilesDir(), userAccountFile);
        if (file.exists()) {
            file.delete();
        }

        // try-with-resources closes both streams before the catch runs, so after a failed write
        // the partly written file is deleted and the next load finds none.
        try (FileOutputStream fo = context.openFileOutput(userAccountFile, Context.MODE_PRIVATE);
             ObjectOutputStream os = new ObjectOutputStream(fo)) {
            os.writeObject(account);
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
    }

    /**
     * Copies the stored list into an array in stored order, oldest first since addReloginName
     * appends.
     */
    public static String[] getReloginNames(Context context) {
        FileStorage fs = new FileStorage();
        ArrayList<String> list = fs.loadList(context, "USER_RELOGIN_INFO");
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i);
        }
        return names;
    }

    public static void addReloginName(Context context, String username) {
        FileStorage fs = new FileStorage();
        ArrayList<String> list = fs.loadList(context, "USER_RELOGIN_INFO");
        // Removes every existing copy of the name; i-- keeps the index on the element that slid
        // into the removed slot. Example: ["a","b","a"] with "a" becomes ["b"], then ["b","a"]
        // after the add, so the name appears once, last.
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i);
            if (name.equals(username)) {
                list.remove(i);
                i--;
            }
        }
        list.add(username);
        fs.saveObject(context, list, "USER_RELOGIN_INFO");
    }

    /**
     * Returns "" when nothing was saved; the stored object is cast to String.
     */
    public static String getLastLoginName(Context context) {
        FileStorage fs = new FileStorage();
        Object name = fs.loadObject(context, "GLOBAL_LAST_LOGIN_NAME");
        if (name == null) {
            return "";
        } else {
            return (String) name;
        }
    }

    public static void saveLastLoginName(Context context, String username) {
        FileStorage fs = new FileStorage();
        fs.saveObject(context, username, "GLOBAL_LAST_LOGIN_NAME");
    }

    public static void clearFiles(Context context) {
        File folder = context.getFilesDir();
        // Deletes only plain files directly in the folder, ACCOUNT among them; subdirectories and
        // their contents stay.
        for (String filename : folder.list()) {
            File file = new File(folder, filename);
            if (file.exists() && !file.isDirectory()) {
                file.delete();
            }
        }
    }

    /**
     * Login state is judged only by whether MyApp.account is set, not by the saved account
     * file.
     */
    public static boolean isLoggedIn() {
        return MyApp.account != null;
    }

    public UserAccount() {
    }

    /**
     * isNull is true for a missing key or a JSON null, so those fields keep their "" defaults;
     * userId is read without that guard.
     */
    public UserAccount(JSONObject jo) {
        userId = jo.optString("id");
        if (!jo.isNull("avatar")) {
            avatar = jo.optString("avatar");
        }
        if (!jo.isNull("companyName")) {
            companyName = jo.optString("companyName");
        }
        if (!jo.isNull("username")) {
            username = jo.optString("username");
        }
        if (!jo.isNull("phone")) {
            phone = jo.optString("phone");
        }
    }

}
