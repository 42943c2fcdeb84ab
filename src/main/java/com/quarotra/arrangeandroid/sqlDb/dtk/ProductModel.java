/*
 * Plain field holder for a product: title, picUrl, imgs, originalPrice as a BigDecimal, and
 * source.
 */
package com.quarotra.arrangeandroid.sqlDb.dtk;

import java.math.BigDecimal;

public class ProductModel {
    public String title;
    public String picUrl;
    public String imgs;
    public BigDecimal originalPrice;
    public int source;
}
