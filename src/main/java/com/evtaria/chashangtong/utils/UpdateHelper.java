/*
 * Runs the in-app upgrade flow. checkNeedUpdate posts the installed version code to the
 * update-check endpoint, and CheckCallBack parses the reply into CheckInfo. It then either records
 * the new version's force flag, description and file name and shows the describe dialog, or
 * reports no update through a toast and the OnNoUpdateListener. Accepting the dialog, when memory
 * and external storage allow, opens a progress dialog and starts DownloadTask, which streams the
 * package into the external download folder while publishing percentages. After the download ends
 * the hosting activity is finished; on success installApk first checks the archive's package name
 * and signatures against the installed app and then launches the system installer.
 */
package com.evtaria.chashangtong.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.base.BaseApplication;
import com.evtaria.chashangtong.entity.CheckInfo;
import com.evtaria.chashangtong.http.NetAddress;
import com.evtaria.chashangtong.http.OkHttpUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新的类，两步
 * 第一步：创建实例并设置监听
 * 		UpdateHelper helper = new UpdateHelper(BaseActivity.this);
 * 		helper.setOnNoUpdateListener(noUpdateListener);
 * 第二步： 手动调用checkNeedUpdate()方法检测更新
 */
public class UpdateHelper {
	/**
	 * Result codes handed from doInBackground to onPostExecute.
	 */
	private static final int RESULT_FAILURE = 0;
	private static final int RESULT_SUCCESS = 1;

	private Dialog mDownloadDialog;
	private ProgressBar mProgress;
	private TextView mText;
	public BaseActivity mContext;
	/**
	 * When true, neither dialog gets a negative button, and since both dialogs are non-cancelable
	 * the user cannot back out of the update.
	 */
	private boolean isForceUpdate = false;
	/**
	 * Set on the UI thread by the progress dialog's cancel button and polled by the download loop
	 * before each read.
	 */
	private boolean cancelUpdate = false;

	// 当前版本不需要更新的事件监听器
	private OnNoUpdateListener mOnNoUpdateListener;
	// 更新描述
	private String mUpdateDescribe;
	// 新APK名字
	private String mNewApkName;
	/* APK保存路径 */
	private String mSavePath;

	public UpdateHelper(BaseActivity mContext) {
		super();
		this.mContext = mContext;
	}

	public interface OnNoUpdateListener {
		/**
		 * 没有更新的回调函数
		 */
		void onNoUpdate();
	}

	public OnNoUpdateListener getOnNoUpdateListener() {
		return mOnNoUpdateListener;
	}

	public BaseActivity getContext() {
		return mContext;
	}

	/**
	 * 设置更新信息
	 * @param isForceUpdate
	 * @param updateDescribe
	 * @param newApkName
	 */
	public void setUpdateInfo(boolean isForceUpdate, String updateDescribe,
			String newApkName) {
		this.isForceUpdate = isForceUpdate;
		this.mUpdateDescribe = updateDescribe;
		this.mNewApkName = newApkName;
	}

