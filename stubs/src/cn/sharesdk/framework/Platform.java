// 分享服务的替身：按本应用的调用写成，只有名字和分享参数
package cn.sharesdk.framework;

/** 分享平台 */
public class Platform {
	private String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** 分享参数 */
	public static class ShareParams {
		/**
		 * Title, titleUrl and imageUrl have no getters here, unlike ShareSDK's ShareParams.
		 */
		private String title, text, titleUrl, url, imageUrl;

		public void setTitle(String title) { this.title = title; }
		public void setText(String text) { this.text = text; }
		public String getText() { return text; }
		public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
		public void setUrl(String url) { this.url = url; }
		public String getUrl() { return url; }
		public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	}
}
