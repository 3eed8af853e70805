/*
 * Plain holder for a delivery address: recipient name, phone and one address string, with no
 * validation or formatting.
 */
package com.dratanor.credit.card.mine.bean;

/** 收货地址 */
public class AddressBean {
    private String name;
    private String phone;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
