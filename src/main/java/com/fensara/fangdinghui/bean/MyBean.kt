package com.fensara.fangdinghui.bean

/**
 * One label/value row of a detail page.
 */
class MyBean(var name: String, var value: String?)
