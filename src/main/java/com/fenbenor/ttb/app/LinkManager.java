/*
 * Process-wide holder that builds full page addresses by putting one base URL in front of each
 * relative path held in a Links object. Both values are set from outside. Every getter returns
 * null until setLinks has been given a non-null Links. After that, each getter joins mBaseUrl with
 * its field, so an unset base URL gives the text "null" at the front.
 */
package com.fenbenor.ttb.app;

import com.fenbenor.ttb.entity.Links;

/**
 * 链接统一管理类
 */
public class LinkManager {
	private String mBaseUrl;
	private Links mLinks;
	
	private static LinkManager instance;
	private LinkManager() {
	}
	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static LinkManager getInstance() {
		if (null == instance) {
			instance = new LinkManager();
		}
		return instance;
	}
	
	public void setBaseUrl(String baseUrl) {
		mBaseUrl = baseUrl;
	}
	
	public void setLinks(Links links) {
		mLinks = links;
	}
	
	public String getBaseUrl() {
		return mBaseUrl;
	}
	
	public String getAppInfoLink() {
		return mLinks == null ? null : mBaseUrl + mLinks.use_help;
	}
	
	public String getQRLink() {
		return mLinks == null ? null : mBaseUrl + mLinks.share_qr;
	}
	
	public String getShareImageUrl() {
		return mLinks == null ? null : mBaseUrl + mLinks.share_img;
	}
	
	public String getClauseLink() {
		return mLinks == null ? null : mBaseUrl + mLinks.conditions;
	}
	
	public String getAgreementLink() {
		return mLinks == null ? null : mBaseUrl + mLinks.service;
	}
	
	public String getPrivacyLink() {
		return mLinks == null ? null : mBaseUrl + mLinks.privacy;
	}
	
	public String getBusinessLink() {
		return mLinks == null ? null : mBaseUrl + mLinks.business;
	}
	
	public String getContactLink() {
		return mLinks == null ? null : mBaseUrl + mLinks.contact_us;
	}
}
