/*
 * Checks that rollback() of a coin, point or card change returns the same amount with its sign
 * flipped, so "-5.50" becomes "5.50" and "8" becomes "-8".
 */
package org.zendatia.deliciousfruit.erp.bo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ErpChangeTest {

    @Test
    public void rollingBackASpendGivesItBackAndATopUpTakesItAway() {
        assertEquals("5.50", new ErpChangeCoin("C1", "-5.50").rollback().getDecCoin());
        assertEquals("30", new ErpChangePoint("C1", "-30").rollback().getIntPoint());
        assertEquals("20", new ErpChangeCard("G1", "-20").rollback().getDecValue());
        assertEquals("-8", new ErpChangeCoin("C1", "8").rollback().getDecCoin());
    }
}
