/*
 * Drives the main activity after a doctor account is logged in, checking its three tabs, the
 * workbench menu and booking dialog, the paged message list, the profile rows, password change,
 * logout and the in-app update flow against the test server's store. Each test starts from setUp,
 * which wipes preferences and logs in as d1, then builds MainActivity with start() and reads its
 * fragments with frag(). Asynchronous answers are awaited with ConsultTestSupport.waitFor, and
 * every click idles the main looper so posted work has run before the assertions. Tests that edit
 * stored records put the seed values back in finally blocks so later tests see them unchanged.
 */
package com.dalberio.doctor.ui.main.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.ConsultTestSupport;
import com.dalberio.doctor.R;
import com.dalberio.doctor.TestServer;
import com.dalberio.doctor.ui.consultation.view.VideoConsultationAct;
import com.dalberio.doctor.ui.login.view.LoginAct;
import com.dalberio.doctor.ui.personal.view.ChangePasswordAct;
import com.dalberio.doctor.ui.personal.view.PersonalInfoAct;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.SharePreUtils;
import com.dalberio.doctor.widget.CheckUpdateDialog;
import com.dalberio.doctor.widget.ConsultationDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Consumer;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main shell after a log-in of 张医生 (d1, openIm 0), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Server from TestServer.get(); tests read and edit its store directly to arrange or check
     * backend state.
     */
    private BackendServer server;
    /**
     * Set by start(); frag() and next() read it, so start() must run before either.
     */
    private MainActivity act;

    @Before
    public void setUp() {
        server = TestServer.get();
        // Preferences are wiped before logging in so no token or user id left by an earlier test
        // carries into this one.
        SharePreUtils.clear(AppController.getInstance());
        // Every test therefore runs as d1 unless it clears preferences again, as the password test
        // does before its second login.
        ConsultTestSupport.login("d1", "张医生");
    }

    private MainActivity start() {
        // setup() takes the activity through create, start and resume, so its tab layout, pager
        // and fragments exist when this returns.
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        return act;
    }

    /**
     * Returns the first attached fragment of the given type; the unchecked cast is sound because
     * isInstance was checked first. A missing fragment fails here with an AssertionError naming
     * the type instead of returning null.
     */
    @SuppressWarnings("unchecked")
    private <F extends Fragment> F frag(Class<F> type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (F) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The next screen the app starts, waiting for it on the main looper. */
    private Intent next(MainActivity from) {
        // Peeking leaves the intent queued, so the get below both returns and consumes it; a
        // second next() call therefore only sees a later start.
        ConsultTestSupport.waitFor("a started activity", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static void click(View v) {
        v.performClick();
        // Idling right after the click runs whatever the click handler posted, so callers can
        // assert on the result directly.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toast(String text) {
        // Only the latest toast is compared, so a matching toast followed by any other one does
        // not satisfy the wait.
        ConsultTestSupport.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void threeTabsWithWorkbenchFirst() {
        start();
        assertEquals(3, act.tabLayout.getTabCount());
        String[] labels = {"消息", "工作台", "我的"};
        for (int i = 0; i < 3; i++) {
            // Each tab has a custom view; its label is read from the tv_tab text view inside it.
            TextView tv = act.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab);
            assertEquals(labels[i], tv.getText().toString());
        }
        // Item 1 is the middle label, so the pager opening there means the workbench tab is shown
        // first.
        assertEquals(1, act.vpMain.getCurrentItem());
        assertTrue(act.tabLayout.getTabAt(1).isSelected());
    }

    @Test
    public void workbenchMenuOpensItsScreens() {
        start();
        WorkbenchFrg w = frag(WorkbenchFrg.class);
        // imgDoctor becoming visible marks the menu as loaded; the slots are clicked only after
        // that.
        ConsultTestSupport.waitFor("menu", () -> w.imgDoctor.getVisibility() == View.VISIBLE);
        // slots and screens are parallel arrays: the video and phone slots both open
        // VideoConsultationAct and differ only in the type extra.
        ImageView[] slots = {w.imgVideo, w.imgPhone, w.imgChat, w.imgDoctor};
        Class<?>[] screens = {VideoConsultationAct.class, VideoConsultationAct.class, ChatListAct.class, DoctorConsultationHistoryAct.class};
        for (int i = 0; i < 4; i++) {
            click(slots[i]);
            // next() consumes each click's intent, so the loop checks exactly one start per slot,
            // in order.
            Intent intent = next(act);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Only the first two slots carry a type: i 0 expects 1001 and i 1 expects 1002.
            if (i < 2) assertEquals(1001 + i, intent.getIntExtra("type", 0));
        }
    }

    @Test
    public void pendingPhoneBookingCallsTheCustomer() {
        shadowOf(AppController.getInstance()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The test relies on find returning the stored object itself, since it reads the state the
        // app's request changed and writes it back afterwards.
        JsonObject booking = server.store().find("p1");
        try {
            start();
            // A one-slot array lets the lambda hand out the dialog it finds, as a lambda can only
            // capture effectively final locals.
            Dialog[] phone = new Dialog[1];
            ConsultTestSupport.waitFor("phone booking dialog", () -> {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    // Several ConsultationDialog instances can be shown at once, so the one whose
                    // tv_title matches the phone text is kept; if more match, the last one shown
                    // wins.
                    if (d instanceof ConsultationDialog && d.isShowing()
                            && "电话咨询".equals(((TextView) d.findViewById(R.id.tv_title)).getText().toString())) {
                        phone[0] = d;
                    }
                }
                return phone[0] != null;
            });
            assertEquals("王先生 (男)", ((TextView) phone[0].findViewById(R.id.tv_name)).getText().toString());
            assertEquals("电话：13900000001", ((TextView) phone[0].findViewById(R.id.tv_phone)).getText().toString());
            // Pressing btn_go both starts a dial intent for the customer's number and makes the
            // server set the booking's state to 1.
            click(phone[0].findViewById(R.id.btn_go));
            Intent dial = next(act);
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:13900000001", dial.getDataString());
            assertEquals("1", booking.get("state").getAsString());
        } finally {
            // The state goes back to 2 whether or not the assertions passed, so other tests start
            // from the same booking.
            booking.addProperty("state", "2");
        }
    }

    @Test
    public void messageCategoryOpensPagedList() throws Exception {
        // d1 has 12 system messages in the seed: a full page of 10 and 2 on the next
        start();
        MessageFrg m = frag(MessageFrg.class);
        // The fragment adds one child per category to llRoot; two children means both categories
        // arrived, and index 1 is the system category.
        ConsultTestSupport.waitFor("categories", () -> m.llRoot.getChildCount() == 2);
        View system = m.llRoot.getChildAt(1);
        assertEquals("系统消息", ((TextView) system.findViewById(R.id.tv_title)).getText().toString());
        click(system);
        // The list activity is built from the intent the click produced, so it gets whatever
        // extras the category row put in.
        MyMessageListAct list = Robolectric.buildActivity(MyMessageListAct.class, next(act)).setup().get();
        // With 12 seeded messages the first page shows 10 rows.
        ConsultTestSupport.waitFor("page 1", () -> list.recyclerView.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, list.llEmpty.getVisibility());
        View row = ConsultTestSupport.row(list.recyclerView, 0);
        assertEquals("系统通知", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Scrolling to the last row of page one and idling lets the list settle before load-more
        // is pulled.
        list.recyclerView.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        // a record the server cannot sort fails the first load-more; the next one asks for page 2 again
        @SuppressWarnings("unchecked")
        List<JsonObject> records = (List<JsonObject>) field(server.store(), "records");
        JsonObject broken = new JsonObject();
        broken.addProperty("doctor", "d1");
        broken.addProperty("msgType", "2");
        broken.add("pushTime", new JsonObject());
        records.add(broken);
        try {
            ConsultTestSupport.pullUp(list.smartRefreshLayout);
            // A failed load-more must still return the refresh layout to the None state, or the
            // second pull could not start.
            ConsultTestSupport.waitFor("failed load-more closed", () -> list.smartRefreshLayout.getState().toString().equals("None"));
        } finally {
            // The bad record is removed before the retry so page 2 can load normally.
            records.remove(broken);
        }
        ConsultTestSupport.pullUp(list.smartRefreshLayout);
        // 12 rows means the retry asked for page 2 again and appended its 2 rows to the 10 already
        // shown, rather than replacing them or skipping to page 3.
        ConsultTestSupport.waitFor("page 2 appended", () -> list.recyclerView.getAdapter().getItemCount() == 12);
        ConsultTestSupport.waitFor("load-more closed", () -> list.smartRefreshLayout.getState().toString().equals("None"));
        // A refresh starts over at page 1, so the count falls from 12 back to 10.
        list.smartRefreshLayout.autoRefresh();
        ConsultTestSupport.waitFor("page 1 again", () -> list.recyclerView.getAdapter().getItemCount() == 10);
    }

    @Test
    public void profileChangesPasswordThenNewPasswordLogsIn() {
        // d1's stored object is kept so its password can be written back in finally after the
        // change succeeds.
        JsonObject d1 = server.store().find("d1");
        try {
            start();
            PersonalFrg p = frag(PersonalFrg.class);
            // The nickname text arriving marks the profile request as answered.
            ConsultTestSupport.waitFor("profile", () -> "主任医师  张医生".equals(p.tvNickName.getText().toString()));
            click(p.getView().findViewById(R.id.rl_password));
            // Four submissions follow, each of which must show its own toast before the next,
            // because toast() only looks at the latest one.
            ChangePasswordAct cp = Robolectric.buildActivity(ChangePasswordAct.class, next(act)).setup().get();
            // The checks run in order: an empty current password is reported first, then a
            // confirmation mismatch, then the format check that rejects abc; only the fourth,
            // valid submission reaches the server.
            submit(cp, "", "abc12345", "abc12345");
            toast("请填写原始密码");
            submit(cp, "123456", "abc12345", "abc12346");
            toast("新密码两次输入不一致");
            submit(cp, "123456", "abc", "abc");
            toast("新密码格式错误");
            submit(cp, "123456", "abc12345", "abc12345");
            toast("设置成功");
            // The screen finishes itself after a successful change.
            assertTrue(cp.isFinishing());

            // Clearing preferences drops d1's stored session, so the login below has to succeed
            // with the new password on the server.
            SharePreUtils.clear(AppController.getInstance());
            LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
            ((EditText) login.findViewById(R.id.et_phone_number)).setText("13800000001");
            ((EditText) login.findViewById(R.id.et_password)).setText("abc12345");
            click(login.findViewById(R.id.btn_login));
            ConsultTestSupport.waitFor("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
            // A started MainActivity and d1 stored as user id show the new password was accepted.
            assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            assertEquals("d1", SharePreUtils.getUId(AppController.getInstance()));
        } finally {
            // Runs even on failure, so the store holds its seed password again for later tests.
            d1.addProperty("password", "123456");
        }
    }

    /**
     * Fills the three password fields and presses submit; click() idles the looper, so a toast
     * shown by local checks is already there when this returns.
     */
    private static void submit(ChangePasswordAct cp, String current, String fresh, String again) {
        ((EditText) cp.findViewById(R.id.et_current_psw)).setText(current);
        ((EditText) cp.findViewById(R.id.et_new_psw)).setText(fresh);
        ((EditText) cp.findViewById(R.id.et_conform_psw)).setText(again);
        click(cp.findViewById(R.id.btn_submit));
    }

    @Test
    public void profileRowsOpenSettingsAndInfoAndVersionIsLatest() {
        start();
        PersonalFrg p = frag(PersonalFrg.class);
        click(p.llSetting);
        Intent intent = next(act);
        assertEquals(SettingAct.class.getName(), intent.getComponent().getClassName());
        SettingAct setting = Robolectric.buildActivity(SettingAct.class, intent).setup().get();
        click(setting.findViewById(R.id.rl_password));
        // Unlike next(), this reads the started intent without waiting, so the settings row must
        // start the password screen synchronously on click.
        assertEquals(ChangePasswordAct.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // Waits for any nickname text, that is the profile answer, before tapping the avatar.
        ConsultTestSupport.waitFor("profile", () -> p.tvNickName.getText().length() > 0);
        click(p.imgUser);
        PersonalInfoAct info = Robolectric.buildActivity(PersonalInfoAct.class, next(act)).setup().get();
        // The info screen shows the phone number seeded for d1.
        assertEquals("13800000001", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
        // the seed's version is the installed one: the manual check says so
        click(p.getView().findViewById(R.id.rl_check_version));
        toast("当前版本为最新版本");
    }

    @Test
    public void logoutClearsSessionAndShowsLogin() {
        // The token is read before start so the test can later ask the server whether that exact
        // session was ended.
        String token = SharePreUtils.getToken(AppController.getInstance());
        start();
        // the workbench's booking dialogs come with its answer; the confirm goes on top of them
        WorkbenchFrg w = frag(WorkbenchFrg.class);
        ConsultTestSupport.waitFor("menu", () -> w.imgDoctor.getVisibility() == View.VISIBLE);
        PersonalFrg p = frag(PersonalFrg.class);
        click(p.getView().findViewById(R.id.btn_login_out));
        // The latest dialog is the logout confirmation because the booking dialogs were already
        // shown before the wait above ended; pressing tv_confirm runs the logout.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals(LoginAct.class.getName(), next(act).getComponent().getClassName());
        assertTrue(act.isFinishing());
        // Both sides are checked: the stored token is emptied and the server no longer accepts it.
        assertTrue(TextUtils.isEmpty(SharePreUtils.getToken(AppController.getInstance())));
        assertFalse(server.store().isSessionValid(token));
    }

    @Test
    public void newerVersionDownloadsAndOpensInstaller() throws Exception {
        withUpgrade(upgrade -> {
            // The versionCode value becomes the downloaded file's name, 2.0.apk below.
            upgrade.addProperty("version", 2);
            upgrade.addProperty("versionCode", "2.0");
            // any stored object stands in for the package file
            upgrade.addProperty("versionUpgradeUrl", server.store().downloadUrl("report_c1.pdf"));
        }, () -> {
            // Waits for the update dialog the main screen shows on its own after start.
            Dialog update = updateDialog();
            click(update.findViewById(R.id.btn_update));
            Intent install = next(act);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer gets a content URI from the app's file provider with read permission
            // granted, not a plain file path.
            assertEquals("com.dalberio.doctor.fileprovider", install.getData().getAuthority());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            File apk = new File(CommonUtils.getRootDirPath() + "2.0.apk");
            // The saved file must have exactly the stored object's byte count, showing the whole
            // download was written.
            assertEquals(server.store().object(server.store().privateBucket, "report_c1.pdf").bytes.length, apk.length());
            // The dialog closes once the installer intent is sent.
            assertFalse(update.isShowing());
        });
    }

    @Test
    public void failedUpdateDownloadBringsBackTheUpdateButton() throws Exception {
        withUpgrade(upgrade -> {
            upgrade.addProperty("version", 2);
            upgrade.addProperty("versionStatus", 2);
            // The URL names an object the store does not hold, so the download fails.
            upgrade.addProperty("versionUpgradeUrl", server.store().downloadUrl("no_such.apk"));
        }, () -> {
            Dialog update = updateDialog();
            click(update.findViewById(R.id.btn_update));
            // After the failure the dialog stays open with the update button frame back and the
            // progress view hidden, so the user can try again.
            ConsultTestSupport.waitFor("update button back", () -> update.findViewById(R.id.fl_check).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, update.findViewById(R.id.progress_download_view).getVisibility());
            assertTrue(update.isShowing());
        });
    }

    /** The steps run on a started main screen while the server's upgrade entry is changed as given. */
    private void withUpgrade(Consumer<JsonObject> change, ConsultTestSupport.Steps steps) throws Exception {
        // upgrade is the store's private entry, changed in place; the deep copy taken first is
        // written back key by key in finally.
        JsonObject upgrade = (JsonObject) field(server.store(), "upgrade");
        JsonObject seeded = upgrade.deepCopy();
        try {
            change.accept(upgrade);
            // start() runs after the change so the main screen's version check sees the edited
            // entry.
            start();
            steps.run();
        } finally {
            for (String k : seeded.keySet()) upgrade.add(k, seeded.get(k));
        }
    }

    /**
     * Waits until a CheckUpdateDialog is showing and returns the last such dialog found.
     */
    private static Dialog updateDialog() {
        Dialog[] update = new Dialog[1];
        ConsultTestSupport.waitFor("update dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof CheckUpdateDialog && d.isShowing()) update[0] = d;
            }
            return update[0] != null;
        });
        return update[0];
    }

    /**
     * Reads a field declared on the target's own class by name, making it accessible first;
     * inherited fields are not found.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
