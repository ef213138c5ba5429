/*
 * Exercises the rent box kept in the Session singleton without screens: adding, replacing a row of
 * the same id, editing a quantity, removing by position, and the order items built from what
 * remains. Each step checks row count and the unit total, and the last reads the private "Id"
 * field of the first order item by reflection.
 */
package com.lantano.gs.common;

import static org.junit.Assert.assertEquals;

import com.lantano.gs.entry.CartGoods;
import com.lantano.gs.entry.GoodsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionCartTest {

    private static CartGoods cartGoods(int id, int quantity, int years) {
        CartGoods goods = new CartGoods();
        goods.setId(id);
        goods.setQuantity(quantity);
        goods.setYears(years);
        return goods;
    }

    /**
     * Totals: 1 + 2 = 3; re-adding id 7 with 3 units gives 3 + 2 = 5; editing id 9 to 4 gives 3 +
     * 4 = 7; removing index 0 leaves only id 9, so 4.
     */
    @Test
    public void rentBoxAddsReplacesEditsAndRemoves() {
        Session session = Session.getInstance();
        session.addCartGoods(cartGoods(7, 1, 1));
        session.addCartGoods(cartGoods(9, 2, 2));
        assertEquals(3, session.getCartGoodsNum());

        // the same item again takes the new quantity and years, not a second row
        session.addCartGoods(cartGoods(7, 3, 2));
        assertEquals(2, session.getCartGoods().size());
        assertEquals(5, session.getCartGoodsNum());
        assertEquals(2, session.getCartGoods().get(0).getYears());

        // editCartGoods finds the row by the GoodsEntity id and takes its quantity.
        GoodsInfo edited = new GoodsInfo();
        edited.setGoods(new GoodsInfo.GoodsEntity());
        edited.getGoods().setId(9);
        edited.getGoods().setQuantity(4);
        session.editCartGoods(edited);
        assertEquals(7, session.getCartGoodsNum());

        session.removeCartGoods(0);
        assertEquals(1, session.getCartGoods().size());
        assertEquals(9, session.getCartGoods().get(0).getId());
        assertEquals(4, session.getCartGoodsNum());
        assertEquals(9, (int) readId(session));
    }

    private static Integer readId(Session session) {
        // what the order request is built from
        return (Integer) getField(session.getGoods().get(0), "Id");
    }

    /**
     * Reads a field declared on the object's own class by name; a missing field fails the test
     * with an AssertionError rather than an unchecked exception.
     */
    private static Object getField(Object object, String name) {
        try {
            java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
