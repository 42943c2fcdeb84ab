// Stand-in for Huawei Scan Kit's code format (f), as the given z.java names it.
package com.huawei.hms.scankit.p;

public enum f {
    NONE
}
