/*
 * Lets code use the name BaseFangInfoM for the label/value row type MyBean.
 */
package com.fensara.fangdinghui.bean

typealias BaseFangInfoM = MyBean
