/*
 * Builds ACTION_VIEW intents whose URIs use each store app's own scheme, to open either one app's
 * page or a search in that store. Nothing here starts the intent or checks that an app handling
 * the scheme is installed; both are left to the caller.
 */
package com.evvolia.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

// 스토어별 상품/검색 페이지를 여는 Intent
public class callShop {

	public static Intent shopProductGoogle(String aid) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + aid));
	}

	public static Intent shopProductSK(Context ctx, String aid) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("tstore://PRODUCT_VIEW/" + aid + "/0"));
	}

	public static Intent shopProductKT(String aid) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("ollehmarket://details?appId=" + aid));
	}

	public static Intent shopProductLG(Context ctx, String aid) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("ozstore://STORE/PID=" + aid));
	}

	public static Intent shopProductSamsung(Context ctx, String aid) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + aid));
	}

	public static Intent shopProductAmazone(Context ctx, String aid) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + aid));
	}

	public static Intent shopSearchGoogle(String query) {
		// Uri.encode escapes the query, so "match 3" becomes "match%203" and a space or '&' can't
		// split the URI; the product methods above append the id unescaped.
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(query)));
	}

	public static Intent shopSearchSamsung(Context ctx, String sellerId, String query) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://SellerDetail/" + sellerId));
	}

	public static Intent shopSearchAmazone(Context ctx, String query) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?s=" + Uri.encode(query)));
	}
}
