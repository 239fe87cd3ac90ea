/*
 * Adds query parameters to a page link. Links with a listed keyword, or with none of the four My
 * list markers, get from, userid and accesskey; the rest get only user_id. Either way "?" starts
 * the query when the link has none, and "&" joins it otherwise.
 */
package com.velsalia.www.zhanghome.utils;

import android.app.Activity;

public class RuleMatch {
	private static String PROJ = "proj";
	private static String ORG = "org";
	private static String TRAVEL = "lvyou";
	private static String CULTURE = "culture";
	private static String PERSON = "people";
	private static String EXCHANGE = "lianyi";
	private static String ELITE = "people";
	private static String BENEFIT = "gongyi";
	private static final String MyProj = "MyProjList";
	private static final String MyGongyi = "MyGongyiList";
	private static final String MyAct = "MyActList";
	private static final String MyOrder = "MyOrderList";

	public static String match(Activity activity, String href) {
		String result = "";
		if (href.contains(PROJ)||href.contains(ORG)||href.contains(TRAVEL)||
			href.contains(CULTURE)||href.contains(PERSON)||href.contains(EXCHANGE)||
			href.contains(ELITE)||href.contains(BENEFIT)||
			!(href.contains(MyAct) || href.contains(MyGongyi)||
				href.contains(MyOrder)||href.contains(MyProj))) {
			result = "&from=android&userid="
					+ SPConfigUtils.get(activity, "user_id", 0, "userInfos")+ "&accesskey="
					+ HttpRequestUtil.app_key;
			//当href中存在?的时候直接加&,不存在的时候加?
			if(href.contains("?")){
				result = href+result;
			}else {
				// substring(1) drops the leading "&", so the query reads "?from=android&userid="
				// and so on.
				result = href+ "?" + result.substring(1);
			}
		} else {
			// 我的项目类页面只带user_id,同样按是否已有?接上
			result = href+ (href.contains("?") ? "&" : "?") + "user_id="+ SPConfigUtils.get
						(activity, "user_id", 0, "userInfos");
		}
		return result;
	}

}
