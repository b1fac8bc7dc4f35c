/*
 * Shows the detail page for one task: onCreate reads the task and interlinking ids from stored
 * preferences and posts them to the server. The OkHttp callback parses the JSON reply into
 * taskInfo and four lists on a background thread. It then sends a message to MyHandler, which runs
 * initViewData on the main thread to fill the header fields and add one inflated row per task
 * item, image and CAD file. Tapping an image opens WatchPictureActivity over imgList at that
 * image's index, and tapping a file starts downFile, which shows a progress dialog.
 */
package com.dorravik.syjee.im.main.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.config.preference.Preferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.business.task.TaskImg;
import com.netease.nim.uikit.business.task.TaskInfoData;
import com.netease.nim.uikit.business.task.TaskOne;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.dialog.EasyProgressDialog;
import com.netease.nim.uikit.common.util.DensityUtil;
import com.netease.nim.uikit.common.util.media.GlideRoundTransform;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TaskDetailActivity extends UI {
    @ViewInject(click = "onClickHome", id = R.id.actionbar_home)
    ImageView mBarHome;
    @ViewInject(id = R.id.actionbar_title)
    TextView mBarTitle;
    @ViewInject(click = "onClickAction", id = R.id.actionbar_action)
    TextView mBarAction;

    @ViewInject(id = R.id.khmc)
    TextView khmcTv;
    @ViewInject(id = R.id.ordertype)
    TextView ordertypeTv;
    @ViewInject(id = R.id.hasdrawing)
    TextView hasdrawingTv;
    @ViewInject(id = R.id.orderquery)
    TextView orderqueryTv;
    @ViewInject(id = R.id.ordertime)
    TextView ordertimeTv;


    @ViewInject(id = R.id.taskone)
    LinearLayout taskOneLyt;

    @ViewInject(id = R.id.taskjdimg)
    LinearLayout taskJdLyt;

    @ViewInject(id = R.id.taskckimg)
    LinearLayout taskCkLyt;

    @ViewInject(id = R.id.taskckfile)
    LinearLayout taskfileLyt;

    /**
     * Created in the download listener's pending callback and then used by progress, completed,
     * error and warn, so those callbacks rely on pending having run first.
     */
    EasyProgressDialog mProgressDialog;
    /**
     * Built in onCreate on the main thread, so the messages it handles are processed there.
     */
    MyHandler myHandler;
    /**
     * These fields are assigned by the network callback only when the reply carries code 1; until
     * then they stay null.
     */
    TaskInfoData taskInfo = null;
    List<TaskOne> taskOneList = null;
    List<TaskImg> cadfileList = null;
    List<TaskImg> jdimagesList = null;
    List<TaskImg> ckimagesList = null;
    /**
     * Built once in onCreate and shared by every thumbnail load in initViewData.
     */
    RequestOptions options;

    /**
     * Holds the URLs of all shown images in display order, jdimagesList first and then
     * ckimagesList, so an index here matches the page order in WatchPictureActivity.
     */
    ArrayList<String> imgList = new ArrayList<String>();
    String accountType;
    String interlinkingId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_detail_layout);
        // Must come after setContentView, because the injection looks up the annotated ids in the
        // inflated layout.
        FinalActivity.initInjectedView(this);
        mBarTitle.setText("下单详情");

        // Initialises the downloader with this context before downFile calls create and start.
        FileDownloader.setup(this);
        options = new RequestOptions();
        options.transform(new GlideRoundTransform(this, 8));
        // Thumbnails are scaled to a fixed 200 by 160 dp box, converted to pixels for this screen,
        // with corners rounded by GlideRoundTransform at radius 8.
        options.override(DensityUtil.dip2px(200, this), DensityUtil.dip2px(160, this));
        options.placeholder(R.drawable.loadingdefault);

        // This value comes from Preferences under "accounttype" and only controls masking in
        // initViewData; getTaskDetail reads its own value from UserPreferences.
        accountType = Preferences.getString("accounttype");
        myHandler = new MyHandler();
        findViews();
        // Both ids are read from UserPreferences rather than the Intent, so they must already be
        // stored before this activity starts.
        String taskId = UserPreferences.getString("taskId");
        interlinkingId = UserPreferences.getString("interlinkingId");
        // The request is asynchronous, so the views stay empty until MyHandler receives message 2.
        getTaskDetail(taskId,interlinkingId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void findViews() {

    }

    /**
     * Runs once per successful reply and iterates all four lists without a null check, so each
     * must be non-null. The views are appended without clearing, so a second call would duplicate
     * every row and grow imgList.
     */
    private void initViewData(){
        if(taskInfo!=null){
            // When accountType is "8" the customer name is replaced by asterisks.
            if("8".equals(accountType)){
                khmcTv.setText("***");
            }else{
                khmcTv.setText(taskInfo.getCustomer_name());
            }
            ordertypeTv.setText(taskInfo.getInterlinking());
            hasdrawingTv.setText(taskInfo.getDrawingnot());
            orderqueryTv.setText(taskInfo.getTaskquality());
            ordertimeTv.setText(taskInfo.getYesimagedate());
        }
        // The pre-increment numbers titles from 1: the first item turns index 0 into 1.
        int index = 0;
        for(TaskOne task:taskOneList){
            View contentView = View.inflate(this,R.layout.task_one_inlayout, null);
            TextView tasktitleTv = contentView.findViewById(R.id.tasktitle);
            TextView hxlxTv = contentView.findViewById(R.id.hxlx);
            TextView zzxxTv = contentView.findViewById(R.id.zzxx);
            TextView gnlxTv = contentView.findViewById(R.id.gnlx);
            TextView kjdxTv = contentView.findViewById(R.id.kjdx);
            TextView fzcdTv = contentView.findViewById(R.id.fzcd);
            TextView moneyTv = contentView.findViewById(R.id.money);

            tasktitleTv.setText("任务类型：任务"+((++index)));
            // interlinkingId decides which rows of the item layout stay visible. "1" hides the
            // kjdx and fzcd rows, "2" hides the hxlx row, and "3" leaves only zzxx and money. Any
            // other value leaves every row visible but empty except the title.
            if("1".equals(interlinkingId)){
                contentView.findViewById(R.id.kjdxLyt).setVisibility(View.GONE);
                contentView.findViewById(R.id.fzcdLyt).setVisibility(View.GONE);
                hxlxTv.setText(task.getHxfl());
                gnlxTv.setText(task.getGllx());
                zzxxTv.setText(task.getMakeType());
                moneyTv.setText("￥"+task.getMoney());
            }else if("2".equals(interlinkingId)){
                contentView.findViewById(R.id.hxlxLyt).setVisibility(View.GONE);
                gnlxTv.setText(task.getGllx());
                kjdxTv.setText(task.getKjdx());
                fzcdTv.setText(task.getFzcd());
                zzxxTv.setText(task.getMakeType());
                moneyTv.setText("￥"+task.getMoney());
            }else if("3".equals(interlinkingId)){
                contentView.findViewById(R.id.hxlxLyt).setVisibility(View.GONE);
                contentView.findViewById(R.id.gnlxLyt).setVisibility(View.GONE);
                contentView.findViewById(R.id.kjdxLyt).setVisibility(View.GONE);
                contentView.findViewById(R.id.fzcdLyt).setVisibility(View.GONE);
                zzxxTv.setText(task.getMakeType());
                moneyTv.setText("￥"+task.getMoney());
            }
            taskOneLyt.addView(contentView);
        }

        for(TaskImg task:jdimagesList){
            View contentView = View.inflate(this,R.layout.task_img_inlayout, null);
            ImageView taskimg = contentView.findViewById(R.id.img);
            Glide.with(this).load(task.getUrl()).apply(options).into(taskimg);
            // The URL is stored as a tag under R.id.img so the click listener can read it back
            // from the clicked view.
            contentView.setTag(R.id.img,task.getUrl());
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = v.getTag(R.id.img).toString();
                    openPicView(url);
                }
            });
            // URLs are added in the same order the views are added, which lets openPicView map a
            // tapped URL to its pager position.
            imgList.add(task.getUrl());
            taskJdLyt.addView(contentView);
        }

        for(TaskImg task:ckimagesList){
            View contentView = View.inflate(this,R.layout.task_img_inlayout, null);
            ImageView taskimg = contentView.findViewById(R.id.img);
            Glide.with(this).load(task.getUrl()).apply(options).into(taskimg);

            contentView.setTag(R.id.img,task.getUrl());
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = v.getTag(R.id.img).toString();
                    openPicView(url);
                }
            });

            imgList.add(task.getUrl());
            taskCkLyt.addView(contentView);

        }

        // CAD files get only a tappable text; the URL goes in the plain tag, which the listener
        // reads back and passes to downFile.
        for(TaskImg task:cadfileList){
            View contentView = View.inflate(this,R.layout.task_file_inlayout, null);
            TextView taskfile = contentView.findViewById(R.id.file);
            taskfile.setTag(task.getUrl());
            taskfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fileUrl= v.getTag().toString();
                    downFile(fileUrl);
                }
            });
            taskfileLyt.addView(contentView);

        }

    }

    /**
     * Posts the event code, account, task and interlinking ids as a form. OkHttp runs the callback
     * on a background thread, so the callback only parses the reply and sends Messages: what 1
     * carries toast text in obj, and what 2 means the fields are ready.
     */
    public void getTaskDetail(String taskId,final String interlinkingId){
        String accountType = UserPreferences.getString("accountType");
        String accountId = UserPreferences.getString("accountId");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("event_code", "getTaskDetail");
        formBody.add("account_id", accountId);
        formBody.add("account_type", accountType);
        formBody.add("task_id", taskId);
        formBody.add("interlinking_id", interlinkingId);
        Request request = new Request.Builder().url(UserPreferences.getServerUrl()).post(formBody.build()).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            // Holds the reply's "code" field; only 1 leads to parsing and message 2.
            int code;
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = "网络异常";
                myHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply closes the response and goes through onFailure, so the user sees
                // the same network-error toast; the HTTP status is not shown.
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory and closes it.
                    String message = response.body().string();
                    JSONObject jsonObj = JSONObject.parseObject(message);
                    code = jsonObj.getIntValue("code");
                    if (code == 1) {
                        String taskinfo = jsonObj.getString("task_info");
                        String dt = jsonObj.getString("dt");
                        String cadfile = jsonObj.getString("cadfile");
                        String jdimages = jsonObj.getString("jdimages");
                        String ckimages = jsonObj.getString("ckimages");
                        // Every field is assigned before sendMessage, so all of them are set when
                        // the handler later calls initViewData.
                        taskInfo = JSONObject.parseObject(taskinfo, TaskInfoData.class);
                        taskOneList = JSONObject.parseArray(dt, TaskOne.class);
                        cadfileList = JSONObject.parseArray(cadfile, TaskImg.class);
                        jdimagesList = JSONObject.parseArray(jdimages, TaskImg.class);
                        ckimagesList = JSONObject.parseArray(ckimages, TaskImg.class);
                        Message msg = new Message();
                        msg.what = 2;
                        myHandler.sendMessage(msg);
                    } else {
                        // For any code other than 1, the server's "msg" text is shown as a toast.
                        String msg1 = jsonObj.getString("msg");
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = msg1;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }


    /**
     * Because it was created on the main thread, this handler can touch views; message 1 needs a
     * non-null obj for the toast text.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 1) {
                ToastHelper.showToast(TaskDetailActivity.this, msg.obj.toString());
            } else if (what == 2) {
                initViewData();
            }
        }
    }

    public void onClickHome(View v){
        finish();
    }
    /**
     * The file name is the substring from the last "/", slash included, so a URL ending "/a/b.dwg"
     * yields "/b.dwg". setForceReDownload makes the file download again even if it already exists
     * at that path.
     */
    public void downFile(String url){
        String fileName = url.substring(url.lastIndexOf("/"));
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fileName;
        FileDownloader.getImpl().create(url).setPath(filePath).setForceReDownload(true) .setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The dialog appears while the download is pending. Its cancel listener is empty,
                // so dismissing the dialog does not stop the download.
                mProgressDialog = DialogMaker.showProgressDialog(TaskDetailActivity.this, null,
                        "下载中", true, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        });
                mProgressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (totalBytes > 0) {
                    // The multiplication uses long so soFarBytes times 100 cannot overflow:
                    // 30,000,000 of 60,000,000 bytes gives 50. An unknown size (totalBytes of 0 or
                    // less) leaves the message unchanged.
                    int process = (int) (soFarBytes * 100L / totalBytes);
                    mProgressDialog.setMessage("下载:"+process+"%");
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                ToastHelper.showToast(TaskDetailActivity.this,"下载完成");
                mProgressDialog.dismiss();
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                ToastHelper.showToast(TaskDetailActivity.this,"下载出错");
                mProgressDialog.cancel();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                // A warning closes the dialog without showing a toast.
                mProgressDialog.cancel();
            }
        }).start();

    }
    /**
     * Finds the first position whose URL equals the tapped one, so duplicate URLs open at their
     * first occurrence; if none matches, the viewer opens at 0.
     */
    public void openPicView(String url){
        int postion = 0;
        for(int i=0;i<imgList.size();i++){
            if(imgList.get(i).equals(url)){
                postion = i;
                break;
            }
        }
        WatchPictureActivity.start(this, imgList,postion);
    }
}
