/*
 * Checks MemoryCache as a keyed store of mixed values. Each typed getter returns what put stored
 * under that key, and getString renders any stored value as text. Absent, removed and cleared keys
 * read back as null rather than throwing.
 */
package cn.cu.cloud.anylink.data.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The in-memory key store. */
@RunWith(RobolectricTestRunner.class)
public class MemoryCacheTest {

    @Test
    public void typedValuesComeBackAndGetStringShowsAny() {
        MemoryCache cache = new MemoryCache();
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        List<String> list = Arrays.asList("a", "b");
        cache.put("bitmap", bitmap);
        cache.put("name", "lina");
        cache.put("int", 5);
        cache.put("long", 6L);
        cache.put("double", 1.5);
        cache.put("float", 2.5f);
        cache.put("bool", true);
        cache.put("bytes", new byte[]{1, 2});
        cache.put("list", list);

        // assertSame checks identity, so the bitmap and the list must come back as the very
        // objects that were put, not copies.
        assertSame(bitmap, cache.getBitmap("bitmap"));
        assertEquals("lina", cache.getString("name"));
        // The getters return boxed types, which is what lets a missing key read as null in the
        // next test.
        assertEquals(Integer.valueOf(5), cache.getInt("int"));
        assertEquals(Long.valueOf(6), cache.getLong("long"));
        assertEquals(Double.valueOf(1.5), cache.getDouble("double"));
        assertEquals(Float.valueOf(2.5f), cache.getFloat("float"));
        assertEquals(Boolean.TRUE, cache.getBoolean("bool"));
        assertArrayEquals(new byte[]{1, 2}, cache.getBytes("bytes"));
        assertSame(list, cache.getObject("list"));
        // getString on a non-string value gives its toString form: 5 becomes "5", true becomes
        // "true", and the list prints as "[a, b]".
        assertEquals("5", cache.getString("int"));
        assertEquals("true", cache.getString("bool"));
        assertEquals("[a, b]", cache.getString("list"));
    }

    @Test
    public void missingRemovedAndClearedKeysGiveNull() {
        MemoryCache cache = new MemoryCache();
        cache.put("a", 1);
        cache.put("b", "two");
        cache.put("c", 3L);
        assertNull(cache.getString("missing"));
        assertNull(cache.getInt("missing"));
        assertNull(cache.getObject("missing"));
        assertNull(cache.getBytes("missing"));

        cache.remove("a");
        // Removing a key that was never stored must not throw and must leave the other entries in
        // place, as the following check on b confirms.
        cache.remove("missing");
        assertNull(cache.getInt("a"));
        assertEquals("two", cache.getString("b"));

        cache.clear();
        assertNull(cache.getString("b"));
        assertNull(cache.getLong("c"));
    }
}
