// Stand-in for Huawei Scan Kit's result point (aa), as the given z.java holds it.
package com.huawei.hms.scankit.p;

public class aa {
}
