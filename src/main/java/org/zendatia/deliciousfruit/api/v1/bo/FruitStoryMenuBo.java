/*
 * Holds the menu behind a fruit story: intro text and picture, a price, the product id, and lists
 * of materials and procedures. FruitStoryBo nests it as fruitStoryMenu.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FruitStoryMenuBo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String fruitStoryIntro;
    private String fruitStoryPicUrl;
    /**
     * Defaults to zero rather than null, so a menu with no price set reads as 0 and toString
     * prints price=0. setPrice can still store null.
     */
    private BigDecimal price = BigDecimal.ZERO;
    private String productId;
    /**
     * Both lists start empty and are returned live, so callers can add FruitStoryMaterialBo and
     * FruitStoryProcedureBo entries in place. List order is the order of adding.
     */
    private List<FruitStoryMaterialBo> materials = new ArrayList<FruitStoryMaterialBo>();
    private List<FruitStoryProcedureBo> procedures = new ArrayList<FruitStoryProcedureBo>();

    public String getFruitStoryIntro() {
        return fruitStoryIntro;
    }

    public void setFruitStoryIntro(String fruitStoryIntro) {
        this.fruitStoryIntro = fruitStoryIntro;
    }

    public String getFruitStoryPicUrl() {
        return fruitStoryPicUrl;
    }

    public void setFruitStoryPicUrl(String fruitStoryPicUrl) {
        this.fruitStoryPicUrl = fruitStoryPicUrl;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public List<FruitStoryMaterialBo> getMaterials() {
        return materials;
    }

    public void setMaterials(List<FruitStoryMaterialBo> materials) {
        this.materials = materials;
    }

    public List<FruitStoryProcedureBo> getProcedures() {
        return procedures;
    }

    public void setProcedures(List<FruitStoryProcedureBo> procedures) {
        this.procedures = procedures;
    }

    @Override
    public String toString() {
        return "FruitStoryMenuBo [fruitStoryIntro=" + fruitStoryIntro + ", fruitStoryPicUrl=" + fruitStoryPicUrl + ", price=" + price + ", productId=" + productId + ", materials=" + materials + ", procedures=" + procedures + "]";
    }
}
