/*
 * Stand-in for ShareSDK's OnekeyShare. It shares through the SMS platform only: the customize
 * callback sees that platform and the params, then the SMS composer opens with the text as its
 * body and the image, if one is left, attached.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.system.text.ShortMessage;

public class OnekeyShare {

	private final Platform.ShareParams mParams = new Platform.ShareParams();
	private ShareContentCustomizeCallback mCallback;

	public void setTitle(String title) {
		mParams.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		mParams.titleUrl = titleUrl;
	}

	public void setText(String text) {
		mParams.text = text;
	}

	public void setImageUrl(String imageUrl) {
		mParams.imageUrl = imageUrl;
	}

	public void setSite(String site) {
		mParams.site = site;
	}

	/** The stand-in has no edit box: it always shares directly. */
	public void setSilent(boolean silent) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		mCallback = callback;
	}

	public void show(Context context) {
		Platform platform = new ShortMessage();
		if (mCallback != null) {
			mCallback.onShare(platform, mParams);
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", mParams.text);
		if (!TextUtils.isEmpty(mParams.imageUrl)) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(mParams.imageUrl));
		}
		context.startActivity(intent);
	}
}
