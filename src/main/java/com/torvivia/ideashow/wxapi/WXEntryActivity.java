/*
 * Drives the settings screen and also acts as the Weixin SDK entry point. onCreate builds the
 * views, decodes every background and icon bitmap, registers the Weixin API, starts a QueryTask
 * for ads and hands the launch intent to the SDK. Ad results reach AdLoadHandler through the
 * handler made in the constructor, and AdLoadHandler shares the package-visible ad fields with
 * AdPageChangeListener. Row clicks open other screens, a ShareDialog whose button listeners call
 * back into shareToWeixin or the Weibo helper, or an update dialog. Share results return through
 * onResp, Weibo login through the AuthCallback methods, and onDestroy recycles the bitmaps that
 * onCreate decoded.
 */
package com.torvivia.ideashow.wxapi;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.R;
import com.torvivia.ideashow.adapter.AdPagerAdapter;
import com.torvivia.ideashow.activity.AboutUSActivity;
import com.torvivia.ideashow.activity.BaseActivity;
import com.torvivia.ideashow.activity.GuideActivity;
import com.torvivia.ideashow.activity.ShareActivity;
import com.torvivia.ideashow.dialog.DialogHelper;
import com.torvivia.ideashow.dialog.ShareDialog;
import com.torvivia.ideashow.graphics.BitmapCache;
import com.torvivia.ideashow.loader.QueryTask;
import com.torvivia.ideashow.util.ActivityLauncher;
import com.torvivia.ideashow.util.AuthCallback;
import com.torvivia.ideashow.util.BitmapUtils;
import com.torvivia.ideashow.util.NetworkHelper;
import com.torvivia.ideashow.util.SelectorDrawables;
import com.torvivia.ideashow.util.StringUtils;
import com.torvivia.ideashow.util.ToastPoster;
import com.torvivia.ideashow.util.WeiboAuthHelper;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.List;

public class WXEntryActivity extends BaseActivity implements View.OnClickListener, AuthCallback, IWXAPIEventHandler {
   private RelativeLayout titleLayout;
   /**
    * adPager, pageIndicator, adImage, localAdLayout and adList are package-visible because
    * AdLoadHandler and AdPageChangeListener read and change them directly.
    */
   ViewPager adPager;
   LinearLayout pageIndicator;
   ImageView adImage;
   LinearLayout localAdLayout;
   // Show the ads.
   private AdPagerAdapter adPagerAdapter;
   /**
    * Starts as the empty list handed to the adapter in onCreate. AdLoadHandler later points it at
    * the ads list from the response.
    */
   List adList;
   private ImageView backgroundView;
   private ImageView shareIcon;
   private ImageView aboutUsIcon;
   private ImageView helpIcon;
   private ImageView versionIcon;
   private ImageView followIcon;
   private ImageView jobIcon;
   /**
    * These drawables are kept in fields so onDestroy can recycle their bitmaps. titleBg is the
    * exception: there it only has its callback cleared.
    */
   private BitmapDrawable titleBg;
   private BitmapDrawable adDrawable;
   private BitmapDrawable topNormalBg;
   private BitmapDrawable topDownBg;
   private BitmapDrawable centerNormalBg;
   private BitmapDrawable centerDownBg;
   private BitmapDrawable bottomNormalBg;
   private BitmapDrawable bottomDownBg;
   /**
    * Holds the six row icon drawables filled in by onCreate, for the release loop in onDestroy.
    */
   private ArrayList iconDrawables;
   private LinearLayout shareLayout;
   private LinearLayout aboutUsLayout;
   private LinearLayout helpLayout;
   private LinearLayout versionLayout;
   private LinearLayout followLayout;
   private LinearLayout jobLayout;
   private TextView versionText;
   private TextView jobText;
   /**
    * Created near the end of onCreate. ShareWebClickListener and onActivityResult skip it while it
    * is null.
    */
   WeiboAuthHelper shareHelper;
   /**
    * Stays null until ensureWeixinApi succeeds, and every use in this class checks for null first.
    */
   IWXAPI weixinApi;
   private final int pageSize;
   /**
    * Created in the constructor, so it exists before onCreate hands it to QueryTask. The
    * no-argument Handler binds to the looper of the thread that constructs the activity.
    */
   private Handler handler;

