/*
 * Empty interface marking the model layer; it declares no methods.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.mvp;

public interface BaseModel {
}
