/*
 * The address book is exercised through Ui: adding with the area picker, checking fields, editing,
 * choosing the default, deleting, and choosing an address at checkout. The picker's cascade is
 * also tested on its own. Each test signs in first in setUp. Addresses are seeded directly with
 * TestSupport.call and that token, and the screens load them asynchronously, so tests wait on the
 * row count before reading rows. The main screen's address line is checked only after the book is
 * finished by hand, because Ui.back requires a finishing child.
 */
package com.lantano.gs.activity;

import static com.lantano.gs.Ui.back;
import static com.lantano.gs.Ui.follow;
import static com.lantano.gs.Ui.open;
import static com.lantano.gs.Ui.row;
import static com.lantano.gs.Ui.rows;
import static com.lantano.gs.Ui.tap;
import static com.lantano.gs.Ui.text;
import static com.lantano.gs.Ui.toastAfter;
import static com.lantano.gs.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.lantano.gs.R;
import com.lantano.gs.StandIn;
import com.lantano.gs.TestSupport;
import com.lantano.gs.Ui;
import com.lantano.gs.common.Session;
import com.lantano.gs.entry.CartGoods;
import com.lantano.gs.entry.Area;
import com.lantano.gs.widget.AreaPicker;

import java.io.IOException;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The address book (PLAN J12) through the real screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
    @Rule
    public final StandIn standIn = new StandIn();
    /**
     * Token of the account signed in before each test; saved and zipCode send it with their calls.
     */
    private String token;

    @Before
    public void setUp() throws IOException {
        token = TestSupport.signedIn("13700000001");
    }

    /**
     * Seeds one address through call "103" with Id 0. Contact and street vary; the area, mobile
     * and zip code 100010 are fixed. Both strings are spliced into the JSON as they are, so
     * callers pass text without quotes or backslashes.
     */
    private void saved(String contact, String street) throws IOException {
        TestSupport.call("103", "{\"Id\":0,\"Contact\":\"" + contact + "\",\"Mobile\":\"13700000002\",\"Telphone\":\"\","
                + "\"CityId\":\"110000,110100,110101\",\"CityName\":\"北京,北京市,东城区\",\"Address\":\"" + street + "\",\"ZipCode\":\"100010\"}", token);
    }

    /**
     * Opens the address book from the "my" tab and waits for at least one row. It therefore suits
     * only tests that seeded an address, or the wait never ends.
     */
    private static PlaceManageActivity addressBook(MainActivity main) throws InterruptedException {
        tap(main, R.id.main_tab_my);
        tap(main, R.id.receiving_address);
        PlaceManageActivity book = follow(main, PlaceManageActivity.class);
        View list = book.findViewById(R.id.address_list);
        TestSupport.waitFor(() -> rows(list) > 0);
        return book;
    }

    /** Turns the three wheels of the open picker and taps "finish". */
    private static void pick(int province, int city, int area) {
        // The picker sheet is taken as the latest dialog, so this must run right after tapping the
        // control that opened it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((WheelView) sheet.findViewById(R.id.wheel_province)).setCurrentItem(province);
        ((WheelView) sheet.findViewById(R.id.wheel_city)).setCurrentItem(city);
        ((WheelView) sheet.findViewById(R.id.wheel_area)).setCurrentItem(area);
        tap(sheet.findViewById(R.id.finish));
    }

    @Test
    public void addAnAddressWithTheAreaPicker() throws Exception {
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_tab_my);
        tap(main, R.id.receiving_address);
        PlaceManageActivity book = follow(main, PlaceManageActivity.class);
        tap(book, R.id.add_address);
        AddAddressActivity add = follow(book, AddAddressActivity.class);
        type(add, R.id.link_man, "王小二");
        type(add, R.id.link_phone, "13700000009");
        tap(add, R.id.city);
        // Wheel indexes 3, 1, 1 give 广东省,深圳市,福田区, which the next assertion checks against the area
        // field.
        pick(3, 1, 1);
        assertEquals("广东省,深圳市,福田区", text(add, R.id.city));
        type(add, R.id.address, "深南大道1号");
        tap(add, R.id.save_address);
        TestSupport.waitFor(add::isFinishing);
        back(add, book);

        View list = book.findViewById(R.id.address_list);
        TestSupport.waitFor(() -> rows(list) == 1);
        assertEquals("王小二", text(row(list, 0), R.id.name_tv));
        assertEquals("13700000009", text(row(list, 0), R.id.phone_tx));
        assertTrue(text(row(list, 0), R.id.address_tv), text(row(list, 0), R.id.address_tv).contains("深南大道1号"));
        assertEquals("默认地址", text(row(list, 0), R.id.defalt_address));
        // No zip code was typed, so the stored record holds an empty one.
        assertEquals("", zipCode());
        // The book is finished by hand for Ui.back. Main then shows the default address's street
        // after an ellipsis.
        book.finish();
        back(book, main);
        assertEquals("...深南大道1号", text(main, R.id.address_tx));
    }

    /** The zip code the stand-in keeps for the first address. */
    private String zipCode() throws IOException {
        return TestSupport.call("102", "{}", token).getAsJsonArray("data").get(0).getAsJsonObject().get("ZipCode").getAsString();
    }

    @Test
    public void addChecksEachFieldAndThePhone() throws Exception {
        AddAddressActivity add = open(AddAddressActivity.class);
        // With every field empty, the contact is the first check that fails.
        assertEquals("联系人不能为空", toastAfter(() -> tap(add, R.id.save_address)));
        type(add, R.id.link_man, "王小二");
        type(add, R.id.link_phone, "12345");
        // The phone is invalid, but the empty area is reported first, so the area is checked
        // before the phone.
        assertEquals("所在地不能为空", toastAfter(() -> tap(add, R.id.save_address)));
        tap(add, R.id.city);
        pick(0, 0, 0);
        type(add, R.id.address, "长安街1号");
        // Once the area and street are filled, the bad phone 12345 is the only check left to fail.
        assertEquals("请填写正确的联系电话", toastAfter(() -> tap(add, R.id.save_address)));
        assertTrue(!add.isFinishing());
    }

    @Test
    public void editAnAddressPrefilled() throws Exception {
        saved("张三", "东四北大街1号");
        PlaceManageActivity book = addressBook(open(MainActivity.class));
        View list = book.findViewById(R.id.address_list);
        // Rows come from the adapter on demand, so tapping a row's edit control opens that
        // address.
        tap(row(list, 0).findViewById(R.id.edit_tx));
        EditAddressActivity edit = follow(book, EditAddressActivity.class);
        assertEquals("张三", text(edit, R.id.link_man));
        assertEquals("北京,北京市,东城区", text(edit, R.id.city));
        assertEquals("100010", text(edit, R.id.zipcode));
        type(edit, R.id.address, "东四北大街2号");
        // Clearing the prefilled zip code must reach the server as empty, as zipCode checks below.
        type(edit, R.id.zipcode, "");
        tap(edit, R.id.save_address);
        TestSupport.waitFor(edit::isFinishing);
        back(edit, book);
        // The list reloads after the edit, so the wait lasts until row 0 shows the new street.
        TestSupport.waitFor(() -> text(row(list, 0), R.id.address_tv).contains("东四北大街2号"));
        // The edit replaced the address; it did not add a second one.
        assertEquals(1, rows(list));
        assertEquals("", zipCode());
    }

    @Test
    public void setDefaultMovesItFirstAndMeShowsIt() throws Exception {
        saved("张三", "一号路");
        saved("李四", "二号路");
        MainActivity main = open(MainActivity.class);
        PlaceManageActivity book = addressBook(main);
        View list = book.findViewById(R.id.address_list);
        assertEquals("张三", text(row(list, 0), R.id.name_tv));
        // Rows keep the seeding order, and a non-default row offers "设为默认" (set as default).
        assertEquals("设为默认", text(row(list, 1), R.id.defalt_address));

        tap(row(list, 1).findViewById(R.id.defalt_address));
        // Making the second address the default moves it to row 0 once the list reloads.
        TestSupport.waitFor(() -> text(row(list, 0), R.id.name_tv).equals("李四"));
        assertEquals("默认地址", text(row(list, 0), R.id.defalt_address));
        book.finish();
        back(book, main);
        assertEquals("...二号路", text(main, R.id.address_tx));
    }

    @Test
    public void deleteRemovesTheRowDownToAnEmptyList() throws Exception {
        saved("张三", "一号路");
        saved("李四", "二号路");
        MainActivity main = open(MainActivity.class);
        PlaceManageActivity book = addressBook(main);
        View list = book.findViewById(R.id.address_list);
        tap(row(list, 0).findViewById(R.id.del_tx));
        TestSupport.waitFor(() -> rows(list) == 1);
        assertEquals("李四", text(row(list, 0), R.id.name_tv));
        tap(row(list, 0).findViewById(R.id.del_tx));
        TestSupport.waitFor(() -> rows(list) == 0);
        // After the last row is deleted, Session keeps no default address, and main's address line
        // becomes empty.
        assertNull(Session.getInstance().getDefaultAddress());
        book.finish();
        back(book, main);
        assertEquals("", text(main, R.id.address_tx));
    }

    @Test
    public void pickAnAddressForAnOrder() throws Exception {
        saved("张三", "一号路");
        saved("李四", "二号路");
        // Puts goods into the Session cart directly, so the cart tab lists one row without going
        // through a product screen.
        CartGoods goods = new CartGoods();
        goods.setId(3);
        goods.setQuantity(1);
        goods.setYears(1);
        Session.getInstance().addCartGoods(goods);
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_tab_shopping_cart);
        TestSupport.waitFor(() -> rows(main.findViewById(R.id.cart_list)) == 1);
        tap(main, R.id.nav_right_btn);
        PayingActivity checkout = follow(main, PayingActivity.class);
        TestSupport.waitFor(() -> rows(checkout.findViewById(R.id.cart_listview)) == 1);
        assertTrue(Ui.shown(checkout, R.id.address));

        // pickAddress waits for both seeded rows and taps position 1, which is 李四, then returns to
        // checkout.
        Ui.pickAddress(checkout, R.id.address, 2, 1);
        // With an address chosen, checkout shows the address block filled from it.
        assertTrue(Ui.shown(checkout, R.id.address_view));
        assertEquals("联系人：李四", text(checkout, R.id.link_man));
        assertTrue(text(checkout, R.id.link_address).contains("二号路"));
    }

    @Test
    public void pickerCascadesFromProvinceToItsCitiesAndAreas() {
        AddAddressActivity add = open(AddAddressActivity.class);
        // Builds the picker by hand on an open screen, with a listener that records the three
        // Areas handed out on finish.
        AreaPicker picker = new AreaPicker(add);
        Area[] picked = new Area[3];
        picker.setListener((province, city, area) -> {
            picked[0] = province;
            picked[1] = city;
            picked[2] = area;
        });
        picker.show();
        Dialog sheet = ShadowDialog.getLatestDialog();
        WheelView cities = (WheelView) sheet.findViewById(R.id.wheel_city);
        WheelView areas = (WheelView) sheet.findViewById(R.id.wheel_area);
        // The lower wheels are moved before the province changes, so the checks after it can see
        // the cascade reset both to index 0.
        areas.setCurrentItem(1);
        cities.setCurrentItem(1);
        ((WheelView) sheet.findViewById(R.id.wheel_province)).setCurrentItem(2);
        assertEquals(0, cities.getCurrentItem());
        assertEquals(0, areas.getCurrentItem());
        // With province index 2 selected, index 1 of each lower wheel gives 宁波市 and 江北区.
        cities.setCurrentItem(1);
        areas.setCurrentItem(1);
        tap(sheet.findViewById(R.id.finish));
        assertEquals("浙江省", picked[0].getCirclename());
        assertEquals("宁波市", picked[1].getCirclename());
        assertEquals("江北区", picked[2].getCirclename());
        // The recorded Areas also carry their ids, which are joined here in province, city, area
        // order.
        assertEquals("330000,330200,330202", picked[0].getId() + "," + picked[1].getId() + "," + picked[2].getId());
    }
}
