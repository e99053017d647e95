/*
 * Base fragment that shows toasts through its host activity and reads login state from the App
 * singleton; toasts use getActivity, so they belong in calls made while the fragment is attached.
 */
package com.welvavik.huazan.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welvavik.huazan.view.CustomerToast;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void toast(String content) {
        CustomerToast.showToast(getActivity(), content);
    }

    public void toast(int resId) {
        CustomerToast.showToast(getActivity(), resId);
    }


    public boolean isLogin() {
        return App.getInstance().isLogin();
    }
}
