// 分享服务的替身：按本应用的调用写成，不连网络，只显示将要发送的内容
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/** 一键分享 */
public class OnekeyShare {
	private String title, titleUrl, text, imageUrl, url;
	private ShareContentCustomizeCallback callback;

	public void setTitle(String title) { this.title = title; }
	public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
	public void setText(String text) { this.text = text; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public void setUrl(String url) { this.url = url; }

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	/** 列出平台，选中后分享 */
	public void show(final Context context) {
		final Platform[] list = ShareSDK.getPlatformList(context);
		String[] names = new String[list.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = list[i].getName();
		}
		new AlertDialog.Builder(context).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				share(context, list[which]);
			}
		}).show();
	}

	/** 生成分享参数，交给回调修改，再显示将要发送的内容 */
	private void share(Context context, Platform platform) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		sp.setUrl(url);
		if (callback != null) {
			callback.onShare(platform, sp);
		}
		// Only the text and URL reach the dialog. The title, title URL and image URL ride along in
		// the parameters but are dropped, whereas the real OnekeyShare sends them to the chosen
		// platform.
		String msg = "将发送：" + sp.getText();
		if (sp.getUrl() != null) {
			msg += "\n" + sp.getUrl();
		}
		new AlertDialog.Builder(context).setTitle(platform.getName()).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}
}
