/*
 * Serializable holder for an account's id, user name, nickname, access token and expiry time. The
 * values are set through the constructor or the setters and read back through the getters. No
 * field is checked, and unset fields keep Java's defaults of null and zero.
 */
package com.sj4399.gamesdk.usercenter.model;

import java.io.Serializable;

public class User implements Serializable{

	private String uid;

	private String userName;

	private String nickName;

	//seconds
	private long expiredAt;

	private String accessToken;

	/**
	 * The no-argument constructor leaves every field null and expiredAt at 0, to be filled by the
	 * setters.
	 */
	public User() {

	}

	public User(String uid, String userName,String nickName, long expiredAt, String accessToken) {
		super();
		this.uid = uid;
		this.nickName =nickName;
		this.userName = userName;
		this.expiredAt = expiredAt;
		this.accessToken = accessToken;
	}

    public String getAccessToken() {
		return this.accessToken;
	}

	public long getExpiredAt() {
		return this.expiredAt;
	}

	public String getNickName(){
		return this.nickName;
	}
	public String getUid() {
		return this.uid;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpiredAt(long expiredAt) {
		this.expiredAt = expiredAt;
	}

	public void setNickName(String nickName){
		this.nickName =nickName;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Lists every field as name=value, so a null field shows as the text null.
	 */
	@Override
	public String toString() {
		return "User{" +
				"uid=" + uid +
				",userName=" + userName +
				",nickName=" + nickName +
				",expiredAt=" + expiredAt +
				",accessToken=" + accessToken +
				"}";
	}
}
