/*
 * Removes an order's local records by type: the typed order row, the waypoints for freight, and
 * then the price and location rows for any type.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.utils;

import com.taltanix.daijia.driver.jzhuayudaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.WayPoint;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZXOrder;

/**
 * 删除一个订单的本地记录：订单、收费标准、里程分段价、途经点和定位点（动态订单由调用者删除）
 */
public class OrderRelevantDelete {

    public static void delete(long orderId, String orderType) {
        // A type that matches no branch deletes no order row but still reaches the price and
        // location deletes below.
        if (orderType.equals("daijia")) {
            DJOrder.deleteById(orderId);
        } else if (orderType.equals("zhuanche")) {
            ZCOrder.deleteById(orderId);
        } else if (orderType.equals("errand")) {
            PTOrder.deleteById(orderId);
        } else if (orderType.equals("freight")) {
            HYOrder.deleteById(orderId);
            // Only the freight branch deletes waypoints.
            WayPoint.deleteByOrderId(orderId);
        } else if (orderType.equals("zhuanxian")) {
            ZXOrder.deleteById(orderId);
        }
        PriceInfo.deleteByOrderIdAndOrderType(orderId, orderType);
        LocationInfo.deleteByOrderIdAndOrderType(orderId, orderType);
    }
}
