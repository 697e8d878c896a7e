/*
 * Key-based cache contract. Values are stored with put, read back through typed getters, and
 * removed one at a time by key or all at once with clear.
 */
package cn.cu.cloud.anylink.imp;

import android.graphics.Bitmap;

public interface Cache {

    void put(String key, Object obj);


    void remove(String key);


    Object getObject(String key);

    Object getString(String key);

    Bitmap getBitmap(String key);

    void clear();

    byte[] getBytes(String key);

    Integer getInt(String key);

    Long getLong(String key);

    Float getFloat(String key);

    Boolean getBoolean(String key);

    Double getDouble(String key);
}
