package b.j.a;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/**
 * Adapter for androidx ExifInterface under its shrunk name: b(tag) reads an attribute, h is the
 * byte order its c_2.b(order) reads an integer with.
 */
public class a_2 {
    public final ExifInterface exif;
    public final ByteOrder h = ByteOrder.BIG_ENDIAN;

    public a_2(InputStream input) throws IOException {
        exif = new ExifInterface(input);
    }

    public c_2 b(String tag) {
        return exif.getAttribute(tag) == null ? null : new c_2(exif.getAttributeInt(tag, 0));
    }

    /** One EXIF attribute; b(order) is its integer value. */
    public static class c_2 {
        public final int value;

        public c_2(int value) {
            this.value = value;
        }

        public int b(ByteOrder order) {
            return value;
        }
    }
}
