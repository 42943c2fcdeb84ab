// Stand-in for Huawei Scan Kit's luminance source base (q), as the given v.java extends it.
package com.huawei.hms.scankit.p;

public abstract class q {
    private final int width;
    private final int height;

    protected q(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int b() {
        return width;
    }

    public final int c() {
        return height;
    }

    public abstract byte[] a(int y, byte[] row);

    public abstract byte[] a();

    public abstract q a(int x, int y, int width, int height);
}
