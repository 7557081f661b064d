/*
 * Describes a checkout request: a transaction ID and the products to price, each with a quantity.
 * The nested ShoppingItem pairs a product ID with an int quantity. The outer list starts empty, so
 * callers can add items through getShoppingList without setting a list first.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.util.ArrayList;
import java.util.List;

public class SettlementRequest {
    private String transactionID;
    private List<ShoppingItem> shoppingList = new ArrayList<ShoppingItem>();

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public List<ShoppingItem> getShoppingList() {
        return shoppingList;
    }

    /**
     * Replaces the list reference itself; passing null makes getShoppingList return null, and
     * later adds through it would then throw.
     */
    public void setShoppingList(List<ShoppingItem> shoppingList) {
        this.shoppingList = shoppingList;
    }

    @Override
    public String toString() {
        return "SettlementRequest [transactionID=" + transactionID + ", shoppingList=" + shoppingList + "]";
    }

    public static class ShoppingItem {
        private String productId;
        /**
         * A plain int with no range check, so zero or negative quantities pass through unchanged.
         */
        private int quantity;

        /**
         * Java drops the implicit no-argument constructor once another is declared, so this one is
         * kept to let the item be built empty and filled by setters.
         */
        public ShoppingItem() {
        }

        public ShoppingItem(String productId, int quantity) {
            this.productId = productId;
            this.quantity = quantity;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        @Override
        public String toString() {
            return "ShoppingItem [productId=" + productId + ", quantity=" + quantity + "]";
        }
    }
}
