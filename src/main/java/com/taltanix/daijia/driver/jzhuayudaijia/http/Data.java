/*
 * Read-only holder of a name and an employToken; toString renders both, e.g. Data{name='a',
 * employToken='t'}.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.http;

/**
 * 通用部分
 */
public class Data {
    private String name;
    private String employToken;

    public String getName() {
        return name;
    }

    public String getEmployToken() {
        return employToken;
    }

    @Override
    public String toString() {
        return "Data{" +
                "name='" + name + '\'' +
                ", employToken='" + employToken + '\'' +
                '}';
    }
}
