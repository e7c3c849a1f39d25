/*
 * A RecyclerView adapter that turns a list of ZhiBoRVItem into rows of title and play text.
 * Tapping play opens SPlayZBActivity and passes the item's URL under the "url" key, which that
 * activity reads in onCreate. The list is kept by reference, so changes to the caller's list show
 * up once the adapter is notified.
 */
package cn.dravilix.app.ui.playzhibo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.dravilix.app.R;

import java.util.List;

public class ZhiBoRVAdapter extends RecyclerView.Adapter<ZhiBoRVAdapter.ViewHolder> {
    private List<ZhiBoRVItem> itemList;
    /**
     * Used to start the player activity. The intent sets no new-task flag, so this should be an
     * Activity context.
     */
    Context mContext;

    public ZhiBoRVAdapter(Context context , List<ZhiBoRVItem> list) {
        mContext = context;
        itemList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is passed
        // only to get the right layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playzb_rv_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,int position) {
        final ZhiBoRVItem item = itemList.get(position);
        holder.itemTitle.setText(item.getItemTitle());

        // A new listener is set on every bind, replacing the one left by the row's previous item.
        // It captures this bind's item, so a recycled row opens the URL of the item it now shows.
        holder.item_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("shx", "holder.item_play.setOnClickListener position= "+position );
                Intent it = new Intent();
                it.putExtra("url",item.getItemUrl());
                it.setClass(mContext,SPlayZBActivity.class);
                mContext.startActivity(it);
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up both TextViews once per row so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_play;
        TextView itemTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_play = itemView.findViewById(R.id.item_play);
            itemTitle = itemView.findViewById(R.id.item_title);

        }
    }
}
