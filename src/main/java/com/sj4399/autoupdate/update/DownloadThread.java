/*
 * Downloads the update package chosen by UpdateInfo into the download directory, either the delta
 * package or the full APK, and reports through a DownloadListener. download() first calls
 * initDownloadState, which picks the URL and type and either keeps a partial file for resuming or
 * wipes prior state. It then sends a GET and branches on the status code: 200 restarts at offset
 * zero and records a task, 206 continues from the saved offset, and 404 on a delta switches to the
 * full package and retries. executeDownload streams chunks into the file at downloadedBytes and
 * records progress in DownloadDatabase. The volatile cancelled flag, set by cancel() or
 * notifyNoNetwork(), stops the loop from another thread.
 */
package com.sj4399.autoupdate.update;

import android.content.Context;

import com.sj4399.autoupdate.callback.DownloadListener;
import com.sj4399.autoupdate.utils.UpdatePrefs;
import com.sj4399.autoupdate.utils.UpdateUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * apk下载管理线程
 */
public class DownloadThread implements Runnable {
	private DownloadListener listener;
	private File targetFile;
	private File downloadDir;
	private String url;
	private String updateType;
	/**
	 * Checked before every read in executeDownload and at the start of download(). Nothing resets
	 * it, so once it is set, this instance never downloads again.
	 */
	private volatile boolean cancelled;
	private String deltaType = "delta";
	private String normalType = "normal";
	private UpdateInfo updateInfo;
	/**
	 * Set only by initDownloadState when a kept, non-empty file exists. setRequestHeaders then
	 * asks for the remaining bytes.
	 */
	public boolean resuming;
	public long downloadedBytes = 0;
	/**
	 * Stays -1 until taken from Content-Length on a 200, or from the database when resuming.
	 */
	public long totalBytes = -1;//总大小

	private Context context;

	/**
	 * Clears every stored task and deletes the whole download directory, not just the target file,
	 * so nothing partial survives.
	 */
	private synchronized void resetDownload( String updateType, String url,
			String md5) {
		DownloadDatabase.getInstance(context).clearTasks();
		UpdateUtils.deleteRecursively(downloadDir);
	}

	private void setRequestHeaders(HttpURLConnection httpURLConnection) {
		httpURLConnection.setRequestProperty("Referer", "http://referer.example");
		// For example, with 5000 bytes already on disk this sends "bytes=5000-", and the server is
		// expected to answer 206 with the rest.
		if (resuming) {
			httpURLConnection.setRequestProperty("Range", "bytes="
					+ downloadedBytes + "-");
		}
	}

	public DownloadThread(Context context, UpdateInfo updateInfo) {
		this.context = context;
		this.updateInfo = updateInfo;

	}

	private void prepareDownload(HttpURLConnection conn) {
		// getContentLength gives -1 when the length is unknown. That value is nonzero, so it is
		// still recorded, and executeDownload then fails because 0 is neither below nor equal to
		// -1.
		totalBytes = conn.getContentLength();
		if (totalBytes != 0) {
			if (listener != null) {
				listener.onStart();//开始下载
			}
			DownloadDatabase.getInstance(context).insertTask(updateType, url,
					updateInfo.getMd5(),
					Integer.valueOf(updateInfo.getVersionCode()), totalBytes, 0);

		}
	}

	private void beginDownload(HttpURLConnection httpURLConnection) {
		UpdateUtils.logInfo("-downloadmanger-filelegnth-" + targetFile.length()
				+ " downloadLength=" + downloadedBytes);
		executeDownload(httpURLConnection);
	}

