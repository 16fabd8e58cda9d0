package com.ralratra.course.LoginAndRegist.Bean;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the logged-in user between runs: the LoginUserBean in a private file of the app, written
 * with object streams.
 */
public class SaveUser {

    public static void write(Context context, LoginUserBean loginUserBean, String fileName) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(loginUserBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The saved user, or null when none was saved or the file cannot be read.
     */
    public static LoginUserBean read(Context context, String fileName) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            return (LoginUserBean) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
