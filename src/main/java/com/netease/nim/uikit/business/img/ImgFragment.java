/*
 * Shows a two-column grid of model images that is fetched page by page from the server and
 * supports pull to refresh. A hidden filter panel picks the model type and style, and a radio
 * group sets the sort order. Filter, sort and page state live in fields, and every change ends in
 * rvImg.refresh(). The pull listener set in initData calls getAllModelData, which posts the
 * current state as a form and hands the parsed answer back through MyHandler. The type and style
 * lists must be supplied through initModelType and initStyleType before the tag panels are built
 * or clicked, and tapping a model stores its detail url and title in preferences and raises a
 * callback.
 */
package com.netease.nim.uikit.business.img;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.OnclickCallBack;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.ImgAdapter;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImgFragment extends TFragment {

    LayoutInflater mInflater;
    ImgAdapter imgAdapter;
    View rootView;
    TextView bottomview;
    TagAdapter styleTypeAdapter,maxTypeAdapter,minTypeAdapter;
    TextView okTv, resetTv;
    RadioGroup orderimg;
    PullLoadMoreRecyclerView rvImg;
    TagFlowLayout typeMaxFlowlayout, typeStyleFlowlayout;
    private List<ImgData> data = new ArrayList<>();
    RelativeLayout rlyType;
    public List<ModelTypeData> modelTypeDataList;
    public List<StyleTypeData> styleTypeDataList;
    /**
     * These are the selected tag positions and the ids sent to the server. Position 0 with an
     * empty type id and style id "0" is the starting state, and reset restores it.
     */
    public int modelTypeIndex = 0,styleModelTypeIndex = 0;
    public String  modelTypeId = "",styleModelTypeId = "0";
    /**
     * Single-element sets used to re-mark the chosen type and style tags, because the tag adapters
     * take the selection as a set of positions.
     */
    Set<Integer> modelset = new TreeSet<>();
    Set<Integer> styleset = new TreeSet<>();
    /**
     * Tracks whether the filter panel is showing, so the filter button can toggle it. Every path
     * that hides the panel also clears this flag.
     */
    boolean isShow = false;
    ScrollView sclType;
    /**
     * Sort flags sent with each request. Both start empty, and after any change in the sort radio
     * group exactly one of them is "1".
     */
    String model_downsort = "";
    String model_newsort = "";
    TextView shaixuanTv;
    public Map<String,List<ChildModelTypeData>> childMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nim_img, container, false);
        return rootView;
    }

    MyHandler myHandler;
    /**
     * The current page number starts at 1, and pageCount is the page size sent with each request.
     */
    int pageno = 1;
    int pageCount = 20;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mInflater = LayoutInflater.from(getActivity());
        // The handler is created here on the main thread, so MyHandler runs its messages there
        // even though the network callbacks arrive on OkHttp's threads.
        myHandler = new MyHandler();

        rvImg = rootView.findViewById(R.id.rv_img);
        orderimg = rootView.findViewById(R.id.orderimg);

        rlyType = rootView.findViewById(R.id.rlyType);
        okTv = rootView.findViewById(R.id.ok);
        resetTv = rootView.findViewById(R.id.reset);
        rootView.findViewById(R.id.bottomview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlyType.setVisibility(View.INVISIBLE);
                isShow = false;
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlyType.setVisibility(View.INVISIBLE);
                isShow = false;
            }
        });
        resetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the starting selection, re-marks tag 0 in both panels and reloads from
                // the first page.
                modelTypeIndex = 0;modelTypeId = "";styleModelTypeIndex = 0;styleModelTypeId = "0";
                modelset.clear();styleset.clear();
                modelset.add(modelTypeIndex);
                styleset.add(styleModelTypeIndex);
                maxTypeAdapter.setSelectedList(modelset);
                styleTypeAdapter.setSelectedList(styleset);

                pageno = 1;
                rvImg.refresh();
            }
        });
        orderimg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The update button asks for the newest first, and any other checked button asks
                // for the download sort. pageno is left as it is here, because onRefresh sets it
                // to 1 when a refresh runs.
                if(checkedId == R.id.updateimg){
                    model_downsort = "";
                    model_newsort = "1";
                }else {
                    model_downsort = "1";
                    model_newsort = "";
                }
                rvImg.refresh();
            }
        });
        sclType = rootView.findViewById(R.id.sclType);
        // setAlpha takes values from 0 to 255, so 100 makes the panel background about 39 percent
        // opaque and lets the grid show through.
        rlyType.getBackground().setAlpha(100);
        shaixuanTv = rootView.findViewById(R.id.shaixuan);

        typeMaxFlowlayout = rootView.findViewById(R.id.type_max_flowlayout);
        typeStyleFlowlayout = rootView.findViewById(R.id.type_style_flowlayout);

        // Each panel allows only one selected tag at a time, which matches the single index kept
        // for each.
        typeMaxFlowlayout.setMaxSelectCount(1);
        typeStyleFlowlayout.setMaxSelectCount(1);
        typeMaxFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tag position indexes the same list the adapter was built from, so the list
                // must not change between setTypeData and a click.
                modelTypeIndex = position;
                modelTypeId = modelTypeDataList.get(modelTypeIndex).model_type_id;
                pageno = 1;
                rvImg.refresh();
                return false;
            }
        });
        typeStyleFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                styleModelTypeIndex = position;
                styleModelTypeId = styleTypeDataList.get(styleModelTypeIndex).getStyle_type_id();
                pageno = 1;
                rvImg.refresh();
                return false;
            }
        });
        // Builds both tag adapters from the lists given earlier. If the type list was still empty,
        // the filter button rebuilds them later.
        initTypeData();
        rvImg.setGridLayout(2);
        imgAdapter = new ImgAdapter(getContext(), data);
        rvImg.setAdapter(imgAdapter);
        imgAdapter.itemClick(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Skips a tap on any position at or past the end of the adapter's list.
                if (imgAdapter.list.size() > position) {
                    ImgData imgData = imgAdapter.list.get(position);
                    // The chosen model's detail url and title are handed on through preferences,
                    // then callback code SHARE_PIC is raised.
                    UserPreferences.saveString("sharepic", imgData.getDetail_url());
                    UserPreferences.saveString("sharetitle",imgData.getModel_title());
                    UserPreferences.saveString("ismodify","1");
                    callBack.onClick(OnclickCallBack.SHARE_PIC);
                }
            }
        });
        initData();
        shaixuanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isShow){
                    rlyType.setVisibility(View.VISIBLE);
                    isShow = true;
                    // A count of zero means the tag panels were built before any type data
                    // arrived. They are built again from the current lists before the selection is
                    // re-marked.
                    if(maxTypeAdapter.getCount()<=0){
                        initTypeData();
                    }
                    // The saved positions are re-marked each time the panel opens, so it shows the
                    // filter that is actually in use.
                    modelset.clear();styleset.clear();
                    modelset.add(modelTypeIndex);
                    styleset.add(styleModelTypeIndex);
                    maxTypeAdapter.setSelectedList(modelset);
                    styleTypeAdapter.setSelectedList(styleset);
                }else {
                    rlyType.setVisibility(View.INVISIBLE);
                    isShow = false;
                }
            }
        });
    }
    /**
     * Inflates one text tag for each style, labelled with its style name. Each call builds a new
     * adapter and sets it on the style panel in place of the earlier one.
     */
    public void setStyleData() {
        styleTypeAdapter = new TagAdapter<StyleTypeData>(styleTypeDataList) {
            @Override
            public View getView(FlowLayout parent, int position, StyleTypeData styleTypeData) {
                TextView tv = (TextView) mInflater.inflate(R.layout.search_page_flowlayout_tv, typeStyleFlowlayout, false);
                tv.setText(styleTypeData.getStyle_type_name());
                return tv;
            }
        };
        typeStyleFlowlayout.setAdapter(styleTypeAdapter);
    }

    @Override
    public void setOnClickCallBack(OnclickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Works like setStyleData but for model types, and labels each tag with service_type_name.
     */
    public void setTypeData() {
        maxTypeAdapter = new TagAdapter<ModelTypeData>(modelTypeDataList) {
            @Override
            public View getView(FlowLayout parent, int position, ModelTypeData modelTypeData) {
                TextView tv = (TextView) mInflater.inflate(R.layout.search_page_flowlayout_tv, typeMaxFlowlayout, false);
                tv.setText(modelTypeData.service_type_name);
                return tv;
            }
        };
        typeMaxFlowlayout.setAdapter(maxTypeAdapter);
    }

    public void initTypeData() {
        setTypeData();
        setStyleData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * onRefresh restarts from page 1 and onLoadMore moves to the next page, and both clear data
     * before fetching. The closing refresh() starts the first load.
     */
    private void initData() {
        rvImg.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                pageno = 1;
                data.clear();
                getAllModelData();
            }

            @Override
            public void onLoadMore() {
                pageno++;
                data.clear();
                getAllModelData();
            }
        });
        rvImg.refresh();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * Keeps the type list for the tag panel and indexes each type's child list by its type id. A
     * type with a null child list gets no entry, and a repeated id keeps the later list.
     */
    public void initModelType(List<ModelTypeData> modelTypeDataList){
        this.modelTypeDataList = modelTypeDataList;

        for (int i = 0; i <modelTypeDataList.size() ; i++) {
            ModelTypeData modelTypeData = modelTypeDataList.get(i);
            List<ChildModelTypeData> childModelTypeDataList = modelTypeData.getChildtype();
            if(childModelTypeDataList != null){
                childMap.put(modelTypeData.getModel_type_id(),childModelTypeDataList);
            }

        }
    }

    public void initStyleType(List<StyleTypeData> styleTypeDataList){
        this.styleTypeDataList = styleTypeDataList;
    }
    /**
     * Builds a new client for each call and sends every filter as a form field, with model_name
     * always empty. Results come back only as MyHandler messages, never as a return value.
     */
    public void getAllModelData() {
        String accountType = UserPreferences.getString("accountType");
        String accountId = UserPreferences.getString("accountId");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();                 //创建表单请求体
        formBody.add("event_code", "findModelData");
        formBody.add("account_id", accountId);
        formBody.add("account_type",accountType);
        formBody.add("model_name","");
        formBody.add("model_type_id",modelTypeId);
        formBody.add("model_style_id",styleModelTypeId);
        formBody.add("pageno",String.valueOf(pageno));
        formBody.add("pageCount",String.valueOf(pageCount));
        formBody.add("model_downsort",model_downsort);
        formBody.add("model_newsort",model_newsort);
        Request request = new Request.Builder()
                .url(UserPreferences.getServerUrl())
                .post(formBody.build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            int code;

            @Override
            public void onFailure(Call call, IOException e) {
                // Message codes: 1 shows msg.obj as a toast, 2 carries the new page in msg.obj,
                // 3 means the server sent no model_dt.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = "网络异常";
                myHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response with a non-success HTTP status is closed and passed to onFailure, so
                // the user sees the same network toast as for a failed connection.
                if (response.isSuccessful()) {
                    String message = response.body().string();
                    JSONObject jsonObj = JSONObject.parseObject(message);

                    code = jsonObj.getIntValue("code");
                    if (code == 1) {
                        //定义一个字符串类型的变量用来存放对应的json字符串
                        String dataSTr = jsonObj.getString("model_dt");
                        //使用FastJson将json字符串转换成对象数组
                        if (StringUtil.isEmpty(dataSTr)) {
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                        } else {
                            // The parsed page goes to the handler, which takes it as data and
                            // copies it into the adapter on the main thread.
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = JSONObject.parseArray(dataSTr, ImgData.class);
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        // Any code other than 1 shows the server's msg field as a toast.
                        String errorMdg = jsonObj.getString("msg");
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = errorMdg;
                        myHandler.sendMessage(msg);
                    }

                } else {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events through its key
        // listener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // While the filter panel is visible, pressing back hides it and consumes the event
                // on key down. Otherwise the listener returns false and back goes to the activity
                // as usual.
                if( rlyType.getVisibility() == View.VISIBLE){
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        rlyType.setVisibility(View.INVISIBLE);
                        isShow = false;
                        return true;
                    }
                }
                return false;
            }
        });
    }
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;

            // Every message first ends the pull or load-more spinner, whatever its outcome.
            rvImg.setPullLoadMoreCompleted();
            if (what == 1) {
                ToastHelper.showToast(getActivity(), msg.obj.toString());
            } else if (what == 2) {
                // The new page replaces the grid on page 1 and is appended on any later page. For
                // example, page 3 adds its items, at most 20, after the 40 already shown.
                data = (List<ImgData>) msg.obj;
                if( pageno ==1){
                    imgAdapter.repAllData(data);
                }else {
                    imgAdapter.addAllData(data);
                }

            } else if (what == 3) {
                // No models: page 1 empties the grid, a later page keeps it and steps back.
                if (pageno == 1) {
                    imgAdapter.repAllData(new ArrayList<ImgData>());
                } else {
                    // Stepping back makes the next load-more ask for the same page again. For
                    // example, at page 2 a load-more moves to page 3, gets nothing, and returns to
                    // page 2.
                    pageno--;
                }
            }
        }
    }
}
