/*
 * Sorts a list of labels in place by ascending sort value, through a comparator stored as a field
 * of the sorter.
 */
package com.quarotra.arrangeandroid.sort;

import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LabelModelSort {

    public void sortBySort(List<LabelModel> list) {
        Collections.sort(list, comparatorBySort);
    }

    Comparator<LabelModel> comparatorBySort = new Comparator<LabelModel>() {
        @Override
        public int compare(LabelModel first, LabelModel second) {
            // Equal values yield 0, so with the stable Collections.sort tied labels stay in their
            // current order.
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
