/*
 * Sorts a list of goods in place by ascending sort value, using the comparator held in a field of
 * each GoodsModelSort instance.
 */
package com.quarotra.arrangeandroid.sort;

import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoodsModelSort {

    public void sortBySort(List<GoodsModel> list) {
        Collections.sort(list, comparatorBySort);
    }

    Comparator<GoodsModel> comparatorBySort = new Comparator<GoodsModel>() {
        @Override
        public int compare(GoodsModel first, GoodsModel second) {
            // Equal sort values return 0, and Collections.sort is stable, so ties keep their
            // existing order.
            if(first.sort>second.sort){
                return 1;
            }else if(first.sort==second.sort){
                return 0;
            }else {
                return -1;
            }
        }
    };
}
