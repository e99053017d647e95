/*
 * Asks the device identifier SDK for the OAID and hands it to an AppIdsUpdater. getDeviceIds
 * starts the SDK with this object as its listener and logs the returned code. Each known code gets
 * its own message, and any other value is logged as success. The id itself arrives later through
 * OnSupport, which forwards it to the listener given to the constructor. OnSupport does not switch
 * threads, so the listener runs on whichever thread the SDK calls it from.
 */
package com.welvavik.huazan.helper;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

/**
 * 移动安全联盟
 */
public class MiitHelper implements IIdentifierListener {


    /**
     * The listener is kept for OnSupport; a null listener makes OnSupport drop every result.
     */
    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    private AppIdsUpdater _listener;


    public void getDeviceIds(Context cxt) {
        System.currentTimeMillis();
        int errCode = CallFromReflect(cxt);
        System.currentTimeMillis();
        // Only the init code is checked here; the OAID is never read in this method and comes only
        // through OnSupport.
        if (errCode == 1008612) {
            Log.e(this.getClass().getSimpleName(), "获取OAID：" + errCode + "  不支持的设备");
        } else if (errCode == 1008613) {
            Log.e(this.getClass().getSimpleName(), "获取OAID：" + errCode + "  加载配置文件出错");
        } else if (errCode == 1008611) {
            Log.e(this.getClass().getSimpleName(), "获取OAID：" + errCode + "  不支持的设备厂商");
        } else if (errCode == 1008614) {
            Log.e(this.getClass().getSimpleName(), "获取OAID：" + errCode + "  获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (errCode == 1008615) {
            Log.e(this.getClass().getSimpleName(), "获取OAID：" + errCode + "  反射调用出错");
        } else {
            Log.e(this.getClass().getSimpleName(), "获取OAID：" + errCode + "  获取成功");
        }

    }

    /**
     * Passes this object as the SDK listener, which is how OnSupport gets called.
     */
    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    /**
     * 直接调用
     *
     * @param cxt
     * @return
     */
    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }

    /**
     * ID获取回调
     *
     * @param isSupport
     * @param idSupplier
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // isSupport is ignored. A null supplier gives the listener an empty string. Otherwise the
        // OAID is read and the supplier is shut down before the listener is told, so the listener
        // only ever receives the string.
        if (_listener != null) {
            if (idSupplier == null) {
                _listener.OnIdsAvalid("");
            } else {
                String oaid = idSupplier.getOAID();
                idSupplier.shutDown();
                _listener.OnIdsAvalid(oaid);
            }
        }
    }
}
