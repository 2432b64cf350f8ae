/* Stand-in for ShareSDK's Platform and its ShareParams. */
package cn.sharesdk.framework;

/**
 * Only getName; ShareParams has public fields.
 */
public abstract class Platform {

	public abstract String getName();

	public static class ShareParams {
		public String title;
		public String titleUrl;
		public String text;
		public String imageUrl;
		public String site;

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}
}
