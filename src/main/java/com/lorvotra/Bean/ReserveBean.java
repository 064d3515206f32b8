/*
 * Describes one ticket type as four String fields: id, price, type name and sellNum, each with a
 * getter and a setter.
 */
package com.lorvotra.Bean;

//门票类型
public class ReserveBean {

    private String id;
    /**
     * price and sellNum arrive as text; parsing them, for example to total price times count, is
     * left to callers, and Integer.parseInt or Double.parseDouble would throw on non-numeric text.
     */
    private String price;
    private String typeName;
    private String sellNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSellNum() {
        return sellNum;
    }

    public void setSellNum(String sellNum) {
        this.sellNum = sellNum;
    }
}
