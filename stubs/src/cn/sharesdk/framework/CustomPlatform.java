// 分享服务的替身：按本应用的调用写成
package cn.sharesdk.framework;

/** 应用自己定义的平台 */
public abstract class CustomPlatform extends Platform {

	public CustomPlatform(String name) {
		super(name);
	}
}