   public WXEntryActivity() {
      super();
      this.weixinApi = null;
      this.shareHelper = null;
      this.versionText = null;
      this.jobText = null;
      this.titleBg = null;
      this.pageSize = 20;
      this.handler = new AdLoadHandler(this);
   }

   private static String makeUniqueTag(String prefix) {
      // Appends the current time in milliseconds to the prefix, so prefix webpage at time 12345
      // gives webpage12345. A null prefix yields only the digits, and two calls in the same
      // millisecond return equal tags.
      return prefix == null ? String.valueOf(System.currentTimeMillis()) : prefix + System.currentTimeMillis();
   }

   /**
    * Builds a web page message from the weixin_share_url, title and desc strings, with the
    * weixin_page_icon as its thumbnail, and sends it through weixinApi. It returns silently when
    * weixinApi is null.
    */
   static void shareToWeixin(WXEntryActivity activity, boolean toTimeline) {
      if (activity.weixinApi != null) {
         // The checks run in order: installation comes first, so a missing Weixin app gets the
         // not-installed toast even for a timeline share, before timeline support is tested.
         if (activity.weixinApi == null || !activity.weixinApi.isWXAppInstalled()) {
            ToastPoster.postToastResource(activity, R.string.sharetip_noinstall_weixin);
         } else if (toTimeline && !activity.isFriendShareSupported()) {
            ToastPoster.postToastResource(activity, R.string.sharetip_nosupport_friend);
         } else if (toTimeline) {
            if (activity.isFriendShareSupported()) {
               WXWebpageObject webPage = new WXWebpageObject();
               webPage.webpageUrl = activity.activityContext.getString(R.string.weixin_share_url);
               WXMediaMessage msg = new WXMediaMessage(webPage);
               msg.title = activity.activityContext.getString(R.string.weixin_share_title);
               msg.description = activity.activityContext.getString(R.string.weixin_share_desc);
               Bitmap bitmap = BitmapUtils.decodeResourceNoScale(activity.activityContext.getResources(), R.drawable.weixin_page_icon);
               // The thumbnail is the PNG encoding of the icon, decoded without scaling.
               msg.thumbData = BitmapUtils.bitmapToPngBytes(bitmap);
               SendMessageToWX.Req req = new SendMessageToWX.Req();
               // The tag prefix and the value of scene below are the only differences between the
               // two branches; the message content is identical.
               req.transaction = makeUniqueTag("webpagefriend");
               req.message = msg;
               req.scene = 1;
               activity.weixinApi.sendReq(req);
            }
         } else {
            if (activity.weixinApi == null) {
               activity.ensureWeixinApi();
               if (activity.weixinApi == null) {
                  return;
               }
            }

            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = activity.activityContext.getString(R.string.weixin_share_url);
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = activity.activityContext.getString(R.string.weixin_share_title);
            msg.description = activity.activityContext.getString(R.string.weixin_share_desc);
            Bitmap bitmap = BitmapUtils.decodeResourceNoScale(activity.activityContext.getResources(), R.drawable.weixin_page_icon);
            msg.thumbData = BitmapUtils.bitmapToPngBytes(bitmap);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = makeUniqueTag("webpage");
            req.message = msg;
            req.scene = 0;
            activity.weixinApi.sendReq(req);
         }
      }
   }

   /**
    * Calls the app service's upgrade with these two values. VersionUpdateClickListener passes
    * ISApp.dataStore.updateUrl as id and catches the RemoteException this may throw.
    */
   public static void startDownload(String id, int version) throws RemoteException {
      ISApp.getInstance().getAppService().upgrade(id, version);
   }

