/*
 * Checks the drawer screen that a login opens: its three site lists, the row buttons that change
 * u1's stored sites on the server, and the drawer's profile, about and help screens. Each test
 * first seeds u1's favorite and recent site ids through Portal.seed, then logs in with LoginSteps.
 * Lists and screens fill from asynchronous server answers, so the tests poll with Await.until and
 * idle the main looper before reading views. Server-side effects are read back as JSON array text
 * through Portal.stored, for example "[\"s2\"]".
 */
package com.alibaba.dt.cloudbi.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.dt.cloud.login.CloudBILoginSDK;
import com.alibaba.dt.cloudbi.LoginSteps;
import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.page.activity.AboutActivity;
import com.alibaba.dt.cloudbi.page.activity.ProfileActivity;
import com.alibaba.dt.cloudbi.page.activity.SiteActivity;
import com.alibaba.dt.cloudbi.page.activity.UrlCommonActivity;
import com.alibaba.dt.cloudbi.page.adapter.SiteListAdapter;
import com.alibaba.dt.cloudbi.page.biz.bo.site.SiteItemBO;
import com.alibaba.dt.cloudbi.page.dialog.ShareQrCodeDialog;
import com.alibaba.dt.cloudbi.page.fragment.AllSiteFragment;
import com.alibaba.dt.cloudbi.page.fragment.GroupFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taobao.orange.OrangeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Await;
import standin.ServedApp;
import standin.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J7-J9, J13-J15: the drawer screen after a login, its three site lists from the stand-in server,
 * the row actions that change what the server holds, and the drawer's profile, about and help.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class, qualifiers = "w320dp-h1200dp")
public class NavigationTest {

    /**
     * A fresh LoginSteps per test; tearDown closes it after Portal.
     */
    private final LoginSteps steps = new LoginSteps();
    private NavigationActivity nav;

    @Before
    public void setUp() throws Exception {
        // Must run before the login. Favorites are [s1] and recents are [s2, s1]; the recent list
        // shows them in that order, so "Store Operations" is s2 and "Sales Overview" is s1, as the
        // opened and shared URIs below confirm.
        Portal.seed(new String[]{"s1"}, new String[]{"s2", "s1"});
        nav = steps.loginToDrawer();
    }

    @After
    public void tearDown() throws Exception {
        // Portal.close goes first: it destroys the screens opened through Portal.open, waits out
        // update checks, restores the app's update prompt class and removes u1's stored data.
        Portal.close();
        steps.close();
    }

    /**
     * Each drawer item's fragment is found by a tag equal to the item's id as a string. Other
     * tests click the drawer item before calling this; the recent list is the one read without a
     * click.
     */
    private RecyclerView list(int navItem) {
        return (RecyclerView) nav.getSupportFragmentManager().findFragmentByTag(String.valueOf(navItem))
                .getView().findViewById(R.id.kmd_site_list);
    }

