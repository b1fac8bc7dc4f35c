/*
 * Shows the details of one order. The activity is started with an order id extra, and onCreate
 * posts a form request for that order to the server URL. The OkHttp callback runs off the main
 * thread: it parses "order_info" into the shared data field and posts a message to MyHandler,
 * which either fills the text views (what 2) or shows a toast (what 1). The data field stays null
 * until a successful answer arrives, and the image click handlers only act once it is set. The
 * money flag decides whether the order image can be shown, and a long press on the image opens a
 * dialog to save it into the system image folder or share it.
 */
package com.dorravik.syjee.im.main.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorravik.syjee.im.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.netease.nim.rtskit.common.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.business.img.OrderDetailData;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.common.util.storage.StorageUtil;

import java.io.IOException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OrderDetailActivity extends UI {

    @ViewInject(id = R.id.actionbar_action,click="onClickAction")
    TextView mBarAction;
    @ViewInject(id = R.id.actionbar_title)
    TextView mBarTitle;
    /**
     * longClick refers to onClickImg by its name as a string, so that method must keep its name
     * and its single View parameter.
     */
    @ViewInject(id = R.id.img,longClick = "onClickImg")
    ImageView img;
    @ViewInject(id = R.id.showView,click = "onClickShow")
    TextView showTv;


    @ViewInject(id = R.id.orderId)
    TextView orderIdTv;
    @ViewInject(id = R.id.gnflName)
    TextView gnflNameTv;
    @ViewInject(id = R.id.money)
    TextView moneyTv;
    @ViewInject(id = R.id.payment)
    TextView paymentTv;
    @ViewInject(id = R.id.paidMoney)
    TextView paidMoneyTv;
    @ViewInject(id = R.id.satisfactionName)
    TextView satisfactionNameTv;
    @ViewInject(id = R.id.orderNameProgress)
    TextView orderNameProgressTv;
    @ViewInject(id = R.id.drawing)
    TextView drawingTv;
    @ViewInject(id = R.id.bussesName)
    TextView bussesNameTv;
    @ViewInject(id = R.id.orderDates)
    TextView orderDatesTv;
    @ViewInject(id = R.id.yesimageDates)
    TextView yesimageDatesTv;
    @ViewInject(id = R.id.remitData)
    TextView remitDataTv;


    /**
     * Stays null until a response with code 1 arrives. It is written on OkHttp's background thread
     * and read on the main thread only after MyHandler receives message 2.
     */
    OrderDetailData data = null;
    /**
     * One dialog is reused for every long press; showWatchPictureAction clears its items before
     * adding them again.
     */
    protected CustomAlertDialog alertDialog;
    /**
     * Built with the no-argument Handler constructor in onCreate, so it delivers messages on the
     * main thread's looper.
     */
    MyHandler myHandler;

    /**
     * The order id travels as the "orderId" extra, which onCreate reads back and passes to
     * getOrderDetail.
     */
    public final static void start(Context context,String orderId) {
        Intent intent = new Intent();
        intent.setClass(context, OrderDetailActivity.class);
        intent.putExtra("orderId",orderId);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail);

        // Must run after setContentView so the injected ids can be found, and before mBarTitle and
        // the other injected fields are first used.
        FinalActivity.initInjectedView(this);

        mBarTitle.setText("订单详情");
        alertDialog = new CustomAlertDialog(this);
        findViewById(R.id.actionbar_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created before getOrderDetail so the network callback always has a handler to post to.
        myHandler = new MyHandler();

        String orderId = getIntent().getStringExtra("orderId");
        getOrderDetail(orderId);

    }

    /**
     * Called only from MyHandler case 2 on the main thread, after data has been set. Amounts get a
     * yuan sign in front, so a money value of "12.5" shows as "￥12.5".
     */
    private void initData() {

        orderIdTv.setText(data.getOrderId());
        gnflNameTv.setText(data.getGnflName());
        moneyTv.setText("￥"+data.getMoney());
        paymentTv.setText("￥"+data.getPayment());
        paidMoneyTv.setText("￥"+data.getPaidMoney());
        satisfactionNameTv.setText(data.getSatisfactionName());
        orderNameProgressTv.setText(data.getOrderNameProgress());
        drawingTv.setText(data.getDrawing());
        bussesNameTv.setText(data.getBussesName());
        orderDatesTv.setText(data.getOrderDates());
        yesimageDatesTv.setText(data.getYesimageDates());
        remitDataTv.setText(data.getRemitData());


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Reads the account type and id from UserPreferences and posts them with the order id and
     * event code "getOrderDetail". The call is enqueued asynchronously, so this method returns at
     * once and the result reaches the views only through MyHandler. The callback never touches
     * views itself because it does not run on the main thread.
     */
    public void getOrderDetail(String orderId){
        String accountType = UserPreferences.getString("accountType");
        String accountId = UserPreferences.getString("accountId");

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("event_code", "getOrderDetail");
        formBody.add("account_type",accountType);
        formBody.add("account_id",accountId);
        formBody.add("order_id",orderId);
        Request request = new Request.Builder()
                .url(UserPreferences.getServerUrl())
                .post(formBody.build())
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            // Holds the code parsed from the most recent response.
            int code;
            @Override
            public void onFailure(Call call, IOException e) {

                // Message 1 makes MyHandler show obj as a toast.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = "操作失败";
                myHandler.sendMessage(msg);

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A non-2xx response is closed and reported as a failure.
                if (response.isSuccessful()) {
                    final String message = response.body().string();
                    JSONObject jsonObj = JSONObject.parseObject(message);
                    // fastjson's getIntValue returns 0 when the key is missing, so a reply without
                    // "code" takes the else branch.
                    code = jsonObj.getIntValue("code");
                    if (code == 1) {
                        String dataSTr = jsonObj.getString("order_info");
                        // The field is set before message 2 is sent, so initData on the main
                        // thread reads the new value.
                        data = JSONObject.parseObject(dataSTr, OrderDetailData.class);
                        Message msg = new Message();
                        msg.what = 2;
                        // Case 2 of MyHandler ignores obj; only what matters here.
                        msg.obj = "修改成功";
                        myHandler.sendMessage(msg);
                    } else {
                        // The server's own "msg" text is forwarded to be shown as a toast.
                        String msg = jsonObj.getString("msg");
                        Message msg1 = new Message();
                        msg1.what = 1;
                        msg1.obj = msg;
                        myHandler.sendMessage(msg1);
                    }
                } else {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }


    public void onClickHome(View v){
        finish();
    }
    /**
     * Runs on a long press of the image and does nothing before the order has loaded.
     */
    public  void onClickImg(View v){
        if(data != null){

            showWatchPictureAction();
        }
    }

    /**
     * Acts on the money flag. "2" shows an unpaid notice, "3" shows an in-production notice, and
     * "1" reveals the image view and loads the image path into it. Any other value, including
     * null, does nothing. Comparing against the literal first avoids a null dereference when the
     * flag is missing.
     */
    public void onClickShow(View v){
        if(data != null) {
            if ("2".equals(data.getMoneyflag())) {
                EasyAlertDialogHelper.showOneButtonDiolag(this, "提示", "订单款项未结清，请安排款项", "确定", true, null);
            } else if ("3".equals(data.getMoneyflag())) {
                EasyAlertDialogHelper.showOneButtonDiolag(this, "提示", "项目正在制作中", "确定", true, null);
            } else if ("1".equals(data.getMoneyflag())) {
                img.setVisibility(View.VISIBLE);
                // The custom target puts the drawable into img once Glide has finished loading it.
                Glide.with(this).load(data.getImagepath()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        img.setImageDrawable(resource);
                    }

                });
            }
        }
    }

    /**
     * Toggles the dialog: if it is already showing it is dismissed, otherwise its items are
     * rebuilt and shown. The save item is added only when the image path is not empty, while the
     * share item is always added.
     */
    protected void showWatchPictureAction() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        } else {
            alertDialog.clearData();

            if(!TextUtils.isEmpty(data.getImagepath())){
                String title =  getString(R.string.save_to_device);
                alertDialog.addItem(title, new CustomAlertDialog.onSeparateItemClickListener() {

                    @Override
                    public void onClick() {
                        downFile();
                    }
                });
            }

            alertDialog.addItem("分享", new CustomAlertDialog.onSeparateItemClickListener() {

                @Override
                public void onClick() {
                    // The image path and order name are stored under "sharepic" and "sharetitle"
                    // before PicActivity is started.
                    UserPreferences.saveString("sharepic",data.getImagepath());
                    UserPreferences.saveString("sharetitle",data.getGnflName());
                    PicActivity.start(OrderDetailActivity.this);
                }
            });
            alertDialog.show();
        }
    }


    /**
     * The file name is the part of the URL after its last "/". For example, ".../a/b/pic.jpg"
     * gives "pic.jpg", which is appended to the system image path. Force re-download replaces any
     * existing file, and failures are retried up to 3 times before error is called.
     */
    public void downFile(){
        String downloadUrl = data.getImagepath();
        String srcFilename = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        String picPath =StorageUtil.getSystemImagePath();
        final String dstPath = picPath + srcFilename;
        FileDownloader.getImpl().create(downloadUrl)
                .setPath(dstPath)
                .setForceReDownload(true)
                .setAutoRetryTimes(3)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        ToastHelper.showToast(OrderDetailActivity.this,"开始下载");
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Uses float division, so 512 of 2048 bytes gives 25.0, and a totalBytes
                        // of 0 gives infinity or NaN instead of throwing.
                        float percent = soFarBytes*100.0f/totalBytes;
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {

                        // Registers the saved file with MediaStore so gallery apps can list it.
                        // The MIME type is always image/jpeg, whatever the file's extension.
                        ContentValues values = new ContentValues(2);
                        values.put(MediaStore.Images.Media.MIME_TYPE,"image/jpeg");
                        values.put(MediaStore.Images.Media.DATA,dstPath);
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);

                        ToastHelper.showToast(OrderDetailActivity.this,"图片保存成功");
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        ToastHelper.showToast(OrderDetailActivity.this,"图片下载失败");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    /**
     * Dispatches on what: 1 shows obj as a toast, 2 fills the views from data, and any other value
     * is ignored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {

                case 1:
                    ToastHelper.showToast(OrderDetailActivity.this, msg.obj.toString());
                    break;

                case 2:
                    initData();
                    break;

            }
        }

    }

}
