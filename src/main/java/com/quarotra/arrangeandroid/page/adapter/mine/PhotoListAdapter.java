/*
 * Shows photos grouped by SysTypesModel category in a sectioned RecyclerView built on
 * SectionedRecyclerViewAdapter. Each section is one category: its header carries the category
 * title, and its items are that category's goodsList entries, shown as thumbnails loaded from each
 * entry's img field. Section and item counts are read from typeList whenever they are asked for,
 * so typeList and every goodsList must be non-null. A tap on a thumbnail passes the entry's uid,
 * its section and its position within that section to the listener.
 */
package com.quarotra.arrangeandroid.page.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.page.section.PhotoListFooterViewHolder;
import com.quarotra.arrangeandroid.page.section.PhotoListHeadViewHolder;
import com.quarotra.arrangeandroid.page.section.PhotoListItemViewHolder;
import com.quarotra.arrangeandroid.sqlDb.Types.SysTypesModel;
import com.quarotra.baselibrary.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.quarotra.baselibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoListAdapter extends SectionedRecyclerViewAdapter<PhotoListHeadViewHolder,
        PhotoListItemViewHolder,
        PhotoListFooterViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM   = 1;

    /**
     * Used for inflating layouts, for building item holders and for Glide requests.
     */
    protected Context context     = null;

    /**
     * Read when the tap happens; while it is null, taps on thumbnails do nothing.
     */
    private OnItemClickListener listener;
    public interface OnItemClickListener{
        void onDetail(String uid, int groupPosition, int childPosition);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    private List<SysTypesModel> typeList = new ArrayList<>();

    public PhotoListAdapter(Context ctx, List<SysTypesModel> templist){
        super();
        context = ctx;
        typeList = templist;
    }

    /**
     * Swaps the list reference only; sections change once the caller sends a notify call to the
     * adapter.
     */
    public void SetData(List<SysTypesModel> templist){
        typeList = templist;
    }

    @Override
    protected int getSectionCount() {
        return typeList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Example: a category whose goodsList holds 3 entries gives 3 item rows under its header.
        return typeList.get(section).goodsList.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Answers false for every section, so the footer binder below is left empty.
        return false;
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    protected PhotoListHeadViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View v = getLayoutInflater().inflate(R.layout.listview_photoheader, parent, false);
        return new PhotoListHeadViewHolder(v);
    }

    @Override
    protected PhotoListFooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.listview_photofooter, parent, false);
        return new PhotoListFooterViewHolder(view);
    }

    @Override
    protected PhotoListItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = getLayoutInflater().inflate(R.layout.listview_photolist, parent, false);
        return new PhotoListItemViewHolder(v, context);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(PhotoListHeadViewHolder holder, final int section) {
        // An empty category hides its header through goneLayout, so no title sits above zero
        // items; a non-empty one renders its title.
        if (typeList.get(section).goodsList.size()>0){
            String txttitle = typeList.get(section).title;
            holder.render(txttitle);
        }
        else{
            holder.goneLayout();
        }
    }

    @Override
    protected void onBindSectionFooterViewHolder(PhotoListFooterViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(PhotoListItemViewHolder viewHolder, final int section, final int position) {
        if (viewHolder instanceof PhotoListItemViewHolder) {
            String img = typeList.get(section).goodsList.get(position).img;
            // Declared final so the click callback below can capture it, together with section and
            // position as they were at bind time.
            final String uid = typeList.get(section).goodsList.get(position).uid;

            if (!StringUtils.isNull(img)){
                // Only the first of several comma-separated images is shown, as a 300x300 thumbnail
                String[] strimgs = img.split(",");
                // Example: img "a.jpg,b.jpg" splits into two parts, so only "a.jpg" gets the
                // resize query; img "a.jpg" gives one part, and the whole string gets the same
                // query.
                if (strimgs.length > 1){
                    img = strimgs[0] + "?x-oss-process=image/resize,m_fill,h_300,w_300";
                }
                else{
                    img = img + "?x-oss-process=image/resize,m_fill,h_300,w_300";
                }
                viewHolder.loadData(img);
            } else {
                // With no image, any Glide load on this view is cleared, so a recycled holder does
                // not keep showing the photo of the entry it showed before.
                Glide.with(context).clear((View) viewHolder.itemView.findViewById(R.id.img_item_list));
            }

            // The handler is set on the image view rather than on the whole row, and it is set
            // again on every bind so it always carries this entry's uid.
            viewHolder.itemView.findViewById(R.id.img_item_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onDetail(uid, section, position);
                    }
                }
            });
        }
    }
}
