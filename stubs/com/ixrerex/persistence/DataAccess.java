/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.ixrerex.persistence;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Keeps one object per model class in the app's private files, across restarts. */
public final class DataAccess {

    private DataAccess() {
    }

    /** The stored object of type, or null when none is stored or it cannot be read. */
    public static synchronized <T extends Serializable> T load(Context context, Class<T> type) {
        File file = fileOf(context, type);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object stored = in.readObject();
            return type.isInstance(stored) ? type.cast(stored) : null;
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /** Stores value as the object of type, replacing the one stored before; null removes it. */
    public static synchronized <T extends Serializable> void update(Context context, Class<T> type, T value) {
        File file = fileOf(context, type);
        if (value == null) {
            file.delete();
            return;
        }
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (IOException e) {
            file.delete();
        }
    }

    private static File fileOf(Context context, Class<?> type) {
        return new File(new File(context.getFilesDir(), "ixrerex"), type.getName());
    }
}
