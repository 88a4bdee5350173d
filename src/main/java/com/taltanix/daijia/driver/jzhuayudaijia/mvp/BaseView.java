/*
 * Empty interface marking the view layer; it declares no methods.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.mvp;

public interface BaseView {
}
