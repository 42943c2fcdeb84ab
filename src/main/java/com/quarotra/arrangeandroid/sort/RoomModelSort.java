/*
 * Sorts a list of rooms in place by ascending sort value, using the comparator field of the sorter
 * instance.
 */
package com.quarotra.arrangeandroid.sort;

import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoomModelSort {

    public void sortBySort(List<RoomModel> list) {
        Collections.sort(list, comparatorBySort);
    }

    Comparator<RoomModel> comparatorBySort = new Comparator<RoomModel>() {
        @Override
        public int compare(RoomModel first, RoomModel second) {
            // A tie returns 0; since Collections.sort is stable, rooms with the same sort value
            // keep their order.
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
