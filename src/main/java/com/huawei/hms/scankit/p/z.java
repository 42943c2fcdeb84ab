/*
 * Holds a result record made of text, raw bytes with their bit count, a point array, an f value
 * and a timestamp. Extra state is set after construction: an inverted flag, a brightness step j
 * and a list of rectangles. The scale-only constructor builds an empty record with f.NONE. The
 * other constructors fill the record fields and fix the scale at 1.0.
 */
package com.huawei.hms.scankit.p;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public final class z {

    private final byte[] b;
    private final String a;
    private aa[] d;
    private final f e;
    private final long f_3;
    private final boolean h;
    private final float i;
    private int j;
    private List<Rect> k;

    private boolean g = false;

    public z(float scale) {
        this.i = scale;
        a = null;
        b = new byte[0];
        c = 0;
        d = new aa[0];
        e = f.NONE;
        f_3 = 0;
        h = false;
        j = 0;
        k = new ArrayList<>();
    }

    public z(String text, byte[] rawBytes, int numBits,
             aa[] points, f format, long timestamp) {
        this.a = text;
        this.b = rawBytes;
        this.c = numBits;
        this.d = points;
        this.e = format;
        this.f_3 = timestamp;
        this.i = 1.0f;
        this.h = false;
        this.k = new ArrayList<>();
    }

    public z(String text, byte[] rawBytes, aa[] points, f format) {
        this(text, rawBytes, points, format, System.currentTimeMillis());
    }

    public z(String text, byte[] rawBytes, aa[] points, f format, long timestamp) {
        // The bit count defaults to eight per raw byte, so 3 bytes give 24 and null raw bytes give
        // 0.
        this(text, rawBytes, rawBytes == null ? 0 : 8 * rawBytes.length, points, format, timestamp);
    }

    public void a(boolean isInverted) {
        g = isInverted;
    }

    public float a() {
        return i;
    }

    /**
     * The step falls as brightness rises: 100 lands in the 90 to 140 band and sets 0, and 30 sets
     * 2. Values above 255 leave j unchanged.
     */
    public void a(float brightness) {
        if (brightness < 50f) {
            j = 2;
        } else if (brightness < 90f) {
            j = 1;
        } else if (brightness < 140f) {
            j = 0;
        } else if (brightness < 190f) {
            j = -1;
        } else if (brightness <= 255f) {
            j = -2;
        }
    }

    public int b() {
        return j;
    }

    public void a(List<au> boxes) {
        for (au box : boxes) {
            int left = (int) box.a();
            int top = (int) box.b();
            int width = (int) box.c();
            int height = (int) box.d();
            // Rect takes right and bottom edges, so they are computed as left plus width and top
            // plus height after the int casts.
            Rect rect = new Rect(left, top, left + width, top + height);
            k.add(rect);
        }
    }

    public List<Rect> c() {
        return k;
    }

    private final int c;

    public String d() {
        return a;
    }

    public byte[] e() {
        return b;
    }

    public aa[] f() {
        return d;
    }

    public f g() {
        return e;
    }

    /**
     * A null array is replaced outright. Otherwise non-empty input is appended, so 4 existing
     * points plus 2 give a new 6-element array. Null or empty input changes nothing.
     */
    public void a(aa[] resultPoints) {
        if (null == d) {
            d = resultPoints;
        } else {
            if (resultPoints != null && resultPoints.length > 0) {
                aa[] allPoints = new aa[d.length + resultPoints.length];
                System.arraycopy(d, 0, allPoints, 0, d.length);
                System.arraycopy(resultPoints, 0, allPoints, d.length, resultPoints.length);
                d = allPoints;
            }
        }
    }

    @Override
    public String toString() {
        return a;
    }

    public void h() {
        d = new aa[0];
    }

    public void b(aa[] points) {
        this.d = points;
    }
}
