/*
 * Mirrors the response shape given in its own doc comment: a code and message around a DataBean,
 * which holds five view and publish counters plus a nested CustomerBean with vip and agency
 * status.
 */
package com.fensara.fangdinghui.bean

class MyTongJiM {
    /**
     * code : 0
     * data : {"customer":{"vip":false},"watchRentNum":4,"watchNewNum":1,"watchSecondNum":0,"publishRentNum":1,"publishSecondNum":4}
     * message : 成功
     */
    var code: String? = null
    var data: DataBean? = null
    var message: String? = null

    class DataBean {
        /**
         * customer : {"vip":false}
         * watchRentNum : 4
         * watchNewNum : 1
         * watchSecondNum : 0
         * publishRentNum : 1
         * publishSecondNum : 4
         */
        var customer: CustomerBean? = null
        /**
         * Counters default to zero, so a missing count reads as 0, never null.
         */
        var watchRentNum: Int = 0
        var watchNewNum: Int = 0
        var watchSecondNum: Int = 0
        var publishRentNum: Int = 0
        var publishSecondNum: Int = 0

        class CustomerBean {
            var vip: Boolean = false
            /**
             * Stays null when absent, as in the sample, unlike vip's false default.
             */
            var agencyStatus: Int? = null
        }
    }
}
