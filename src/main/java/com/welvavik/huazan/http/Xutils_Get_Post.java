/*
 * Central HTTP client over xUtils, used as a lazily created singleton. get and post add the same
 * app fields to every request: a seconds timestamp, an MD5 sign of a fixed key plus that
 * timestamp, user and device ids, channel and version. They also set a PHPSESSID cookie taken from
 * the openid. Their xUtils callbacks keep the body and decide in onFinished what to report. Each
 * reply to an XCallBack or XDownLoadCallBack is posted to the main-thread handler. initData is the
 * one blocking call, and getopenid and md5 build hex ids.
 */
package com.welvavik.huazan.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Xutils_Get_Post {
	private static final String TAG = "Xutils_Get_Post";
	/**
	 * Holds the last initData outcome: the body, "error" or "cancell".
	 */
	String Result = "";
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built object to
	 * other threads.
	 */
	private static volatile Xutils_Get_Post instance = null;

	public static Xutils_Get_Post getInstance() {
		if (instance == null) {
			synchronized (Xutils_Get_Post.class) {
				if (instance == null) {
					instance = new Xutils_Get_Post();
				}
			}
		}
		return instance;
	}

	/**
	 * Bound to the main looper, so every callback posted through it runs on the UI thread,
	 * whatever thread xUtils finishes on.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Blocks until the request ends, so it must run off the main thread. It returns the body,
	 * "error" or "cancell", and sends none of the app fields that get and post add.
	 */
	public String initData(Context act, String path) {
		RequestParams params = new RequestParams(path);
		params.addHeader("head", "android");
		try {
			// synchronous: the callback has set Result to this request's answer when it returns
			x.http().requestSync(HttpMethod.GET, params, new Callback.TypedCallback<String>() {
				@Override
				public Type getLoadType() {
					return String.class;
				}

				@Override
				public void onSuccess(String result) {
					Result = result;
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {

					Result = "error";

				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {

					Result = "cancell";
				}

				@Override
				public void onFinished() {
				}
			});
		} catch (Throwable ex) {
			// onError or onCancelled has set Result
		}
		return Result;
	}

	/**
	 * A null callBack is dropped; otherwise the body reaches onResponse once the main loop runs
	 * the posted task.
	 */
	private void onSuccessResponse(final String result, final XCallBack callBack) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onResponse(result);
				}
			}
		});
	}

	/**
	 * 开始get 请求
	 *
	 * @param url 请求地址
	 */
	public void get(String url, final XCallBack callBack) {
		String appVersionName = StringUtils.getVersionName(App.mContext);
		// Seconds, not millis, e.g. 1234567 ms becomes "1234". This same string is hashed after
		// the fixed key to form the sign, so the two always match.
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		StringBuilder parameter = new StringBuilder();
		// Each field starts with &, so url must already contain a ? and a first parameter, as in
		// ...?act=x. imei is always sent empty.
		parameter.append("&timestamp=").append(timestamp)
				.append("&sign=").append(MD5.md5("YOUR_SIGN_KEY" + timestamp))
				.append("&openid=").append(App.getInstance().getOpenId())
				.append("&uid=").append(App.getInstance().getUid())
				.append("&jpush_registration_id=").append(App.getInstance().getRegid())
				.append("&app_type=").append("android")
				.append("&channel=").append(App.getInstance().getUMChannel())
				.append("&application=").append("huazan")
				.append("&app_version=").append(appVersionName)
				.append("&imei=").append("")
				.append("&oaid=").append(App.getInstance().getOaid())
				.append("&android_id=").append(App.getInstance().getAndroidID());

		RequestParams params = new RequestParams(url + parameter.toString());
		// The openid doubles as the PHP session cookie value.
		params.addHeader("Cookie","PHPSESSID=" + App.getInstance().getOpenId());

		x.http().get(params, new Callback.CommonCallback<String>() {
			// Per-request state: onSuccess stores the body, onError sets isFail, and onFinished,
			// which xUtils calls last, decides whether to report success.
			private boolean isFail;
			private String result;

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					this.result = result;
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Failure is reported here right away; isFail stops onFinished from also reporting
				// success.
				isFail = true;
				// 从服务器或缓存中读取数据异常
				onFailResponse(ex.getMessage(), callBack);
			}

			// A cancelled get reports nothing to callBack.
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				// 如果用户主动cancel了一个http请求, 可能会受到该回调
			}

			@Override
			public void onFinished() {
				// Success is reported only when there was no error and a body arrived; an empty
				// but non-null body is still passed on.
				if (!isFail) {
					if (result != null) {
						onSuccessResponse(result, callBack);
					}
				}
			}
		});
	}

	/**
	 * 开始post请求
	 *
	 * @param url
	 * @param param
	 * @param callBack
	 */
	public void post(String url, Map<String, String> param, final XCallBack callBack) {
		String appVersionName = StringUtils.getVersionName(App.mContext);
		RequestParams params = new RequestParams(url);
		// A null or empty map adds no body fields, but the common fields below are still sent.
		if (param != null && !param.isEmpty()) {
			for (Map.Entry<String, String> entry : param.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
				// Logs the whole params object once per entry.
				Log.i(TAG, "  for     post: " + params);
			}
		}

		// Same seconds timestamp and sign scheme as get.
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);

		params.addParameter("timestamp",timestamp);
		params.addParameter("sign",MD5.md5("YOUR_SIGN_KEY" + timestamp));
		params.addParameter("openid", App.getInstance().getOpenId());
		params.addParameter("uid", App.getInstance().getUid());
		params.addParameter("jpush_registration_id", App.getInstance().getRegid());
		params.addParameter("app_type", "android");
		params.addParameter("application", "huazan");
		params.addParameter("app_version", appVersionName);
		params.addParameter("channel", App.getInstance().getUMChannel());
		params.addParameter("imei","");
		params.addParameter("oaid", App.getInstance().getOaid());
		params.addParameter("android_id", App.getInstance().getAndroidID());

		params.addHeader("Cookie","PHPSESSID=" + App.getInstance().getOpenId());

		params.getUri();
		Objects.toString(params.getParams("uid"));
		Objects.toString(params.getParams("application"));
		Objects.toString(params.getParams("app_version"));
		Objects.toString(params.getParams("channel"));
		Objects.toString(params.getParams("imei"));
		Objects.toString(params.getParams("oaid"));

		x.http().post(params, new Callback.CommonCallback<String>() {
			private boolean isFail;
			private String result;

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					this.result = result;
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				isFail = true;
				onFailResponse(ex.getMessage(), callBack);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				// Unlike get, a cancelled post is forwarded to callBack.onCancel on the main
				// thread.
				onCancelResponse(cex, callBack);
			}

			@Override
			public void onFinished() {
				if (!isFail) {
					if (result != null) {
						onSuccessResponse(result, callBack);
					}
				}
			}
		});
	}

	/**
	 * Only the exception message is passed on, and Throwable.getMessage can return null.
	 */
	private void onFailResponse(final String error, final XCallBack callBack) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onFail(error);
				}
			}
		});
	}

	private void onCancelResponse(final Callback.CancelledException cex, final XCallBack callBack) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onCancel(cex);
				}
			}
		});
	}

	/**
	 * 下载文件
	 *
	 * @param url
	 * @param savePath
	 * @param callBack
	 */
	public void downFile(String url, String savePath, final XDownLoadCallBack callBack) {
		RequestParams params = new RequestParams(url);
		params.setSaveFilePath(savePath);
		// Auto rename lets xUtils change the saved file name, so callers should use the File
		// passed to onSuccess rather than savePath.
		params.setAutoRename(true);
		x.http().get(params, new Callback.ProgressCallback<File>() {

			@Override
			public void onSuccess(final File file) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) {
							callBack.onSuccess(file);
						}
					}
				});
			}

			@Override
			public void onError(final Throwable ex, boolean isOnCallback) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) {
							callBack.onFail(ex.getMessage());
						}
					}
				});
			}

			// Cancel and waiting events are not forwarded.
			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// Forwarded after either outcome. The handler runs tasks in posting order, so
				// onFinished follows onSuccess or onFail.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) {
							callBack.onFinished();
						}
					}
				});
			}

			@Override
			public void onWaiting() {

			}

			@Override
			public void onStarted() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) {
							callBack.onstart();
						}
					}
				});

			}

			@Override
			public void onLoading(final long total, final long current, final boolean isDownloading) {
				// Each progress step is posted as its own task, so a long download queues many
				// main-thread messages.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) {
							callBack.onLoading(total, current, isDownloading);
						}
					}
				});
			}
		});
	}

	/**
	 * 上传文件
	 *
	 * @param url
	 * @param param
	 * @param fileMap 文件列表
	 * @param callBack
	 */
	public void upLoadFile(String url,
			Map<String, String> param, Map<String, File> fileMap,
			final XCallBack callBack) {
		// Unlike get and post, no timestamp, sign, device fields or cookie are added here.
		RequestParams params = new RequestParams(url);
		if (param != null && !param.isEmpty()) {
			for (Map.Entry<String, String> entry : param.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		if (fileMap != null) {
			for (Map.Entry<String, File> entry : fileMap.entrySet()) {
				// Each file is added under its map key as one form part.
				params.addBodyParameter(entry.getKey(), entry.getValue().getAbsoluteFile());
			}
		}
		// Multipart encoding is what lets the File values travel as file parts.
		params.setMultipart(true);// 有上传文件时，需要上句
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// Success is posted straight from onSuccess instead of waiting for onFinished.
				onSuccessResponse(result, callBack);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				onFailResponse(ex.getMessage(), callBack);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				onCancelResponse(cex, callBack);
			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 输入json至服务器
	 *
	 * @param url
	 * @param param
	 * @param callBack
	 */
	public void upLoadJson(String url, Map<String, String> param, final XCallBack callBack) {
		// Each entry becomes a string property of one flat JSON object, e.g. {a=1} gives
		// {"a":"1"}. A null key throws JSONException, which ends the loop, and the object built so
		// far is still sent.
		JSONObject jsonObject = new JSONObject();
		try {
			for (Map.Entry<String, String> entry : param.entrySet()) {
				jsonObject.put(entry.getKey(), entry.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams(url);
		// The JSON text is the whole request body; none of the common fields from get and post are
		// added.
		params.setAsJsonContent(true);
		params.setBodyContent(jsonObject.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			private boolean isFail;
			private String result;

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					this.result = result;
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				isFail = true;
				onFailResponse(ex.getMessage(), callBack);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				onCancelResponse(cex, callBack);
			}

			@Override
			public void onFinished() {
				if (!isFail) {
					// Unlike get and post, a null callBack is checked here, before anything is
					// posted.
					if (result != null && callBack != null) {
						onSuccessResponse(result, callBack);
					}
				}
			}
		});
	}


	public String getopenid() {
		// Builds 20 random lowercase letters, since nextInt(26) + 97 runs from 'a' (0) to 'z'
		// (25). It appends the seconds timestamp and hashes the result into a 32-character hex
		// string.
		SecureRandom random = new SecureRandom();
		String key = "";
		for (int i = 0; i < 20; i++) {
			int keyNum = random.nextInt(26) + 97;
			key += (char) keyNum;

		}
		return md5(key + String.valueOf(System.currentTimeMillis() / 1000));

	}

	public String md5(String value) {
		// A null or empty input returns an empty string without hashing.
		if (TextUtils.isEmpty(value))
			return "";
		String hexStr = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buff = md.digest(value.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : buff) {
				// Masking with 0xFF maps a negative byte into 0..255, e.g. -1 becomes "ff". A
				// single hex digit such as "a" is padded to "0a", so every byte adds exactly two
				// characters.
				hexStr = Integer.toHexString(b & 0xFF);
				if (hexStr.length() == 1)
					hexStr = "0" + hexStr;

				sb.append(hexStr);
			}
			return sb.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// Reached only when the MD5 algorithm is unavailable.
		return "";
	}

	/**
	 * Download events, each delivered on the main thread by downFile.
	 */
	public interface XDownLoadCallBack {

		public void onLoading(long total, long current, boolean isDownloading);

		public void onSuccess(File result);

		public void onFail(String error);

		public void onstart();

		public void onFinished();
	}

	/**
	 * Request outcome, delivered on the main thread by get, post, upLoadFile and upLoadJson; get
	 * never calls onCancel.
	 */
	public interface XCallBack {
		/**
		 * 成功响应
		 *
		 * @param result
		 */
		public void onResponse(String result);

		/**
		 * 请求失败
		 *
		 * @param failResult
		 */
		public void onFail(String failResult);

		/**
		 * 取消请求后
		 *
		 * @param cex
		 */
		public void onCancel(Callback.CancelledException cex);
	}
}
