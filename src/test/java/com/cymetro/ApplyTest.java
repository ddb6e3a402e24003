/*
 * Walks the sign-up form in ApplyActivity with a user who has 500 points. apply signs in, opens
 * event 1's detail screen and follows its status row into the form. The tests check the texts the
 * form derives from price, count and points, and the toasts that refuse a payment; pay clears old
 * toasts, taps the pay row and waits for the expected one. A payment result is played back through
 * WXPayEntryActivity as the WeChat SDK delivers it.
 */
package com.cymetro;

import static com.cymetro.Host.click;
import static com.cymetro.Host.text;
import static com.cymetro.Host.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cymetro.constant.Constant;
import com.cymetro.network.CymeTroStores;
import com.cymetro.ui.activity.ApplyActivity;
import com.cymetro.ui.activity.EventDetailActivity;
import com.cymetro.utils.CacheUtils;
import com.cymetro.utils.JsonUtil;
import com.cymetro.utils.SafeSharePreferenceUtils;
import com.cymetro.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing up for an event in ApplyActivity, and the sign-up form's rules. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest {

    /** Prices, count, points discount, a missing name refused, the order sent, WXPAY_F closes. */
    @Test
    public void signUpSendsTheOrderAndAFailedPayCloses() {
        ApplyActivity a = apply("13900008401");
        // The form opens at 39.00 with a count of 0, so two plus taps give 2 × 39.00 = 78.00 and
        // one minus leaves 1 × 39.00.
        assertEquals("39.00", text(a, R.id.tv_price));
        assertEquals("当前价格最多可购买4份", text(a, R.id.tv_max_buy));
        click(a, R.id.iv_plus);
        click(a, R.id.iv_plus);
        assertEquals("78.00", text(a, R.id.tv_total_amount));
        click(a, R.id.iv_subtract);
        assertEquals("1", text(a, R.id.tv_number));
        assertEquals("39.00", text(a, R.id.tv_total_amount));
        click(a, R.id.iv_use_integeral);
        type(a, R.id.et_input_integeral, "300");
        // 300 points take 0.30 off, one point being worth 0.001, so the total is 39.00 − 0.30 =
        // 38.70.
        assertEquals("-0.30", text(a, R.id.tv_subtract_mount));
        assertEquals("38.70", text(a, R.id.tv_total_amount));
        // The name is checked before the other fields, so with the name and age both empty the
        // name's toast is the one shown.
        pay(a, "请输入您的姓名");
        type(a, R.id.et_familyname, "张三");
        type(a, R.id.et_age, "30");
        click(a, R.id.rl_right_now_pay);
        // The server's order state is read until result.uinfo.all becomes 3, which shows the order
        // reached the server before the pay result is delivered.
        Host.waitUntil(() -> "3".equals(userAllowance()));

        Bundle result = new Bundle();
        PayResp resp = new PayResp();
        // ERR_USER_CANCEL is not ERR_OK, so WXPayEntryActivity broadcasts WXPAY_F, and the form
        // must close with its failure toast.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.toBundle(result);
        result.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = a.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = result;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // MMessageActV2.send starts the target activity with the bundle; Robolectric only records
        // that start, so the recorded intent is taken and run through Host.start.
        Intent delivered = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Host.start(WXPayEntryActivity.class, delivered);
        Host.waitUntil(a::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    /** Refusals before paying (age, phone, count) and the points field held to the user's points. */
    @Test
    public void formRefusesMissingOrWrongInputs() {
        ApplyActivity a = apply("13900008402");
        type(a, R.id.et_familyname, "张三");
        pay(a, "请输入您的年龄");
        type(a, R.id.et_age, "30");
        type(a, R.id.et_phonenum, "1234");
        pay(a, "手机格式有误");
        type(a, R.id.et_phonenum, "13900008402");
        // Name, age and phone now all pass, leaving the count of 0 as the reason for refusal.
        pay(a, "请选择购买份数");
        click(a, R.id.iv_subtract);
        assertEquals("0", text(a, R.id.tv_number));
        type(a, R.id.et_input_integeral, "900");
        // 900 is more than the 500 points apply gave, so the field is held to 500, which is worth
        // 0.50 off.
        assertEquals("500", text(a, R.id.et_input_integeral));
        assertEquals("-0.50", text(a, R.id.tv_subtract_mount));
    }

    /** Choosing a price resets the count; more than its places is refused; beyond the user limit the server refuses. */
    @Test
    public void countIsHeldToPlacesAndLimit() {
        ApplyActivity a = apply("13900008403");
        type(a, R.id.et_familyname, "张三");
        type(a, R.id.et_age, "30");
        click(a, R.id.iv_plus);
        click(a, R.id.ll_price_select);
        View list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_price);
        // The price dialog's list has two rows; tapping the second row's selector switches the
        // price to 59.00.
        Host.waitUntil(() -> ((ViewGroup) list).getChildCount() == 2);
        ((ViewGroup) list).getChildAt(1).findViewById(R.id.iv_select_price).performClick();
        assertEquals("59.00", text(a, R.id.tv_price));
        assertEquals("0", text(a, R.id.tv_number));
        // Every non-digit is removed from the limit text, leaving the number of places at this
        // price.
        String places = text(a, R.id.tv_max_buy).replaceAll("\\D", "");
        // The loop taps places + 1 times, so the last tap goes one past the limit and draws the
        // refusal toast; with 4 places, i runs 0 to 4 for five taps.
        for (int i = 0; i <= Integer.parseInt(places); i++) {
            click(a, R.id.iv_plus);
        }
        assertEquals("购买份数不能超过" + places + "份", ShadowToast.getTextOfLatestToast());
        // The form lets this count through, and the server's refusal shows as the payment-call
        // toast.
        pay(a, "调用支付接口失败");
    }

    /** The form opens without an order state, and signed in without a cached user. */
    @Test
    public void opensWithoutOrderStateOrCachedUser() {
        Host.signIn("13900008404");
        ApplyActivity a = Host.start(ApplyActivity.class);
        // With no order_state extra there is no price to show, so it reads 0.
        assertEquals("0", text(a, R.id.tv_price));
        // With no cached user, the address field stays empty even though the order state now fills
        // in the price.
        CacheUtils.setUserResult(null);
        a = Host.start(ApplyActivity.class,
                new Intent().putExtra("order_state", new CymeTroStores().getOrderState(1).toBlocking().first()));
        assertEquals("39.00", text(a, R.id.tv_price));
        assertEquals("", text(a, R.id.tv_address));
    }

    /** Signs a new user in (given 500 points), opens event 1 and taps its status row. */
    static ApplyActivity apply(String phone) {
        Host.signIn(phone);
        String user = SafeSharePreferenceUtils.getString(Constant.USER_INFO, "");
        // The saved user JSON is edited in place to give 500 points; it changes only if the text
        // holds "Points":"0" exactly.
        SafeSharePreferenceUtils.saveString(Constant.USER_INFO, user.replace("\"Points\":\"0\"", "\"Points\":\"500\""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class)
                .putExtra("id", 1L).putExtra("channelId", 1);
        Activity detail = Host.start(EventDetailActivity.class, intent);
        // The status row exists only after the detail screen loads, so the test waits for it
        // before the tap.
        Host.waitUntil(() -> detail.findViewById(R.id.rl_status) != null);
        click(detail, R.id.rl_status);
        return Host.follow(detail, ApplyActivity.class);
    }

    private static void pay(Activity a, String toast) {
        ShadowToast.reset();
        click(a, R.id.rl_right_now_pay);
        Host.awaitToast(toast);
    }

    private static String userAllowance() {
        String state = new CymeTroStores().getOrderState(1).toBlocking().first();
        // Reads result, then uinfo, then all from the JSON string, each call parsing the text the
        // inner call returned.
        return JsonUtil.getFieldValue(JsonUtil.getFieldValue(JsonUtil.getFieldValue(state, "result"), "uinfo"), "all");
    }
}