	/**
	 * 下载过程中每次写入前都会判断当前网络是否可用
	 */
	private void executeDownload(HttpURLConnection httpURLConnection) {
		UpdateUtils.logInfo("----executeDownload----" + totalBytes);
		// Below the total means stream the rest. Equal means a resumed file is already whole.
		// Anything else, such as a total of -1 or a file longer than the total, is a failure.
		if (downloadedBytes < getTotalBytes()) {
			InputStream inputStream = null;
			RandomAccessFile outputStream = null;
			try {
				int offset = (int) downloadedBytes;
				byte[] buffer = new byte[8192];
				inputStream = httpURLConnection.getInputStream();
				// In "rwd" mode each write reaches storage. Seeking to the offset appends after
				// the bytes kept for a resume, or overwrites from the start after a 200.
				outputStream = new RandomAccessFile(targetFile, "rwd");
				outputStream.seek(offset);
				UpdateUtils.setDownloadInProgress(true);
				while (!isCancelled()) {
					int bytesRead = inputStream.read(buffer);//读到末尾返回-1
					if (bytesRead != -1) {
						// Network is checked after each read and before the write, so a chunk read
						// when the connection drops is not written.
						if (!UpdateUtils.hasNetwork(context)) {//无网络返回fail
							notifyNoNetwork();
							break;
						}
						outputStream.write(buffer, 0, bytesRead);
						downloadedBytes += bytesRead;
						updateProgress((int) downloadedBytes);//更新进度
						UpdateUtils.logInfo(getTotalBytes() + "已下载："
								+ downloadedBytes);
					} else {
						break;
					}
				}
				// notifyNoNetwork sets cancelled, so after a network break this block reports
				// nothing further. A stream that ends short without cancellation counts as a
				// failure.
				if (downloadedBytes == getTotalBytes()) {
					notifyComplete();//结束
				} else if (!isCancelled()) {
					notifyFailed();//数据未下载完整
				}
			} catch (IOException e) {
				// Errors map to the no-network code when there is no network or on socket errors,
				// which also disconnect first. Any other IOException, FileNotFoundException
				// included, reports failure.
				if (!UpdateUtils.hasNetwork(context)) {//无网络返回fail
					notifyNoNetwork();
				} else {
					if (e instanceof FileNotFoundException) {
						notifyFailed();
					} else if (e instanceof SocketTimeoutException
							|| e instanceof SocketException
							|| e instanceof ConnectException) {//网络异常
						if (httpURLConnection != null) {
							httpURLConnection.disconnect();//断开连接
						}
						notifyNoNetwork();
					} else {
						notifyFailed();//其他情况返回fail
					}
				}
			} finally {
				// Close errors are ignored so they cannot trigger a second report.
				try {
					if (outputStream != null) {
						outputStream.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (Exception e) {
				}

			}
		} else if (downloadedBytes == getTotalBytes()) {//已下载完成
			notifyComplete();
		} else {//总大小未知或不符
			notifyFailed();
		}
	}

	/**
	 * Unlike resetDownload, this deletes only the target file and keeps the directory.
	 */
	private synchronized void removeDownloadFile() {
		DownloadDatabase.getInstance(context).clearTasks();
		if (targetFile != null && targetFile.exists()) {
			targetFile.delete();//删除文件
		}
	}

	/**
	 * The file is kept only if the database md5 for this type and URL equals the offered md5, and
	 * the saved-file md5 is either unset or also equal. Otherwise everything is reset.
	 */
	private void initDownloadState() {

		if (updateInfo.isDelta()) {
			url = updateInfo.getDeltaUrl();
			updateType = deltaType;
		} else {
			url = updateInfo.getApkFullUrl();
			updateType = normalType;
		}
		String downloadDirPath = UpdateUtils.getDownloadDir(context);
		if (downloadDirPath != null) {
			downloadDir = new File(downloadDirPath);
			if (!downloadDir.exists()) {
				downloadDir.mkdirs();
			}
		}
		String fileName = UpdateUtils.getFileNameFromUrl(url);
		// The file name comes from the URL, so the delta and full packages use separate files.
		targetFile = new File(downloadDir, fileName);

		if (targetFile.exists()) {//判断ＡＰＫ文件是否存在如果存在判断下载更新md5和本地md5是否一致，不一致删除本地文件重新下载
			String md5 = DownloadDatabase.getInstance(context).getMd5(
					updateType, url);
			if (md5 != null && updateInfo.getMd5().equals(md5)) {
				if (UpdatePrefs.getSaveFileMd5(context) != null) {
					if (!updateInfo.getMd5().equals(
							UpdatePrefs.getSaveFileMd5(context))) {
						resetDownload(updateType, url, updateInfo.getMd5());
						UpdatePrefs.setSaveFileMd5(context, null);
					}
				}
			} else {
				resetDownload(updateType, url, updateInfo.getMd5());
				UpdatePrefs.setSaveFileMd5(context, null);
			}
			// A reset above deletes the directory, so length() reads 0 and the state is cleared
			// again. For example, a kept 3,000,000-byte file resumes at offset 3,000,000, with the
			// total read from the database.
			long length = targetFile.length();
			if (length != 0) {
				downloadedBytes = length;
				totalBytes = DownloadDatabase.getInstance(context)//获取总下载量
						.getTotalBytes(updateType, url);
				//开始断点续传
				resuming = true;
				if (listener != null)
					listener.onStart();
			} else {
				resetDownload(updateType, url, updateInfo.getMd5());
				UpdatePrefs.setSaveFileMd5(context, null);
			}
		} else {
			resetDownload(updateType, url, updateInfo.getMd5());
			UpdatePrefs.setSaveFileMd5(context, null);
		}
	}

	/**
	 * Storing "normal" makes later update checks choose the full package too, since UpdateCheck
	 * only keeps delta while the stored type is null or "delta".
	 */
	private void fallBackToNormal() {
		updateInfo.setDelta(false);
		UpdatePrefs.setUpdateType(context, "normal");
	}


	public void download() {
		if(cancelled){
			notifyNoNetwork();
			return ;
		}
		// This must run before the connection is opened, because it sets url and resuming, which
		// decides the Range header.
		initDownloadState();
		try {
			URL downloadFileUrl = new URL(url);
			HttpURLConnection httpURLConnection = (HttpURLConnection) downloadFileUrl
					.openConnection();
			httpURLConnection.setConnectTimeout(20000);
			httpURLConnection.setReadTimeout(20000);
			httpURLConnection.setRequestMethod("GET");
			setRequestHeaders(httpURLConnection);
			int responseCode = httpURLConnection.getResponseCode();
			UpdateUtils.logInfo("-DownloadThread-downurl=" + url);
			UpdateUtils.logInfo("-DownloadThread-responseCode=" + responseCode);
			switch (responseCode) {
			case HttpURLConnection.HTTP_OK:
				// A 200 carries the whole file even if a Range was sent, so writing restarts at
				// zero.
				downloadedBytes = 0;//服务器返回完整文件，从头写入
				prepareDownload(httpURLConnection);
				beginDownload(httpURLConnection);
				break;
			case HttpURLConnection.HTTP_PARTIAL:
				beginDownload(httpURLConnection);
				break;
			case HttpURLConnection.HTTP_NOT_FOUND:
				// The retry runs on this thread and recomputes the URL. updateInfo is no longer
				// delta, so a second 404 takes the failure branch.
				if (updateInfo.isDelta()) {//找不到增量更新包，使用全量更新
					fallBackToNormal();
					download();
				} else {
					removeDownloadFile();
					notifyFailed();
				}
				break;
			default:
				removeDownloadFile();
				notifyFailed();
				break;
			}
		} catch (Exception e) {
			UpdateUtils.logError("exception:" + e.getMessage());
			// MalformedURLException comes from new URL, for example with an empty delta URL, and
			// gets the same fallback as a 404.
			if (e instanceof FileNotFoundException) {
				removeDownloadFile();
				notifyFailed();
			} else if (e instanceof SocketTimeoutException) {
				notifyNoNetwork();
			} else if (e instanceof MalformedURLException
					&& updateInfo.isDelta()) {//增量更新URL无效，使用全量更新
				fallBackToNormal();
				download();
			} else if (e instanceof MalformedURLException
					&& !updateInfo.isDelta()) {//全量更新URL无效
				removeDownloadFile();
				notifyFailed();
			} else {
				notifyFailed();
			}
		}
	}

	/**
	 * Each chunk updates both the listener and the stored progress. The stored value lets
	 * initDownloadState-era tasks keep their place.
	 */
	protected synchronized void updateProgress(int size) {
		UpdateUtils.logInfo("--size--" + size);
		if (listener != null)
			listener.onProgress(size);
		DownloadDatabase.getInstance(context).updateProgress(updateType, url,
				size);
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public long getTotalBytes() {
		return totalBytes;
	}
	/**
	 * Unlike onStart and onProgress, the three notify methods call the listener without a null
	 * check, so setListener must be called before run.
	 */
	public void notifyComplete() {
		listener.onComplete(getTargetFile().toString());
	}

	protected void notifyFailed() {
		listener.onError(90013);
	}

	/**
	 * Cancels first, so the read loop stops and any later download() call returns at once.
	 */
	protected void notifyNoNetwork() {
		cancel();
		listener.onError(90012);
	}

	public void resetToNormal() {
		updateInfo.setDelta(false);
		UpdatePrefs.setUpdateType(context, "normal");
	}

	public void cancel() {
		this.cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public File getTargetFile() {
		return targetFile;
	}

	@Override
	public void run() {
		download();

	}
}
