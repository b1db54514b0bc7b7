/*
 * Holds the details of one available update: version strings, description, full APK url and size,
 * an optional delta url and size, and the expected md5. Setters are package-private, so only
 * classes in this package fill it, while other code reads it through the public getters.
 */
package com.sj4399.autoupdate.update;

public class UpdateInfo {

	private String md5;
	private String packageName;
	/**
	 * Kept as the string it was given; nothing here parses it.
	 */
	private String versionCode;
	private String version;
	private String description;
	private String apkFullUrl;
	/**
	 * Both sizes are stored as given strings, not as numbers.
	 */
	private String fullSize;
	private String deltaUrl;
	private String deltaSize;
	/**
	 * False until setDelta is called; nothing here ties it to whether deltaUrl is set.
	 */
	private boolean delta = false;
	
	void setMd5(String md5) {
		this.md5 = md5;
	}

	void setDelta(boolean delta) {
		this.delta = delta;
	}
    
	public boolean isDelta() {
		return delta;
	}

	public String getMd5() {
		return md5;
	}

	void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersionCode() {
		return versionCode;
	}


	void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	
	public String getVersion() {
		return version;
	}

	void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	void setDescription(String description) {
		this.description = description;
	}

	public String getApkFullUrl() {
		return apkFullUrl;
	}

	void setApkFullUrl(String apkFullUrl) {
		this.apkFullUrl = apkFullUrl;
	}

	public String getFullSize() {
		return fullSize;
	}

	void setFullSize(String fullSize) {
		this.fullSize = fullSize;
	}

	public String getDeltaUrl() {
		return deltaUrl;
	}

	void setDeltaUrl(String deltaUrl) {
		this.deltaUrl = deltaUrl;
	}

	public String getDeltaSize() {
		return deltaSize;
	}

	void setDeltaSize(String deltaSize) {
		this.deltaSize = deltaSize;
	}
	
}
