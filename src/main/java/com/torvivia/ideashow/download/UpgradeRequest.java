/*
 * Plain holder for the update-service query parameters: fetchUpdateUrl fills the fields,
 * buildQuery appends them in a fixed order, and the constructor only sets zeros and empty strings.
 */
package com.torvivia.ideashow.download;

public final class UpgradeRequest {
  final UpgradeDownloader owner;
  
  public int downloadId;
  public String version;
  public String versionName;
  public int osType;
  public int oemId;
  public String appName;
  public String model;
  public int platform;
  public String imei;
  public int    command;
  public int	sequenceId;

  public UpgradeRequest(UpgradeDownloader owner) {
      this.owner = owner;

      downloadId = 0;

      version = "";
      versionName =  "";
      osType = 0;
      oemId = 0;
      appName = "";
      model = "";
      platform = 0;
      imei = "";
      command = 0;
      sequenceId = 0;
  }  
}
