/*
 * Pages of the video feed, one video per item, each shown through an item_video_one layout.
 * addData appends entries and tells the RecyclerView only about the inserted range.
 * onBindViewHolder casts each entry to VideoEntity and loads its cover image. VideoViewHolder
 * looks up the player, cover, pause, progress, coin and ad views once per inflated page, so other
 * code can reach them through the holder.
 */
package cn.dravilix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.dravilix.app.R;
import cn.dravilix.app.image.glide.ImgLoader;
import cn.dravilix.app.model.VideoEntity;
import cn.dravilix.app.ui.listvideo.ListVideoView;
import cn.dravilix.app.widget.DcTextViewRunNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * The video feed's pages, one video each.
 */
public class VideoOneAdapter extends RecyclerView.Adapter<VideoOneAdapter.VideoViewHolder> {
    private final Context mContext;
    /**
     * Declared as List<Object>, but addData is the only writer and adds VideoEntity items alone,
     * which is what the cast in onBindViewHolder needs.
     */
    private final List<Object> mData = new ArrayList<>();

    public VideoOneAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
    }

    public void addData(List<VideoEntity> list) {
        // The old size is where the new items begin: with 10 items, adding 5 notifies the range
        // starting at 10 with count 5. An empty list notifies a range of count 0, and a null list
        // throws from addAll.
        int start = mData.size();
        mData.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public Object getDataByPosition(int position) {
        // Out-of-range positions such as -1 or getItemCount() give null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the layout params the parent would
        // give, and leaves attaching to the RecyclerView.
        return new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video_one, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        VideoEntity video = (VideoEntity) mData.get(position);
        // Binding only loads the cover from img_url. The player and the other holder views are not
        // reset here.
        ImgLoader.display(mContext, video.getImg_url(), holder.imageCover);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A view id missing from the layout leaves its field null.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ListVideoView videoView;
        public ImageView imageCover;
        public View mImageMantle;
        public ImageView mPause;
        public FrameLayout advView;
        public LinearLayout lvProgress;
        public ProgressBar circleProgress;
        public ImageView mIconCoin;
        public DcTextViewRunNumber mCoinNum;
        public TextView videoButton;
        public TextView videoCoinButton;
        public LinearLayout advViewOne;
        public LinearLayout advViewFeed;
        public LinearLayout advViewCustom;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.video_view);
            imageCover = itemView.findViewById(R.id.image_cover);
            mImageMantle = itemView.findViewById(R.id.image_mantle);
            mPause = itemView.findViewById(R.id.pause);
            advView = itemView.findViewById(R.id.adv_view);
            lvProgress = itemView.findViewById(R.id.lv_progress);
            circleProgress = itemView.findViewById(R.id.circle_progress);
            mIconCoin = itemView.findViewById(R.id.icon_coin);
            mCoinNum = itemView.findViewById(R.id.coin_num);
            videoButton = itemView.findViewById(R.id.video_button);
            videoCoinButton = itemView.findViewById(R.id.video_coin_button);
            advViewOne = itemView.findViewById(R.id.adv_view_one);
            advViewFeed = itemView.findViewById(R.id.adv_view_feed);
            advViewCustom = itemView.findViewById(R.id.adv_view_custom);
        }
    }
}
