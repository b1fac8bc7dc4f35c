/*
 * Provides a search screen for image models: the user types a keyword or taps a saved-history or
 * hot tag, and the results load page by page into a two-column pull-to-refresh grid. Search terms
 * are kept as one comma-joined string under the "search_key" preference, which updateUI splits
 * back into tags. Every search runs through getAllModelData, which posts a form request on an
 * OkHttp background thread and hands the parsed page or an error to MyHandler on the main thread.
 * keyWord, pageno and mDataList are shared by the text watcher, tag clicks, the pull listener and
 * the handler, so every new search resets pageno to 1 before fetching.
 */
package com.dorravik.syjee.im.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.config.preference.Preferences;
import com.netease.nim.uikit.business.ImgAdapter;
import com.netease.nim.uikit.business.img.ImgData;
import com.netease.nim.uikit.business.img.ImgFragment;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;

/**
 * Handles clicks for the clear, cancel and clear-history views, which initView registers with this
 * activity as their listener.
 */
public class ImgSearch2Activity extends AppCompatActivity implements View.OnClickListener  {
    public EditText inputEd;
    public ImageView delImg;
    public TextView cancelTv;
    public TextView clearlTv;
    public TagFlowLayout typeMaxFlowlayout;
    public TagFlowLayout typeStyleFlowlayout;
    public LinearLayout labelsLyt;
    public PullLoadMoreRecyclerView mPullRecyclerView;
    /**
     * Shared by both tag adapters to inflate R.layout.search_tv for each tag.
     */
    LayoutInflater mInflater;
    TagAdapter hotAdapter;
    TagAdapter hirKeyAdapter;
    MyHandler myHandler;
    /**
     * The term sent as model_name on every request; it is set by a submitted search or a tapped
     * tag, before the fetch is started.
     */
    String keyWord = "";
    List<String> hotLabelList = new ArrayList<>();
    /**
     * Backs the history tag layout; updateUI replaces the whole list, so tag clicks read the same
     * list the current adapter was built from.
     */
    List<String> hirLabelList = new ArrayList<>();
    /**
     * Keeps the clear and cancel buttons in step with the input and drops the old results once the
     * field is emptied.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart ;
        private int editEnd ;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged runs before afterTextChanged, so temp already holds the current text
            // when it is read below.
            temp = s;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void afterTextChanged(Editable s) {
            editStart = inputEd.getSelectionStart();
            editEnd = inputEd.getSelectionEnd();
            // An empty field hides the results grid and resets paging, so the next search starts
            // at page 1 with an empty data list.
            if(temp.length() > 0) {
                delImg.setVisibility(View.VISIBLE);
                cancelTv.setVisibility(View.VISIBLE);
            }else{
                delImg.setVisibility(View.INVISIBLE);
                cancelTv.setVisibility(View.INVISIBLE);
                mPullRecyclerView.setVisibility(View.INVISIBLE);
                pageno = 1;
                mDataList.clear();
            }
        }
    };

    /**
     * Launches this screen from any caller's context with no extras; nothing is passed in, and
     * state starts from preferences.
     */
    public static final void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ImgSearch2Activity.class);
        context.startActivity(intent);
    }

    /**
     * initView must run before initData, because initData builds adapters on the views that
     * initView looks up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mInflater = LayoutInflater.from(this);
        // Created here on the main thread, so the handler delivers network results on the main
        // looper, where views may be touched.
        myHandler = new MyHandler();
        keyWord = "";
        initView();
        initData();
    }


    private void initView(){
        typeMaxFlowlayout = findViewById(R.id.type_max_flowlayout);
        typeStyleFlowlayout = findViewById(R.id.type_style_flowlayout);
        mPullRecyclerView = findViewById(R.id.pull_recycler_view);
        labelsLyt = findViewById(R.id.labels);
        inputEd = findViewById(R.id.inputed);
        delImg = findViewById(R.id.del);
        cancelTv = findViewById(R.id.cancel);
        clearlTv = findViewById(R.id.clearkeys);
        delImg.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        clearlTv.setOnClickListener(this);
        inputEd.setInputType(InputType.TYPE_CLASS_TEXT);
        inputEd.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputEd.addTextChangedListener(mTextWatcher);
        // Runs when the keyboard's search action fires: it searches for non-empty text, then
        // records the term in the history.
        inputEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView text, int actionId, KeyEvent event) {
                Log.e("action","search");
                String searchTx = inputEd.getText().toString();
                String oldkeys = Preferences.getString("search_key");
                if(!StringUtil.isEmpty(searchTx)){
                    hideInput();
                    keyWord = searchTx;
                    mPullRecyclerView.refresh();
                }

                // Append the term to the saved search history unless it is already there
                if(StringUtil.isEmpty(oldkeys)){
                    // With no saved history the term becomes the whole history string, even when
                    // the term itself is empty.
                    oldkeys = searchTx;
                }else if(StringUtil.isEmpty(searchTx) || Arrays.asList(oldkeys.split(",")).contains(searchTx)){
                    return true;
                }else{
                    oldkeys += ","+searchTx;
                }
                Preferences.saveString("search_key",oldkeys);
                // Rebuilds the history tags from the string just saved, so the new term shows at
                // once.
                updateUI();
                return false;
            }
        });

        // Each tag layout allows at most one selected tag at a time.
        typeMaxFlowlayout.setMaxSelectCount(1);
        typeStyleFlowlayout.setMaxSelectCount(1);
        typeMaxFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener(){

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position indexes hirLabelList, the list the current history adapter was built
                // from.
                keyWord = hirLabelList.get(position);
                inputEd.setText(keyWord);
                // A tap starts a new search, so paging resets before refresh() triggers onRefresh
                // and the fetch.
                pageno = 1;
                hideInput();
                mPullRecyclerView.refresh();
                return false;
            }
        });

        typeStyleFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                keyWord = hotLabelList.get(position);
                inputEd.setText(keyWord);
                pageno = 1;
                hideInput();
                mPullRecyclerView.refresh();
                return false;
            }
        });

    }

    /**
     * Hot labels are fixed in code; history comes from preferences through updateUI, and the
     * results grid is set up last.
     */
    private void initData(){
        hotLabelList.add("现代卧室");
        hotLabelList.add("家具沙发");
        hotLabelList.add("主题餐厅");
        setHirData();
        setHotData();

        updateUI();
        initSearchRv();
    }

    public void setHotData(){
        typeStyleFlowlayout.setAdapter(hotAdapter = new TagAdapter<String>(hotLabelList)
        {
            @Override
            public View getView(FlowLayout parent, int position, String label)
            {
                TextView tv = (TextView) mInflater.inflate(R.layout.search_tv,
                        typeStyleFlowlayout, false);
                tv.setText(label);
                return tv;
            }
        });
    }

    /**
     * Reads the comma-joined history, e.g. "sofa,bed" gives the tags sofa and bed; an empty
     * preference gives an empty list. Arrays.asList returns a fixed-size list backed by the split
     * array.
     */
    void updateUI(){
        String oldkeys = Preferences.getString("search_key");
        if(!StringUtil.isEmpty(oldkeys)) {
            String[] keys = oldkeys.split(",");
            hirLabelList =  Arrays.asList(keys);
        }else{
            hirLabelList = new ArrayList<>();
        }
        // A new history adapter is built on every call, so it always reflects the current
        // hirLabelList.
        hirKeyAdapter = null;
        setHirData();
        hirKeyAdapter.notifyDataChanged();
    }
    public void setHirData(){
        typeMaxFlowlayout.setAdapter(hirKeyAdapter = new TagAdapter<String>(hirLabelList)
        {
            @Override
            public View getView(FlowLayout parent, int position, String label)
            {
                TextView tv = (TextView) mInflater.inflate(R.layout.search_tv,
                        typeMaxFlowlayout, false);
                tv.setText(label);
                return tv;
            }
        });
    }
    /**
     * Clears the input and hides the results grid while staying on this screen; paging and the
     * data list are reset as in the text watcher.
     */
    public void del(){
        inputEd.setText("");
        cancelTv.setVisibility(View.INVISIBLE);
        delImg.setVisibility(View.INVISIBLE);
        mPullRecyclerView.setVisibility(View.INVISIBLE);
        pageno = 1;
        mDataList.clear();
    }
    /**
     * Resets the results state and closes the activity.
     */
    public void cancel(){
        mPullRecyclerView.setVisibility(View.INVISIBLE);
        pageno = 1;
        mDataList.clear();
        finish();
    }
    /**
     * Saving an empty string makes updateUI treat the history as empty and show no tags.
     */
    public void clearkeys(){
        Preferences.saveString("search_key","");
        updateUI();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.del:
                del();
                break;
            case R.id.cancel:
                cancel();
                break;
            case R.id.clearkeys:
                clearkeys();
                break;
        }
    }

    /**
     * 下拉刷新和上拉加载
     */
    void initSearchRv(){
        // Pull-down empties the grid and reloads page 1; pull-up asks for the next page unless
        // pageno holds -1, which the handler sets once a page comes back short.
        mPullRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                imgAdapter.repAllData(new ArrayList<ImgData>());
                pageno = 1;
                getAllModelData();
            }

            @Override
            public void onLoadMore() {
                if(pageno==-1){
                   mPullRecyclerView.setPullLoadMoreCompleted();
                }else{
                    mDataList.clear();
                    // Example: after page 1 has returned a full 20 items, this sends pageno 2, and
                    // the handler appends that page to the grid.
                    pageno++;
                    getAllModelData();
                }

            }
        });
        mPullRecyclerView.setGridLayout(2);
        // The adapter receives the list held in mDataList at this moment; the handler later passes
        // each page to the adapter through repAllData or addAllData.
        imgAdapter = new ImgAdapter(ImgSearch2Activity.this, mDataList);
        mPullRecyclerView.setAdapter(imgAdapter);
        imgAdapter.itemClick(new ImgFragment.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The size check keeps a stale position from indexing past the adapter's current
                // list.
                if (imgAdapter.list.size() > position) {
                    ImgData imgData = imgAdapter.list.get(position);
                    // The chosen model's picture and title are stored in UserPreferences before
                    // PicActivity is started.
                    UserPreferences.saveString("sharepic",imgData.getModel_pic());
                    UserPreferences.saveString("sharetitle", imgData.getModel_title());
                    PicActivity.start(ImgSearch2Activity.this);
                }
            }
        });
    }
   /**
    * Holds the latest page of results; the handler replaces this reference with each response's
    * list.
    */
   List<ImgData> mDataList = new ArrayList<>();
   ImgAdapter imgAdapter ;
    /**
     * The page the next request will send; it starts at 1 and -1 marks that no more pages remain.
     */
    int pageno = 1;
    /**
     * Page size sent to the server; a page with fewer items than this ends paging.
     */
    int pageCount = 20;


    /**
     * Posts a form request built from keyWord, the account from UserPreferences and the current
     * paging, to the server URL in UserPreferences. Callbacks run off the main thread, so results
     * only reach the UI through myHandler: what 1 with the page number in arg1 for data, what 2
     * with text for errors.
     */
    public void getAllModelData(){
        String accountType = UserPreferences.getString("accountType");
        String accountId = UserPreferences.getString("accountId");
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("event_code","findModelData");
        formBody.add("account_id",accountId);
        formBody.add("account_type",accountType);
        formBody.add("model_name",keyWord);
        // Type is sent empty and style as "0", so only the keyword and paging narrow each search.
        formBody.add("model_type_id","");
        formBody.add("model_style_id","0");
        formBody.add("pageno",String.valueOf(pageno));
        formBody.add("pageCount",String.valueOf(pageCount));
        okhttp3.Request request = new okhttp3.Request.Builder().url(UserPreferences.getServerUrl()).post(formBody.build()).build();
        // enqueue returns at once; the grid updates only once the handler receives a message.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                myHandler.obtainMessage(2, "获取素材服务器异常").sendToTarget();
            }

            // Holds the server's "code" field from the last parsed response.
            int code;
            // The page this request asks for: the handler replaces the results with page 1.
            final int requested = pageno;
            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                if (response.isSuccessful()) {
                    String message = response.body().string();
                    JSONObject jsonObj = JSONObject.parseObject(message);
                    code = jsonObj.getIntValue("code");
                    if (code == 1) {
                        String dataSTr = jsonObj.getString("model_dt");
                        List<ImgData> list = JSONObject.parseArray(dataSTr, ImgData.class);
                        // A null parse result is replaced by an empty list, so the handler's size
                        // checks never see null.
                        myHandler.obtainMessage(1, requested, 0, list != null ? list : new ArrayList<ImgData>()).sendToTarget();
                    } else {
                        String msg = jsonObj.getString("msg");
                        // Any code other than 1 is shown to the user through the server's "msg"
                        // field.
                        myHandler.obtainMessage(2, msg).sendToTarget();
                    }
                } else {
                    // A non-2xx response is closed here and then reported through onFailure, so
                    // the user sees the same failure toast as for a network error.
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }

            }
        });
    }

    /**
     * peekDecorView returns null when the window has no decor yet, and then the keyboard is left
     * as it is.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    /**
     * Runs on the main thread and applies network results to the grid and the paging state.
     */
    class MyHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                // Errors only stop the loading indicator and show a toast; the current grid
                // contents and paging stay as they are.
                if(msg.what == 2){
                    mPullRecyclerView.setPullLoadMoreCompleted();
                    ToastHelper.showToast(ImgSearch2Activity.this, msg.obj.toString());
                    return;
                }
                mDataList = (List<ImgData>) msg.obj;
                // An empty page 1 hides the grid; an empty later page keeps the earlier results
                // visible.
                if(msg.arg1 == 1 && mDataList.size()<=0){
                    mPullRecyclerView.setVisibility(View.INVISIBLE);
                }else{
                    mPullRecyclerView.setVisibility(View.VISIBLE);
                }
                mPullRecyclerView.setPullLoadMoreCompleted();
                // arg1 carries the page the request asked for, captured when the request was sent,
                // so a page-1 reply replaces the grid and later pages append.
                if(msg.arg1 == 1){
                    imgAdapter.repAllData(mDataList);
                }else{
                    imgAdapter.addAllData(mDataList);
                }
                // Example: with pageCount 20, a page of 12 items sets pageno to -1, so the next
                // pull-up only completes without a request.
                if(mDataList.size() < pageCount){
                    pageno = -1;
                }

        }
    }


    /**
     * Lists saved history terms as a RecyclerView, reading the same comma-joined "search_key"
     * preference that updateUI reads.
     */
    public class HeriyKeyAdapter extends RecyclerView.Adapter<HeriyKeyAdapter.KeyHolder>{
        Context context;
        LayoutInflater mInflater;
        String[] keys = null;
        public HeriyKeyAdapter(Context context){
            this.context = context;
            mInflater = LayoutInflater.from(context);
            String oldkeys = Preferences.getString("search_key");
            if(!StringUtil.isEmpty(oldkeys)){
                keys = oldkeys.split(",");
            }
        }

        /**
         * Re-reads the preference; an empty value clears keys, so getItemCount reports 0.
         */
        public void notifyData(){
            String oldkeys = Preferences.getString("search_key");
            if(!StringUtil.isEmpty(oldkeys)){
                keys = oldkeys.split(",");
            }else{
                keys = null;
            }
            this.notifyDataSetChanged();
        }


        @NonNull
        @Override
        public KeyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.key_item, parent, false);
            return new HeriyKeyAdapter.KeyHolder(view);
        }

        @Override
        public void onBindViewHolder(KeyHolder holder, int position) {
            if(keys != null) {
                holder.keyTv.setText("" + keys[position]);
                holder.keyTv.setTag(keys[position]);
                // A tapped term calls getAllModelData directly rather than refresh(), with pageno
                // already reset to 1 so the handler replaces the grid.
                holder.keyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputEd.setText(v.getTag().toString());
                        cancelTv.setVisibility(View.VISIBLE);
                        delImg.setVisibility(View.VISIBLE);
                        pageno = 1;
                        mDataList.clear();
                        keyWord = v.getTag().toString();
                        getAllModelData();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null keys array, meaning no saved history, shows as an empty list.
            return keys != null?keys.length:0;
        }

        class KeyHolder extends RecyclerView.ViewHolder {
            TextView keyTv;
            public KeyHolder(View itemView) {

                super(itemView);
                keyTv = itemView.findViewById(R.id.key_name);
            }
        }
    }
    /**
     * Lists the given label strings as a RecyclerView whose rows start a search the same way the
     * history rows do.
     */
    public class AlllabelAdapter extends RecyclerView.Adapter<AlllabelAdapter.LableHolder>{
        Context context;
        LayoutInflater mInflater;
        List<String> hotLabelList;
        public AlllabelAdapter(Context context,List<String> hotLabelList){
            this.context = context;
            this.hotLabelList = hotLabelList;
            mInflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public LableHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.all_label_item, parent, false);
            return new LableHolder(view);
        }

        @Override
        public void onBindViewHolder(LableHolder holder, int position) {
            if(hotLabelList != null){
                String hotLabel = hotLabelList.get(position);
                holder.keyTv.setText(hotLabel);
                holder.keyTv.setTag(hotLabel);
                holder.keyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label is read back from the view's tag, so the row that was tapped
                        // supplies the search term.
                        String hotLabel = (String) v.getTag();
                        inputEd.setText(hotLabel);
                        cancelTv.setVisibility(View.VISIBLE);
                        delImg.setVisibility(View.VISIBLE);
                        pageno = 1;
                        mDataList.clear();
                        keyWord = hotLabel;
                        getAllModelData();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null label list shows as an empty list instead of failing.
            return hotLabelList != null?hotLabelList.size():0;
        }

        class LableHolder extends RecyclerView.ViewHolder {
            TextView keyTv;
            public LableHolder(View itemView) {

                super(itemView);
                keyTv = itemView.findViewById(R.id.key_name);
            }
        }
    }

}
