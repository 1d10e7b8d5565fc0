/*
 * Checks the first-run flow under Robolectric: the splash delay and where it routes, privacy
 * consent, the two privacy pages, a progress test screen and the Bluetooth discovery toasts. Where
 * the app goes is read from the next started intent, and each wait is made by idling the main
 * looper.
 */
package com.dramevio.aquabot;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dramevio.aquabot.util.DensityUtil;
import com.dramevio.aquabot.view.CompletedView;
import com.dramevio.aquaiot2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    Activity welcome() {
        Activity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return a;
    }

    String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    String tip() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtToastMessage)).getText().toString();
    }

    @Test
    public void launchShowsSplashThenPrivacy() {
        Activity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Nothing has started at 1900 ms; the privacy screen starts once the 2000 ms mark is
        // reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(next(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(GuidePrivacySettingAC.class.getName(), next(a));
        // The splash is not finished when it sends the user on to the privacy screen.
        assertFalse(a.isFinishing());
        // A splash destroyed before its delay ends starts nothing.
        Activity left = Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(next(left));
    }

    @Test
    public void routeFollowsPrivacyFlagAndVolume() {
        // Without privacy consent the privacy screen comes first, even when a volume is stored.
        DensityUtil.writeVolumeValueInPrefefence(app, 1);
        assertEquals(GuidePrivacySettingAC.class.getName(), next(welcome()));
        DensityUtil.updateReadPrivacyMess(app, true);
        // With consent, volume 0 leads to the guide without finishing the splash, while volume 1
        // leads to the main screen and finishes it.
        DensityUtil.writeVolumeValueInPrefefence(app, 0);
        Activity a = welcome();
        assertEquals(GuideActivity.class.getName(), next(a));
        assertFalse(a.isFinishing());
        DensityUtil.writeVolumeValueInPrefefence(app, 1);
        a = welcome();
        assertEquals(DrawerMainActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void privacyConsent() {
        Activity a = Robolectric.buildActivity(GuidePrivacySettingAC.class).setup().get();
        // Next without the checkbox shows a tip, starts nothing and leaves consent unset.
        a.findViewById(R.id.guide_item_privacy_btn_next).performClick();
        assertEquals("请阅读并勾选我们的隐私政策", tip());
        assertNull(next(a));
        assertFalse(DensityUtil.getReadPrivacyMess(a));
        a.findViewById(R.id.guide_item_privacy_btn_cancel).performClick();
        assertTrue(tip().startsWith("请阅读并同意我们的隐私政策"));
        // Ticking the box and then tapping Next stores consent and opens the guide.
        a.findViewById(R.id.guide_item_privacy_checkBox).performClick();
        a.findViewById(R.id.guide_item_privacy_btn_next).performClick();
        assertTrue(DensityUtil.getReadPrivacyMess(a));
        assertEquals(GuideActivity.class.getName(), next(a));
        // The two bottom buttons open the detail page and the agreement page.
        a.findViewById(R.id.guide_item_bottom1_btn).performClick();
        assertEquals(PrivacyDetailMessAC.class.getName(), next(a));
        a.findViewById(R.id.guide_item_bottompotocal_btn).performClick();
        assertEquals(PrivacyPotocalMessAC.class.getName(), next(a));
    }

    void page(Class<? extends Activity> c, int web, int back, String asset) throws Exception {
        // Checks that the WebView last loaded the asset by its file URL, that the asset has at
        // least one byte, and that back finishes the activity.
        Activity a = Robolectric.buildActivity(c).setup().get();
        assertEquals("file:///android_asset/" + asset, shadowOf((WebView) a.findViewById(web)).getLastLoadedUrl());
        assertTrue(app.getAssets().open(asset).read() >= 0);
        a.findViewById(back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void privacyPagesLoadAndClose() throws Exception {
        page(PrivacyDetailMessAC.class, R.id.privacy_detail_webview, R.id.privacy_detail_backBtn, "Appprivacy33.htm");
        page(PrivacyPotocalMessAC.class, R.id.privacy_potocal_webview, R.id.privacy_potocal_backBtn, "Apppotocalhtm.htm");
    }

    @Test
    public void progressTestScreenOpens() {
        Activity a = Robolectric.buildActivity(testproActi.class).setup().get();
        ViewGroup content = a.findViewById(android.R.id.content);
        // The ring is the first child of the layout root.
        CompletedView ring = (CompletedView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(0, ring.getCurrentProgress());
    }

    void send(Intent i) {
        // The broadcast is followed by an idle so that receivers run before the toast is read.
        app.sendBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void discoveryReceiverToasts() {
        send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        assertEquals("开始搜索", ShadowToast.getTextOfLatestToast());
        BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB");
        send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        // A found device that is not bonded is shown in the toast; once it is bonded, the brackets
        // are empty.
        assertEquals("搜索result[" + d + "]", ShadowToast.getTextOfLatestToast());
        shadowOf(d).setBondState(BluetoothDevice.BOND_BONDED);
        send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        assertEquals("搜索result[]", ShadowToast.getTextOfLatestToast());
        send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertEquals("搜索完毕", ShadowToast.getTextOfLatestToast());
    }
}
