/*
 * Computes and stores the fee breakdown of one order, all inside the constructor. Orders with
 * sub-status 1, -1 or 0 are left untouched. For fixed-price orders the whole shouldCash is moved
 * into the starting fee (qbFee) and the other parts are zeroed. Otherwise selectPrice picks the
 * price rule whose time window holds the order's start time. The starting, waiting, time and
 * distance fees are then computed, rounded to one decimal, summed with changedFee, written back to
 * the order and saved through updateFee. The chosen rule lives in the static price field, which
 * calcuteDrive and calcuteJsTimeCost read, so they depend on the constructor having run.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.utils;

import android.util.Log;

import com.taltanix.daijia.driver.jzhuayudaijia.AppManager;
import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DistancePriceInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.exception.DataNotExistExc;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalcUtils {

    /**
     * Looked up by id and type in the constructor; the fee methods read its times, mileage and
     * ids.
     */
    private DynamicOrder order;

    /**
     * Each part is rounded to one decimal. For zhuanxian orders with zxOrderType 0, each part is
     * also multiplied by peopleNumber.
     */
    public double qbCost;
    public double waitCost;
    public double travalTimeCost;
    public double disCost;

    private List<PriceInfo> prices;
    /**
     * Assigned only when the constructor reaches selectPrice. The early returns leave whatever an
     * earlier instance stored here.
     */
    public static PriceInfo price;

    /**
     * kilometer and travelMinutes record the last inputs given to calcuteDrive and
     * calcuteJsTimeCost.
     */
    public double kilometer;
    public long travelMinutes;

    public DataNotExistExc exception;

    public double shouldCash;

    /**
     * Results are formatted to one decimal and parsed back to double, e.g. 12.37 becomes 12.4.
     */
    private DecimalFormat df = new DecimalFormat("0.0");

    public boolean fixPrice = false;

    public CalcUtils(Long orderId, String orderType) {
        Log.e("orderMsg","orderId:"+orderId+"\norderType:"+orderType);
        order = DynamicOrder.findByIDAndType(orderId, orderType);
        // A missing order shows a message and closes the order screens. All fields keep their zero
        // defaults and nothing is saved.
        if (order == null) {
            ToastUtil.showMessage(DriverApp.getInstance(), "当前订单不存在");
            AppManager.getAppManager().finishAllOrderActivity();
            return;
        }
        //判断计费方式 是否是 固价
        if(order.subStatus == 1 ||order.subStatus == -1 || order.subStatus == 0 || order.subStatus == 0) {
            return;
        }
        if(order.orderType.equals("daijia"))
        {
            fixPrice = DJOrder.findByID(orderId).fixPrice;
        }else if(order.orderType.equals("zhuanche")){
            fixPrice = ZCOrder.findByID(orderId).fixPrice;
        }else if(order.orderType.equals("errand")){
            // For errand orders the flag is inverted: an errandValuationMethod of false means
            // fixed price.
            fixPrice = !PTOrder.findByID(orderId).errandValuationMethod;
        }else if(order.orderType.equals("freight")){
            fixPrice = HYOrder.findByID(orderId).fixPrice;
        }else if(order.orderType.equals("zhuanxian")){
            fixPrice = ZXOrder.findByID(orderId).fixPrice;
        }
        // The total stays what the order already had, now held entirely as the starting fee.
        if(fixPrice){
            order.qbFee = order.shouldCash;
            order.waitFee = 0f;
            order.disFee = 0f;
            order.travalTimeCost = 0f;
            shouldCash = order.shouldCash;
            order.updateFee();
            return;
        }
        prices = PriceInfo.findByOrderIdAndOrderType(orderId, orderType);
        // A null list throws the unchecked exception out of the constructor. An empty list instead
        // makes selectPrice return null, so all parts become 0.
        if (prices == null) {
            exception = new DataNotExistExc("收费信息不存在");
            throw exception;
        }

        price = selectPrice();
        // When no rule covers the start time, every part is 0 and shouldCash comes out as the
        // rounded changedFee.
        if (price != null) {
            qbCost = Double.parseDouble(df.format(qbFee()));
            waitCost = Double.parseDouble(df.format(calcuteWait()));
            travalTimeCost = Double.parseDouble(df.format(calcuteJsTimeCost(order.travelTime)));
            // Mileage is divided by 1000 before pricing, e.g. 5400 becomes 5.4 in calcuteDrive.
            disCost = Double.parseDouble(df.format(calcuteDrive(order.mileage / 1000.0)));
            if (orderType.equals("zhuanxian")) {
                ZXOrder zx = ZXOrder.findByID(orderId);
                if (zx.zxOrderType == 0) {
                    qbCost = qbCost * zx.peopleNumber;
                    waitCost = waitCost * zx.peopleNumber;
                    travalTimeCost = travalTimeCost * zx.peopleNumber;
                    disCost = disCost * zx.peopleNumber;
                }
            }
        } else {
            qbCost = 0;
            waitCost = 0;
            travalTimeCost = 0;
            disCost = 0;
        }
        order.qbFee = qbCost;
        order.waitFee = waitCost;
        order.disFee = disCost;
        order.travalTimeCost = travalTimeCost;
        // The sum is rounded again because adding rounded doubles can leave a long binary
        // fraction.
        order.shouldCash = Double.parseDouble(df.format((qbCost + waitCost + disCost + travalTimeCost + order.changedFee)));
        shouldCash = order.shouldCash;
        order.updateFee();

    }

    /**
     * 起步价
     * @return
     */
    private double qbFee() {
        // Reads price.cost, which is safe only because the constructor calls this after checking
        // that price is not null.
        return prices == null || prices.size() == 0 ? 0 : price.cost;
    }

    private PriceInfo selectPrice() {
        Date dateNow;
        // The travel start time is used when it is set, otherwise the wait start time. Rules are
        // checked in list order and the first window containing that hour and minute wins.
        if (order.travelTimeStamp != 0) {
            dateNow = new Date(order.travelTimeStamp);
        } else {
            dateNow = new Date(order.waitTimeStamp);
        }
        // 查找当前价格
        Calendar calendar = Calendar.getInstance(Locale.CHINESE);
        calendar.setTime(dateNow);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        for (PriceInfo priceInfo : prices) {
            int startH = priceInfo.startHour;
            int startM = priceInfo.startMinute;
            int endH = priceInfo.endHour;
            int endM = priceInfo.endMinute;

            boolean find = false;
            // For a window crossing midnight, e.g. 22:00 to 06:00, both ends are inclusive. 23:10
            // and 05:59 match; 12:00 does not.
            if (startH > endH) {
                //跨天
                if (hour > startH) {
                    find = true;
                } else if (hour == startH) {
                    if (minute >= startM) {
                        find = true;
                    }
                } else if (hour < startH) {
                    if (hour < endH) {
                        find = true;
                    } else if (hour == endH) {
                        if (minute <= endM) {
                            find = true;
                        }
                    }
                }
            } else if (startH == endH) {
                // Equal start and end times make the rule cover the whole day.
                if (startM == endM) {
                    find = true;
                } else if (startM < endM) {
                    if (hour == startH && minute >= startM && minute <= endM) {
                        find = true;
                    }
                }

            } else {
                //不跨天
                if (hour > startH) {
                    if (hour < endH) {
                        find = true;
                    } else if (hour == endH) {
                        if (minute <= endM) {
                            find = true;
                        }
                    }
                } else if (hour == startH) {
                    if (minute >= startM) {
                        if (hour < endH) {
                            find = true;
                        } else if (hour == endH) {
                            if (minute <= endM) {
                                find = true;
                            }
                        }
                    }
                }
            }

            if (find) {
                return priceInfo;
            }
        }

        return null;
    }

    /**
     * 计算等待费用
     *
     * @return
     */
    private double calcuteWait() {
        long waitMinute = order.waitedTime;
        if (waitMinute < 0) {
            return 0;
        }
        // Below mfdhsj nothing is charged. Exactly mfdhsj charges dhsjAtonceCost alone.
        if (waitMinute <= price.mfdhsj) {
            if (waitMinute == price.mfdhsj) {
                return price.dhsjAtonceCost;
            } else {
                return 0;
            }
        } else {
            long dhsjUnit = price.dhsjUnit;
            // A zero unit turns off charging beyond mfdhsj and keeps the division below from
            // running.
            if (dhsjUnit == 0) {
                return 0;
            } else {
                long canCostWaitTime = waitMinute - price.mfdhsj;
                // Example with mfdhsj 10, unit 5, threshold 3, dhsjCost 2, dhsjAtonceCost 1:
                // waiting 18 leaves 8, which is 1 unit with remainder 3. Since 3 reaches the
                // threshold this becomes 2 units, costing 4, plus 1 gives 5.
                long unitTime = canCostWaitTime / dhsjUnit;
                long yu = canCostWaitTime % dhsjUnit;
                if (yu != 0 && yu >= price.dhsjThresholdt) {
                    unitTime += 1;
                }
                double wtf = unitTime * price.dhsjCost;
                if (waitMinute >= price.mfdhsj) {
                    wtf += price.dhsjAtonceCost;
                }
                return wtf;
            }
        }
    }

    /**
     * 计算里程费用
     *
     * @param distance
     * @return
     */
    public double calcuteDrive(double distance) {
        kilometer = distance;
        if (price != null) {
            //开始计算行驶费用
            double kdis = distance;
            List<DistancePriceInfo> distancePriceInfos = DistancePriceInfo.findByOrderIdAndPriceIdAndOrderType(order.orderId, price.id, order.orderType);
            // A tier containing the distance returns its money as the whole distance fee. The
            // lower bound is exclusive except for a tier starting at 0, so with tiers 0–3 and 3–10
            // a distance of 3.0 falls in the first.
            for (DistancePriceInfo distancePrice : distancePriceInfos) {
                if (distancePrice.startdistance > 0) {
                    if (kdis > distancePrice.startdistance && kdis <= distancePrice.distance) {
                        return distancePrice.money;
                    }
                } else {
                    if (kdis >= distancePrice.startdistance && kdis <= distancePrice.distance) {
                        return distancePrice.money;
                    }
                }
            }

            // 行驶里程收费
            double qblc = price.qblc;
            double djglUnit = price.djglUnit;
            double djglThresholdt = price.djglThresholdt;
            double djglCost = price.djglCost;
            // Past the tiers, a distance up to qblc costs nothing.
            if (kdis <= qblc) {
                return 0;
            }
            double difflc = kdis - qblc;
            // 没有设单位里程时不按公里收费
            long unit = djglUnit > 0 ? (long) (difflc / djglUnit) : 0;
            double yu = djglUnit > 0 ? difflc % djglUnit : 0;
            // Rounding the remainder first makes values like 0.6000000000000001 compare as 0.6.
            yu = Double.parseDouble(df.format(yu));
            if (yu != 0 && yu >= djglThresholdt) {
                unit += 1;
            }
            double lcf = unit * djglCost;
            double djfee = 0;
            if (distancePriceInfos != null && distancePriceInfos.size() > 0) {
                djfee = distancePriceInfos.get(distancePriceInfos.size() - 1).money;
            }
            // This also overwrites the disCost field with the unrounded sum; the constructor then
            // replaces it with the rounded return value.
            disCost =  lcf + djfee;
            return disCost;
        }
        return 0;

    }

    /**
     * 计算计时费用
     *
     * @param travelTime
     * @return
     */
    public double calcuteJsTimeCost(long travelTime) {
        travelMinutes = travelTime;
        if (price == null) {
            return 0;
        } else {
            double qbsj = price.qbsj;
            double djsjUnit = price.djsjUnit;
            double djsjThresholdt = price.djsjThresholdt;
            double djsjCost = price.djsjCost;
            // Up to qbsj no time fee is charged, and a unit of 0 or less also charges nothing.
            if (travelTime <= qbsj) {
                travalTimeCost = 0;
            } else {
                // 行驶时间收费
                if (djsjUnit > 0) {
                    int unitnum;
                    int unityu;
                    // Same unit rounding as waiting: starting time 10 min, unit 5, threshold 3:
                    // 18 min gives 1 unit plus remainder 3, so 2 units.
                    unitnum = (int) ((travelTime - (long) qbsj) / djsjUnit);
                    unityu = (int) ((travelTime - (long) qbsj) % djsjUnit);
                    if (unityu != 0 && unityu >= djsjThresholdt) {
                        unitnum += 1;
                    }
                    // Also stored in the travalTimeCost field, which the constructor later
                    // overwrites with the rounded value.
                    travalTimeCost = unitnum * djsjCost;
                } else {
                    travalTimeCost = 0;
                }
                return travalTimeCost;
            }
            return travalTimeCost;
        }
    }

}
