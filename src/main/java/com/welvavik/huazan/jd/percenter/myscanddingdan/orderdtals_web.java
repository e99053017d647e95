/*
 * Shows an order-related web page in a WebView and turns some in-page navigations into native app
 * actions. onCreate injects the views, then setviewweb picks the start page from the "source"
 * extra and installs a chrome client for progress, title and file uploads, and setviewlisten
 * installs the client that intercepts product, cart, refund-list and chat links. A file chooser
 * request keeps the page's callback in filePathCallback, and the permission result and the picker
 * result answer it and clear it. Back presses and the title's left button step back through
 * WebView history before closing the screen.
 */
package com.welvavik.huazan.jd.percenter.myscanddingdan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.jd.MainActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class orderdtals_web extends BaseActivity {

    /**
     * Both views are filled by x.view().inject in onCreate, so they are null until that call has
     * run.
     */
    @ViewInject(R.id.progressBar1)
    ProgressBar pbar;
    @ViewInject(R.id.ddanxq_web)
    WebView wb;
    /**
     * Set from the "id" extra in setviewweb and used as the order_sn query value; a missing extra
     * makes it null, and string concatenation then puts the text null in the URL.
     */
    String order_id="";
    /**
     * The page's pending upload callback, held between onShowFileChooser and the picker or
     * permission result; each answering path sets it back to null so it is not answered twice.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private static final String TAG = "orderdtals_web";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection, because the annotated fields are found by id in
        // this content view.
        setTitleContentView(R.layout.orderdtals_web);
        x.view().inject(this);
        getTitleView().setTitleText("订单详情");
        //重定义界面title栏左侧按钮事件
        getTitleView().setLeftOnClickListener(v -> {
            // Same rule as the hardware back key in onKeyDown: walk back through page history
            // first and close the screen only when there is none.
            if(wb.canGoBack()){
                wb.goBack();
            }else{
                finish();
            }
        });
        //设置webview
        setviewweb();
        //监听
        setviewlisten();
    }

    private void setviewlisten() {
        wb.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i(TAG, "onPageStarted: ");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "onPageFinished: ");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading: "+url );
                // Both product URL forms, with a dash or a slash before the id, are recognised,
                // and each test is a substring match anywhere in the URL.
                if (url.contains("https://m.flowershop.example/goods-")||url.contains("https://m.flowershop.example/goods/")){
                    String good_type;
                    if (url.contains("goods_type_tag=immortal_flower")){
                        good_type="immortal_flower";
                    }else{
                        good_type="flower";
                    }
                    String good_id;
                    if (url.contains("https://m.flowershop.example/goods-")){
                        // This removes the prefix and every ".html", which leaves the id followed
                        // by any query string.
                        good_id=url.replace("https://m.flowershop.example/goods-","").replace(".html","");
                    }else{
                        good_id=url.replace("https://m.flowershop.example/goods/","").replace(".html","");
                    }
                    // The goods_type_tag query stays out of the id.
                    good_id=good_id.replaceAll("\\?.*","");
                    UiHelper.indexGood(orderdtals_web.this,good_type,good_id);
                }else if (url.contains("https://m.flowershop.example/cart")){
                    // Message 4 (the cart tab) goes to MainActivity's handler before this screen closes.
                    MainActivity.handler.sendEmptyMessage(4);
                    finish();
                    // Applies the slide animation to the finish that was just requested.
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else if (url.contains("/user_order_refund-list.html")){
                    // Navigating to the refund list closes this screen rather than showing that
                    // page.
                    finish();
                }else if (url.contains("/meiqia.html")){
                    // A link to the meiqia page opens the native chat through UiHelper.toChat, and
                    // the WebView stays on its current page.
                    UiHelper.toChat();
                }else {
                    // Any URL matching none of the cases above is loaded in this same WebView.
                    wb.loadUrl(url);
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while the page has history; otherwise the default handling
        // closes the activity.
        if(keyCode== KeyEvent.KEYCODE_BACK&&wb.canGoBack()) {
            wb.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void setviewweb() {
        Intent intent = getIntent();
        order_id = intent.getStringExtra("id");
        wb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        WebSettings webSettings = wb.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Compatibility mode lets an https page load some http subresources instead of blocking
        // all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //开启脚本支持
        wb.getSettings().setDomStorageEnabled(true);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setBlockNetworkImage(false);
        wb.setVerticalScrollBarEnabled(false);
        wb.setHorizontalScrollBarEnabled(false);
        wb.getSettings().setLoadWithOverviewMode(true);
        String source = intent.getStringExtra("source");
        // With no source, the order search page loads. "askService" opens refund type selection
        // for rec_id, and "rate" opens a refund detail; both add the uid and channel from App. Any
        // other source value loads nothing.
        if (TextUtils.isEmpty(source)){
            wb.loadUrl("https://m.flowershop.example/ordersearch.php?order_sn="+order_id+"&is_app=1");
        }else if (source.equals("askService")){
            String rec_id = intent.getStringExtra("rec_id");
            wb.loadUrl("https://m.flowershop.example/user_order_refund-select_refund_type.html?rec_id=" + rec_id + "&is_app=1&uid=" + App.getInstance().getUid() + "&app_type=android&channel=" + App.getInstance().getUMChannel());
        }else if (source.equals("rate")){
            String order_refund_id = intent.getStringExtra("order_refund_id");
            wb.loadUrl("https://m.flowershop.example/user_order_refund-detail.html?order_refund_id=" + order_refund_id + "&is_app=1&uid=" + App.getInstance().getUid() + "&app_type=android&channel=" + App.getInstance().getUMChannel());
        }
        Log.i(TAG, "setviewweb: "+source);
        wb.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Stored before the permission check so that either later path, the picker result
                // or a permission denial, can answer it.
                orderdtals_web.this.filePathCallback = filePathCallback;
                if (ActivityCompat.checkSelfPermission(orderdtals_web.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request code 3 is matched in onRequestPermissionsResult, which opens the
                    // same picker when the permission is granted.
                    ActivityCompat.requestPermissions(orderdtals_web.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                }else{
                    Intent pickIntent=new Intent(Intent.ACTION_PICK,null);
                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Request code 2 is matched in onActivityResult, which passes the chosen image
                    // back to the page.
                    startActivityIfNeeded(pickIntent,2);
                }
                // Returning true tells the WebView that the callback will be answered later.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100; the bar is hidden only at 100 and shown again if a
                // later load reports less.
                if (newProgress == 100) {
                    pbar.setVisibility(View.GONE);
                } else {
                    pbar.setVisibility(View.VISIBLE);
                    pbar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the fixed title set in onCreate.
                getTitleView().setTitleText(title);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK and non-null data passes a result, and it passes a
        // single Uri; every other outcome answers with null so the page's chooser is released.
        if (requestCode==2){
            if (resultCode == RESULT_OK){
                if(data!=null){
                    Uri result = data.getData();
                    if(filePathCallback!=null){
                        filePathCallback.onReceiveValue(new Uri[]{result});
                        filePathCallback = null;
                    }
                }else{
                    Log.i(TAG, "onActivityResult: ");
                    if(filePathCallback!=null){
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                }
            }else{
                if(filePathCallback!=null){
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        }else {
            // Results for other request codes also cancel a pending upload.
            if (filePathCallback!=null){
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 3){
            // An empty result array, as when the request is interrupted, leaves the callback
            // pending.
            if(grantResults.length == 1){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Intent pickIntent=new Intent(Intent.ACTION_PICK,null);
                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityIfNeeded(pickIntent,2);
                }else{
                    Toast.makeText(this,"权限被拒绝,请进入设置打开权限",Toast.LENGTH_SHORT).show();
                    if(filePathCallback!=null){
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy so the WebView is released after the activity has
        // gone.
        wb.removeAllViews();
        wb.destroy();
    }
}
