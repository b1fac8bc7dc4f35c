/*
 * Searches model images by name and shows them in a two-column list that pages through
 * pull-to-refresh and load-more. Submitting a query in the auto-expanded toolbar SearchView, or
 * pulling to refresh, resets pageno to 1, empties the adapter and calls getAllModelData, which
 * posts a form request on an OkHttp worker thread. The callback sends each parsed page to
 * MyHandler on the main thread, tagged with the page number it asked for. Page 1 replaces the list
 * and later pages are appended. pageno is shared state: load-more increments it, and a short page
 * sets it to -1 so no further pages are requested.
 */
package com.dorravik.syjee.im.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dorravik.syjee.im.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.ImgAdapter;
import com.netease.nim.uikit.business.img.ImgData;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImgSearchActivity extends UI {

    LayoutInflater mInflater;
    PullLoadMoreRecyclerView rvImg;

    private SearchView searchView;

    ImgAdapter imgAdapter;
    private List<ImgData> data = new ArrayList<>();
    MyHandler myHandler;
    /**
     * Page number sent with the next fetch, starting at 1. The value -1 means the last page has
     * been seen, so load-more only stops its spinner.
     */
    int pageno = 1;
    /**
     * Sent as the page size and also used as the end test: a reply with fewer rows than this marks
     * the last page.
     */
    int pageCount = 20;
    /**
     * Set only when a query is submitted, so refresh and load-more reuse the last submitted query.
     * Before any submit it is sent empty.
     */
    String modelName = ""; // 模型名称

    public static final void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ImgSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global_search_menu, menu);

        final MenuItem item = menu.findItem(R.id.action_search);

        // 展开SearchView
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Posted to the handler, so the expansion runs after onCreateOptionsMenu has
                // returned and the listener and SearchView below are already set up.
                MenuItemCompat.expandActionView(item);
            }
        });

        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Collapsing the search field closes the whole screen. Returning false keeps the
                // view expanded while the activity finishes.
                finish();

                return false;
            }
        });

        searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setSaveEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                showKeyboard(false);
                // A new query restarts paging. The adapter is emptied right away, so old results
                // disappear before the page-1 reply replaces them.
                modelName = query;
                pageno = 1;
                imgAdapter.repAllData(new ArrayList<ImgData>());

                getAllModelData();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone sends no request; only a submit searches.
                return true;
            }
        });
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_search_result);

        ToolBarOptions options = new NimToolBarOptions();
        setToolBar(R.id.toolbar, options);
        mInflater = LayoutInflater.from(this);

        myHandler = new MyHandler();
        rvImg = findViewById(R.id.rv_img);
        // Stays hidden until the first successful page arrives, because only a what-1 message in
        // MyHandler makes it visible. Failures leave it hidden.
        rvImg.setVisibility(View.GONE);
        rvImg.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                imgAdapter.repAllData(new ArrayList<ImgData>());
                pageno = 1;
                getAllModelData();
            }

            @Override
            public void onLoadMore() {
                // MyHandler sets -1 after a short page, and here that only ends the load-more
                // indicator. Otherwise, for example, pageno 2 becomes 3 and page 3 is fetched.
                if (pageno == -1) {
                    rvImg.setPullLoadMoreCompleted();
                } else {
                    pageno++;
                    getAllModelData();
                }
            }
        });
        rvImg.setGridLayout(2);

        imgAdapter = new ImgAdapter(this, data);
        rvImg.setAdapter(imgAdapter);


        // 点击空白区域直接退出搜索
        findViewById(R.id.global_search_root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only an ACTION_DOWN that reaches the root, meaning no child view took it,
                // finishes the screen. Returning true consumes that gesture.
                boolean handled = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ImgSearchActivity.this.finish();
                    handled = true;
                }

                return handled;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // searchView stays null until onCreateOptionsMenu has run, which can come after the first
        // onResume.
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    /**
     * Requests page pageno of models matching modelName, with the style id fixed to "0" and the
     * type id left empty. Results, errors and the end-of-list marker all reach the UI only through
     * MyHandler, as message what 1 or what 2.
     */
    public void getAllModelData() {

        String accountType = UserPreferences.getString( "accountType");
        String accountId = UserPreferences.getString( "accountId");

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("event_code", "findModelData");// 传递键值对参数
        formBody.add("account_id", accountId);
        formBody.add("account_type", accountType);
        formBody.add("model_name", modelName); // 模型名称
        formBody.add("model_type_id", ""); // 模型用途id
        formBody.add("model_style_id", "0"); // 模型风格id
        formBody.add("pageno", String.valueOf(pageno));
        formBody.add("pageCount", String.valueOf(pageCount));

        Request request = new Request.Builder().url(UserPreferences.getServerUrl()).post(formBody.build()).build();
        Call call = client.newCall(request);
        // Callbacks run on an OkHttp worker thread, so every list change is handed to myHandler
        // instead of touching views here.
        call.enqueue(new Callback() {
            int code;
            // The page this request asks for: the handler replaces the results with page 1.
            final int requested = pageno;

            @Override
            public void onFailure(Call call, IOException e) {
                ToastHelper.showToast(ImgSearchActivity.this, "获取素材服务器异常");
                myHandler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String message = response.body().string();
                    JSONObject jsonObj = JSONObject.parseObject(message);
                    code = jsonObj.getIntValue("code");
                    // Code 1 means success. Any other code, including a missing one (read as 0),
                    // shows the server's msg and only stops the indicator.
                    if (code == 1) {
                        String dataSTr = jsonObj.getString("model_dt");
                        List<ImgData> page = JSONObject.parseArray(dataSTr, ImgData.class);
                        // arg1 carries the page that was requested. A null array from the parser
                        // becomes an empty list, so the handler can always call size().
                        myHandler.obtainMessage(1, requested, 0, page != null ? page : new ArrayList<ImgData>()).sendToTarget();
                    } else {
                        String msg = jsonObj.getString("msg");
                        ToastHelper.showToast(ImgSearchActivity.this, msg);
                        myHandler.sendEmptyMessage(2);
                    }
                } else {
                    // Non-2xx replies close the body and take the same failure path, so the pull
                    // indicator still stops.
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /**
     * Created in onCreate on the main thread, so its messages are handled there. what 2 only ends
     * the refresh or load-more indicator. what 1 shows the list, replacing it when arg1 is 1 and
     * appending otherwise.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                rvImg.setPullLoadMoreCompleted();
                return;
            }
            rvImg.setVisibility(View.VISIBLE);
            rvImg.setPullLoadMoreCompleted();
            List<ImgData> page = (List<ImgData>) msg.obj;
            if (msg.arg1 == 1) {
                imgAdapter.repAllData(page);
            } else {
                imgAdapter.addAllData(page);
            }
            // With pageCount 20, a page of 20 leaves pageno unchanged so load-more asks for the
            // next page, while a page of 7, or an empty page, sets -1. A full last page costs one
            // extra request that comes back short.
            if (page.size() < pageCount) {
                pageno = -1;
            }

        }
    }
}
