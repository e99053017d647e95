/*
 * Shows a web page in an X5WebView, with a title from the starting intent, a progress bar and a
 * top bar scaled to the screen width. onCreate must inject the views before it reads the "titl"
 * and "url" extras and loads the url. Navigation is watched, so a link containing "respond.php" is
 * not loaded and opens Pay_succ1 with an order id taken from the link. Back, from the return icon
 * or the hardware key, steps back in web history first and closes the screen only when no history
 * is left; the close icon always closes.
 */
package com.welvavik.huazan.jd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.jd.mycar.Pay_succ1;
import com.welvavik.huazan.view.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class other_web3 extends BaseActivity {

	@ViewInject(R.id.ddanxq_retop)
	RelativeLayout re_top;// 头部控件
	@ViewInject(R.id.ddanxq_imreturn)
	ImageView im_return;
	@ViewInject(R.id.ddanxq_imcha)
	ImageView im_cha;
	@ViewInject(R.id.ddanxq_tetit)
	TextView te_tit;
	@ViewInject(R.id.ddanxq_web)
	X5WebView wb;

	@ViewInject(R.id.progressBar1)
	ProgressBar pbar;// 网页进度条

	String url = "";
	String titl = "";

	String url_jd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_web1);
		// Fields annotated with ViewInject are null until this runs, so it must come before the
		// setup calls.
		x.view().inject(this);

		setviewdata();
		setviewweb();
		setviewhw();
		setviewlisten();
	}

	private void setviewdata() {
		Intent intent = getIntent();
		titl = intent.getStringExtra("titl");
		te_tit.setText(titl);
		url = intent.getStringExtra("url");
	}

	private void setviewlisten() {

		im_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回上一级
				if (wb.canGoBack())//如果有上一个页面
					wb.goBack();//返回上一个页面
				else{
					finish();

					overridePendingTransition(R.anim.push_right_out,
							R.anim.push_right_in);
				}

			}
		});
		im_cha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

				overridePendingTransition(R.anim.push_right_out,
						R.anim.push_right_in);
			}
		});

		wb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				url_jd = url;
				Log.e("!!!!!!!!!!!!!", "onPageFinished: " + url);

				if (url_jd.contains("respond.php")) {
					// Strips the fixed prefix to leave the order number; if the link does not
					// contain exactly that prefix, nothing is replaced and the whole link becomes
					// the order id.
					String orderId = url_jd.replace("http://shop.example/respond.php?code=alipay&order_sn=", "");
					// 支付
					Intent intent = new Intent();
					intent.setClass(other_web3.this, Pay_succ1.class);
					intent.putExtra("orderid", orderId);
					intent.putExtra("zffs", "京东支付");
					startActivity(intent);

					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					// Returning true stops the web view from loading the link; false lets it load
					// normally.
					return true;
				}

				return false;
			}
		});

		wb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden at 100 and otherwise shown with the current value.
				if (newProgress == 100) {
					pbar.setVisibility(View.GONE);
				} else {
					pbar.setVisibility(View.VISIBLE);
					pbar.setProgress(newProgress);
				}
			}
		});
	}

	/**
	 * Sizes come from a 450-unit design width scaled to the screen. On a 1080-pixel screen the top
	 * bar is 1080*55/450 = 132 high. Each icon is 117 by 60, with a top margin of 36 and side
	 * padding of 28. im_cha's left margin of 117 places it just right of im_return.
	 */
	private void setviewhw() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		setviewhw_re(re_top, screenWidth, (int) (screenWidth * 55 / 450.0),
				0, 0, 0, 0);
		setviewhw_re(im_return, (int) (screenWidth * 49 / 450.0),
				(int) (screenWidth * 25 / 450.0), 0,
				(int) (screenWidth * 15 / 450.0), 0, 0);
		im_return
				.setPadding((int) (screenWidth * 12 / 450.0), 0,
						(int) (screenWidth * 12 / 450.0),
						0);
		im_cha.setPadding((int) (screenWidth * 12 / 450.0),
				0, (int) (screenWidth * 12 / 450.0), 0);
		setviewhw_re(im_cha, (int) (screenWidth * 49 / 450.0),
				(int) (screenWidth * 25 / 450.0),
				(int) (screenWidth * 49 / 450.0),
				(int) (screenWidth * 15 / 450.0), 0, 0);

	}

	/**
	 * The new params replace whatever the view had, including rules from XML; the view's parent
	 * must be a RelativeLayout.
	 */
	private void setviewhw_re(View view, int width, int height, int left,
			int top, int right, int bottom) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		params.setMargins(left, top, right, bottom);
		view.setLayoutParams(params);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through web history while there is any; with none it closes the screen and
		// returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && wb.canGoBack()) {
			wb.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
		}
		return false;
	}

	private void setviewweb() {
		wb.loadUrl(url);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy, and the web view is released when the screen
		// closes.
		wb.removeAllViews();
		wb.destroy();
	}
}
