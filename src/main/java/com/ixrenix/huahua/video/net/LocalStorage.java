/*
 * Wraps the default MMKV store in a lazily created singleton with typed getters and setters, each
 * a direct MMKV call under the given key. Objects are kept in one of two ways: a Parcelable
 * through MMKV's own encoding, a Serializable as Java serialization turned into a Base64 string,
 * and each must be read back with the matching getObject overload. MMKV.initialize must run before
 * the first getInstance, since the constructor opens the default store.
 */
package com.ixrenix.huahua.video.net;

import android.os.Parcelable;
import android.util.Base64;

import com.tencent.mmkv.MMKV;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class LocalStorage {

    private static LocalStorage instance;
    private MMKV kv;

    private LocalStorage() {
        kv = MMKV.defaultMMKV();
    }

    /**
     * Returns null when writing fails, for example NotSerializableException from a field whose
     * type is not Serializable; Base64.DEFAULT wraps the text in lines, which decode accepts.
     */
    private static String serialize(Object data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream os = new ObjectOutputStream(bos);
            os.writeObject(data);
            String result = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
            os.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the bytes do not hold a serialized object or its class cannot be loaded.
     */
    private static Object deserialize(String data) {
        byte[] value = Base64.decode(data.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bin = new ByteArrayInputStream(value);
        try {
            ObjectInputStream ois = new ObjectInputStream(bin);
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static LocalStorage getInstance() {
        if (instance == null) {
            instance = new LocalStorage();
        }
        return instance;
    }

    /**
     * Defaults to false when the key is absent; the int and long overloads without a default use
     * 0.
     */
    public boolean getBoolean(String id) {
        return kv.decodeBool(id, false);
    }

    public boolean getBoolean(String id, boolean defaultValue) {
        return kv.decodeBool(id, defaultValue);
    }

    public float getFloat(String id, float defaultValue) {
        return kv.decodeFloat(id, defaultValue);
    }

    public int getInt(String id) {
        return kv.decodeInt(id, 0);
    }

    public int getInt(String id, int defaultValue) {
        return kv.decodeInt(id, defaultValue);
    }

    public long getLong(String id) {
        return kv.decodeLong(id, 0L);
    }

    public long getLong(String id, long defaultValue) {
        return kv.decodeLong(id, defaultValue);
    }

    /**
     * Reads a value stored with putObject(String, Parcelable); null when the key is absent.
     */
    public <T extends Parcelable> T getObject(String id, Class<T> tClass) {
        return kv.decodeParcelable(id, tClass);
    }

    /**
     * Meant for values written by putObject(String, Serializable), since it always Base64-decodes
     * and deserializes the stored string; an absent key gives null.
     */
    public Object getObject(String id) {
        String value = kv.decodeString(id);
        if (value != null) {
            return deserialize(value);
        }
        return null;
    }

    public String getString(String id) {
        return kv.decodeString(id);
    }

    public String getString(String id, String defaultValue) {
        return kv.decodeString(id, defaultValue);
    }

    /**
     * An absent key gives a new empty set.
     */
    public Set<String> getStringSet(String id) {
        return kv.decodeStringSet(id, new HashSet<>());
    }

    public void remove(String id) {
        kv.remove(id);
    }

    public void putBoolean(String id, boolean value) {
        kv.encode(id, value);
    }

    public void putFloat(String id, float value) {
        kv.encode(id, value);
    }

    public void putInt(String id, int value) {
        kv.encode(id, value);
    }

    public void putLong(String id, long value) {
        kv.encode(id, value);
    }

    public void putObject(String id, Parcelable object) {
        kv.encode(id, object);
    }

    public void putObject(String id, Serializable serializable) {
        String value = serialize(serializable);
        kv.encode(id, value);
    }

    public void putString(String id, String value) {
        kv.encode(id, value);
    }

    public void putStringSet(String id, Set<String> value) {
        // A null set is stored as an empty one, so the key exists afterwards and reads back as
        // empty.
        if (value == null) {
            value = new HashSet<>();
        }
        kv.encode(id, value);
    }


}
