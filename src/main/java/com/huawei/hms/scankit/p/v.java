/*
 * Stores an image as one luminance byte per pixel and serves single rows, the whole matrix, or
 * crops of it. The public constructor converts packed ARGB ints into a new buffer. The private
 * constructor wraps an existing buffer, whose full size is b by c, with a crop origin at (d, e).
 * Every read indexes through that origin, so all crops share one array.
 */
package com.huawei.hms.scankit.p;

public final class v extends q {
    private final byte[] a;
    private final int d;
    private final int e;
    private final int c;
    private final int b;

    public v(int width, int height, int[] pixels) {
        super(width, height);
        this.b = width;
        this.c = height;
        this.d = 0;
        this.e = 0;

        int size = width * height;
        this.a = new byte[size];
        for (int y = 0; y < size; y++) {
            int pixel = pixels[y];
            // fully transparent pixels are treated as white
            if ((~0xffffff & pixel) == 0) {
                pixel = -1;
            }
            // The weights 306, 601 and 117 sum to 1024, so the shift by 10 divides by 1024 and the
            // added 512 rounds to nearest; a white pixel gives (255*1024+512)>>10 = 255.
            a[y] = (byte) ((((pixel >> 16) & 255) * 306 + ((pixel >> 8) & 255) * 601 + (pixel & 255) * 117 + 512) >> 10);
        }
    }

    private v(byte[] luminances, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        super(width, height);
        if ((left + width > dataWidth) || (top + height > dataHeight)) {
            try {
                throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
            } catch (IllegalArgumentException exception) {
                throw exception;
            }
        }

        this.a = luminances;
        this.b = dataWidth;
        this.c = dataHeight;
        this.d = left;
        this.e = top;
    }

    @Override
    public byte[] a(int y, byte[] row) {
        if ((y >= 0) && (y < c())) {
            int i = b();
            if ((row == null) || (row.length < i)) {
                row = new byte[i];
            }

            // This is the start of the row in the full buffer: with b = 100, d = 10 and e = 5, row
            // 2 starts at (2+5)*100+10 = 710.
            int j = (y + this.e) * this.b + this.d;
            System.arraycopy(this.a, j, row, 0, i);
            return row;
        }
        try {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        } catch (IllegalArgumentException exception) {
            throw exception;
        }
    }

    @Override
    public byte[] a() {
        int width = b();
        int height = c();
        // When the crop covers the whole buffer, the backing array itself is returned, so writing
        // to it changes this object's data.
        if ((width == this.b) && (height == this.c)) {
            return this.a;
        }
        int i = width * height;
        byte[] matrix = new byte[i];
        int j = this.e * this.b + this.d;
        if (width == this.b) {
            System.arraycopy(this.a, j, matrix, 0, i);
            return matrix;
        }
        for (int k = 0; k < height; k++) {
            System.arraycopy(this.a, j, matrix, k * width, width);
            j += this.b;
        }
        return matrix;
    }

    @Override
    public q a(int x, int y, int width, int height) {
        // Offsets add to the current ones, so cropping at (2,3) in a view already at (10,5) reads
        // from (12,8) of the shared buffer.
        return new v(this.a, this.b, this.c, this.d + x, this.e + y, width, height);
    }
}
