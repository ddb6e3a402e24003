/*
 * Drives the address screens under Robolectric. EditDataActivity saves an address, and
 * ManagerAddressActivity lists addresses with default, edit and delete buttons; a tapped row hands
 * its address back to ApplyActivity. Each step waits for the toast or the list change that the
 * server's reply causes. The helpers find a row by the name it shows and read the default mark
 * from its drawable. Each test signs in a different number.
 */
package com.cymetro;

import static com.cymetro.Host.click;
import static com.cymetro.Host.text;
import static com.cymetro.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cymetro.ui.activity.ApplyActivity;
import com.cymetro.ui.activity.EditDataActivity;
import com.cymetro.ui.activity.ManagerAddressActivity;
import com.cymetro.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The address book behind the sign-up form, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /** Add (empty name refused), set default, edit, delete, and pick one for ApplyActivity. */
    @Test
    public void addressesAreKeptAndOnePickedForTheSignUp() {
        ApplyActivity a = ApplyTest.apply("13900008411");
        click(a, R.id.tv_change_address);
        // The change-address tap only records the intent, so the test builds the list activity
        // from it and can later send its result back to a.
        Intent request = shadowOf(a).getNextStartedActivity();
        ActivityController<ManagerAddressActivity> c = Robolectric.buildActivity(ManagerAddressActivity.class, request).setup();
        ManagerAddressActivity m = c.get();
        ListView list = m.findViewById(R.id.lv_address);
        // A newly signed-in user, so the list starts empty.
        assertEquals(0, list.getCount());

        EditDataActivity e = (EditDataActivity) tap(m, m.findViewById(R.id.rl_new_address));
        save(e, "", "1号路", "请输入真实姓名");
        // The refused save keeps the editor open, so the same activity is used for the valid save.
        assertFalse(e.isFinishing());
        save(e, "李四", "1号路", "编辑地址成功");
        back(c);
        save((EditDataActivity) tap(m, m.findViewById(R.id.rl_new_address)), "王五", "2号路", "编辑地址成功");
        back(c);
        // The first address saved is the default; tapping the mark on the second moves the default
        // there, and the first must lose it.
        assertTrue(isDefault(row(list, "李四")));
        row(list, "王五").findViewById(R.id.tv_default_address).performClick();
        Host.waitUntil(() -> isDefault(row(list, "王五")) && !isDefault(row(list, "李四")));

        e = (EditDataActivity) tap(m, row(list, "李四").findViewById(R.id.tv_edit));
        // An editor opened from a row's edit button comes filled with that row's address.
        assertEquals("1号路", text(e, R.id.et_detail_address));
        save(e, "李四", "3号路", "编辑地址成功");
        back(c);
        Host.waitUntil(() -> "3号路".equals(text(row(list, "李四"), R.id.tv_address)));
        row(list, "李四").findViewById(R.id.tv_delete).performClick();
        // The wait is on the count, not on a row, since the deleted row has no name left to find.
        Host.waitUntil(() -> list.getCount() == 1);

        row(list, "王五").performClick();
        // Tapping a row in a list opened for choosing finishes it with a result; receiveResult
        // gives that result to a as if the list had closed over it.
        assertTrue(m.isFinishing());
        shadowOf(a).receiveResult(request, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertEquals("2号路", text(a, R.id.tv_address));
    }

    /** Blank (whitespace) name or address is refused before anything is sent. */
    @Test
    public void blankFieldsAreRefused() {
        EditDataActivity e = Host.start(EditDataActivity.class);
        // Two spaces in the name, and then one space in the address, both count as empty.
        save(e, "  ", "1号路", "请输入真实姓名");
        save(e, "李四", " ", "请输入详细地址");
        assertFalse(e.isFinishing());
    }

    /** An address already deleted elsewhere: the server refuses default and delete, the row stays. */
    @Test
    public void goneAddressIsRefused() {
        Host.signIn("13900008412");
        save(Host.start(EditDataActivity.class), "李四", "1号路", "编辑地址成功");
        // Both lists load while the address exists, so stale keeps showing its row after first
        // deletes it.
        ManagerAddressActivity first = Host.start(ManagerAddressActivity.class);
        ManagerAddressActivity stale = Host.start(ManagerAddressActivity.class);
        ListView list = first.findViewById(R.id.lv_address);
        row(list, "李四").findViewById(R.id.tv_delete).performClick();
        Host.waitUntil(() -> list.getCount() == 0);

        ListView old = stale.findViewById(R.id.lv_address);
        row(old, "李四").findViewById(R.id.tv_default_address).performClick();
        // The toast is the only sign of refusal; stale is not reloaded, so its row count stays 1.
        Host.awaitToast("设置默认地址失败");
        row(old, "李四").findViewById(R.id.tv_delete).performClick();
        Host.awaitToast("删除失败");
        assertEquals(1, old.getCount());
    }

    /** Delete on one row, then default on another before the reply: each acts on its own row. */
    @Test
    public void eachTapActsOnItsOwnRow() {
        Host.signIn("13900008413");
        save(Host.start(EditDataActivity.class), "李四", "1号路", "编辑地址成功");
        save(Host.start(EditDataActivity.class), "王五", "2号路", "编辑地址成功");
        ManagerAddressActivity m = Host.start(ManagerAddressActivity.class);
        ListView list = m.findViewById(R.id.lv_address);
        // Row views are taken before either tap, so each click goes to the row it was taken from,
        // even after the list changes under it.
        View gone = row(list, "李四");
        View kept = row(list, "王五");
        gone.findViewById(R.id.tv_delete).performClick();
        kept.findViewById(R.id.tv_default_address).performClick();
        Host.waitUntil(() -> list.getCount() == 1);
        Host.waitUntil(() -> isDefault(row(list, "王五")));
        // The cached user must hold only the kept address too, which shows the delete and the
        // default both reached the cache.
        assertEquals(1, CacheUtils.getUserResult().getPostAddresses().size());
        assertEquals("王五", CacheUtils.getUserResult().getPostAddresses().get(0).getAddressee());
    }

    /** Taps a view that opens EditDataActivity and starts that. */
    private static Activity tap(Activity from, View view) {
        view.performClick();
        return Host.next(from);
    }

    private static void save(EditDataActivity e, String name, String address, String toast) {
        type(e, R.id.et_truename, name);
        type(e, R.id.et_detail_address, address);
        // Cleared so that a toast from an earlier step can't satisfy this wait.
        ShadowToast.reset();
        click(e, R.id.tv_save);
        Host.awaitToast(toast);
    }

    /** Returns to the address list from the screen on top of it. */
    private static void back(ActivityController<?> c) {
        // An activity from buildActivity changes state only when its controller is told to, so the
        // return to it is played out step by step.
        c.pause().stop().restart().resume();
    }

    /** Waits for the shown row of that name. */
    private static View row(ListView list, String name) {
        View[] found = new View[1];
        // found[0] is kept between polls, and when two rows show the same name the last one wins;
        // an array holds it because the lambda can't assign a local.
        Host.waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (name.equals(text(list.getChildAt(i), R.id.tv_familyname))) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean isDefault(View row) {
        TextView mark = row.findViewById(R.id.tv_default_address);
        // Index 0 is the left drawable; the row counts as default when that drawable was made from
        // the selected-mark resource.
        return shadowOf(mark.getCompoundDrawables()[0]).getCreatedFromResId() == R.mipmap.btn_user_default_address_selected;
    }
}
