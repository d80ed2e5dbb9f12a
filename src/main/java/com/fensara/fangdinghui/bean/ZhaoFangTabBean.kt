package com.fensara.fangdinghui.bean

/**
 * One entry of the 找房 grid: pic is a mipmap id, resource 1 = 个人, 2 = 中介.
 */
class ZhaoFangTabBean(var id: Int, var name: String, var pic: Int, var resource: Int, var isShow: Boolean)
