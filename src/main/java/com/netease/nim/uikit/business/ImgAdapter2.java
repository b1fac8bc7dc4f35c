/*
 * Supplies ImgData items to an AdapterView through BaseAdapter, where each cell holds a title and
 * a Glide-loaded image with 8-pixel rounded corners and a placeholder. The display width is read
 * once in the constructor, and every cell is sized from it. getView inflates a fresh layout on
 * each call rather than reusing convertView, and it builds its request options on every call.
 */
package com.netease.nim.uikit.business;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.img.ImgData;

import java.util.ArrayList;
import java.util.List;

public class ImgAdapter2 extends BaseAdapter {
    int width;
    Context mContxt;
    private List<ImgData> list = new ArrayList<>();


    public ImgAdapter2(Context mContxt, List<ImgData> list) {
        this.mContxt = mContxt;
        this.list = list;
        //获取屏幕的宽
        WindowManager wm = (WindowManager) mContxt.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Pixel width of the default display, fixed at construction and used for every cell size.
        width = dm.widthPixels;
    }

    /**
     * Clears before adding, so it replaces the contents exactly as repAllData does.
     */
    public void addAllData(List<ImgData> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void repAllData(List<ImgData> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an item's id changes whenever its position in the
        // list changes.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated with no parent and with convertView ignored, so a new view is built for every
        // row shown.
        View view = inflater.inflate(R.layout.img_item, null);
        ImageView picImg = view.findViewById(R.id.img_pic);
        ViewGroup.LayoutParams imgParams = picImg.getLayoutParams();
        // On a 1080-pixel-wide screen the image is 1080 / 2 - 100 = 440 pixels square inside a
        // root 540 pixels wide.
        imgParams.width = width / 2 - 100;
        imgParams.height = width / 2 - 100;
        picImg.setLayoutParams(imgParams);
        RelativeLayout rlRoot = view.findViewById(R.id.rlRoot);
        ViewGroup.LayoutParams rlParams = rlRoot.getLayoutParams();
        rlParams.width = width / 2;
        rlRoot.setLayoutParams(rlParams);

        TextView titleTv = view.findViewById(R.id.img_title);
        ImgData imgData = list.get(i);

        /**
         *设置圆角角度
         * */
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(8)).placeholder(R.drawable.loadingdefault).centerCrop();
        // RoundedCorners takes its radius in pixels, so the corners above are 8 pixels on any
        // screen density.
        Glide.with(mContxt)
                .load(imgData.getModel_pic())
                .apply(options)
                .into(picImg);
        titleTv.setText(imgData.getModel_title());
        return view;
    }

    /**
     * Sizes its views by the same rules as getView, using the width of the enclosing adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView picImg;
        public RelativeLayout rlRoot;
        public TextView titleTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            picImg = itemView.findViewById(R.id.img_pic);
            ViewGroup.LayoutParams imgParams = picImg.getLayoutParams();
            imgParams.width = width / 2 - 100;
            imgParams.height = width / 2 - 100;
            picImg.setLayoutParams(imgParams);

            rlRoot = itemView.findViewById(R.id.rlRoot);
            ViewGroup.LayoutParams rlParams = rlRoot.getLayoutParams();
            rlParams.width = width / 2;
            rlRoot.setLayoutParams(rlParams);

            titleTv = itemView.findViewById(R.id.img_title);
        }
    }
}
