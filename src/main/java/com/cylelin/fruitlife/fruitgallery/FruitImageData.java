/*
 * A plain public-field holder for one fruit entry. The constructor takes content, id and type
 * before price and unit, which is not the order the fields are declared in.
 */
package com.cylelin.fruitlife.fruitgallery;

public class FruitImageData {
    public String name;  //单个名称
    public String url;
    public String price;
    public String content;
    public String id;
    public String unit;
    public int type;
    public FruitImageData(String name, String url, String content, String id, int type, String price,String unit){
        this.name = name;
        this.url = url;
        this.content = content;
        this.id = id;
        this.type = type;
        this.price = price;
        this.unit = unit ;
    }
}
