/*
 * Shows a bottom-anchored, full-width dialog with a title and a vertical RecyclerView list built
 * from a key/value map through SeasonDialogAdapter. The adapter's item taps are passed on as an id
 * and a name to the listener set with setOnItemClickListener. loadData pushes the map back into
 * the adapter and redraws the list.
 */
package com.quarotra.arrangeandroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.page.adapter.index.SeasonDialogAdapter;

import java.util.HashMap;

public class SeasonDialog extends Dialog{
    private RecyclerView listView;
    private SeasonDialogAdapter adapter;
    private onClickListener listener;
    /**
     * A null listener is allowed; taps made before a listener is set are simply not passed on.
     */
    public void setOnItemClickListener(onClickListener listener) {
        this.listener = listener;
    }

    Context context;
    private HashMap<String,String> seasonList;
    String types,dialogTitle;
    /**
     * The fields are assigned before initViews because it reads dialogTitle, seasonList and types
     * to build the adapter. The window is adjusted only after initViews has set the content view.
     */
    public SeasonDialog(Context context, String types, HashMap<String,String> seasonList, String dialogTitle) {
        super(context, R.style.DialogStyleBottom);
        this.context = context;
        this.types = types;
        this.dialogTitle = dialogTitle;
        this.seasonList = seasonList;
        initViews(context);
        Window window = this.getWindow();//宽高可设置具体大小
        window.setGravity(Gravity.BOTTOM);
        window.getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        // MATCH_PARENT stretches the dialog across the screen width, and gravity BOTTOM pins it to
        // the bottom edge.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public void initViews(Context context) {
        View view = View.inflate(context, R.layout.dialog_roomselect, null);
        TextView txttitle = (TextView) view.findViewById(R.id.txttitle);
        txttitle.setText(dialogTitle);
        RelativeLayout rightLayout = (RelativeLayout) view.findViewById(R.id.rightLayout);
        // The right-side area of the inflated layout is hidden in this dialog.
        rightLayout.setVisibility(View.GONE);
        listView = (RecyclerView) view.findViewById(R.id.listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        // The adapter receives the map and types given to the constructor; the list shows their
        // contents from the first display.
        adapter = new SeasonDialogAdapter(context, seasonList, types);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        adapter.setClickListener(new SeasonDialogAdapter.OnItemClickListener() {
            @Override
            public void onSelect(String id, String name) {
                if(listener != null){
                    listener.onselect(id,name);
                }

            }
        });
        setContentView(view);
    }

    /**
     * Passes the same map reference that the constructor received, so entries the caller has since
     * changed in that map are what the adapter gets before the redraw.
     */
    public void loadData(){
        adapter.SetData(seasonList, types);
        adapter.notifyDataSetChanged();
    }

    public interface onClickListener{
        void onselect(String id, String name);
    }
}
