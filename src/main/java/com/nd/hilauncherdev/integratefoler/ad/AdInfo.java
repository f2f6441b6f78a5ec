/*
 * Plain ad record filled by callers. Equality and hash use packageName only, so two ads for the
 * same package collapse in sets and maps; packageName must stay non-null for hashCode.
 */
package com.nd.hilauncherdev.integratefoler.ad;

/**
 * 广告数据实体对象
 */
public class AdInfo {
	public String resId = "";
	public String title="";
	public String packageName="";
	public String imageUrl= "";
	public String url= "";	
	public String subtitle="";//副标题
	public String description="";//摘要
	/**
	 * 广告跳转(1直接跳转网页,2下载并安装)
	 */
	public int jumpType;
	public int	  positionId;// 广告位置类型
	

	@Override
	public boolean equals(Object obj) {
		return obj == this || (obj instanceof AdInfo) && ((AdInfo) obj).packageName.equals(packageName);
	}

	@Override
	public int hashCode() {
		return this.packageName.hashCode();
	}
	
}
