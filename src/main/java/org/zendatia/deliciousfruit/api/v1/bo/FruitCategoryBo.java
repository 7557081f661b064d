/*
 * Describes one fruit category as a serializable bean: its id, display name, group and icon link,
 * all kept as plain text with no checking.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.io.Serializable;

/**
 * category is the group (tab) "0".."3", not the id.
 */
public class FruitCategoryBo implements Serializable {
    /**
     * Fixed at 1L; changing it makes objects serialized under 1L fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * FruitProductBo and GetProductsByCategoryRequest carry a field of the same name, also as a
     * String.
     */
    private String fruitCategoryId;
    private String name;
    private String category;
    private String iconUrl;

    public String getFruitCategoryId() {
        return fruitCategoryId;
    }

    public void setFruitCategoryId(String fruitCategoryId) {
        this.fruitCategoryId = fruitCategoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        return "FruitCategoryBo [fruitCategoryId=" + fruitCategoryId + ", name=" + name + ", category=" + category + ", iconUrl=" + iconUrl + "]";
    }
}
