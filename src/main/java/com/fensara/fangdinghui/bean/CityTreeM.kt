/*
 * Response holding the provinces as DataBean entries, each with a tree of TreesBean below it.
 */
package com.fensara.fangdinghui.bean

/**
 * Province → city → district tree.
 */
class CityTreeM {
    var code: String? = null
    var message: String? = null
    var data: MutableList<DataBean>? = null

    class DataBean {
        var id: Int? = null
        var name: String? = null
        var trees: MutableList<TreesBean>? = null

        class TreesBean {
            var id: Int? = null
            var name: String? = null
            /**
             * TreesBean nests itself, so cities and districts share one type and the depth is
             * whatever the JSON holds.
             */
            var trees: MutableList<TreesBean>? = null
        }
    }
}
