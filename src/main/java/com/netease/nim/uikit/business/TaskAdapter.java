/*
 * Shows a list of TaskData entries as RecyclerView cards, each with a rounded image loaded through
 * Glide and three lines of labelled task details. The constructor reads the account type and the
 * screen width once. The view holder uses that width to size each card. onBindViewHolder fills the
 * card and sends taps on the image or on the take-task label, with the item position, to the
 * listener given to itemClick. Callers replace or extend the list through repAllData and
 * addAllData, and both redraw the whole list.
 */
package com.netease.nim.uikit.business;

import android.content.Context;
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
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.business.task.TaskData;
import com.netease.nim.uikit.business.task.TaskFragment;
import com.netease.nim.uikit.common.util.media.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter  extends RecyclerView.Adapter {
    Context mContxt;
    RequestOptions options;
    int width;
    TaskFragment.OnItemClickListener onItemClickListener;
    public List<TaskData> list = new ArrayList<>();
    String accountType;

    /**
     * The given list is kept as the adapter's own list rather than copied, so later changes the
     * caller makes to it show up here. Glide shows the placeholder drawable while an image loads.
     * The width is the full width of the default display in pixels.
     */
    public TaskAdapter(Context context, List<TaskData> list){
        this.mContxt = context;
        this.list = list;
        accountType = UserPreferences.getString("accountType");
        options = new RequestOptions();
        options.transform(new GlideRoundTransform(mContxt,8));
        options.placeholder(R.drawable.loadingdefault);
        WindowManager wm = (WindowManager) mContxt.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
    }

    /**
     * Must be set before any bound item is tapped, because both click handlers call this listener
     * directly.
     */
    public void itemClick(TaskFragment.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * Appends a further page after the current items. repAllData below empties the list first, so
     * it suits a first page or a full reload.
     */
    public void addAllData(List<TaskData> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    public void repAllData(List<TaskData> list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView =  inflater.inflate(R.layout.task_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;

        TaskData taskData = list.get(position);
        Glide.with(mContxt).load(taskData.getTaskimage()).apply(options).into(holder.picImg);
        holder.fgflTv.setText("类型:"+taskData.getInterlinking_name()+"  风格:"+taskData.getFgfl()+"  品质:"+taskData.getTaskquality());
        holder.countTv.setText("数量:"+taskData.getDrawing()+"  有无图纸:"+taskData.getDrawingnot());
        holder.timeTv.setText("对图时间:"+taskData.getYesimagedate());
        // The take-task label is made visible only for account types 6, 7 or 8. The account type
        // is read once in the constructor, so this adapter does not see a later change.
        if("6".equals(accountType) || "7".equals(accountType) || "8".equals(accountType)){
            holder.getTaskTv.setVisibility(View.VISIBLE);
        }
        // The position is stored as a view tag and read back on click, so each handler reports the
        // position the view was last bound to.
        holder.getTaskTv.setTag(R.id.imageViewDeleteTag, position);
        holder.getTaskTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = Integer.parseInt(v.getTag(R.id.imageViewDeleteTag).toString());
                onItemClickListener.onItemClick(v, posi);
            }
        });
        holder.picImg.setTag(R.id.popmenu_listview, position);
        holder.picImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = Integer.parseInt(v.getTag(R.id.popmenu_listview).toString());
                onItemClickListener.onItemClick(v, posi);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public   class  MyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rlRoot;
        public ImageView picImg;
        public TextView fgflTv,countTv,timeTv,getTaskTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            picImg = itemView.findViewById(R.id.img_pic);
            ViewGroup.LayoutParams imgParams = picImg.getLayoutParams();

            // The image is a square 50 px narrower than half the screen, and the card root takes
            // exactly half, which fits two cards per row. On a 1080 px wide screen this gives a
            // 540 px card with a 490 x 490 image.
            imgParams.width = width/2-50;
            imgParams.height = width/2-50;

            picImg.setLayoutParams(imgParams);

            rlRoot = itemView.findViewById(R.id.rlRoot);
            ViewGroup.LayoutParams rlParams = rlRoot.getLayoutParams();
            rlParams.width = width/2;
            rlRoot.setLayoutParams(rlParams);
            fgflTv = itemView.findViewById(R.id.task_fgfl);
            countTv = itemView.findViewById(R.id.task_count);
            timeTv = itemView.findViewById(R.id.task_time);
            getTaskTv = itemView.findViewById(R.id.gettask);
        }
    }
}
