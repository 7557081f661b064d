/*
 * Serializable response holding a Result and a total praise count.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.io.Serializable;

/**
 * 商品点赞
 */
public class ProductPraiseResponse  implements Serializable {
    private Result result;
    private int totalpraisenum;

    @Override
    public String toString() {
        return "ProductPraiseResponse [result=" + result + ", TotalPraiseNum=" + totalpraisenum + "]";
    }

    /**
     * The accessors are named PraiseNum while the field is totalpraisenum. Jackson's default bean
     * naming therefore exposes the count as praiseNum, whereas toString labels it TotalPraiseNum.
     */
    public int getPraiseNum() {
        return totalpraisenum;
    }

    public void setPraiseNum(int totalpraisenum) {
        this.totalpraisenum = totalpraisenum;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
