/*
 * View holder for a list footer row: the constructor looks up the footer TextView once, and
 * showData writes the given text into it each time the row is bound.
 */
package com.quarotra.arrangeandroid.page.section;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;

public class PhotoListFooterViewHolder extends RecyclerView.ViewHolder{

    TextView itemFooter;

    public PhotoListFooterViewHolder(View view){
        super(view);
        itemFooter = (TextView)view.findViewById(R.id.txt_item_footer);
    }

    public void showData(String footerName) {
        itemFooter.setText(footerName);
    }

}
