/*
 * Shows a shared picture full-screen and offers sharing or further actions on it. The picture URL,
 * title and modify flag are read from UserPreferences. Glide loads the bitmap into a PhotoView,
 * and `saveBitmap` writes it as a JPEG under an "lttg" directory on external storage, recording
 * the file in `path`. A long-press either opens an action dialog when `ismodify` is "1" or shows
 * the share bar `sharerl`, which a tap on the photo hides. The dialog actions all depend on
 * `path`, so they do nothing until the save has succeeded.
 */
package com.dorravik.syjee.im.main.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dorravik.syjee.im.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.nim.uikit.OnclickCallBack;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PicActivity extends UI {
    protected CustomAlertDialog alertDialog;
    /**
     * Read once in onCreate; ismodify equal to "1" (ignoring case) switches the long-press to the
     * action dialog.
     */
    String picUrl,sharetitle,ismodify;
    RelativeLayout sharerl;
    /**
     * Absolute path of the saved JPEG; it stays null until saveBitmap succeeds, and every dialog
     * action checks it before use.
     */
    String path = null;

    public static final void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PicActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
        final RelativeLayout reRoot = findView(R.id.rlRoot);
        sharerl = findView(R.id.sharerl);
        alertDialog = new CustomAlertDialog(this);
        final PhotoView photoView = new PhotoView(this);
        // The PhotoView is built in code and sized to fill the root layout so the image can be
        // zoomed.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        photoView.setLayoutParams(layoutParams);

        reRoot.addView(photoView);
        // A tap on the image hides the share bar that a long-press may have shown.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                sharerl.setVisibility(View.GONE);
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                 if ("1".equalsIgnoreCase(ismodify)){
                     showWatchPictureAction();
                 } else {
                     sharerl.setVisibility(View.VISIBLE);
                 }

                // Returning false leaves the long-press unconsumed.
                return false;
            }
        });

        picUrl = UserPreferences.getString("sharepic");
        sharetitle = UserPreferences.getString("sharetitle");
        ismodify = UserPreferences.getString("ismodify");
        // Loads as a Bitmap so the same object can be both shown and saved. submit() gives Glide
        // no view target, so the listener is what puts the image on screen.
        Glide.with(this)
                .asBitmap()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // A failed load leaves the view empty and path null, so the dialog actions
                        // stay inert.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        photoView.setImageBitmap(resource);
                        // Every loaded image is saved regardless of ismodify, so path is ready for
                        // the dialog.
                        saveBitmap(resource);
                        return false;
                    }
                })
                .load(picUrl)
                .submit();
        findView(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharerl.setVisibility(View.GONE);
                showShare(Wechat.NAME);
            }
        });
        findView(R.id.friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharerl.setVisibility(View.GONE);
                showShare(WechatMoments.NAME);
            }
        });
        findView(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharerl.setVisibility(View.GONE);
                showShare(QQ.NAME);
            }
        });
        // Copies the picture URL itself, not the saved file.
        findView(R.id.link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData mClipData = ClipData.newPlainText("Label", picUrl);
                cm.setPrimaryClip(mClipData);
                ToastHelper.showToast(PicActivity.this, "成功复制到剪切板");
            }
        });
        if ("1".equalsIgnoreCase(ismodify)){

        }
    }

    public void saveBitmap(Bitmap bm) {
        // 去掉链接中的查询参数
        int queryIndex = picUrl.indexOf("?");
        String urlPath = queryIndex >= 0 ? picUrl.substring(0, queryIndex) : picUrl;
        String picName = urlPath.substring(urlPath.lastIndexOf("/"));
        File f = new File(Environment.getExternalStorageDirectory(), "lttg");
        if (!f.exists()) {
            f.mkdirs();
        }


        File file = new File(f, picName);
        // Removing an earlier file with the same name means each load rewrites the file from
        // scratch.
        if (file.exists()) {
            file.delete();
        }

        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
            out.close();
            // Set only after compress and flush return without an exception; on failure path keeps
            // its previous value.
            path = file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The platform is forced only when one is given; both the image and the link are picUrl, and
     * the text is sharetitle.
     */
    private void showShare(String plat) {
        OnekeyShare oks = new OnekeyShare();
        if (plat != null){
            oks.setPlatform(plat);
        }

        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("示例科技素材");
        // text是分享文本
        oks.setText(sharetitle);
        //分享网络图片
        oks.setImageUrl(picUrl);
        // 分享链接
        oks.setUrl(picUrl);
        // 网站名称
        oks.setSite("示例科技");
        // 网站地址
        oks.setSiteUrl("http://im.shareapp.example/");

        // 启动分享GUI
        oks.show(this);
    }

    public void share(View view) {
        // Only reveals the share bar; the actual share happens through the platform buttons.
        sharerl.setVisibility(View.VISIBLE);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Works as a toggle: a long-press while the dialog is open closes it. Otherwise the items are
     * cleared and added again, so repeated presses never stack duplicate entries.
     */
    protected void showWatchPictureAction() {
        if(alertDialog.isShowing()){
            alertDialog.dismiss();
        }else {
            alertDialog.clearData();


            String forward = getString(R.string.send_friends);
            alertDialog.addItem(forward, new CustomAlertDialog.onSeparateItemClickListener() {
                @Override
                public void onClick() {
                    if (!StringUtil.isEmpty(path)) {
                        // Passes the saved file path to the callback registered with NimUIKitImpl,
                        // tagged SEND_FIREND.
                        NimUIKitImpl.getOnclickCallBack().onClickStr(OnclickCallBack.SEND_FIREND,path);
                    }
                }
            });
            String modify = getString(R.string.img_modify);
            alertDialog.addItem(modify, new CustomAlertDialog.onSeparateItemClickListener() {
                @Override
                public void onClick() {
                    if (!StringUtil.isEmpty(path)) {
                        // Same hand-off as above, tagged MODIFY instead.
                        NimUIKitImpl.getOnclickCallBack().onClickStr(OnclickCallBack.MODIFY,path);
                    }
                }
            });
            String modifySave = getString(R.string.save_img);
            alertDialog.addItem(modifySave, new CustomAlertDialog.onSeparateItemClickListener() {
                @Override
                public void onClick() {
                    if (!StringUtil.isEmpty(path)) {
                        // Registers the already written file with MediaStore by MIME type and DATA
                        // path so it is listed among external images. Only this item dismisses the
                        // dialog itself.
                        ContentValues values = new ContentValues(2);
                        values.put(MediaStore.Images.ImageColumns.MIME_TYPE,"image/jpeg");
                        values.put(MediaStore.Images.ImageColumns.DATA, path);

                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        ToastHelper.showToast(PicActivity.this, "保存成功");
                    }
                    alertDialog.dismiss();

                }
            });
            alertDialog.show();
        }
    }
}
