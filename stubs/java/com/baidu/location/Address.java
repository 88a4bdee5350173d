// Stand-in for the Baidu location SDK's com.baidu.location.Address (native SDK): the address of
// a fix.
package com.baidu.location;

public final class Address {
    public final String province;
    public final String city;
    public final String street;

    private Address(Builder builder) {
        province = builder.province;
        city = builder.city;
        street = builder.street;
    }

    public static class Builder {
        private String province;
        private String city;
        private String street;

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
