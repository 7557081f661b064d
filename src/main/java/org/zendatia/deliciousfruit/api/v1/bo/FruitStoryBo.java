/*
 * Describes one fruit story: id, name, picture, the type and promotionnum codes, and a nested
 * FruitStoryMenuBo with its details. It can be built empty and filled by setters, or partly filled
 * through the four-argument constructor.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.io.Serializable;

/**
 * type: 1 new, 2 heart. promotionnum: -1 normal buy, else see the story screen.
 */
public class FruitStoryBo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A Long, so the id can be null. FruitStoryRequest carries the story id as a String, so the
     * two need converting.
     */
    private Long id;
    private String name;
    private String pictureUrl;
    /**
     * Both ints start at 0 when not set, a value the class comment gives no meaning.
     */
    private int type;
    private int promotionnum;
    /**
     * Stays null when built with the no-argument constructor and never set; toString then prints
     * fruitStoryMenu=null.
     */
    private FruitStoryMenuBo fruitStoryMenu;

    public FruitStoryBo() {
    }

    /**
     * Fills id, name, pictureUrl and the menu only; type and promotionnum stay 0 until their
     * setters run.
     */
    public FruitStoryBo(Long id, String name, String pictureUrl, FruitStoryMenuBo fruitStoryMenu) {
        this.id = id;
        this.name = name;
        this.pictureUrl = pictureUrl;
        this.fruitStoryMenu = fruitStoryMenu;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPromotionnum() {
        return promotionnum;
    }

    public void setPromotionnum(int promotionnum) {
        this.promotionnum = promotionnum;
    }

    public FruitStoryMenuBo getFruitStoryMenu() {
        return fruitStoryMenu;
    }

    public void setFruitStoryMenu(FruitStoryMenuBo fruitStoryMenu) {
        this.fruitStoryMenu = fruitStoryMenu;
    }

    @Override
    public String toString() {
        return "FruitStoryBo [id=" + id + ", name=" + name + ", pictureUrl=" + pictureUrl + ", type=" + type + ", promotionnum=" + promotionnum + ", fruitStoryMenu=" + fruitStoryMenu + "]";
    }
}