	/**
	 * 获取当前版本号
	 * @return
	 */
	public static int getVersionCode() {
		// Stays 0 if the package lookup fails, so the update check then sends version 0.
		int versionCode = 0;
		PackageManager manager = BaseApplication.getInstance()
				.getPackageManager();
		String packageName = BaseApplication.getInstance().getPackageName();
		try {
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 判断是否内存过低
	 */
	private boolean isLowMemory() {
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		// Shifting by 20 turns bytes into MiB. For example, 31,457,280 bytes gives 30 and just
		// passes, while 30,408,704 gives 29 and counts as low, as does the system's own lowMemory
		// flag.
		long availableSize = info.availMem >> 20;
		if (availableSize < 30 || info.lowMemory) {
			return true;
		}
		return false;
	}

	/**
	 * 显示更新版本描述的Dialog
	 */
	public void showUpdateDescribeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(mUpdateDescribe);
		builder.setPositiveButton(R.string.soft_update_now,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (isLowMemory()) {
							Toast.makeText(mContext, "当前内存低，无法更新", Toast.LENGTH_SHORT).show();
						} else if (!Environment.getExternalStorageState()
								.equals(Environment.MEDIA_MOUNTED)) {
							Toast.makeText(mContext, "当前无SD卡，无法更新", Toast.LENGTH_SHORT).show();
						} else {
							showDownloadProgressDialog();
						}
					}
				});
		// Only an optional update offers "later", which hands control to the no-update listener as
		// if nothing were pending.
		if (!isForceUpdate) {
			builder.setNegativeButton(R.string.soft_update_later,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (mOnNoUpdateListener != null) {
								mOnNoUpdateListener.onNoUpdate();
							}
						}
					});
		}

		Dialog noticeDialog = builder.create();
		noticeDialog.setCancelable(false);// 不能取消
		noticeDialog.show();
	}

	/**
	 * 显示下载进度的Dialog
	 */
	private void showDownloadProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_updating);
		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mText = (TextView) v.findViewById(R.id.update_text);
		builder.setView(v);
		// 取消更新
		if (!isForceUpdate) {
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 设置取消状态
					cancelUpdate = true;
				}
			});
		}
		// The download task starts as soon as this dialog is shown.
		mDownloadDialog = builder.create();
		mDownloadDialog.setCancelable(false);// 不能取消
		mDownloadDialog.show();
		// 下载apk
		new DownloadTask().execute();
	}

	private class DownloadTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			// Stays a failure unless the read loop reaches the end of the stream, so unmounted
			// storage, exceptions and cancelling all report failure.
			int result = RESULT_FAILURE;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				mSavePath = Environment.getExternalStorageDirectory()
						+ "/download";
				try {
					URL url = new URL(NetAddress.DOWNLOAD_APK);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					conn.connect();
					int length = conn.getContentLength();
					// A length of -1 means the server sent no size, and without a total no
					// percentage can be computed, so the download is refused.
					if (length < 0) {
						return result;
					} else {
						InputStream is = conn.getInputStream();
						File file = new File(mSavePath);
						// 创建目录
						if (!file.exists()) {
							if (!file.mkdirs()) {
								is.close();
								return result;
							}
						}
						File apkFile = new File(mSavePath, mNewApkName);
						// Canonical paths resolve ".." and links, so a server-supplied file name
						// such as "../x.apk" resolves outside the download folder and is rejected
						// before any byte is written.
						if (!isInsideFolder(file, apkFile)) {
							is.close();
							return result;
						}
						FileOutputStream fos = new FileOutputStream(apkFile);
						try {
							int count = 0;
							// 缓存
							byte buf[] = new byte[1024];
							int readNum;
							// 写入到文件中，取消时按失败处理
							do {
								// Cancelling takes effect at the next 1024-byte chunk and leaves
								// result as a failure.
								if (cancelUpdate) {
									break;
								}

								readNum = is.read(buf);
								// read returns -1 at the end of the stream, which is the only way
								// result becomes success.
								if (readNum <= 0) {
									// 下载完成
									result = RESULT_SUCCESS;
									break;
								}
								// With length 2,048,000 and count 1,024,000 the progress is 50.
								// Working in double keeps count * 100 from overflowing an int on
								// large files.
								count += readNum;
								// 计算进度条位置
								int progress = (int) (1.0 * count / length * 100.0);
								// 更新进度
								publishProgress(progress);
								// 写入文件
								fos.write(buf, 0, readNum);
							} while (true);
						} finally {
							// Runs on completion, cancel or an I/O error; an exception still
							// reaches the outer catch and yields failure.
							fos.close();
							is.close();
							conn.disconnect();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// Both branches dismiss the dialog and finish the activity; only success tries to
			// install first.
			if (result == RESULT_SUCCESS) {
				// 安装文件
				installApk();
				mDownloadDialog.dismiss();
				mContext.finish();
			} else {
				// 取消安装对话框
				mDownloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				mContext.finish();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// 设置进度条
			mProgress.setProgress(values[0]);
			mText.setText(TextUtils.concat(values[0].toString(), "%"));
		}
	}

	/**
	 * 安装apk
	 */
	private void installApk() {
		// Rebuilds the same path DownloadTask wrote to, from the shared mSavePath and mNewApkName.
		File apkFile = new File(mSavePath, mNewApkName);
		if (!apkFile.exists()) {
			return;
		}
		// An archive that fails the package or signature check is deleted and reported as a failed
		// download instead of being installed.
		if (!hasSameSignature(apkFile)) {
			apkFile.delete();
			Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	private boolean isInsideFolder(File folder, File child) throws IOException {
		// The separator is appended so that, for example, "/sdcard/download2/x" does not count as
		// inside "/sdcard/download".
		String base = folder.getCanonicalPath() + File.separator;
		return child.getCanonicalPath().startsWith(base);
	}

	/**
	 * Returns true only when the archive parses, carries signatures, declares this app's package
	 * name, and has the same signatures as the installed copy.
	 */
	private boolean hasSameSignature(File apkFile) {
		PackageManager pm = mContext.getPackageManager();
		String packageName = mContext.getPackageName();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !packageName.equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signatures pairwise in order, so both their count and
			// their order must match.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void setOnNoUpdateListener(OnNoUpdateListener listener) {
		mOnNoUpdateListener = listener;
	}

	/**
	 * 检测是否需要更新
	 */
	public void checkNeedUpdate() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("versionCode", getVersionCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The callback holds this helper so its results can reach the dialogs and the listener.
		OkHttpUtil.getInstance().post(NetAddress.CHECK_UPDATE, jObject,
				new CheckCallBack(UpdateHelper.this));
	}

	/**
	 * 访问接口回调
	 */
	private class CheckCallBack extends Callback<CheckInfo> {

		private UpdateHelper mHelper;

		/**
		 * A resId of 0 skips the toast but still notifies the listener.
		 */
		private void doAfterNoUpdate(int resId) {
			if (mHelper != null) {
				if (resId != 0) {
					mHelper.getContext().showToast(resId);
				}
				if (mHelper.getOnNoUpdateListener() != null) {
					mHelper.getOnNoUpdateListener().onNoUpdate();
				}
			}
		}

		public CheckCallBack(UpdateHelper mHelper) {
			this.mHelper = mHelper;
		}

		@Override
		public void onError(Call call, Exception e, int id) {
			doAfterNoUpdate(R.string.update_check_failure);
		}

		@Override
		public void onResponse(CheckInfo checkInfo, int id) {
			// Only the string "1" means an update is available or forced; any other value counts
			// as no update or an optional one.
			if (checkInfo.getIsUpdate().equals("1")) {
				mHelper.setUpdateInfo(checkInfo.getLastVersion()
						.getIs_force_update().equals("1"), checkInfo
						.getLastVersion().getVersion_info(), checkInfo
						.getLastVersion().getFile_name());
				mHelper.showUpdateDescribeDialog();
			} else {
				doAfterNoUpdate(0);
			}
		}

		@Override
		public CheckInfo parseNetworkResponse(Response response, int id)
				throws Exception {
			// Reads the whole body as a string and maps it onto CheckInfo, whose result is then
			// handed to onResponse.
			String responseString = response.body().string();
			Gson gson = new Gson();
			return gson.fromJson(responseString, CheckInfo.class);
		}
	}
}
