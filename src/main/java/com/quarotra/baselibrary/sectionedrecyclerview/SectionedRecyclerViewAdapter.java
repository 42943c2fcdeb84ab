package com.quarotra.baselibrary.sectionedrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

// 分组列表:每组一个头,若干项,可选一个尾
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SECTION_HEADER = -1;
    private static final int TYPE_SECTION_FOOTER = -2;
    private static final int TYPE_ITEM = -3;

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    // {组, 组内位置, 类型}
    private int[] locate(int position) {
        for (int s = 0; s < getSectionCount(); s++) {
            int count = getItemCountForSection(s);
            if (position == 0) {
                return new int[]{s, 0, TYPE_SECTION_HEADER};
            }
            if (position <= count) {
                return new int[]{s, position - 1, TYPE_ITEM};
            }
            position -= count + 1;
            if (hasFooterInSection(s)) {
                if (position == 0) {
                    return new int[]{s, 0, TYPE_SECTION_FOOTER};
                }
                position--;
            }
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int total = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            total += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[2];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] p = locate(position);
        if (p[2] == TYPE_SECTION_HEADER) {
            onBindSectionHeaderViewHolder((H) holder, p[0]);
        } else if (p[2] == TYPE_SECTION_FOOTER) {
            onBindSectionFooterViewHolder((F) holder, p[0]);
        } else {
            onBindItemViewHolder((VH) holder, p[0], p[1]);
        }
    }
}