    private static List<String> names(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.kmd_site_name)).getText().toString());
        }
        return names;
    }

    /**
     * Polls until the row is laid out, then looks it up again to return the current child view.
     */
    private View row(RecyclerView list, String site) throws Exception {
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return Portal.row(list, R.id.kmd_site_name, site) != null;
        });
        return Portal.row(list, R.id.kmd_site_name, site);
    }

    private String title() {
        return ((TextView) nav.findViewById(R.id.navigation_title)).getText().toString();
    }

    /**
     * The intent of the next SiteActivity start, as LoginSteps.started reports it.
     */
    private static Intent next() throws Exception {
        return LoginSteps.started(SiteActivity.class);
    }

    /**
     * Throws a ClassCastException unless the image holds a BitmapDrawable, and a ZXing exception
     * if no QR code is found.
     */
    static String decode(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // One ARGB int per pixel, so a 200x200 bitmap needs 40000 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void listsShowTheServersSitesAndTheUser() throws Exception {
        RecyclerView recents = list(R.id.nav_recent_visit);
        // Recents appear in the seeded order s2, s1.
        Await.until(() -> names(recents).equals(Arrays.asList("Store Operations", "Sales Overview")));
        assertEquals("最近访问", title());
        assertEquals(CloudBILoginSDK.getCloudBISession().getNick(), ((TextView) nav.findViewById(R.id.user_name)).getText().toString());
        assertNotNull(((SimpleDraweeView) nav.findViewById(R.id.nav_item_user_img)).getController());

        nav.findViewById(R.id.nav_my_favorite_site).performClick();
        assertEquals("我的收藏", title());
        // The favorites list holds just the seeded s1, and its collect icon shows the star.
        View favorite = row(list(R.id.nav_my_favorite_site), "Sales Overview");
        assertEquals(1, names(list(R.id.nav_my_favorite_site)).size());
        assertEquals("★", ((TextView) favorite.findViewById(R.id.kmd_icon_collect)).getText().toString());

        // pull to refresh shows what the server holds now
        nav.findViewById(R.id.nav_all_site).performClick();
        assertEquals("所有站点", title());
        RecyclerView all = list(R.id.nav_all_site);
        // The all-sites list has four rows once loaded.
        Await.until(() -> names(all).size() == 4);
        // Changes the server's state directly, then calls onRefresh as a pull would, so s3's row
        // ("Finance Monthly") gains the star only from a fresh answer.
        Portal.state().withArray("favorites").add("s3");
        ((AllSiteFragment) nav.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.nav_all_site))).onRefresh();
        Await.until(() -> "★".equals(((TextView) row(all, "Finance Monthly").findViewById(R.id.kmd_icon_collect)).getText().toString()));
    }

    @Test
    public void rowActionsChangeWhatTheServerHoldsAndOpenTheSite() throws Exception {
        RecyclerView recents = list(R.id.nav_recent_visit);
        // Deleting s1 from the recents leaves ["s2"] on the server and one row on screen.
        Await.until(() -> names(recents).size() == 2);
        row(recents, "Sales Overview").findViewById(R.id.kmd_icon_delete).performClick();
        Await.until(() -> Portal.stored("recents").equals("[\"s2\"]"));
        assertEquals(Arrays.asList("Store Operations"), names(recents));

        nav.findViewById(R.id.nav_all_site).performClick();
        RecyclerView all = list(R.id.nav_all_site);
        row(all, "Store Operations").findViewById(R.id.kmd_icon_collect).performClick();
        // Collecting s2 appends it after the seeded s1.
        Await.until(() -> Portal.stored("favorites").equals("[\"s1\",\"s2\"]"));
        // a second tap counts once the first one's answer is in
        Await.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        row(all, "Store Operations").findViewById(R.id.kmd_icon_collect).performClick();
        // The second tap uncollects s2 again.
        Await.until(() -> Portal.stored("favorites").equals("[\"s1\"]"));
        // Shows the recent list again; the RecyclerView found at the start is reused.
        nav.findViewById(R.id.nav_recent_visit).performClick();

        // the site's name opens its first dashboard, a menu its own
        row(recents, "Store Operations").findViewById(R.id.kmd_site_name).performClick();
        // The link carries the site id with its first dashboard's id and name.
        assertEquals("kmd://openSite?siteId=s2&dashboardId=d2&dashboardName=Stores", next().getDataString());
        // Its first menu row opens the same dashboard d2.
        RecyclerView menus = (RecyclerView) row(recents, "Store Operations").findViewById(R.id.kmd_site_menu_list);
        menus.getChildAt(0).performClick();
        assertEquals("kmd://openSite?siteId=s2&dashboardId=d2&dashboardName=Stores", next().getDataString());

        // in the favorites an uncollected site leaves the list; then "all sites" is offered
        nav.findViewById(R.id.nav_my_favorite_site).performClick();
        RecyclerView favorites = list(R.id.nav_my_favorite_site);
        row(favorites, "Sales Overview").findViewById(R.id.kmd_icon_collect).performClick();
        // Uncollecting the last favorite empties the stored array.
        Await.until(() -> Portal.stored("favorites").equals("[]"));
        View goAll = nav.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.nav_my_favorite_site))
                .getView().findViewById(R.id.kmd_go_all_site);
        // This view shows only while the favorites list is empty.
        assertTrue(goAll.isShown());
        goAll.performClick();
        // The click switches fragments through a posted transaction; idling lets the title change.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("所有站点", title());
    }

    @Test
    public void aMenuNamedWithAnAmpersandOpensItsOwnPage() throws Exception {
        nav.findViewById(R.id.nav_all_site).performClick();
        RecyclerView menus = (RecyclerView) row(list(R.id.nav_all_site), "Margins Review").findViewById(R.id.kmd_site_menu_list);
        Portal.row(menus, R.id.kmd_site_menu_name, "Costs & Margins").performClick();
        // Opened through Portal so tearDown destroys it.
        SiteActivity site = Portal.open(SiteActivity.class, next());
        GroupFragment group = (GroupFragment) site.getSupportFragmentManager().findFragmentById(R.id.site_fragment_container);
        // The site's data loads asynchronously; title and dashboard are read only after it
        // arrives.
        Await.until(() -> group.getSiteData() != null);
        assertEquals("Costs & Margins", ((TextView) site.findViewById(R.id.main_title)).getText().toString());
        assertEquals("d1", group.getShowingFragment().getDashboardId());
        // A menu that failed to resolve would show the not-found toast instead of dashboard d1.
        assertFalse(ShadowToast.showedToast(site.getString(R.string.kmd_site_dashboard_not_found)));
    }

    @Test
    public void shareShowsTheSitesQrCode() throws Exception {
        // The recent list is shown at start, so no drawer click is needed.
        row(list(R.id.nav_recent_visit), "Sales Overview").findViewById(R.id.kmd_icon_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareQrCodeDialog && dialog.isShowing());
        // Sharing a whole site leaves dashboardId and dashboardName empty.
        assertEquals("kmd://openSite?siteId=s1&dashboardId=&dashboardName=",
                decode((ImageView) dialog.findViewById(R.id.kmd_image)));
        // A tap anywhere on the dialog's root view dismisses it.
        dialog.findViewById(R.id.kmd_root_view).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void adapterTypesDecideTheRowActions() throws Exception {
        // A site built locally with no menus, so no server answer is involved.
        SiteItemBO site = new SiteItemBO();
        site.siteId = "s9";
        site.siteName = "Sales and more sales";
        site.publisher = "Alice";
        int[] types = {SiteListAdapter.ADAPTER_TYPE_RECENT_VISIT_SITE, SiteListAdapter.ADAPTER_TYPE_MY_COLLECTION_SITE,
                SiteListAdapter.ADAPTER_TYPE_ALL_SITE, SiteListAdapter.ADAPTER_TYPE_SEARCH_SITE};
        for (int type : types) {
            // A fresh adapter per type over a one-item list.
            SiteListAdapter typed = new SiteListAdapter(new ArrayList<>(Arrays.asList(site)), nav, type);
            // Upper-case keyword: matching ignores case, so "Sales" at 0-5 and "sales" at 15-20
            // both match.
            typed.setMatchedKeyword("SALES");
            RecyclerView.Adapter adapter = typed;
            // Creates and binds view type 0 outside any RecyclerView; the drawer's container only
            // serves as the inflation parent.
            RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) nav.findViewById(R.id.nav_fragment_container), 0);
            adapter.bindViewHolder(holder, 0);
            View delete = holder.itemView.findViewById(R.id.kmd_icon_delete);
            // The delete icon is visible for the recent-visit type only.
            assertEquals("type " + type, type == SiteListAdapter.ADAPTER_TYPE_RECENT_VISIT_SITE, delete.getVisibility() == View.VISIBLE);
            CharSequence name = ((TextView) holder.itemView.findViewById(R.id.kmd_site_name)).getText();
            // Counts colour spans; plain, non-Spanned text counts as zero.
            int spans = name instanceof Spanned ? ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class).length : 0;
            // only search rows mark the keyword: "Sales" and "sales", not overlapping
            assertEquals("type " + type, type == SiteListAdapter.ADAPTER_TYPE_SEARCH_SITE ? 2 : 0, spans);
        }
    }

    @Test
    public void profileShowsTheUserAndTheEnterprise() throws Exception {
        nav.findViewById(R.id.drawer_title).performClick();
        // steps.next builds the ProfileActivity that the click started.
        Activity profile = steps.next(ProfileActivity.class);
        // Waits for both the enterprise and the user answers before reading any field.
        Await.until(() -> "演示零售".equals(text(profile, R.id.enterprise_zn_name)) && !text(profile, R.id.user_name).isEmpty());
        // Compared as lists so a failure shows every field at once.
        assertEquals(Arrays.asList("Alice", "13800000001", "alice@demo-retail.test", "alice"),
                Arrays.asList(text(profile, R.id.user_name), text(profile, R.id.user_phone),
                        text(profile, R.id.user_mail), text(profile, R.id.user_wangwang)));
        assertEquals(Arrays.asList("Demo Retail", "enterprise", "2027-12-31", "bi@demo-retail.test", "0571-0000000"),
                Arrays.asList(text(profile, R.id.enterprise_name), text(profile, R.id.enterprise_version),
                        text(profile, R.id.enterprise_valid_date), text(profile, R.id.enterprise_mail),
                        text(profile, R.id.enterprise_phone)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheVersionTheDownloadCodeAndChecksForUpdates() throws Exception {
        // The about screen encodes the configured download URL as a QR code, so the test waits
        // until the config has delivered it.
        Await.until(() -> OrangeConfig.getInstance().getConfig("yunbi-common-config", "apkDownloadUrl", null) != null);
        nav.findViewById(R.id.drawer_about).performClick();
        Activity about = steps.next(AboutActivity.class);
        assertEquals("1.0.0", text(about, R.id.system_version_info));
        assertEquals(Settings.baseUrl() + "/app/cloud-bi.apk", decode((ImageView) about.findViewById(R.id.kmd_qr)));

        // Returns the first refused update question, or after three tries the latest toast; that
        // text also serves as the failure message.
        String asked = Portal.askedAfterTapping(about.findViewById(R.id.check_version));
        assertTrue(asked, asked.contains("1.1.0"));
    }

    @Test
    public void helpShowsTheHelpPage() throws Exception {
        // The help screen loads the configured help URL, so the test waits for that value first.
        Await.until(() -> OrangeConfig.getInstance().getConfig("yunbi-common-config", "urlHelp", null) != null);
        nav.findViewById(R.id.drawer_help).performClick();
        Activity help = steps.next(UrlCommonActivity.class);
        assertEquals("帮助", text(help, R.id.kmd_main_title));
        ViewGroup body = (ViewGroup) help.findViewById(R.id.body);
        // The screen adds its WebView as the body's first child.
        WebView web = (WebView) body.getChildAt(0);
        String url = OrangeConfig.getInstance().getConfig("yunbi-common-config", "urlHelp", null);
        assertTrue(url, url.startsWith(Settings.baseUrl() + "/help/"));
        // The last URL loaded is exactly the configured value.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
