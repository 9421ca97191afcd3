/*
 * Carries the update download URL and the expected MD5 that ForcedUpdater reads when it is
 * constructed.
 */
package com.dornebex.forcedUpdate;

public final class UpdateInfo
{
  private String md5;
  private String url;
  
  public final String getMd5()
  {
    return this.md5;
  }
  
  public final String getUrl()
  {
    return this.url;
  }
  
  public final void setMd5(String md5)
  {
    this.md5 = md5;
  }
  
  public final void setUrl(String url)
  {
    this.url = url;
  }
}
