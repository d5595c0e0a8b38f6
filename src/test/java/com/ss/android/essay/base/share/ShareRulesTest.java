/*
 * Checks, under Robolectric, the rules the share code keeps for one item. It covers the utm links
 * and thumbnail that a ShareChannelController's wrapped channel carries, and the refusal of an
 * item marked as not shareable. It also covers the targets and actions the more sheet shows, which
 * platforms the two sharer factories cover, and how Weibo and QQ shares and QQ sign-ins behave
 * with and without the platform's app. Each test builds its own item with the essay helper and
 * drives the sheet through ShareSteps. Each test checks the uninstalled case before calling
 * ShareSteps.install, because an install stays in place for the rest of that test.
 */
package com.ss.android.essay.base.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.share.action.ShareLauncher;
import com.ss.android.essay.base.share.action.ShareResultCallback;
import com.ss.android.essay.base.share.base.controller.ShareChannelController;
import com.ss.android.essay.base.share.base.controller.ShareThumbHelper;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.base.share.base.platform.ShareSdkConfig;
import com.ss.android.essay.base.share.panel.ContentShareLauncher;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.sdk.auth.sso.SsoAuthCallback;
import com.ss.android.sdk.share.QqShareHelper;
import com.ss.android.share.api.ShareContent;
import com.ss.android.share.sdk.core.ContentSharerFactory;
import com.ss.android.share.sdk.core.MediaSharerFactory;
import com.ss.android.share.sdk.model.BaseShareChannel;
import com.ss.android.share.sdk.model.ShareChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The rules the share jobs rest on, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set-up activity. It is
     * the context for launchers and dialogs, and its shadow records the activities the code
     * starts.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Every item gets id 2001 and a share url with no query string, so each expected link below is
     * that url plus '?utm_source=', the platform's value and the fixed tail. The video flag is
     * mIsVideo, which the first test expects to badge the thumbnail.
     */
    private static Essay essay(boolean video) {
        Essay essay = new Essay(2001);
        essay.mContent = "I told my wife she was drawing her eyebrows too high.";
        essay.mShareUrl = "https://api.example/share/item/2001/";
        essay.mIsVideo = video;
        return essay;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anItemsLinkCarriesTheUtmParametersOfItsPlatformAndAThumbnail() {
        ShareLauncher launcher = new ShareLauncher(activity, essay(true), "");
        ShareChannel item = launcher.createChannel();
        ShareChannelController controller = (ShareChannelController) launcher.createController(item);
        String tail = "&utm_campaign=client_share&utm_medium=android";
        String link = "https://api.example/share/item/2001/?utm_source=";
        // Each platform puts its own utm_source value before the shared tail. Weibo gets an empty
        // value, so its link is
        // '.../2001/?utm_source=&utm_campaign=client_share&utm_medium=android'.
        assertEquals(link + "weixin" + tail, controller.wrapListener(ShareContent.WEIXIN, item).getTargetUrl());
        assertEquals(link + "weixin_moments" + tail, controller.wrapListener(ShareContent.MOMENTS, item).getTargetUrl());
        assertEquals(link + "qq" + tail, controller.wrapListener(ShareContent.QQ, item).getTargetUrl());
        assertEquals(link + "qzone" + tail, controller.wrapListener(ShareContent.QZONE, item).getTargetUrl());
        assertEquals(link + tail, controller.wrapListener(ShareContent.WEIBO, item).getTargetUrl());
        // The wrapped channel's description is the item's text, unchanged.
        assertEquals(essay(true).mContent, controller.wrapListener(ShareContent.WEIXIN, item).getDescription());

        // With no image of its own the item's thumbnail is the app's icon, badged for a video.
        byte[] thumb = controller.wrapListener(ShareContent.WEIXIN, item).getThumbData();
        // The thumbnail is encoded image bytes, never empty and at most 32 * 1024 = 32768 bytes
        // long.
        assertTrue(thumb.length > 0 && thumb.length <= 32 * 1024);
        Bitmap badged = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        byte[] plain = new ShareThumbHelper(activity, "", ShareThumbHelper.AdditionIconType.NONE).getThumbnail();
        Bitmap unbadged = BitmapFactory.decodeByteArray(plain, 0, plain.length);
        // The centre pixel of the video thumbnail is compared with one built with
        // AdditionIconType.NONE, and a difference is taken as the sign of the badge. NATIVE
        // graphics mode on the test lets BitmapFactory decode real pixels for this.
        int x = badged.getWidth() / 2;
        int y = badged.getHeight() / 2;
        assertTrue(badged.getPixel(x, y) != unbadged.getPixel(x, y));

        // A channel that overrides nothing has no target url, and the wrapper hands back null
        // instead of building a utm link on it.
        BaseShareChannel noLink = new BaseShareChannel() {
        };
        assertNull(controller.wrapListener(ShareContent.WEIXIN, noLink).getTargetUrl());
    }

    @Test
    public void anItemThatMayNotBeSharedIsRefusedWithAToast() {
        // With mCanShare false the share must stop before any platform is reached. performShare
        // returns false, the safe-content notice is the latest toast, and the result callback is
        // never called.
        Essay essay = essay(false);
        essay.mCanShare = false;
        final List<Boolean> results = new ArrayList<Boolean>();
        ShareLauncher launcher = new ShareLauncher(activity, essay, "", new ShareResultCallback() {
            @Override
            public void onShareResult(boolean success) {
                results.add(success);
            }
        });
        assertFalse(launcher.createController(launcher.createChannel()).performShare(ShareContent.WEIXIN));
        assertEquals(activity.getString(R.string.ugc_safe_content_share_notice), ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());

        // An image share is built from the same item's url and text, and tapping WeChat on its
        // sheet must give the same notice.
        ContentShareLauncher image = new ContentShareLauncher(activity, "https://cdn.example/img/1.jpg", 2001, 0,
                ShareThumbHelper.AdditionIconType.NONE, essay.mShareUrl, false, essay.mContent);
        MoreActionDialog sheet = new MoreActionDialog(activity, R.style.more_action_dialog);
        // The sheet must work with a null action listener, so the tap below depends only on the
        // launcher's own handling.
        sheet.setActionListener(null);
        image.showShareDialog(sheet);
        // The toast record is cleared just before the tap, so showedToast sees only what the tap
        // itself causes.
        ShadowToast.reset();
        ShareSteps.install("com.tencent.mm");
        ShareSteps.tap(sheet, R.string.action_weixin_share);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.ugc_safe_content_share_notice)));
    }

    @Test
    public void theSheetOffersWeChatOnlyWithSomethingToShareAndItsActionsFollowTheItem() {
        ShareLauncher launcher = new ShareLauncher(activity, essay(false), "");
        // A controller built with a null channel offers no targets, while one built with the
        // item's channel offers two. Channel ids still resolve without a channel, and QQ reports
        // as unsupported.
        ShareChannelController empty = (ShareChannelController) launcher.createController(null);
        assertTrue(empty.getShareChannels().isEmpty());
        assertEquals(2, launcher.createController(launcher.createChannel()).getShareChannels().size());
        assertEquals(11, empty.getChannelId(ShareContent.WEIXIN));
        assertEquals(12, empty.getChannelId(ShareContent.WEIXIN_MOMENTS));
        assertFalse(empty.isChannelSupported(ShareContent.QQ));

        final List<Integer> actions = new ArrayList<Integer>();
        MoreActionDialog.ActionCallback callback = new MoreActionDialog.ActionCallback() {
            @Override
            public void onActionClick(DialogInterface dialog, int actionType) {
                actions.add(actionType);
            }
        };
        MoreActionDialog mine = new MoreActionDialog(activity, R.style.more_action_dialog);
        // The setOptions arguments are checked only through their effect. With (true, false,
        // false, 1) the sheet shows delete and save-image but not report. With (true, true, true,
        // 2) it hides delete and report and shows save-video and unfavorite.
        mine.setOptions(true, false, false, 1, callback);
        launcher.showShareDialog(mine);
        assertTrue(ShareSteps.shows(mine, R.string.action_del));
        assertFalse(ShareSteps.shows(mine, R.string.action_report));
        assertTrue(ShareSteps.shows(mine, R.string.action_save_image));
        // Tapping delete hands action type -4 to the callback and dismisses the sheet.
        ShareSteps.tap(mine, R.string.action_del);
        assertEquals(-4, (int) actions.get(0));
        assertFalse(mine.isShowing());

        MoreActionDialog locked = new MoreActionDialog(activity, R.style.more_action_dialog);
        locked.setOptions(true, true, true, 2, callback);
        launcher.showShareDialog(locked);
        assertFalse(ShareSteps.shows(locked, R.string.action_del));
        assertFalse(ShareSteps.shows(locked, R.string.action_report));
        assertTrue(ShareSteps.shows(locked, R.string.action_save_video));
        assertTrue(ShareSteps.shows(locked, R.string.action_unfavorite));
    }

    @Test
    public void eachPlatformHasItsSharelets() {
        ShareSdkConfig config = ShareSdkConfig.getInstance(activity);
        // Every listed platform must get both a content and a media sharer, and DEFAULT gets
        // neither. The platform name is the assertion message, so a failure names the platform.
        for (ShareContent platform : new ShareContent[] {ShareContent.WEIXIN, ShareContent.WEIXIN_TIMELINE,
                ShareContent.QQ, ShareContent.QZONE, ShareContent.WEIBO}) {
            assertTrue(platform.name(), new ContentSharerFactory(config).create(platform) != null);
            assertTrue(platform.name(), new MediaSharerFactory(config).create(platform) != null);
        }
        assertNull(new ContentSharerFactory(config).create(ShareContent.DEFAULT));
        assertNull(new MediaSharerFactory(config).create(ShareContent.DEFAULT));
    }

    @Test
    public void weiboPostsMarkTheirLinkAsComingFromWeibo() {
        // The target url already has a query, so Weibo's marker is joined with '&', and the post
        // text ends in '...?x=1&tt_from=weibo'.
        ShareChannel page = new BaseShareChannel() {
            @Override
            public String getTargetUrl() {
                return "https://api.example/share/item/2001/?x=1";
            }
        };
        ShareSdkConfig config = ShareSdkConfig.getInstance(activity);
        // Without Weibo installed the share returns false. Once installed, it returns true and
        // starts an intent aimed at the Weibo package, read back from the activity shadow's queue
        // of started intents.
        assertFalse(new ContentSharerFactory(config).create(ShareContent.WEIBO).share(page, null));

        ShareSteps.install("com.sina.weibo");
        assertTrue(new ContentSharerFactory(config).create(ShareContent.WEIBO).share(page, null));
        Intent post = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sina.weibo", post.getPackage());
        assertTrue(post.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://api.example/share/item/2001/?x=1&tt_from=weibo"));
    }

    @Test
    public void qqSharesAndSignInsNeedQqAndItsAnswerReachesTheCallback() {
        // With no QQ installed, sharing and authorizing both return false.
        assertFalse(QqShareHelper.isQqInstalled(activity));
        assertFalse(QqShareHelper.shareToQq(activity, "https://api.example/", "t", "s", null, null, "a", "a"));
        assertFalse(QqShareHelper.authorize(activity, 32974, "get_user_info", true));

        final List<String> answers = new ArrayList<String>();
        SsoAuthCallback callback = new SsoAuthCallback() {
            @Override
            public void onSuccess(String openId, String accessToken, String expires) {
                answers.add("ok " + openId + " " + accessToken + " " + expires);
            }

            @Override
            public void onError(int errorCode, String openId, String accessToken) {
                answers.add("error " + errorCode);
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        };
        // Each handleResult call reaches exactly one callback method. RESULT_OK with an openid
        // calls onSuccess with the three extras, RESULT_CANCELED with a null intent calls
        // onCancel, and RESULT_OK with an error_code calls onError. The joined list proves both
        // the mapping and the call order.
        QqShareHelper.handleResult(Activity.RESULT_OK, new Intent().putExtra("openid", "o1")
                .putExtra("access_token", "t1").putExtra("expires_in", "7776000"), callback);
        QqShareHelper.handleResult(Activity.RESULT_CANCELED, null, callback);
        QqShareHelper.handleResult(Activity.RESULT_OK, new Intent().putExtra("error_code", 100030), callback);
        assertEquals("[ok o1 t1 7776000, cancel, error 100030]", answers.toString());

        ShareSteps.install("com.tencent.mobileqq");
        // Qzone sharing goes through the QQ app: once QQ's package is installed, the started
        // intent targets that package and its text carries the link.
        assertTrue(QqShareHelper.shareToQzone(activity, "https://api.example/", "t", "s", null, null, "a", "a"));
        Intent share = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://api.example/"));
    }
}