   final void ensureWeixinApi() {
      // Creates the API only once. The same app id string goes to createWXAPI and registerApp, and
      // registration is skipped if creation returned null.
      if (this.weixinApi == null) {
         this.weixinApi = WXAPIFactory.createWXAPI(this.activityContext, "YOUR_WEIXIN_APP_ID");
         if (this.weixinApi != null) {
            this.weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
         }
      }

   }

   /**
    * Returns false when weixinApi is null. Otherwise it compares the integer the API reports
    * against a fixed threshold; lower values disable timeline sharing in shareToWeixin.
    */
   final boolean isFriendShareSupported() {
      if (this.weixinApi == null) {
         return false;
      } else {
         int apiLevel = this.weixinApi.getWXAppSupportAPI();
         return apiLevel >= 553779201;
      }
   }

   @Override
   public final void onAuthError() {
      ToastPoster.postToastResource(this, R.string.auth_failed);
   }

   /**
    * Maps the SDK response code to a toast. 0 shows errcode_success and -2 shows errcode_cancel,
    * and both finish the activity. -4 shows errcode_deny and any other code shows errcode_unknown,
    * and both leave the activity open.
    */
   @Override
   public final void onResp(BaseResp resp) {
      switch(resp.errCode) {
      case -4:
         ToastPoster.postToastResource(this.activityContext, R.string.errcode_deny);
         break;
      case -2:
         ToastPoster.postToastResource(this.activityContext, R.string.errcode_cancel);
         this.finish();
         break;
      case 0:
         ToastPoster.postToastResource(this.activityContext, R.string.errcode_success);
         this.finish();
         break;
      default:
         ToastPoster.postToastResource(this.activityContext, R.string.errcode_unknown);
      }

   }

   /**
    * Second step of the Weibo share. When an authorization started from ShareWebClickListener
    * reports a login, ShareActivity opens, just as it does directly when loggedIn is already true.
    */
   @Override
   public final void onAuthResult(boolean loggedIn) {
      if (loggedIn) {
         ActivityLauncher.startActivity(this, ShareActivity.class, null);
      } else {
         ToastPoster.postToastResource(this, R.string.auth_failed);
      }

   }

   @Override
   public final void onAuthCancel() {
      ToastPoster.postToastResource(this, R.string.auth_cancel);
   }

