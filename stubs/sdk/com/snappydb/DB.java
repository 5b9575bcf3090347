// Stand-in for SnappyDB (not served by any registry): a key-value store, one Java-serialized file per key.
package com.snappydb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;

public class DB {
    private final File mDir;

    DB(File dir) {
        mDir = dir;
    }

    public void put(String key, Object[] value) throws SnappydbException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(mDir, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new SnappydbException("put " + key, e);
        }
    }

    /** Throws SnappydbException when the key is missing. */
    @SuppressWarnings("unchecked")
    public <T> T[] getArray(String key, Class<T> type) throws SnappydbException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(mDir, key)))) {
            Object[] values = (Object[]) in.readObject();
            T[] array = (T[]) Array.newInstance(type, values.length);
            System.arraycopy(values, 0, array, 0, values.length);
            return array;
        } catch (IOException | ClassNotFoundException e) {
            throw new SnappydbException("getArray " + key, e);
        }
    }

    public void del(String key) throws SnappydbException {
        File file = new File(mDir, key);
        if (file.exists() && !file.delete()) {
            throw new SnappydbException("del " + key, null);
        }
    }

    /**
     * Does nothing in this stub, so the store stays usable after close; SnappyDB's close releases
     * the open database.
     */
    public void close() throws SnappydbException {
    }
}
