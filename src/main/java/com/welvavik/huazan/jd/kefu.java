/*
 * A customer-service tab fragment inflates its layout once, fits its title bar under the status
 * bar and attaches a badge to the service icon. A tap on the phone image starts a phone call, and
 * taps on the service icon, head or info open chat. onResume shows only the icon, while becoming
 * visible to the user shows the head and info instead, so whichever of the two runs last decides
 * the state. The static handler sets init on the fragment when a message arrives.
 */
package com.welvavik.huazan.jd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jauker.widget.BadgeView;
import com.welvavik.huazan.R;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.utils.StatusBarUtils;
import com.welvavik.huazan.utils.ViewUtils;

import java.lang.ref.WeakReference;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class kefu extends Fragment {
    private BadgeView badgeView;
    View rootView;
    boolean init;
    @ViewInject(R.id.ic_service)
    ImageView ic_service;
    @ViewInject(R.id.service_info)
    TextView service_info;
    @ViewInject(R.id.service_head)
    ImageView service_head;
    @ViewInject(R.id.kefu_tetitl)
    TextView kefu_tetitl;

    /**
     * Any message, whatever its code, sets init on the fragment, if it is still there.
     */
    public static class MyHandler extends Handler {
        WeakReference<kefu> referenceObj;

        public MyHandler(kefu fragment) {
            referenceObj = new WeakReference<kefu>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            kefu fragment = referenceObj.get();
            if (fragment != null) {
                fragment.init = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once; later calls return the cached rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.kefu, container, false);
            x.view().inject(this, rootView);
            // Static field, replaced each time an instance builds its view.
            handler = new MyHandler(this);
            setviewhw();
            setviewlisten();
        }
        return rootView;
    }

    private void setviewlisten() {
        ic_service.setOnClickListener(listener);
        service_head.setOnClickListener(listener);
        service_info.setOnClickListener(listener);
        rootView.findViewById(R.id.kefu_imhead2).setOnClickListener(listener);
    }

    /**
     * This field is initialized when the fragment is constructed, so it already exists when
     * setviewlisten runs inside onCreateView.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // kefu_imhead2 starts a phone call, and the other three views all open chat.
            switch (view.getId()) {
                case R.id.kefu_imhead2: {
                    UiHelper.callPhone(getActivity());
                }
                break;
                case R.id.ic_service: {
                    UiHelper.toChat();
                }
                break;
                case R.id.service_info: {
                    UiHelper.toChat();
                }
                break;
                case R.id.service_head: {
                    UiHelper.toChat();
                }
                break;
            }
        }
    };

    private void setviewhw() {
        badgeView = new BadgeView(getActivity());
        badgeView.setTextSize(8);
        badgeView.setTargetView(ic_service);
        int statuc = StatusBarUtils.getStatusBarHeight(getActivity());
        ViewUtils.setviewhw_re(kefu_tetitl, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(45) + statuc, 0, 0, 0, 0);
        kefu_tetitl.setPadding(0, statuc, 0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        ic_service.setVisibility(View.VISIBLE);
        service_head.setVisibility(View.GONE);
        service_info.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (rootView != null) {
                initView();
            }
        }
    }

    private void initView() {
        ic_service.setVisibility(View.GONE);
        service_head.setVisibility(View.VISIBLE);
        service_info.setVisibility(View.VISIBLE);
    }

    public static MyHandler handler;
}