   /**
    * Every activity result is also forwarded to the Weibo helper once it exists, so the helper
    * sees results from activities it started.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (this.shareHelper != null) {
         this.shareHelper.onActivityResult(requestCode, resultCode, data);
      }

   }

   @Override
   public void onClick(View v) {
      switch(v.getId()) {
      case R.id.btn_back:
         this.finish();
         break;
      case R.id.layout_ad_from_local:
      case R.id.img_ad:
         // Local ad clicks log the analytics event clicklocalad and then share the follow row's
         // action.
         com.umeng.analytics.MobclickAgent.onEvent(this, "clicklocalad");
         // fall through to open the follow link
      case R.id.layout_follow_kuaixian:
         this.activityContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://weixin.qq.com/r/exampleAccount")));
         break;
      case R.id.layout_setting_share:
         // A checkNetwork result of -1001 stops here with the no-network toast. Any other value
         // goes on to the dialog.
         if (NetworkHelper.checkNetwork() == -1001) {
            ToastPoster.postToastResource(this, R.string.no_network);
            break;
         }

         ShareDialog dialog = new ShareDialog(this);
         dialog.show();
         Button weixinFriend = (Button)dialog.findViewById(R.id.btn_weixin_friend);
         Button weixinTimeline = (Button)dialog.findViewById(R.id.btn_weixin_friend_group);
         Button weibo = (Button)dialog.findViewById(R.id.btn_weibo_xinlang);
         Button cancel = (Button)dialog.findViewById(R.id.btn_dialog_cancel);
         // Each button listener dismisses this dialog before acting. The friend and timeline
         // listeners differ only in the flag they pass to shareToWeixin.
         weixinFriend.setOnClickListener(new ShareFriendClickListener(this, dialog));
         weixinTimeline.setOnClickListener(new ShareTimelineClickListener(this, dialog));
         weibo.setOnClickListener(new ShareWebClickListener(this, dialog));
         cancel.setOnClickListener(new CancelClickListener(this, dialog));
         break;
      case R.id.layout_setting_aboutus:
         ActivityLauncher.startActivity(this, AboutUSActivity.class, null);
         break;
      case R.id.layout_setting_help:
         ActivityLauncher.startActivity(this, GuideActivity.class, null);
         break;
      case R.id.layout_setting_version:
         // Same network check as the share row.
         if (NetworkHelper.checkNetwork() == -1001) {
            ToastPoster.postToastResource(this, R.string.no_network);
            break;
         }

         // The update dialog appears only when dataStore is not up to date and updateUrl is not
         // blank. Its confirm listener starts the download, and every other case shows the
         // last-version toast.
         if (!ISApp.dataStore.upToDate && !StringUtils.isBlank(ISApp.dataStore.updateUrl)) {
            DialogHelper.showDialog(this, this.getString(R.string.check_version), ISApp.dataStore.updateMessage, this.getString(R.string.btn_confirm), this.getString(R.string.btn_cancel), new VersionUpdateClickListener(this));
         } else {
            ToastPoster.showLastVersionToast(this);
         }
         break;
      case R.id.layout_setting_job:
         // The job row shows only a fixed text toast.
         ToastPoster.postToast(this, "help");
      }

   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.activity_setting);
      this.ensureWeixinApi();
      this.adList = new ArrayList();
      this.adPager = (ViewPager)this.findViewById(R.id.vp_ad);
      this.pageIndicator = (LinearLayout)this.findViewById(R.id.layout_page);
      this.adPagerAdapter = new AdPagerAdapter(this, this, this.adList);
      this.adPager.setAdapter(this.adPagerAdapter);
      this.localAdLayout = (LinearLayout)this.findViewById(R.id.layout_ad_from_local);
      // The ad image is decoded scaled to the screen width held by ISApp.
      this.adDrawable = new BitmapDrawable(BitmapUtils.decodeResourceScaled(this.getResources(), R.drawable.ad, ISApp.getInstance().screenWidth));
      this.adImage = (ImageView)this.findViewById(R.id.img_ad);
      this.adImage.setImageDrawable(this.adDrawable);
      this.backgroundView = (ImageView)this.findViewById(R.id.img_backround_black);
      this.backgroundView.setImageBitmap(BitmapCache.loadResourceSized(this.getResources(), R.drawable.activity_background_black, ISApp.getInstance().screenWidth));
      this.titleBg = new BitmapDrawable(BitmapCache.loadResource(this.getResources(), R.drawable.activity_title_background));
      this.titleLayout = (RelativeLayout)this.findViewById(R.id.layout_title);
      this.titleLayout.setBackgroundDrawable(this.titleBg);
      this.topNormalBg = new BitmapDrawable(BitmapUtils.decodeResourceNoScale(this.getResources(), R.drawable.more_list_top_normal));
      this.topDownBg = new BitmapDrawable(BitmapUtils.decodeResourceNoScale(this.getResources(), R.drawable.more_list_top_down));
      this.centerNormalBg = new BitmapDrawable(BitmapUtils.decodeResourceNoScale(this.getResources(), R.drawable.more_list_center_normal));
      this.centerDownBg = new BitmapDrawable(BitmapUtils.decodeResourceNoScale(this.getResources(), R.drawable.more_list_center_down));
      this.bottomNormalBg = new BitmapDrawable(BitmapUtils.decodeResourceNoScale(this.getResources(), R.drawable.more_list_bottom_ex_normal));
      this.bottomDownBg = new BitmapDrawable(BitmapUtils.decodeResourceNoScale(this.getResources(), R.drawable.more_list_bottom_ex_down));
      this.shareLayout = (LinearLayout)this.findViewById(R.id.layout_setting_share);
      this.aboutUsLayout = (LinearLayout)this.findViewById(R.id.layout_setting_aboutus);
      this.helpLayout = (LinearLayout)this.findViewById(R.id.layout_setting_help);
      this.versionLayout = (LinearLayout)this.findViewById(R.id.layout_setting_version);
      this.followLayout = (LinearLayout)this.findViewById(R.id.layout_follow_kuaixian);
      this.jobLayout = (LinearLayout)this.findViewById(R.id.layout_setting_job);
      // The top, middle and bottom rows get state selectors built from normal and pressed
      // drawables. The four middle rows share the same two center drawables.
      this.shareLayout.setBackgroundDrawable(SelectorDrawables.createStateSelector(this.topNormalBg, this.topDownBg));
      this.aboutUsLayout.setBackgroundDrawable(SelectorDrawables.createStateSelector(this.centerNormalBg, this.centerDownBg));
      this.helpLayout.setBackgroundDrawable(SelectorDrawables.createStateSelector(this.centerNormalBg, this.centerDownBg));
      this.versionLayout.setBackgroundDrawable(SelectorDrawables.createStateSelector(this.centerNormalBg, this.centerDownBg));
      this.followLayout.setBackgroundDrawable(SelectorDrawables.createStateSelector(this.centerNormalBg, this.centerDownBg));
      this.jobLayout.setBackgroundDrawable(SelectorDrawables.createStateSelector(this.bottomNormalBg, this.bottomDownBg));
      this.shareIcon = (ImageView)this.findViewById(R.id.img_setting_share);
      this.aboutUsIcon = (ImageView)this.findViewById(R.id.img_setting_aboutus);
      this.helpIcon = (ImageView)this.findViewById(R.id.img_setting_help);
      this.versionIcon = (ImageView)this.findViewById(R.id.img_setting_version);
      this.followIcon = (ImageView)this.findViewById(R.id.img_setting_follow);
      this.jobIcon = (ImageView)this.findViewById(R.id.img_setting_job);
      this.iconDrawables = new ArrayList();
      // Each icon drawable is set on its view and also kept in iconDrawables so onDestroy can
      // recycle it.
      BitmapDrawable drawable = new BitmapDrawable(BitmapUtils.decodeResourceNoScale(this.getResources(), R.drawable.setting_icon_share));
      this.shareIcon.setImageDrawable(drawable);
      this.iconDrawables.add(drawable);
      drawable = new BitmapDrawable(BitmapUtils.decodeResourceNoScale(this.getResources(), R.drawable.setting_icon_aboutus));
      this.aboutUsIcon.setImageDrawable(drawable);
      this.iconDrawables.add(drawable);
      drawable = new BitmapDrawable(BitmapUtils.decodeResourceNoScale(this.getResources(), R.drawable.setting_icon_help));
      this.helpIcon.setImageDrawable(drawable);
      this.iconDrawables.add(drawable);
      drawable = new BitmapDrawable(BitmapUtils.decodeResourceNoScale(this.getResources(), R.drawable.setting_icon_version));
      this.versionIcon.setImageDrawable(drawable);
      this.iconDrawables.add(drawable);
      drawable = new BitmapDrawable(BitmapUtils.decodeResourceNoScale(this.getResources(), R.drawable.setting_icon_weixin));
      this.followIcon.setImageDrawable(drawable);
      this.iconDrawables.add(drawable);
      drawable = new BitmapDrawable(BitmapUtils.decodeResourceNoScale(this.getResources(), R.drawable.setting_icon_job));
      this.jobIcon.setImageDrawable(drawable);
      this.iconDrawables.add(drawable);
      this.versionText = (TextView)this.findViewById(R.id.txt_version);
      this.jobText = (TextView)this.findViewById(R.id.txt_setting_job);

      // If Html.fromHtml throws, the plain string setting_join_us2 is shown instead.
      try {
         this.jobText.setText(Html.fromHtml(this.getString(R.string.setting_join_us)));
      } catch (Exception ex) {
         this.jobText.setText(this.getString(R.string.setting_join_us2));
      }

      String verName = this.getString(R.string.default_version);

      // Drops the last dot-separated part of versionName: 1.2.3 has its last dot at index 3,
      // giving 1.2 and the label V1.2. With no dot, a dot only at index 0, or an unknown package,
      // default_version stays.
      try {
         PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
         int dot = pi.versionName.lastIndexOf(".");
         if (dot > 0) {
            verName = pi.versionName.substring(0, dot);
         }
      } catch (PackageManager.NameNotFoundException ex) {
         ;
      }

      this.versionText.setText("V" + verName);

      // Passes 1 and 20 to QueryTask, where 20 equals pageSize. Its handler is the AdLoadHandler
      // from the constructor, which reacts to message 105.
      new QueryTask(this, this.handler).execute(new Integer[]{1, 20});
      this.shareHelper = new WeiboAuthHelper(this, this);
      // Hands the launching intent to the SDK so a response delivered with it reaches onResp.
      if (this.weixinApi != null) {
         this.weixinApi.handleIntent(this.getIntent(), this);
      }

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // titleBg came from BitmapCache and only has its callback cleared. Neither its bitmap nor
      // the background view's bitmap is recycled here.
      if (this.titleBg != null) {
         this.titleBg.setCallback(null);
         this.titleBg = null;
      }

      Bitmap bitmap;
      if (this.adDrawable != null) {
         bitmap = this.adDrawable.getBitmap();
         if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
         }

         this.adDrawable.setCallback(null);
         this.adDrawable = null;
      }

      if (this.topNormalBg != null) {
         bitmap = this.topNormalBg.getBitmap();
         if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
         }

         this.topNormalBg.setCallback(null);
         this.topNormalBg = null;
      }

      if (this.topDownBg != null) {
         bitmap = this.topDownBg.getBitmap();
         if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
         }

         this.topDownBg.setCallback(null);
         this.topDownBg = null;
      }

      if (this.centerNormalBg != null) {
         bitmap = this.centerNormalBg.getBitmap();
         if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
         }

         this.centerNormalBg.setCallback(null);
         this.centerNormalBg = null;
      }

      if (this.centerDownBg != null) {
         bitmap = this.centerDownBg.getBitmap();
         if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
         }

         this.centerDownBg.setCallback(null);
         this.centerDownBg = null;
      }

      if (this.bottomNormalBg != null) {
         bitmap = this.bottomNormalBg.getBitmap();
         if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
         }

         this.bottomNormalBg.setCallback(null);
         this.bottomNormalBg = null;
      }

      if (this.bottomDownBg != null) {
         bitmap = this.bottomDownBg.getBitmap();
         if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
         }

         this.bottomDownBg.setCallback(null);
         this.bottomDownBg = null;
      }

      // The icon drawables get the same recycle and callback clearing, and then the list itself is
      // emptied.
      if (this.iconDrawables != null) {
         for(int i = 0; i < this.iconDrawables.size(); ++i) {
            BitmapDrawable drawable = (BitmapDrawable)this.iconDrawables.get(i);
            if (drawable != null) {
               bitmap = drawable.getBitmap();
               if (bitmap != null && !bitmap.isRecycled()) {
                  bitmap.recycle();
               }

               drawable.setCallback(null);
            }
         }

         this.iconDrawables.clear();
      }

      System.gc();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean result = true;
      switch(keyCode) {
      // Back finishes the activity directly and reports the key as handled.
      case KeyEvent.KEYCODE_BACK:
         this.finish();
         break;
      default:
         // Other keys keep the default handling and its return value.
         result = super.onKeyDown(keyCode, event);
      }

      return result;
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      this.setIntent(intent);
      if (this.weixinApi != null) {
         this.weixinApi.handleIntent(intent, this);
      }

   }

   @Override
   protected void onResume() {
      super.onResume();
      if (this.weixinApi != null) {
         this.weixinApi.handleIntent(this.getIntent(), this);
      }

   }
}
