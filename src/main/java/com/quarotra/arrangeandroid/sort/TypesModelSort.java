/*
 * Sorts a list of types in place by ascending sort value with the comparator held in the sorter's
 * field.
 */
package com.quarotra.arrangeandroid.sort;

import com.quarotra.arrangeandroid.sqlDb.Types.TypesModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TypesModelSort {

    public void sortBySort(List<TypesModel> list) {
        Collections.sort(list, comparatorBySort);
    }

    Comparator<TypesModel> comparatorBySort = new Comparator<TypesModel>() {
        @Override
        public int compare(TypesModel first, TypesModel second) {
            // Equal sort values give 0, and the stable Collections.sort leaves tied types in their
            // original order.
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
