// Stand-in for Huawei Scan Kit's box (au): left, top, width, height, as the given z.java reads them.
package com.huawei.hms.scankit.p;

public class au {
    private final float left, top, width, height;

    public au(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public float a() {
        return left;
    }

    public float b() {
        return top;
    }

    public float c() {
        return width;
    }

    public float d() {
        return height;
    }
}
