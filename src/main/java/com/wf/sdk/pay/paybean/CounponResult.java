/*
 * Response model for the coupon list: a data object holding available and unavailable lists of
 * CouponBean. Gson fills the fields by reflection, so renaming a field changes which JSON key it
 * reads. Absent keys leave lists null and numbers zero. remainderTime is the only field with a
 * setter, and client code sets it after parsing.
 */
package com.wf.sdk.pay.paybean;

import java.util.List;

/**
 * 优惠券列表接口的返回（Gson 解析，字段名即 JSON 键）
 */
public class CounponResult {
    private DataBean data;

    /**
     * Null when the response has no data object, so check it before reading either list.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CouponBean> available;
        private List<CouponBean> unavailable;

        /**
         * Returns null, not an empty list, when the JSON omits the array.
         */
        public List<CouponBean> getAvailable() {
            return available;
        }

        public List<CouponBean> getUnavailable() {
            return unavailable;
        }

        public static class CouponBean {
            private int id;
            private String couponName;
            private String couponCode;
            /** 1 满减，其他为折扣 */
            private int couponType;
            /** 满减时为元，折扣时为几折 */
            private double discount;
            /**
             * Kept as the raw string from the JSON; callers must parse it themselves.
             */
            private String minAmount;
            /** 秒 */
            private long validStartTimestamp;
            private long validEndTimestamp;
            /** 客户端算出的剩余时间 */
            private String remainderTime;

            public int getId() {
                return id;
            }

            public String getCouponName() {
                return couponName;
            }

            public String getCouponCode() {
                return couponCode;
            }

            public int getCouponType() {
                return couponType;
            }

            public double getDiscount() {
                return discount;
            }

            public String getMinAmount() {
                return minAmount;
            }

            public long getValidStartTimestamp() {
                return validStartTimestamp;
            }

            public long getValidEndTimestamp() {
                return validEndTimestamp;
            }

            public String getRemainderTime() {
                return remainderTime;
            }

            public void setRemainderTime(String remainderTime) {
                this.remainderTime = remainderTime;
            }

            @Override
            public String toString() {
                // Leaves out minAmount, both validity timestamps and remainderTime.
                return "CouponBean{id=" + id + ", couponName=" + couponName + ", couponCode=" + couponCode + ", couponType="
                        + couponType + ", discount=" + discount + "}";
            }
        }
    }
}
