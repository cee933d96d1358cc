/*
 * Turns a JSON update response into update details, keeping the download link, version code,
 * version name and tips only when the status is success and the offered version is newer than the
 * installed one. All parsing happens in the constructor; otherwise the fields keep their defaults,
 * so a null getUrl means no update.
 */
package ddd.eee.fff.update;

import android.content.Context;

import ddd.eee.net.AppUtils;
import ddd.eee.net.JsonUtils;
import ddd.eee.net.StringUtils;
import ddd.eee.net.LogUtils;

import org.json.JSONObject;

public class AppUpdateInfo {

	private int versionCode;

	private String versionName;

	private String updateTips;

	private String url;

	public AppUpdateInfo(Context context, String result) {
		try {
			if (!StringUtils.isEmpty(result)) {
				JSONObject copsNode = JsonUtils.parse(result);
				if (copsNode != null) {
					// A status "c" of 0 means success; a missing status also defaults to 0.
					if (JsonUtils.getInt(copsNode, "c", 0) == 0) {
						JSONObject copNode = JsonUtils.getJSONObject(copsNode, "d", null);
						if (copNode != null) {
							// The keys read "url" here and "vc", "vn" and "tips" below.
							String toUrl = JsonUtils.getString(copNode, "u".trim() + "rl", null);
							if (!StringUtils.isEmpty(toUrl)) {
								// A missing "vc" gives 0, which fails the check below against any
								// installed code of 0 or more.
								int versionCode = JsonUtils.getInt(copNode, "v".trim() + "c", 0);
								// only newer than the installed version counts as an update
								if (versionCode > AppUtils.getVersionCode(context)) {
									String versionName = JsonUtils.getString(copNode, "v".trim() + "n", null);
									String updateTips = JsonUtils.getString(copNode, "ti".trim() + "ps", null);
									setUpdateTips(updateTips);
									setUrl(toUrl);
									setVersionCode(versionCode);
									setVersionName(versionName);
								}
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			// Any error is only logged, leaving the object with default fields.
			LogUtils.log(e);
		}
	}

	void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	void setUpdateTips(String updateTips) {
		this.updateTips = updateTips;
	}

	void setUrl(String url) {
		this.url = url;
	}

	public String getUpdateTips() {
		return updateTips;
	}

	public String getUrl() {
		return url;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}
}
