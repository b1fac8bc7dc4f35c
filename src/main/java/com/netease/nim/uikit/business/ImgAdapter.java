/*
 * Binds ImgData items to a RecyclerView, where each row shows a title and a Glide-loaded image
 * with a rounded transform and a placeholder, sized from half the screen width. The constructor
 * reads the display width once and builds one RequestOptions that every bind shares. View holders
 * size their views from that width when they are created. onBindViewHolder loads the picture and
 * wires a click that reports the row position to the listener set through itemClick.
 */
package com.netease.nim.uikit.business;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.img.ImgData;
import com.netease.nim.uikit.business.img.ImgFragment;
import com.netease.nim.uikit.common.util.media.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class ImgAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this with the caller's list, so addAllData and repAllData modify
     * that same list object.
     */
    public List<ImgData> list = new ArrayList<>();
    Context mContxt;
    int width;
    RequestOptions options;
    ImgFragment.OnItemClickListener onItemClickListener;


    public ImgAdapter(Context mContxt, List<ImgData> list) {
        this.mContxt = mContxt;
        this.list = list;
        options = new RequestOptions();
        // Built once and reused for every bind, so all images share the same rounded transform and
        // placeholder.
        options.transform(new GlideRoundTransform(mContxt,8));
        options.placeholder(R.drawable.loadingdefault);
        //获取屏幕的宽
        WindowManager wm = (WindowManager) mContxt.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Width in pixels of the default display, read once here and never refreshed afterwards.
        width = dm.widthPixels;
    }

    /**
     * Must be called before any image is tapped, because the click handler calls the listener
     * without a null check.
     */
    public void itemClick(ImgFragment.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addAllData(List<ImgData> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void repAllData(List<ImgData> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemView = inflater.inflate(R.layout.img_item, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        final ImgData imgData = list.get(i);
        Glide.with(mContxt).load(imgData.getModel_pic())
                .apply(options)
                .into(holder.picImg);

        holder.titleTv.setText(imgData.getModel_title());
        // The position is stored on the image view so the click handler can read the index this
        // view was last bound to.
        holder.picImg.setTag(R.id.popmenu_listview, i);
        holder.picImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds an Integer boxed from i, and toString then parseInt recovers it: 3
                // becomes "3" and then 3 again.
                int posi = Integer.parseInt(v.getTag(R.id.popmenu_listview).toString());
                onItemClickListener.onItemClick(v, posi);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView picImg;
        public RelativeLayout rlRoot;
        public TextView titleTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            picImg = itemView.findViewById(R.id.img_pic);
            ViewGroup.LayoutParams imgParams = picImg.getLayoutParams();
            // On a 1080-pixel-wide screen the image is 1080 / 2 - 60 = 480 pixels square, and the
            // root below is 540 wide, which leaves 60 pixels of margin.
            imgParams.width = width / 2 - 60;
            imgParams.height = width / 2 - 60;
            picImg.setLayoutParams(imgParams);

            rlRoot = itemView.findViewById(R.id.rlRoot);
            ViewGroup.LayoutParams rlParams = rlRoot.getLayoutParams();
            rlParams.width = width / 2;
            rlRoot.setLayoutParams(rlParams);

            titleTv = itemView.findViewById(R.id.img_title);
        }
    }
}
