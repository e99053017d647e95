/*
 * Builds an account page fragment: on first creation it inflates and injects its layout, sizes
 * views against the screen width, loads a recommended-goods grid and attaches click handlers. Each
 * time the fragment becomes visible, and whenever the static handler receives message 3,
 * xutils_getlogin reloads account data. A status of "1" stores login fields in preferences and
 * fills the name, order badges and VIP card. Any other status clears those fields and lists order
 * numbers kept in preferences through getlist_order. A non-empty "zhuji" preference starts a
 * second request whose goods fill a carousel, two per page. A gallery pick is scaled, shown as an
 * oval avatar through message 9 and uploaded base64-encoded.
 */
package com.welvavik.huazan.jd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jauker.widget.BadgeView;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.base.BaseFragment;
import com.welvavik.huazan.bean.GoodCollection;
import com.welvavik.huazan.bean.GoodIndex;
import com.welvavik.huazan.bean.Resp;
import com.welvavik.huazan.helper.HttpCallback;
import com.welvavik.huazan.helper.HttpHelper;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.adapter.GoodIndexAdapter;
import com.welvavik.huazan.jd.mainactivity.Landing;
import com.welvavik.huazan.jd.mainactivity.goods.MyGridView;
import com.welvavik.huazan.jd.mainactivity.goods.MyListView;
import com.welvavik.huazan.jd.percenter.CouponsActivity;
import com.welvavik.huazan.jd.percenter.MySC;
import com.welvavik.huazan.jd.percenter.myorder.orderlistadapter;
import com.welvavik.huazan.jd.percenter.myorder.orderlistdata;
import com.welvavik.huazan.jd.percenter.myscanddingdan.dingDanchaxun;
import com.welvavik.huazan.jd.percenter.myscanddingdan.order_list;
import com.welvavik.huazan.jd.percenter.seting;
import com.welvavik.huazan.jd.percenter.yiJian;
import com.welvavik.huazan.utils.ImageUtils;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.utils.StatusBarUtils;
import com.welvavik.huazan.utils.StringUtil;
import com.welvavik.huazan.utils.ViewUtils;
import com.welvavik.huazan.view.CustomerDialog;
import com.welvavik.huazan.view.OrderListActivity;
import com.welvavik.huazan.widget.lunbo.CycleViewPager;
import com.welvavik.huazan.widget.lunbo.ViewFactory;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class wode extends BaseFragment implements orderlistadapter.detelorderstr {
    private static final String TAG = "MobLoginActivity";
    View rootView;
    @ViewInject(R.id.nwd_linorder)
    LinearLayout lin_orderzhu;
    SharedPreferences preferences;
    /**
     * Width in pixels from the display metrics, set in setviewhw and used as the base for every
     * proportional size there.
     */
    int screenWidth = 0;
    /**
     * num1 and num2 hold the parsed "count0" and "count1" values that xutils_getlogin shows on bg1
     * and bg2.
     */
    int num1 = 0;
    int num2 = 0;
    @ViewInject(R.id.nwd_grid)
    MyGridView gView;
    GoodIndexAdapter favorAdapter;
    List<GoodIndex> favorList;
    /**
     * Static hand-off for the picked avatar: onActivityResult stores it before sending message 9,
     * and addimtoheada reads it, because the message itself carries no bitmap.
     */
    public static Bitmap bitmap;
    @ViewInject(R.id.nwd_lin1)
    LinearLayout lin_2;
    @ViewInject(R.id.nwd_tellls)
    TextView te_llls;
    @ViewInject(R.id.nwd_texr)
    TextView te_logzt;
    @ViewInject(R.id.nwd_lintx)
    LinearLayout lin_srtx;
    @ViewInject(R.id.nwd_refrag)
    RelativeLayout re_fragment;
    List<GoodCollection.Collect> goods_list;
    @ViewInject(R.id.nwd_tetj)
    TextView te_tj;
    @ViewInject(R.id.nwd_imkf)
    ImageView ima_kf;
    @ViewInject(R.id.nwd_imhead)
    ImageView ima_loghead;
    @ViewInject(R.id.nwd_linddcx)
    LinearLayout lin_ddcx;
    CycleViewPager cycleViewPager;
    /**
     * One map per carousel page, with key "0" for the first good and key "1" only when a second
     * good exists; created in setviewhw and refilled by xutils_getzhuji.
     */
    List<HashMap<String, GoodCollection.Collect>> hashMapList;
    @ViewInject(R.id.nwd_telllsno)
    TextView te_lllsno;
    @ViewInject(R.id.nwd_linscj)
    LinearLayout lin_sc;
    @ViewInject(R.id.nwd_imorderdzf)
    ImageView im_orderdfkuan;
    @ViewInject(R.id.nwd_imorderdsh_)
    ImageView im_orderdshuo;
    /**
     * bg1 is attached to im_orderdfkuan and bg2 to im_orderdshuo in onCreateView; both are reset
     * to 0 when logged out.
     */
    BadgeView bg2, bg1;
    @ViewInject(R.id.nwd_orderdzf)
    LinearLayout lin_orderdfk;
    @ViewInject(R.id.nwd_orderdsh_)
    LinearLayout lin_orderdsh;
    @ViewInject(R.id.nwd_imscj)
    ImageView im_sc;
    @ViewInject(R.id.nwd_linsz)
    LinearLayout lin_sz;
    @ViewInject(R.id.wode_listordersucc)
    MyListView listview_;
    orderlistadapter ada_order;
    /**
     * Rebuilt by getlist_order from the comma-separated "perorderid" and "perordertime"
     * preferences, pairing the two strings by index; detelorderstr writes those preferences back
     * from this list.
     */
    List<orderlistdata> list_prder = new ArrayList<orderlistdata>();

    @ViewInject(R.id.wde_linpaysuccessful)
    LinearLayout lin_paysuccessful;

    @ViewInject(R.id.flWDAllOrder)
    FrameLayout flWDAllOrder;

    @ViewInject(R.id.nwd_orderall)
    LinearLayout lin_orderall;
    @ViewInject(R.id.nwd_coupon)
    ImageView nwd_coupon;
    @ViewInject(R.id.nwd_linyj)
    LinearLayout lin_yjfk;

    SharedPreferences.Editor editor;
    /**
     * Mirrors of the "perorderid" and "perordertime" preferences; the value "0" means nothing is
     * stored.
     */
    String orderstr = "0";
    String ordertime = "0";
    IWXAPI api;

    /*VIP卡*/
    @ViewInject(R.id.vip_card_view)
    RelativeLayout vip_card_view;

    @ViewInject(R.id.wde_tehykzk)
    TextView te_yhk;

    @ViewInject(R.id.wde_tehykzk1)
    TextView te_yhk1;

    /**
     * Holds the fragment through a WeakReference, so the static handler field does not keep a
     * destroyed fragment reachable.
     */
    public static class MyHandler extends Handler {
        WeakReference<wode> referenceObj;

        public MyHandler(wode fragment) {
            referenceObj = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            wode fragment = referenceObj.get();
            switch (msg.what) {
                case 3:

                    // Message 3 reloads the account data only while the fragment is still
                    // reachable and attached.
                    if (fragment != null && fragment.isAdded()) {
                        fragment.xutils_getlogin();
                    }
                    break;
                // Shows the bitmap stored in the static field as the oval head image.
                case 9:
                    fragment.addimtoheada();
                    break;
                // Opens order_list with an empty "sjh" extra and the "zfddh" preference as "ddh",
                // defaulting to "0".
                case 7:
                    Intent intent = new Intent();
                    intent.putExtra("sjh", "");
                    intent.putExtra("ddh", fragment.preferences.getString("zfddh", "0"));
                    intent.setClass(fragment.getActivity(), order_list.class);
                    fragment.getActivity().startActivity(intent);
                    fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                // Case 7 has no break, so it runs on into default, which only breaks.
                default:
                    break;
            }
        }
    }

    /**
     * Static and replaced each time a new instance creates its view; onActivityResult skips the
     * avatar update and upload while it is null.
     */
    public static MyHandler handler;

    /**
     * Returns null when no view has been created yet or when the referenced fragment has been
     * collected.
     */
    public static wode GetInstance() {
        return handler == null ? null : handler.referenceObj.get();
    }
    Landing landing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is cached in rootView, so inflation, injection, handler creation and listener setup
        // run once per fragment instance. Later calls return the same view.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.wode_, container, false);
            x.view().inject(this, rootView);
            // Created here so GetInstance and other callers reach this instance only after its
            // views are injected.
            handler = new MyHandler(this);
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            ada_order = new orderlistadapter(list_prder, getActivity());
            listview_.setAdapter(ada_order);
            // Registers this fragment as the delete callback, so the adapter can call
            // detelorderstr.
            ada_order.setorderstrdetel(this);
            landing = new Landing(getActivity(), R.style.CustomDialog);
            bg1 = new BadgeView(getActivity());
            bg2 = new BadgeView(getActivity());
            bg1.setTextSize(8);
            bg2.setTextSize(8);
            bg1.setTargetView(im_orderdfkuan);
            bg2.setTargetView(im_orderdshuo);
            api = WXAPIFactory.createWXAPI(getActivity(), App.WX_APPID);
            // Order matters: setviewhw creates hashMapList and screenWidth before anything else
            // uses them, then setviwdata starts the recommendation request and setviewlisten wires
            // the clicks.
            setviewhw();
            setviwdata();
            setviewlisten();
        }
        return rootView;
    }

    /**
     * favorList is still unset when the adapter is built; getdata_tj later replaces it and calls
     * refresh on the adapter.
     */
    private void setviwdata() {
        im_sc.setFocusable(true);
        im_sc.setFocusableInTouchMode(true);
        favorAdapter = new GoodIndexAdapter(favorList, getActivity());
        gView.setAdapter(favorAdapter);
        getdata_tj();
    }

    /**
     * Sizes come from a 750-unit design width: a value of n units becomes (int)(screenWidth * n /
     * 750.0). On a 1080-pixel screen the 110-unit rows become 158 px and the 350-unit VIP card 504
     * px.
     */
    private void setviewhw() {
        hashMapList = new ArrayList<HashMap<String, GoodCollection.Collect>>();
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        int status = StatusBarUtils.getStatusBarHeight(getActivity());
        RelativeLayout re_title = rootView.findViewById(R.id.title_view);
        // The title bar is the status bar height plus 45dp, and the top padding of that same
        // status height keeps its content below the status bar.
        ViewUtils.setviewhw_lin(re_title, ViewGroup.LayoutParams.MATCH_PARENT, status + DensityUtil.dip2px(45), 0, 0, 0, 0);
        re_title.setPadding(0, status, 0, 0);
        ViewUtils.setviewhw_lin(ima_loghead, screenWidth, (int) (screenWidth * 100 / 750.0), 0, (int) (screenWidth * 30 / 750.0), 0, (int) (screenWidth * 30 / 750.0));
        te_logzt.setPadding(0, 0, 0, (int) (screenWidth * 45 / 750.0));
        ViewUtils.setviewhw_lin(lin_orderzhu, screenWidth, (int) (screenWidth * 110 / 750.0), 0, 0, 0, 0);
        ViewUtils.setviewhw_lin(lin_2, screenWidth, (int) (screenWidth * 110 / 750.0), 0, 0, 0, (int) (screenWidth * 10 / 750.0));
        ViewUtils.setviewhw_lin(te_llls, screenWidth, (int) (screenWidth * 90 / 750.0), 0, 0, 0, 0);
        ViewUtils.setviewhw_lin(te_lllsno, screenWidth, (int) (screenWidth * 430 / 750.0), 0, 0, 0, 0);
        ViewUtils.setviewhw_lin(re_fragment, screenWidth, (int) (screenWidth * 500 / 750.0), 0, 0, 0, 0);
        ViewUtils.setviewhw_lin(te_tj, screenWidth, (int) (screenWidth * 110 / 750.0), 0, 0, 0, 0);
        ViewUtils.setviewhw_lin(vip_card_view, screenWidth, (int) (screenWidth * 350 / 750.0), 0, 0, 0, 0);
    }

    /**
     * Request code 11 routes the picked image back to onActivityResult.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 11);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other result is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Log.i(TAG, "onActivityResult: " + requestCode);
        // Code 11 carries a picked image; a successful result for code 12 opens the gallery.
        switch (requestCode) {
            case 11:
                if (data != null) {
                    Uri uri = data.getData();
                    try {
                        // openInputStream throws FileNotFoundException for an unreadable URI; it
                        // is caught below and the pick is dropped without any change to the
                        // avatar.
                        Bitmap head_bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uri));
                        // Scaling to 200 by 200 before encoding limits the size of the base64
                        // string sent to the server.
                        head_bitmap = ImageUtils.zoomBitmap(head_bitmap, 200, 200);
                        String base = MainActivity.bitmapToBase64(head_bitmap);
                        if (handler != null) {
                            bitmap = head_bitmap;
                            handler.sendEmptyMessage(9);
                            // The upload runs only while the handler exists and the encoded string
                            // is non-empty.
                            if (!base.isEmpty()) {
                                posturl(base);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 12:
                openGallery();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 12:
                // The gallery opens only when no entry in grantResults is PERMISSION_DENIED; an
                // empty array leaves the flag true.
                boolean hasRequestPermission = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        hasRequestPermission = false;
                    }
                }
                if (hasRequestPermission) {
                    openGallery();
                }
        }
    }

    /**
     * Sends the base64 image as the "file_content" form field; success only shows a toast, and
     * failure or cancel callbacks do nothing.
     */
    public void posturl(String base) {
        HashMap<String, String> params = new HashMap<>();
        params.put("file_content", base);
        String url = "https://app2.shop.example/api_mobile/user.php?act=upload_head_image_do";
        Xutils_Get_Post.getInstance().post(url, params, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.i(TAG, "onResponse ------------------ : " + result);
                toast("上传成功!!");
            }

            @Override
            public void onFail(String ex) {
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }
        });
    }

    /**
     * Most targets check isLogin first and send a logged-out user to login; ima_kf, lin_sz,
     * lin_ddcx and lin_yjfk open without that check.
     */
    private void setviewlisten() {
        ima_kf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.toChat();
            }
        });
        ima_loghead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while logged in does nothing here.
                if (!isLogin()) {
                    UiHelper.toLogin(getActivity());
                }
            }
        });
        nwd_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String coupon = SharedPreferencesUtil.getPreference(getActivity(), "coupon");
                // The coupon screen opens only when logged in and the stored "coupon" flag is "1",
                // which xutils_getlogin copies from "is_receive_new_user_bonus"; otherwise
                // MainActivity.handler gets message 6 with the "field" preference in its bundle.
                if (isLogin() && TextUtils.equals(coupon, "1")) {
                    startActivity(new Intent(getActivity(), CouponsActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("field", preferences.getString("field", "0"));
                    Message msg = new Message();
                    msg.what = 6;
                    msg.setData(bundle);
                    MainActivity.handler.sendMessage(msg);
                }
            }
        });
        te_logzt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    UiHelper.toLogin(getActivity());
                }
            }
        });
        lin_sz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), seting.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        flWDAllOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    UiHelper.toLogin(getActivity());
                } else {
                    Intent intent = new Intent();
                    // The "type" extra selects the list: "all" here, then "1", "2" and "4" in the
                    // next three handlers.
                    intent.putExtra("type", "all");
                    intent.setClass(getActivity(), OrderListActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        lin_orderdfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    UiHelper.toLogin(getActivity());
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("type", "1");
                    intent.setClass(getActivity(), OrderListActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        lin_orderdsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    UiHelper.toLogin(getActivity());
                } else {
                    Intent intent = new Intent();
                    // Unlike the handlers around it, this one and lin_orderall start the activity
                    // without the slide transition.
                    intent.putExtra("type", "2");
                    intent.setClass(getActivity(), OrderListActivity.class);
                    startActivity(intent);
                }
            }
        });
        lin_orderall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    UiHelper.toLogin(getActivity());
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("type", "4");
                    intent.setClass(getActivity(), OrderListActivity.class);
                    startActivity(intent);
                }
            }
        });
		lin_ddcx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), dingDanchaxun.class));
	            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		lin_sc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isLogin()) {
					UiHelper.toLogin(getActivity());
				} else {
					Intent intent = new Intent();
					intent.putExtra("type", "1");
					intent.setClass(getActivity(), MySC.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
		lin_srtx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isLogin()) {
					UiHelper.toLogin(getActivity());
				} else {
					// The current uid is appended to the query, so the page depends on App holding
					// a logged-in uid.
					String url = "http://m.shop.example/user_holiday.html?is_app=1&uid=" + App.getInstance().getUid();
					UiHelper.toWebActivity3(getActivity(), "生日提醒", url);
				}
			}
		});
		lin_yjfk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiHelper.toActivity(getActivity(), yiJian.class);
			}
		});
        // te_yhk is visible only while the VIP card is unclaimed, as set in xutils_getlogin; a tap
        // then claims the card through getzkka.
        te_yhk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    getzkka();
                } else {
                    UiHelper.toLogin(getActivity());
                }
            }
        });
    }

    /**
     * Needs at least one page in hashMapList; xutils_getzhuji calls it only after adding one. size
     * is the last page index, so 0 means a single page, which is shown without cycling.
     */
    private void initialize() {
        // The pager is looked up by id through the activity's FragmentManager, not through this
        // fragment's child manager.
        cycleViewPager = (CycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.nwd_viewpagerlunbos);
        int size = hashMapList.size() - 1;
        List<LinearLayout> fragments = new ArrayList<LinearLayout>();
        if (size == 0) {
            fragments.add(ViewFactory.getView(getActivity(), hashMapList.get(0), 0));
            cycleViewPager.setCycle(false);
        } else {
            // With N pages this builds N + 2 views: a copy of page N - 1 first, pages 0 to N - 1
            // from the loop, then a copy of page 0 last, which the cycling pager wraps across.
            // For 3 pages, size is 2 and five views are built.
            fragments.add(ViewFactory.getView(getActivity(), hashMapList.get(size), size));
            for (int i = 0; i <= size; i++) {
                fragments.add(ViewFactory.getView(getActivity(), hashMapList.get(i), i));
            }
            fragments.add(ViewFactory.getView(getActivity(), hashMapList.get(0), 0));
            cycleViewPager.setCycle(true);
        }
        cycleViewPager.setData(fragments, null);
        // Turns on automatic paging, with 4000 passed as the interval, and centers the indicator.
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(4000);
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * Hides the footprint carousel when "zhuji" is empty; otherwise it loads it. The user index
     * request then runs either way.
     */
    public void xutils_getlogin() {
        String zhuji = SharedPreferencesUtil.getPreference(getActivity(), "zhuji");
        if (TextUtils.isEmpty(zhuji)) {
            re_fragment.setVisibility(View.GONE);
        } else {
            xutils_getzhuji(zhuji);
        }
        String url = "https://app2.shop.example/api_mobile/user.php?act=index";
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // bg1 is cleared before parsing, so it reads 0 unless a logged-in response
                    // sets a new count.
                    bg1.setBadgeCount(0);
                    if (object.getString("status").equals("1")) {
                        Log.i(TAG, "xutils_getlogin: " + new Gson().toJson(object));
                        // These preference writes are what isLogin-dependent screens and the
                        // coupon handler read later.
                        SharedPreferencesUtil.setPreference(getActivity(), "is_login", "true");
                        SharedPreferencesUtil.setPreference(getActivity(), "uid", object.getString("uid"));
                        JSONObject data = object.getJSONObject("data");
                        SharedPreferencesUtil.setPreference(getActivity(), "coupon", data.getString("is_receive_new_user_bonus"));
                        //start VIP卡
                        JSONObject object_info = data.getJSONObject("new_user_discount_info");
                        // The stored "vip" flag matches the status: "1" shows te_yhk1 with the
                        // effective date and hides te_yhk, and any other value does the reverse.
                        SharedPreferencesUtil.setPreference(getActivity(), "vip", object_info.getString("status"));  //是否领取vip卡
                        if (object_info.getString("status").equals("1")){  //已领
                            te_yhk.setVisibility(View.GONE);
                            te_yhk1.setVisibility(View.VISIBLE);
                            te_yhk1.setText("有效期：" + object_info.getString("effective_date"));
                        }else{  //未领
                            te_yhk.setVisibility(View.VISIBLE);
                            te_yhk1.setVisibility(View.GONE);
                        }
                        //end VIP卡
                        JSONObject userInfo = data.getJSONObject("user_info");
                        String username = userInfo.getString("user_name");
                        te_logzt.setText(username);
                        String shuliang = data.getString("count0");
                        String shuliang2 = data.getString("count1");
                        num1 = Integer.parseInt(shuliang);
                        num2 = Integer.parseInt(shuliang2);
                        bg1.setBadgeCount(num1);
                        bg2.setBadgeCount(num2);
                        // App users are split by binding: "iswxbd" becomes "2" when
                        // "is_wechat_binding_account" is "0" and "1" otherwise, and the phone is
                        // stored only in the bound case and for users who are not app users.
                        if (userInfo.getString("is_app_wechat_user").equals("1")) {
                            //是否绑定
                            if (userInfo.getString("is_wechat_binding_account").equals("0")) {
                                //未绑定
                                SharedPreferencesUtil.setPreference(getActivity(), "iswxbd", "2");
                                SharedPreferencesUtil.setPreference(getActivity(), "user_name", userInfo.getString("user_name"));
                            } else {
                                SharedPreferencesUtil.setPreference(getActivity(), "iswxbd", "1");
								SharedPreferencesUtil.setPreference(getActivity(), "user_name",userInfo.getString("user_name"));
                                SharedPreferencesUtil.setPreference(getActivity(), "pho", userInfo.getString("mobile_phone"));
                            }
                        } else {
                            SharedPreferencesUtil.setPreference(getActivity(), "user_name", userInfo.getString("user_name"));
                            SharedPreferencesUtil.setPreference(getActivity(), "pho", userInfo.getString("mobile_phone"));
                        }
                        lin_paysuccessful.setVisibility(View.GONE);
                    } else {
                        te_yhk.setVisibility(View.VISIBLE);
                        te_yhk1.setVisibility(View.GONE);
                        SharedPreferencesUtil.setPreference(getActivity(), "cook", "");
                        SharedPreferencesUtil.setPreference(getActivity(), "uid", "");
                        SharedPreferencesUtil.setPreference(getActivity(), "coupon", "0");
                        SharedPreferencesUtil.setPreference(getActivity(), "vip", "0");
                        String orderstr = preferences.getString("perorderid", "0");
                        String ordertime = preferences.getString("perordertime", "0");
                        editor = preferences.edit();
                        editor.putString("perorderid", orderstr);
                        editor.putString("perordertime", ordertime);
                        editor.commit();
                        te_logzt.setText("新客立享1288元优惠券");
                        bg1.setBadgeCount(0);
                        bg2.setBadgeCount(0);
                        getlist_order();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String ex) {
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }
        });
    }

    /**
     * On status "1" the "goods_list" string is parsed by Gson into GoodIndex items and handed to
     * the grid adapter; any other status leaves the grid unchanged.
     */
    public void getdata_tj() {
        String url = "https://app2.shop.example/api_mobile/index.php?act=common_recommend_goods_list";
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("status").equals("1")) {
                        JSONObject data = object.getJSONObject("data");
                        String goods_list = data.getString("goods_list");
                        favorList = new Gson().fromJson(goods_list, new TypeToken<List<GoodIndex>>() {
                        }.getType());
                        favorAdapter.refresh(favorList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String ex) {
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }
        });
    }

    /**
     * The stored id string is appended to the query as is.
     */
    private void xutils_getzhuji(String zhuji) {
        String url = "https://app2.shop.example/api_mobile/user.php?act=footmark_list&ids=" + zhuji;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    Gson gson = new Gson();
                    Resp<GoodCollection> ret = gson.fromJson(result, new TypeToken<Resp<GoodCollection>>() {
                    }.getType());
                    // A null parse or a response that is not OK shows the empty text and hides the
                    // carousel.
                    if (ret != null && ret.OK()) {
                        GoodCollection data = ret.getData();
                        goods_list = data.getGoods_list();
                        if (StringUtil.listIsEmpty(goods_list)) {
                            te_lllsno.setVisibility(View.VISIBLE);
                            re_fragment.setVisibility(View.GONE);
                        } else {
                            re_fragment.setVisibility(View.VISIBLE);
                            te_lllsno.setVisibility(View.GONE);
                            hashMapList.clear();
                            // A list longer than 12 keeps only its first 12 goods, six full
                            // pages. subList returns a view backed by goods_list.
                            if (goods_list.size() > 12) {
                                goods_list = goods_list.subList(0, 12);
                            }
                            // two goods per carousel page
                            for (int i = 0; i < goods_list.size(); i = i + 2) {
                                HashMap<String, GoodCollection.Collect> hashMap = new HashMap<String, GoodCollection.Collect>();
                                hashMap.put(0 + "", goods_list.get(i));
                                if ((goods_list.size() - 1) >= (i + 1)) {
                                    hashMap.put(1 + "", goods_list.get(i + 1));
                                }
                                hashMapList.add(hashMap);
                            }
                            initialize();
                        }
                    } else {
                        te_lllsno.setVisibility(View.VISIBLE);
                        re_fragment.setVisibility(View.GONE);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String ex) {
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }
        });
    }

    public void addimtoheada() {
        // Uses the static bitmap field set by onActivityResult, not a parameter.
        ima_loghead.setImageBitmap(getOvalBitmap(bitmap));

    }

    /**
     * Draws an opaque oval that fills the bitmap bounds, then draws the source with SRC_IN so only
     * pixels inside the oval remain. The cleared canvas leaves the corners transparent. The result
     * has the source's size, so the 200 by 200 avatar becomes a circle.
     */
    public Bitmap getOvalBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        // This color only serves as the mask; with SRC_IN only its alpha matters, so the gray
        // never shows.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0,
                bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawOval(rectF, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }


    /**
     * Removes the deleted entry, writes the remaining orders back to preferences and rebuilds the
     * list with getlist_order.
     */
    @Override
    public void detelorderstr(int position) {
        if (list_prder.size() >= position) {
            list_prder.remove(position);
        }
        // An empty list stores "0" in both preferences, the marker getlist_order reads as "no
        // orders".
        if (list_prder.size() <= 0) {
            orderstr = "";
            ordertime = "";
            editor = preferences.edit();
            editor.putString("perorderid", "0");
            editor.putString("perordertime", "0");
            editor.commit();
        } else {
            orderstr = "";
            ordertime = "";
            // Remaining orders A with time t1 and B with time t2 give "A,B," and "t1,t2," here,
            // trimmed below to "A,B" and "t1,t2".
            for (int i = 0; i < list_prder.size(); i++) {
                orderstr = orderstr + list_prder.get(i).getOrdernumber() + ",";
                ordertime = ordertime + list_prder.get(i).getTime() + ",";
            }
            // A non-empty list always leaves a trailing comma, so the last character is cut from
            // both strings.
            if (orderstr.contains(",")) {
                orderstr = orderstr.substring(0, orderstr.length() - 1);
                ordertime = ordertime.substring(0, ordertime.length() - 1);
            }
            editor = preferences.edit();
            editor.putString("perorderid", orderstr);
            editor.putString("perordertime", ordertime);
            editor.commit();
        }
        getlist_order();
    }

    /**
     * Shows locally stored orders only while logged out; when logged in the panel is hidden.
     */
    private void getlist_order() {
        orderstr = preferences.getString("perorderid", "0");
        ordertime = preferences.getString("perordertime", "0");
        if (!isLogin()) {
            if (!orderstr.equals("0")) {
                // removeAll with the list itself empties it before the rebuild.
                list_prder.removeAll(list_prder);
                // A value without a comma is a single order; otherwise both strings are split and
                // paired by index, so "A,B" with "t1,t2" gives (t1, A) and (t2, B). The time
                // string must have at least as many parts as the order string.
                if (!orderstr.contains(",")) {
                    list_prder.add(new orderlistdata(ordertime, orderstr));
                    ada_order.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < orderstr.split(",").length; i++) {
                        list_prder.add(new orderlistdata(ordertime.split(",")[i], orderstr.split(",")[i]));
                    }
                    ada_order.notifyDataSetChanged();
                }
                lin_paysuccessful.setVisibility(View.VISIBLE);
            } else {
                lin_paysuccessful.setVisibility(View.GONE);
            }
        } else {
            lin_paysuccessful.setVisibility(View.GONE);
        }
    }

    /**
     * A success shows the VIP confirmation dialog, and a failure shows the server message as a
     * toast.
     */
    public void getzkka() {
        //点击领取
            HttpHelper.getInstance(getActivity()).getzkka(new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    getSuccess();
                }


                @Override
                public void onFail(int status, String msg) {
                    toast(msg);
                }
            });
    }

    private CustomerDialog customerDialog;
    /**
     * Each call builds a new dialog of size 736 by 650 and replaces customerDialog; its confirm
     * button only dismisses it.
     */
    public void getSuccess(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_vip_card_success, null);
        customerDialog = new CustomerDialog.Builder(getActivity())
                .setView(view)
                .size(736, 650)
                .create();
        customerDialog.show();
        TextView vipSuccess = view.findViewById(R.id.dialog_confirm);
        vipSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customerDialog.dismiss();
            }
        });
    }

    /**
     * Reloads account data every time the page becomes visible; before onCreateView has run,
     * rootView is null and nothing is requested.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (rootView != null) {
                xutils_getlogin();
            }
        }
    }
}
