package com.fensara.fangdinghui.bean

class VipListM {
    var code: String? = null
    var message: String? = null
    var data: DataBean? = null

    class DataBean {
        var dtos: List<DtosBean>? = null

        /**
         * One VIP package; isCheck is only set on the client.
         */
        class DtosBean {
            var id: Int = 0
            /**
             * name and price are typed Any, so Gson stores whatever JSON type arrives, with
             * numbers as Double.
             */
            var name: Any? = null
            var price: Any? = null
            var isCheck: Boolean = false
        }
    }
}
